package com.renrorix.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.notify.IClient;
import com.renrorix.data.AdAdapter;
import com.renrorix.data.AdRepository;
import com.renrorix.data.BroadcastTimerThread;
import com.renrorix.data.DualTaskHolder;
import com.renrorix.data.TaskLoaderThread;

import java.util.ArrayList;

/**
 * 广告展示页: ViewPager逐页显示本地缓存的广告图片; 空闲计时线程到时发出广播, ActionReceiver收到后退出
 */
public class MainA extends Activity {

	// 广告页
	ViewPager viewPager;
	AdAdapter adAdapter;
	ArrayList adList;
	// 当前显示的页
	int currentIndex = 0;

	// 加载中布局
	View loadingLayout;
	// 首次使用的帮助层, 点击隐藏
	View firstRunLayout;
	// 提示信息, 消息666带来"状态,提示"
	TextView statusText;
	TextView hintText;
	String statusMessage;

	// 空闲计时, 每次翻页重新计时
	BroadcastTimerThread idleTimer;
	TaskLoaderThread loaderThread;
	ActionReceiver actionReceiver;

	Handler handler = new MainMessageHandler(this);

	// 读取本地广告, 结果以消息101返回
	static void refreshAds(MainA activity) {
		activity.loaderThread = new TaskLoaderThread(activity, activity.handler);
		activity.loaderThread.start();
	}

	static void updateAdList(MainA activity, ArrayList list) {
		// The list must be non-empty, because countView reads index 0 right away.
		activity.adList = list;
		activity.adAdapter = new AdAdapter(activity, list);
		activity.viewPager.setAdapter(activity.adAdapter);
		activity.loadingLayout.setVisibility(View.GONE);
		// Reset to 0 because the new adapter starts on its first page.
		activity.currentIndex = 0;
		countView(activity);
	}

	// 当前页的广告展示次数加一
	static void countView(MainA activity) {
		DualTaskHolder holder = (DualTaskHolder) activity.adList.get(activity.currentIndex);
		// count 1 means the primary ad is on this page. Any other count counts the secondary.
		if (holder.count == 1) {
			new AdRepository(activity).incrementVcount(holder.primary.id);
		} else {
			new AdRepository(activity).incrementVcount(holder.secondary.id);
		}
	}

	// 201上一页, 202下一页, 203第一页, 204最后一页
	final void dispatchEvent(int event) {
		switch (event) {
		case 201:
			// ViewPager clamps out-of-range items, so 201 on the first page and 202 on the last
			// change nothing.
			viewPager.setCurrentItem(currentIndex - 1);
			break;
		case 202:
			viewPager.setCurrentItem(currentIndex + 1);
			break;
		case 203:
			viewPager.setCurrentItem(0);
			break;
		case 204:
			// adAdapter is null until the first list arrives through updateAdList.
			viewPager.setCurrentItem(adAdapter.getCount() - 1);
			break;
		}
	}

	final void exit() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_a);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		loadingLayout = findViewById(R.id.rltload);
		statusText = (TextView) findViewById(R.id.nd1);
		hintText = (TextView) findViewById(R.id.tslinfo2);
		firstRunLayout = findViewById(R.id.Lhelp);
		firstRunLayout.setOnClickListener(new HideBannerListener(this));

		actionReceiver = new ActionReceiver(this, (byte) 0);
		// The filtered action depends on this device's id.
		registerReceiver(actionReceiver, new IntentFilter(IClient.ACTION1(this, AppUtils.getDeviceId(this))));

		idleTimer = new BroadcastTimerThread(this);
		// running is set before start so that the timer loop runs from its first pass.
		idleTimer.setRunning(true);
		idleTimer.start();

		// Ads are loaded in a post 100 ms after onCreate, not inside it.
		handler.postDelayed(new MainRefreshRunner(this), 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
		}
		// The timer is stopped first. loaderThread and adAdapter stay null until a refresh has
		// run, which the catch absorbs.
		try {
			idleTimer.requestStop();
			loaderThread.cancel();
			adAdapter.release();
		} catch (Exception e) {
		}
	}

}
