/*
 * Shows a web page in a WebView with JavaScript enabled, taking the URL from the "DURL" intent
 * extra and displaying a loading image and animation. The header back and the back key first step
 * back through WebView history. At the first page, the header back closes the activity at once,
 * while the back key needs two presses within 2000 ms. cleanup stops the page, clears the WebView
 * caches and databases, and finishes; onDestroy then empties the app cache directory.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.common.AppUtils;

import java.io.File;

public class OtherUrlActivity extends Activity{
	private String url;
	ImageView loadingImage;
	ProgressBar progressBar;
	AnimationDrawable loadingAnimation;
	private long lastBackPressTime=0;
	private Handler handler = new Handler();
	WebView webView;
	Handler messageHandler = new OtherUrlHandler(this);
	private Runnable startLoadingTask = new OtherUrlStartTask(this);

	public void Rback(View v){
		// This path does not ask for a second press, unlike the back key.
		if(webView.canGoBack()) {
			webView.goBack();
		}else{
			cleanup();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		try{
			this.setContentView(R.layout.empty);
			System.gc();
		}catch(Exception e) {
		}
		super.onDestroy();
		try{
			File file = getCacheDir();
			if (file != null && file.exists() && file.isDirectory()) {
				for (File item : file.listFiles()) {
					item.delete();
				}
			}
		}catch (Exception e) {
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With WebView history, back steps back one page, as the header back does.
		if (keyCode == event.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
		}else if (keyCode == event.KEYCODE_BACK &&event.getAction() == event.ACTION_DOWN) {
			// Example: a press at t=0 only shows the toast. A second press at t=1500 is within
			// 2000 ms and closes the activity. A press at t=2500 instead shows the toast again and
			// becomes the new reference time.
			long thisBackPressTime=System.currentTimeMillis();
			if(thisBackPressTime-lastBackPressTime>2000){
				AppUtils.showTopToast(this, "再按一次退出程序");
				lastBackPressTime=thisBackPressTime;
			}else{
				cleanup();
			}
		}else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	private void cleanup() {
		// Each step has its own try block, so one failure does not skip the later steps or
		// finish().
		try{webView.stopLoading();webView.clearCache(true);}catch(Exception e){}
		try{webView.clearView();webView.removeAllViews();}catch(Exception e){}
		try{deleteDatabase("webview.db");deleteDatabase("webviewCache.db");}catch(Exception e){}
    	
		try{
			loadingAnimation = null;
			handler = null;
			loadingImage = null;
			webView = null;
		}catch(Exception e) {}
		finish();
	}
	
	
	
	/**
	 * Requires webView and loadingImage to be set; onCreate calls this only after both are looked
	 * up.
	 */
	final void loadUrl(String url){
		this.webView.loadUrl(url);
		// postAtTime takes an uptime in milliseconds, so 10 is already in the past and startLoadingTask
		// runs on the next pass of the message loop.
		handler.postAtTime(startLoadingTask, 10);
		loadingImage.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除标题
		this.setContentView(R.layout.page_loading);  
		Intent intent = this.getIntent();
		
		loadingImage = (ImageView)findViewById(R.id.imageLoading);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		ImageView l = (ImageView) findViewById(R.id.imageLoading);
        l.setBackgroundResource(R.anim.loading_frames);
        loadingAnimation = (AnimationDrawable) l.getBackground();
        
        // startLoadingTask is posted here after 100 ms and again from loadUrl.
        handler.postDelayed(startLoadingTask, 100);
        this.url = intent.getStringExtra("DURL");
        // Hidden first, then loadUrl sets it back to VISIBLE.
        loadingImage.setVisibility(View.GONE);
        this.webView = (WebView) this.findViewById(R.id.webView);
        loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);// 可用JS
		webView.setWebViewClient(new OtherUrlWebViewClient(this));
		webView.setWebViewClient(new OtherUrlErrorClient(this));
		webView.setWebChromeClient(new OtherUrlChromeClient(this));
	}

}
