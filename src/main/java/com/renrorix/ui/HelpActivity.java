/*
 * Shows a help page in a WebView, with a popup navigation menu and a feedback form. onCreate
 * inflates the module_header popup, whose items share HelpMenuClickListener, and starts the
 * loading animation. It then configures the WebView with a JavaScript bridge named
 * DoInterFace_CALL and calls loadFaq, which checks connectivity and starts UrlCheckThread with
 * dataHandler. handleLoadResult turns a status code and URL into either a page load or a retry
 * dialog, and submitFeedback validates the input before sending it through feedbackRequest.
 * releaseAndExit and onDestroy tear the views and WebView caches down.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.common.b.UrlCheckThread;
import com.common.data.notify.NotifyRequest;

import java.io.File;

public class HelpActivity extends Activity {

	/**
	 * These navigation items are looked up in contentView (the inflated module_header), not in the
	 * activity layout, so they only appear inside popupMenu once the menu key shows it.
	 */
	private LinearLayout navHome;
	private LinearLayout navService;
	private LinearLayout navFeedback;
	private LinearLayout navAbout;
	private LinearLayout navUpdate;

	private LinearLayout navExtra;
	/**
	 * Built on the first menu-key press and reused afterwards; releaseAndExit dismisses it and
	 * drops the reference.
	 */
	private PopupWindow popupMenu;
	private TextView titleView;
	private View contentView;

	// 左侧返回按钮
	private ImageButton backButton;

	// 页面显示控制组件：WebView显示网页内容，ImageView加载显示等待图像
	// 在页面请求过程中，显示加载图像
	ImageView loadingView;
	WebView webView;

	// 程序退出的时间记录，用于计算第一次按返回按钮 到 第二次按返回按钮的时间间隔
	// 如果间隔小于2秒钟，则退出程序，否则提示用户再按一次返回按钮
	private long lastBackTime = 0;

	// FAQ页面的URL地址
	String faqUrl = "file:///android_asset/faq.dat";

	// 标题显示控制
	private TextView subtitleView;

	// 动画控制
	AnimationDrawable loadingAnim;
	Handler delayHandler;
	Handler mainHandler;

	ProgressBar progressBar;
	/**
	 * Created on the first failed load and reused on later failures; its content is filled again
	 * each time it is shown.
	 */
	AlertDialog errorDialog;

	// 动画控制
	Runnable showLoadingTask = new HelpProgressStarter(this);

	// 异步消息处理
	Handler dataHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because the platform rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_help);
		// 导航菜单布局
		this.contentView = LayoutInflater.from(this).inflate(
				R.layout.module_header, null);

		delayHandler = new Handler();
		// Created before loadFaq below runs, because loadFaq hands this handler to UrlCheckThread.
		dataHandler = new HelpMessageHandler(this);
		mainHandler = new Handler();

		// 调用启动动画
		progressBar = (ProgressBar) findViewById(R.id.HELP_BLOCKPROGRESS);
		loadingView = (ImageView) findViewById(R.id.help_loading);
		loadingView.setBackgroundResource(R.anim.help_loading);
		subtitleView = (TextView) findViewById(R.id.HELP_SUBTITLE);

		navHome = (LinearLayout) contentView.findViewById(R.id.nav_home);
		navHome.setOnClickListener(new HelpMenuClickListener(this));
		// The subtitle shares the menu listener with the navigation items.
		subtitleView.setOnClickListener(new HelpMenuClickListener(this));

		navService = (LinearLayout) contentView.findViewById(R.id.nav_service);
		navService.setOnClickListener(new HelpMenuClickListener(this));

		navFeedback = (LinearLayout) contentView
				.findViewById(R.id.nav_feedback);
		navFeedback.setOnClickListener(new HelpMenuClickListener(this));

		navAbout = (LinearLayout) contentView.findViewById(R.id.nav_about);
		// navAbout gets the indicator background and, unlike the other items, no click listener.
		navAbout.setBackgroundResource(R.drawable.help_indicator);

		navUpdate = (LinearLayout) contentView.findViewById(R.id.nav_update);
		navUpdate.setOnClickListener(new HelpMenuClickListener(this));

		navExtra = (LinearLayout) contentView.findViewById(R.id.nav_extra);
		navExtra.setOnClickListener(new HelpMenuClickListener(this));

		loadingAnim = (AnimationDrawable) loadingView.getBackground();
		// Posting with a 30 ms delay makes showLoadingTask run after onCreate returns rather than
		// inside it.
		delayHandler.postDelayed(showLoadingTask, 30);

		// 页面标题头设置
		titleView = (TextView) findViewById(R.id.HEAD_TITLE);
		backButton = (ImageButton) findViewById(R.id.HEAD_BACK);
		backButton.setTag(1);
		backButton.setOnClickListener(new HelpBackClickListener(this));

		// 页面头标题
		titleView.setText("帮助中心");

		// WEB控件设置
		webView = (WebView) findViewById(R.id.help_webView);
		loadingView = (ImageView) findViewById(R.id.help_loading);

		webView = (WebView) findViewById(R.id.help_webView);

		webView.getSettings().setSupportZoom(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings()
				.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Pages in this WebView can call HelpEventDispatcher through the JavaScript name
		// DoInterFace_CALL; JavaScript is enabled above for this.
		webView.addJavascriptInterface(new HelpEventDispatcher(this),
				"DoInterFace_CALL");

		// loadFaq only starts a background URL check and does not load the page itself, so it can
		// run before the clients are attached below.
		this.loadFaq(faqUrl);

		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.setWebChromeClient(new HelpWebChromeClient(this));
		// Used by submitFeedback; releaseAndExit sets it to null.
		feedbackRequest = new NotifyRequest(this);
	}

	NotifyRequest feedbackRequest;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// 程序退出方法
	final void releaseAndExit() {
		// Clears mainHandler, stops the WebView, dismisses the dialog and popup, then finishes;
		// the risky steps sit in try blocks so a failure still reaches finish().
		this.mainHandler = null;
		try {
			webView.stopLoading();
		} catch (Exception e) {
		}
		;

		try {

			if (errorDialog != null) {
				errorDialog.isShowing();
				errorDialog.dismiss();
			}

			if (popupMenu != null) {

				// Dismiss only if showing, then drop the reference so the next menu press builds a
				// fresh popup.
				if (popupMenu.isShowing())
					popupMenu.dismiss();

				popupMenu = null;
			}

			errorDialog = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

		feedbackRequest = null;
		// 退出程序
		HelpActivity.this.finish();
	}

	// 打开指定类型的页面（类型3除外）并退出当前页面
	final void openModule(int type) {
		// Type 3 does nothing; any other type starts AppUtils.getActivityClass(type) in a new task
		// and then closes this screen through releaseAndExit.
		if (type != 3) {
			Intent intent = new Intent(this, AppUtils.getActivityClass(type));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			releaseAndExit();
		}
	}

	// 处理页面地址检查结果：成功则加载页面，否则提示是否重试
	final void handleLoadResult(int code, String url) {
		// A null URL only shows a toast. A page loads only for code 200 with a URL longer than 5
		// characters: code 200 with "abc" (3 characters) falls to the retry branch, as does code
		// 404 with any URL.
		if (url == null) {
			AppUtils.showTopToast(this, "数据加载失败！");
		} else if (code == 200 && url.length() > 5) {
			webView.loadUrl(url);
			delayHandler.postAtTime(showLoadingTask, 10);
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setBackgroundResource(R.drawable.load_failed);
			loadingView.setVisibility(View.VISIBLE);
			// The dialog is shown before its window content is replaced, because an AlertDialog
			// installs its own content when first shown and would overwrite a layout set earlier.
			if (errorDialog == null) {
				errorDialog = new AlertDialog.Builder(this).create();
			}
			errorDialog.show();
			Window window = errorDialog.getWindow();
			window.setContentView(R.layout.dialog_confirm);
			TextView messageView = (TextView) window
					.findViewById(R.id.dialog_message);
			messageView.setText("数据加载失败，是否重试？");
			messageView.setGravity(Gravity.CENTER);
			// Not cancelable, so the user must choose retry (HelpRetryClickListener) or dismiss
			// (HelpDismissClickListener).
			errorDialog.setCancelable(false);
			TextView positiveButton = (TextView) window
					.findViewById(R.id.dialog_positive);
			TextView negativeButton = (TextView) window
					.findViewById(R.id.dialog_negative);
			positiveButton.setOnClickListener(new HelpRetryClickListener(
					this));
			negativeButton.setOnClickListener(new HelpDismissClickListener(
					this));
		}
	}

	// 校验输入内容的长度后提交请求
	final void submitFeedback(String code, String contact, String content) {
		// Only code "998" is handled; any other code returns silently. Contact must be 6 to 20
		// characters and content 3 to 60: contact "abc12" (5) gets the contact toast, and contact
		// "abc123" with content "ok" (2) gets the content toast.
		if (code.equals("998")) {
			if (contact != null && contact.length() >= 6
					&& contact.length() <= 20) {
				if (content != null && content.length() >= 3
						&& content.length() <= 60) {
					// Shows and starts the loading animation, then hands dataHandler, the client
					// id and both fields to feedbackRequest before restarting its thread.
					loadingView.setVisibility(View.VISIBLE);
					loadingAnim.start();
					feedbackRequest.prepare(dataHandler,
							AppUtils.getClientId(this), contact, content);
					feedbackRequest.restartThread();
				} else {
					AppUtils.showTopToast(this,
							getString(R.string.input_content_invalid));
				}
			} else {
				AppUtils.showTopToast(this,
						getString(R.string.input_contact_invalid));
			}
		}
	}

	final void loadFaq(String faqUrl) {

		// With no network only a toast appears and no check thread starts.
		if (!NetworkUtils.isNetworkConnected(this)) {
			AppUtils.showTopToast(this,
					"提示：\n网络连接失败，请检查数据服务设置！");
			return;
		}

		// UrlCheckThread gets this activity, dataHandler and the URL; the WebView is not touched
		// here.
		new UrlCheckThread(this, dataHandler, faqUrl).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// Each cleanup step has its own try, so one failure does not skip the steps after it.
		try {
			webView.stopLoading();
			webView.clearCache(true);
		} catch (Exception e) {
		}

		try {

			webView.clearView();
			webView.removeAllViews();
		} catch (Exception e) {
		}
		try {

			// These two WebView databases are deleted here and again after the CacheManager
			// cleanup below.
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
		}

		try {
			loadingAnim = null;
			delayHandler = null;

			navHome = null;
			navService = null;

			navFeedback = null;

			navAbout = null;
			navUpdate = null;

			navExtra = null;
			titleView = null;

			loadingView = null;
			loadingAnim = null;
			delayHandler = null;
			backButton = null;
			contentView = null;

			webView = null;
			// Swapping in loader_default detaches the old view tree, including the WebView, from
			// the window.
			setContentView(R.layout.loader_default);
		} catch (Exception e) {

		}

		try {

			// Only the top-level files are deleted, since File.delete fails on non-empty
			// subdirectories; dir.delete() likewise succeeds only if the directory ends up empty.
			File dir = CacheManager.getCacheFileBaseDir();

			if (dir != null && dir.exists() && dir.isDirectory()) {
				File fileList[] = dir.listFiles();
				for (File file : fileList) {
					file.delete();
				}
				dir.delete();
			}

			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");

		} catch (Exception e) {

		}

		System.gc();

		super.onDestroy();

		try {
			// 清除缓存目录中的文件
			AppUtils.logDebug("Main", "clear ...adordera...");

			// Runs after super.onDestroy(); only direct files of the app cache directory are
			// removed, and the directory itself is kept.
			File dir = this.getCacheDir();

			if (dir != null && dir.exists() && dir.isDirectory()) {
				File fileList[] = dir.listFiles();
				for (File file : fileList) {
					file.delete();
				}
			}

		} catch (Exception e) {

		}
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
				releaseAndExit();
			}

			return true;

		}
		// 菜单键弹出导航菜单(module_header)
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The popup wraps contentView, is built once and is focusable (last argument true) so
			// it takes focus; it drops below titleView only when it is not already showing.
			if (popupMenu == null)
				popupMenu = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, true);
			if (!popupMenu.isShowing())
				popupMenu.showAsDropDown(titleView);
			return true;
		}
		// Other keys fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
