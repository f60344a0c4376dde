/*
 * Hosts three child screens as tabs inside one window. showModule starts AppF0, AppF1 or AppF2
 * through the local activity manager and places the child's decor view in tabContainer. The three
 * indicator images switch between tab_2 for the selected tab and tab_1 for the others. The tab to
 * show comes from the "ntype" extra in onCreate and onNewIntent. An exit broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, and a quick second back press schedules
 * HotAppExitRunnable.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;

import java.io.File;

public class HotAppActivity4 extends ActivityGroup {

	// 页面主要组件
	private LinearLayout tabContainer;
	/**
	 * Bottom icons: all except tab4Icon share tabClickListener, while tab4Icon only gets its fixed
	 * image.
	 */
	private ImageView tab1Icon;
	private ImageView tab2Icon;
	ImageView tab3Button;
	private ImageView tab3Icon;
	private ImageView tab4Icon;
	private ImageView tab5Icon;

	// 顶部标题
	TextView titleView;

	// 导航按钮
	ImageView tab2Button;
	ImageView tab1Button;

	// 绑定按钮的单击事件
	private HotAppTabClickListener tabClickListener;

	// 当前显示的模块类型
	private int moduleType = 0;

	// 退出程序的时间记录，用于计算第一次按返回按钮 到 第二次按返回按钮的时间间隔
	// 如果间隔小于2秒钟，则退出程序，否则提示用户再按一次返回按钮
	private long lastBackTime = 0;

	/**
	 * Clearing the container first keeps a single child view in it. Only 1, 2 and 3 are handled;
	 * since the switch has no default, any other value leaves the container empty.
	 */
	final void showModule(int ntype) {
		tabContainer.removeAllViews();

		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0f);

		animation.setDuration(350);

		switch (ntype) {
		case 1:
			this.tab1Button.setBackgroundResource(R.drawable.tab_2);
			tab2Button.setBackgroundResource(R.drawable.tab_1);
			tab3Button.setBackgroundResource(R.drawable.tab_1);
			// Each tab uses a fixed id ("Module1" to "Module3"), so the manager tracks one child
			// per id; only the child's decor view is added here, and the manager owns the child
			// activity itself.
			tabContainer.addView(getLocalActivityManager().startActivity(
					"Module1",
					new Intent(this, AppF0.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());

			break;
		case 2:
			this.tab1Button.setBackgroundResource(R.drawable.tab_1);
			tab2Button.setBackgroundResource(R.drawable.tab_2);
			tab3Button.setBackgroundResource(R.drawable.tab_1);
			tabContainer.addView(getLocalActivityManager().startActivity(
					"Module2",
					new Intent(this, AppF1.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;
		case 3:
			this.tab1Button.setBackgroundResource(R.drawable.tab_1);
			tab2Button.setBackgroundResource(R.drawable.tab_1);
			tab3Button.setBackgroundResource(R.drawable.tab_2);

			tabContainer.addView(getLocalActivityManager().startActivity(
					"Module3",
					new Intent(this, AppF2.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());

			break;
		}

	}

	// 释放页面组件并退出
	final void exitActivity() {
		// Drops the view references, swaps in loader_default so the old view tree is detached,
		// then finishes.
		titleView = null;
		tab2Button = null;
		tab3Button = null;
		tab1Button = null;
		tab3Button = null;
		setContentView(R.layout.loader_default);
		finish();
	}

	// 在新任务中打开指定类型的页面
	final void openModule(int type) {
		// Starts AppUtils.getActivityClass(type) in a new task; unlike exitActivity, this screen
		// stays open.
		Intent intent = new Intent(this, AppUtils.getActivityClass(type));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	final void releaseReceiver() {
		// Only clears the field; nothing is unregistered here.
		receiver = null;
	}

	@Override
	public Activity getCurrentActivity() {
		return super.getCurrentActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_hotapp5);

		// 初始化页面组件
		receiver = new HotAppExitReceiver(this);
		// Listens for AppUtils.ACTION_EXIT for the activity's whole life; onDestroy unregisters
		// it.
		registerReceiver(receiver, new IntentFilter(AppUtils.ACTION_EXIT));

		tabClickListener = new HotAppTabClickListener(this);
		tab1Icon = (ImageView) findViewById(R.id.hotapp_tab1_icon);
		tab2Icon = (ImageView) findViewById(R.id.hotapp_tab2_icon);
		tab3Icon = (ImageView) findViewById(R.id.hotapp_tab3_icon);
		tab4Icon = (ImageView) findViewById(R.id.hotapp_tab4_icon);
		tab5Icon = (ImageView) findViewById(R.id.hotapp_tab5_icon);

		tab4Icon.setImageResource(R.drawable.hot_app_tab_4);
		tab1Icon.setOnClickListener(tabClickListener);
		tab2Icon.setOnClickListener(tabClickListener);
		tab3Icon.setOnClickListener(tabClickListener);
		tab5Icon.setOnClickListener(tabClickListener);

		// The three indicator images each get their own HotAppTabClickListener, while the bottom
		// icons share one.
		this.tab1Button = (ImageView) findViewById(R.id.TABDROID_TAB1INDICATOR);
		this.tab1Button.setOnClickListener(new HotAppTabClickListener(this));

		this.tab2Button = (ImageView) findViewById(R.id.TABDROID_TAB2INDICATOR);
		this.tab3Button = (ImageView) findViewById(R.id.TABDROID_TAB3INDICATOR);

		tab2Button.setOnClickListener(new HotAppTabClickListener(this));
		tab3Button.setOnClickListener(new HotAppTabClickListener(this));

		titleView = (TextView) findViewById(R.id.HEAD_TITLE);
		tabContainer = (LinearLayout) findViewById(R.id.TABDROID_CONTENTVIEW);
		titleView.setText("红包应用");

		// A missing extra defaults to 1, and any value other than 1, 2 or 3 is forced to 1, so
		// ntype 7 shows tab 1.
		moduleType = this.getIntent().getIntExtra("ntype", 1);

		if (moduleType != 1 && moduleType != 2 && moduleType != 3) {
			moduleType = 1;
		}

		showModule(moduleType);
	}

	HotAppExitReceiver receiver;

	@Override
	protected void onDestroy() {

		// super.onDestroy() runs first here; receiver removal and cache-file deletion then follow,
		// each in its own try.
		super.onDestroy();

		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {

		}

		try {

			File fileDir = this.getCacheDir();
			if (fileDir != null && fileDir.exists() && fileDir.isDirectory()) {

				File fileList[] = fileDir.listFiles();
				// Only direct files of the cache directory are deleted; non-empty subdirectories
				// stay because File.delete fails on them.
				for (File file : fileList) {
					file.delete();
				}

			}
		} catch (Exception e) {

		}

		AppUtils.logDebug("EXIT", "HOT_DESTROY");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 如果是第一次按返回键，则提示用户再按一次退出程序
			if (System.currentTimeMillis() - lastBackTime > 2000) {

				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {

				// On a second press within 2000 ms, the exit runs as HotAppExitRunnable posted 10
				// ms later on a new Handler, not inline in the key handler.
				new Handler().postDelayed(
						new HotAppExitRunnable(this),
						10);

			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		try {
			// Any exception from reading the extra or switching tabs is swallowed.
			moduleType = intent.getIntExtra("ntype", 1);
			showModule(moduleType);

		} catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
