/*
 * Runs the splash screen. onCreate starts a TimeTickThread that reports to handler, opens the app
 * database once and posts firstTask at 50 ms and secondTask at 100 ms. startLoading creates a
 * NotifyManager on the same handler and starts its worker when the network is up; otherwise it
 * arms a tap on the retry layout, and retryLoad re-arms that tap after a failed load.
 * openUpfActivity moves on to UpfActivity and tears the splash down through exitApp, which a
 * second back press within two seconds also triggers.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.common.b.StorageUtils;
import com.common.b.TimeTickThread;
import com.common.data.notify.NotifyManager;
import com.renrorix.data.AppDatabaseHelper;

public class  StartActivity2 extends Activity {
//启动动画
AnimationDrawable splashAnimation;
ImageView splashImage;
RelativeLayout retryLayout;
TimeTickThread timeTickThread;
NotifyManager notifier;
String tag = "StartActivity2"; 
private long lastBackPressTime = 0;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.start2);
	splashImage = (ImageView) findViewById(R.id.stsplashscreen);	
	splashImage.setBackgroundResource(R.drawable.loading);
    // The background is set to R.drawable.loading just above, so getBackground returns it; the
    // cast needs that drawable to be an AnimationDrawable.
    splashAnimation = (AnimationDrawable)splashImage.getBackground(); 
    titleText = (TextView)findViewById(R.id.startbtitle);
    subtitleText = (TextView)findViewById(R.id.startstitle);
    titleText.setTextSize(35);
    subtitleText.setTextSize(15);
    // handler is a field initialized at construction, so it exists here even though it is declared
    // further down.
    timeTickThread = new TimeTickThread(handler);
    timeTickThread.start();
    // A fresh install makes its database here, before a login is saved: making it clears UID.
    new AppDatabaseHelper(this).getWritableDatabase().close();
    new Handler().postDelayed(firstTask, 50);//延迟50毫秒
    new Handler().postDelayed(secondTask, 100);//延迟100毫秒
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.start, menu);
	return true;
}
    
private TextView titleText,subtitleText;
StartRetryClickListener clickListener = null;
Handler handler = new StartResultHandler(this); 
private Runnable firstTask = new StartShowProgressTask(this);

private Runnable secondTask = new StartLoadTask(this);

//释放所有资源
final void exitApp(){
	// The inner try lets drawable cleanup fail without skipping the animation stop and thread
	// shutdown that follow.
	try{
		 clickListener = null;
		try{
		  splashImage.getDrawable().setCallback(null);
		  splashImage.setBackgroundResource(0);
		  splashImage.getDrawingCache().recycle();
		  }catch(Exception e){}
		  splashImage = null;
		  splashAnimation.stop();
		  splashAnimation = null;
		  // The tick thread started in onCreate is stopped here; onDestroy stops it when the
		  // splash leaves by any other path.
		  timeTickThread.stopTicking();
		  timeTickThread = null;
		  
		  notifier = null;  
		  
		  setContentView(R.layout.main);
	}catch(Exception e){AppUtils.logDebug("StartActivity2_Exit", e.getMessage());}
	try{
	  // finish runs in its own try, so the activity closes even when the cleanup above threw.
	  this.finish();
	}catch(Exception e){}
     
}

//加载失败后重新允许点击屏幕重试
final void retryLoad(){
	retryLayout.setOnClickListener(new StartRetryClickListener(this));
}

static void openUpfActivity(StartActivity2 activity){
	activity.startActivity(new Intent(activity, UpfActivity.class));
	activity.exitApp();
}

//检测网络后开始加载,无网络时点击屏幕重试
static void startLoading(StartActivity2 activity){
	activity.notifier = new NotifyManager(activity, activity.handler);
	activity.retryLayout = (RelativeLayout) activity.findViewById(R.id.RLT);
	StartRetryClickListener retryListener = new StartRetryClickListener(activity);
	// With a network the worker starts and any retry tap is removed so it cannot start a second
	// load; without one, tapping the layout is the retry path.
	if(NetworkUtils.isNetworkAvailable(activity)){
		activity.notifier.startWorker();
		activity.retryLayout.setOnClickListener(null);
		AppUtils.showTopToast(activity, "正在加载...");
	}else{
		AppUtils.showMessage(activity, "操作提示：", "网络连接异常\r\n请设置网络后，点击屏幕重试！");
		activity.retryLayout.setOnClickListener(retryListener);
	}
	// The cache directory is created in both branches; failure only shows a toast and does not
	// stop loading.
	if(!StorageUtils.createCacheDir(activity)){
		AppUtils.showTopToast(activity, "缓存目录创建失败..");
	}
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean bReturn = true;
	if((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
		long currentTime = System.currentTimeMillis();
		// lastBackPressTime starts at 0, so the first press always shows the toast; a second press
		// within 2000 ms, e.g. at 1500 ms, calls exitApp.
		if((currentTime-lastBackPressTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		    lastBackPressTime = currentTime;
		} else {
			exitApp();
		}
	} else {
		bReturn =  super.onKeyDown(keyCode, event);
	}
	return bReturn;
}


@Override
protected void onResume() {
	super.onResume();
}

@Override
protected void onPause() {
	super.onPause();
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	return super.onOptionsItemSelected(item);
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// exitApp nulls timeTickThread after stopping it, so the check avoids stopping a missing
	// thread.
	if (timeTickThread != null) {
		timeTickThread.stopTicking();
	}
}

}
