/*
 * Shows app items in a ListView through an AppAdapter over appList. That same list is handed to an
 * ItemPoster started with the saved UID, the handler and the fixed arguments "0", "0", "2". The
 * message handler, click listener and ACTION_EXIT receiver are each constructed with this
 * activity. The package-private hideLoading, openItem, toLogin and closePage have no callers
 * within the activity. Unlike the adapter-handling variants, closePage here only releases the
 * loading fields and finishes.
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

public class AppF2 extends Activity{
	private AppF2ActionReceiver receiver;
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
	 * Initialised with the object, before onCreate, so setParams receives a ready handler.
	 */
	Handler handler = new AppF2MessageHandler(this);

	void toLogin(){
		startActivity(new Intent(this, LoginActivity.class));
	}

	//可启动则直接打开应用，否则进入详情页
	void openItem(int position){
		// No bounds check is done, so position must be a valid appList index.
		AppItem item = (AppItem)appList.get(position);
		if (item.getLaunchInfo() != null && item.getLaunchInfo().canLaunch()) {
			try{
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// Explicit launch in a new task; any exception from startActivity is swallowed
				// with no message.
				intent.setComponent(new ComponentName(item.getLaunchInfo().getPackageName(),
						item.getLaunchInfo().getClassName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}catch(Exception e){
				
			}
		}else{
			// The detail page receives APPID, PNAME, SS as the download count and SS2 as the
			// download limit.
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

	/**
	 * finish runs from finally even if stop throws. The adapter's tasks and cache are left
	 * untouched here, and only onPause cancels those tasks.
	 */
	void closePage(){
		try{
			loadingAnim.stop();
			loadingAnim = null;
			loadingImage = null;
			notifier = null;
		}finally{
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm);
		receiver = new AppF2ActionReceiver(this);
		// Exit broadcasts are received from here until onDestroy unregisters the receiver.
		registerReceiver(receiver, new IntentFilter(AppUtils.ACTION_EXIT));
        loadingImage=(ImageView)findViewById(R.id.laba_data);
        loadingImage.setBackgroundResource(R.anim.loading);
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
			notifier.setParams(handler, UID, "0", "0", "2", appList);
			notifier.start();
		}else{
			setLoadState(2);
			AppUtils.showTopToast(this, "系统参数获取失败，请重新进入！");
		}
		//子项点击
		listView.setOnItemClickListener(new AppF2ItemClickListener(this));
		
		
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
			// Cancels adapter work on each pause, and any exception is ignored.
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
