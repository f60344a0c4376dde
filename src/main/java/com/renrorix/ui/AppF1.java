/*
 * Lists app items in a ListView through an AppAdapter backed by appList. appList is created empty
 * in onCreate and shared with an ItemPoster. That ItemPoster is started with the saved UID, the
 * handler and the fixed arguments "0", "0", "3". The message handler, click listener and
 * ACTION_EXIT receiver each receive this activity. The activity itself never calls its
 * package-private hideLoading, openItem, toLogin or closePage. closePage also refreshes the
 * adapter after clearing its cache.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.data.notify.ItemPoster;
import com.pub.ui.all.AppItem;
import com.renrorix.data.AppAdapter;

import java.util.ArrayList;

public class AppF1 extends Activity{
	private AppF1ActionReceiver receiver;
	private ListView listView;
	
	ImageView loadingImage;
	AnimationDrawable loadingAnim;
	ArrayList appList;
	AppAdapter adapter;
	ItemPoster notifier;
	/**
	 * 加载动画状态：0隐藏，1播放并显示，2停止并显示
	 * */
	final void setLoadState(int state){
		switch(state){
		case 0:
			loadingAnim.stop();
			loadingImage.setVisibility(View.GONE);
			break;
        case 1:
        	loadingAnim.start();
            loadingImage.setVisibility(View.VISIBLE);
            break;
        case 2:
        	loadingAnim.stop();
            loadingImage.setVisibility(View.VISIBLE);
            break;
		}
	}
	/**
	 * Created when the object is constructed, before onCreate passes it to setParams.
	 */
	Handler handler = new AppF1MessageHandler(this);

	void toLogin(){
		startActivity(new Intent(this, LoginActivity.class));
	}

	//可启动则直接打开应用，否则进入详情页
	void openItem(int position){
		// The position is used directly as an appList index, so it must lie within the list.
		AppItem item = (AppItem)appList.get(position);
		// Apps that can be launched open directly, and the others open in HotAppDetailActivity
		// with their id, package name, download count and download limit.
		if (item.getLaunchInfo() != null && item.getLaunchInfo().canLaunch()) {
			try{
				// If the launch throws, for example because the target activity is gone, the
				// exception is silently ignored.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName(item.getLaunchInfo().getPackageName(),
						item.getLaunchInfo().getClassName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}catch(Exception e){
				
			}
		}else{
			Intent intent = new Intent();
			intent.setClass(this, HotAppDetailActivity.class);
			intent.putExtra("APPID", item.getAppId());
			intent.putExtra("PNAME", item.getPackageName());
			intent.putExtra("SS", item.getDownloadCount());
			intent.putExtra("SS2", item.getDownloadLimit());
			startActivity(intent);
		}
	}

	void hideLoading(){
		setLoadState(0);
	}

	void closePage(){
		try{
			// finish sits in finally, so it runs even when stop throws. The nested try logs
			// adapter errors under tag F1 without skipping finish.
			loadingAnim.stop();
			loadingAnim = null;
			loadingImage = null;
			notifier = null;
			try{
				adapter.cancelTasks();
				adapter.clearCache();
				// Notifies the list after the cache is cleared so that visible rows are redrawn.
				adapter.notifyDataSetChanged();
			}catch(Exception e){
				AppUtils.logDebug("F1", e.getMessage());
			}
		}finally{
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm);
		receiver = new AppF1ActionReceiver(this);
		// Paired with unregisterReceiver in onDestroy, where a failure to unregister is ignored.
		registerReceiver(receiver, new IntentFilter(AppUtils.ACTION_EXIT));
        loadingImage=(ImageView)findViewById(R.id.laba_data);
        loadingImage.setBackgroundResource(R.anim.loading);
        // Holds the same drawable the view shows, so setLoadState controls the visible animation.
        loadingAnim=(AnimationDrawable)loadingImage.getBackground();
		listView = (ListView)findViewById(R.id.list);
		//初始化列表
		appList = new ArrayList();
		//列表适配器
		adapter = new AppAdapter(this, appList);
		listView.setAdapter(adapter);
		notifier = new ItemPoster(this);
		PrefStore ps = new PrefStore(this);
		String UID = ps.getString("UID");	
		//登录用户
		if (UID != null && UID.length() >= 10) {
			setLoadState(1);
			notifier.setParams(handler, UID, "0", "0", "3", appList);
			notifier.start();
		}else{
			setLoadState(2);
			AppUtils.showTopToast(this, "系统参数获取失败，请重新进入！");
		}
		//子项点击
		listView.setOnItemClickListener(new AppF1ItemClickListener(this));
		
		
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
		  unregisterReceiver(receiver);
		}catch(Exception e){
			
		}
		
	};
	
	@Override
	public void onPause() {
		super.onPause();
		try{
			// Cancels running adapter tasks on every pause; nothing in onResume starts them again.
			adapter.cancelTasks();
		}catch(Exception e){
			
		}
		
	};
	
	@Override
	public void onResume() {
		super.onResume();
		
		
	};
	
	@Override
	public void onStart() {
		super.onStart();
		
		
	};
	
	@Override
	public void onStop() {
		super.onStop();
		
		
	};
	
	
}
