/*
 * Hosts a WebView page from the app's assets and drives it from the results of a ListRequester
 * request started in onCreate. Results arrive through resultHandler, and handleResult maps their
 * codes to finishing, re-sending the request, or calling a JavaScript function in the page. Page
 * scripts reach Java through the object registered as DoInterFace_CALL. The shared SearchResult
 * request is passed to each requester call and read by showContentOrNotice and showInfo, which
 * choose between the page and a notice dialog and push the score into the page. Back needs two
 * presses within two seconds to leave, and onDestroy clears the WebView caches and databases.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.data.notify.ListRequester;
import com.pub.net.all.SearchResult;
import com.renrorix.R;

import java.io.File;

public class UpfEoneActivity extends Activity {
	
	private TextView titleView;
    private ImageButton backButton;
    
    RelativeLayout loadingLayout;
    ImageView loadingImage;
    AnimationDrawable loadingAnim;
    
    ProgressBar progressBar;
    WebView webView;
    
    private AlertDialog alertDialog;
    
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackTime = 0;
    
    String wchbValue;
    
	ListRequester notifier = null;
	
	Handler uiHandler;
	LoadingDialog messageDialog = null;
	
	String startUrl = "file:///android_asset/0529/upf_e1.dat";
	
	private Handler delayHandler = new Handler();
	
	/**
	 * Created in onCreate and handed to every setRequest call; score, result and record id are
	 * read from it afterwards.
	 */
	SearchResult request;
	
	final void hideLoading() {
		this.loadingAnim.stop();
		this.loadingLayout.setVisibility(View.GONE);
	}
	
	// Result codes posted by the request handler
	static void handleResult(UpfEoneActivity activity, int what) {
		// 990 finishes. 991 repeats the call onCreate makes (third argument 1, empty fourth). 992
		// passes request.getResult() into the page's v_result function. 994 sends with third
		// argument 2 and the record id as a string. Any other code is ignored, and each resend
		// restarts the same notifier.
		switch (what) {
			case 990:
				activity.finish();
				break;
			case 991:
				activity.notifier.setRequest(activity.resultHandler, AppUtils.getUid(activity), 1, "", 2, activity.request, null);
				activity.notifier.start();
				break;
			case 992:
				activity.webView.loadUrl("javascript:v_result(" + activity.request.getResult() + ");");
				break;
			case 994:
				activity.notifier.setRequest(activity.resultHandler, AppUtils.getUid(activity), 2,
						String.valueOf(activity.request.getRecordId()), 2, activity.request, null);
				activity.notifier.start();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Reuses the single LoadingDialog from onCreate, so the message and both listeners replace
	 * whatever an earlier call set; the labels read leave and retry.
	 */
	static void showRetryDialog(UpfEoneActivity activity, String message) {
		activity.messageDialog.setMessageText(message);
		activity.messageDialog.setNegativeButton("离  开", new UpfEoneBackClickListener(activity));
		activity.messageDialog.setPositiveButton("重  试", new UpfEoneDismissAndSendClickListener(activity));
		activity.messageDialog.dialog.show();
	}
	
	final void loadPage(String url) {
		this.webView.loadUrl(url);
	}
	
	/**
	 * Clears uiHandler and notifier first. Each cleanup step has its own try block, so a failure
	 * while stopping the WebView or dismissing a dialog does not skip the rest, and finish() is
	 * always reached.
	 */
	final void exitActivity() {
		this.uiHandler = null;
		this.notifier = null;
		try {
			this.webView.stopLoading();
		} catch (Exception e) {
		}
		try {
			if (this.alertDialog != null) {
				this.alertDialog.isShowing();
				this.alertDialog.dismiss();
			}
			this.alertDialog = null;
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			if (this.messageDialog != null) {
				this.messageDialog.dialog.isShowing();
				this.messageDialog.dialog.dismiss();
				this.messageDialog.dialog.cancel();
			}
			this.messageDialog = null;
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		finish();
	}
	
	// Loads the page when the amount is positive, otherwise shows a notice dialog
	static void showContentOrNotice(UpfEoneActivity activity) {
		// A missing or non-numeric score throws inside parseInt and leaves amount at 0. For
		// example, "abc" shows the notice while "5" loads startUrl. The notice path hides both the
		// WebView and the loading animation before showing the shared dialog.
		int amount = 0;
		try {
			amount = Integer.parseInt(activity.request.getScore());
		} catch (Exception e) {
		}
		if (amount > 0) {
			activity.loadPage(activity.startUrl);
			activity.webView.setVisibility(View.VISIBLE);
		} else {
			activity.webView.setVisibility(View.GONE);
			activity.hideLoading();
			activity.messageDialog.setMessage(R.string.UPF_REDPAN_MSG2);
			activity.messageDialog.setPositiveButton("确  定", new UpfEoneOpenClickListener(activity));
			activity.messageDialog.setNegativeButton("离  开", new UpfEoneBackClickListener(activity));
			activity.messageDialog.dialog.show();
		}
	}
	
	/**
	 * Formats UPF_EONE_MSG1 into vMsg(0,'...'), then replaces every '?' in the whole script with
	 * the score. A message "got ? points" with score 12 becomes vMsg(0,'got 12 points'). The score
	 * also overwrites the WCHB value read in onCreate.
	 */
	static void showInfo(UpfEoneActivity activity) {
		activity.wchbValue = activity.request.getScore();
		String script = String.format("javascript:vMsg(0,'%s');javascript:prompt();", activity.getString(R.string.UPF_EONE_MSG1));
		activity.webView.loadUrl(script.replace("?", activity.wchbValue));
		Intent intent = new Intent(AppUtils.ACTION_E2INFO);
		intent.putExtra("E2INFO", activity.request);
		activity.sendBroadcast(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Built at field initialization with this activity; onCreate posts it with a 30 ms delay.
	 */
	private Runnable startRunnable = new UpfEoneRevealRunnable(this);
	
	/**
	 * Field-initialized so it exists before onCreate passes it to the first setRequest call.
	 */
	Handler resultHandler = new UpfEoneHandler(this);
	
	/**
	 * The back key is always consumed. Presses at t and t+1500 ms call exitActivity, while presses
	 * at t and t+2500 ms only show the toast twice. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean evStop = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			evStop = true;
			if (System.currentTimeMillis() - this.lastBackTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				this.lastBackTime = System.currentTimeMillis();
			} else {
				this.exitActivity();
			}
		} else {
			evStop = super.onKeyDown(keyCode, event);
		}
		return evStop;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upf_e_layout1);
        this.uiHandler = new Handler();
        this.wchbValue = getIntent().getStringExtra("WCHB");
        // Created before the request starts, since result handling and showContentOrNotice show
        // this dialog.
        this.messageDialog = new LoadingDialog(this);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
        ImageView imageView = (ImageView) this.findViewById(R.id.loadingImage);
        imageView.setBackgroundResource(R.drawable.page_loading_anim);
        this.notifier = new ListRequester(this);
        // The cast holds only because setBackgroundResource above made page_loading_anim the
        // background.
        this.loadingAnim = (AnimationDrawable) imageView.getBackground();
        this.delayHandler.postDelayed(this.startRunnable, 30);
        this.titleView = (TextView) this.findViewById(R.id.scan_activity_result_title_view);
        this.backButton = (ImageButton) this.findViewById(R.id.scan_activity_back_button);
        this.backButton.setTag(Integer.valueOf(1));
        this.backButton.setOnClickListener(new UpfEoneButtonClickListener(this));
        this.titleView.setText(getString(R.string.str_zjf3_4_msg));
        this.webView = (WebView) this.findViewById(R.id.loadingWebView1);
        this.loadingLayout = (RelativeLayout) this.findViewById(R.id.scan_activity_result_layout);
        this.loadingImage = (ImageView) findViewById(R.id.loadingImage);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.getSettings().setBuiltInZoomControls(false);
        // Needed for the javascript: URLs loaded by handleResult and showInfo and for the
        // DoInterFace_CALL interface.
        this.webView.getSettings().setJavaScriptEnabled(true);  
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.getSettings().setAppCacheEnabled(false);
        this.webView.getSettings().setSaveFormData(false);
        this.webView.getSettings().setSavePassword(false);
        // With app cache off, LOAD_NO_CACHE and no form or password saving, the WebView keeps no
        // cached page or typed input.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.addJavascriptInterface(new UpfEoneTaskPoster(this), "DoInterFace_CALL");
        this.webView.setWebViewClient(new UpfEoneWebViewClient(this));
        this.webView.setWebChromeClient(new UpfEoneChromeClient(this));
        // The request is created just before the first call, which is started last, after the
        // WebView and its clients are set up.
        this.request = new SearchResult();
        notifier.setRequest(resultHandler, AppUtils.getUid(this), 1, "", 2, request, null);
        notifier.start();
	}
	
	@Override
	protected void onDestroy() {
		// Each cleanup group has its own try, so one failing step does not stop the ones after it.
		try {
			this.webView.stopLoading();
			this.webView.clearCache(true);
		} catch (Exception e) {
		}
		try {
			this.webView.clearView();
			this.webView.removeAllViews();
		} catch (Exception e) {
		}
		 try {
             deleteDatabase("webview.db");
             deleteDatabase("webviewCache.db");
         } catch (Exception e) {
         }
		try {
			this.loadingAnim = null;
			this.loadingImage = null;;
			this.loadingLayout = null;
			this.delayHandler = null;
			this.titleView = null;
			this.loadingLayout = null;
			this.delayHandler = null;
			this.backButton = null;
			this.webView = null;
			// Swapping in about_activity replaces the old view tree in the window.
			setContentView(R.layout.about_activity);
		} catch (Exception e2) {
		}
		try {
			// Deletes the entries directly inside the CacheManager base directory and then the
			// directory itself. File.delete returns false for a non-empty subdirectory, so such
			// entries remain.
			File appCacheDir = CacheManager.getCacheFileBaseDir();
			if (appCacheDir != null && appCacheDir.exists() && appCacheDir.isDirectory()) {
				File cacheFiles[] = appCacheDir.listFiles();
				for (File cacheFile : cacheFiles) {
					cacheFile.delete();
				}
				appCacheDir.delete();
			}
			 deleteDatabase("webview.db");
             deleteDatabase("webviewCache.db");
		} catch (Exception e2) {
		}
		System.gc();
		super.onDestroy();
		// Runs after super.onDestroy and removes only the top-level entries of the app cache
		// directory.
		try {
			File cacheDir = this.getCacheDir();
			if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
				File cacheFiles[] = cacheDir.listFiles();
				for (File cacheFile : cacheFiles) {
					cacheFile.delete();
				}
			}
		} catch (Exception e) {
		}
	}
}
