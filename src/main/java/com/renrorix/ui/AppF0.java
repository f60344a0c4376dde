/*
 * Shows a list of app items in a ListView whose AppAdapter reads appList. onCreate creates appList
 * empty and passes it to both the adapter and an ItemPoster. For a usable UID, the ItemPoster is
 * started with the handler, the UID and the fixed arguments "0", "0", "1". The message handler,
 * item-click listener and ACTION_EXIT receiver are each built with this activity. hideLoading,
 * openItem, toLogin and closePage are package-private, and nothing in the activity itself calls
 * them.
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

public class AppF0 extends Activity{

	private AppF0ActionReceiver receiver;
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
	 * Built during field initialisation, so it already exists when onCreate hands it to the
	 * notifier.
	 */
	Handler handler = new AppF0MessageHandler(this);

	void toLogin(){
		startActivity(new Intent(this, LoginActivity.class));
	}

	//可启动则直接打开应用，否则进入详情页
	void openItem(int position){
		// position indexes appList directly, with no bounds check here.
		AppItem item = (AppItem)appList.get(position);
		if (item.getLaunchInfo() != null && item.getLaunchInfo().canLaunch()) {
			try{
				// The explicit component targets the item's own package and class. If
				// startActivity throws, for example because that activity no longer exists, the
				// exception is dropped and the user gets no feedback.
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
		// The finally block makes finish run even if stopping the animation throws. Adapter
		// cleanup failures are logged under tag F0. After this call setLoadState must not be
		// called, because its fields are null.
		try{
			loadingAnim.stop();
			loadingAnim = null;
			loadingImage = null;
			notifier = null;
			try{
				adapter.cancelTasks();
				adapter.clearCache();
			}catch(Exception e){
				AppUtils.logDebug("F0", e.getMessage());
			}
		}finally{
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm);
		receiver = new AppF0ActionReceiver(this);
		// Exit broadcasts reach this activity only between this registration and the unregister in
		// onDestroy.
		registerReceiver(receiver, new IntentFilter(AppUtils.ACTION_EXIT));
        loadingImage=(ImageView)findViewById(R.id.laba_data);
        loadingImage.setBackgroundResource(R.anim.loading);
        // The cast holds only if the loading resource is an animation drawable; setLoadState
        // starts and stops this same object.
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
			notifier.setParams(handler, UID, "0", "0", "1", appList);
			notifier.start();
		}else{
			setLoadState(2);
			AppUtils.showTopToast(this, "操作异常，请退出后并重新进入！");
		}
		
		//子项点击
		listView.setOnItemClickListener(new AppF0ItemClickListener(this));
		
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
			// Adapter tasks are cancelled on every pause, and onResume does not restart them.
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
