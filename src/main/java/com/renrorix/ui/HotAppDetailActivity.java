/*
 * Shows one app's detail page in a WebView and handles downloading it. onCreate reads the app id
 * and two counters from the intent, builds a signed detail URL through RequestBuilder and
 * configures the WebView with the DoInterFace_CALL bridge. It then calls loadUrlWithCheck, which
 * starts UrlCheckThread with dataHandler. handleLoadResult loads the page or shows a retry prompt
 * through the shared messageDialog. startDownload either offers to open an installed app, opens
 * the download link and records the package in downloadRecord, or refuses once the limit is
 * passed.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.common.b.UrlCheckThread;
import com.pub.net.all.InstalledApp;
import com.pub.net.all.RequestBuilder;
import com.pub.net.all.SignedRequest;
import com.renrorix.data.AdRepository;

import java.io.File;

public class HotAppDetailActivity extends Activity {

	private RelativeLayout bottomBar;
	private ImageButton backButton;
	private TextView titleView;
	private HotAppDetailClickListener clickListener;

	// 退出程序的时间记录，用于计算第一次按返回按钮 到 第二次按返回按钮的时间间隔
	// 如果间隔小于2秒钟，则退出程序，否则提示用户再按一次返回按钮
	private long lastBackTime = 0;

	/**
	 * Horizontal grow and shrink around the centre over one second: only X scales, from 0 to 1 or
	 * from 1 to 0, and Y stays at 1.
	 */
	private ScaleAnimation showAnim;
	private ScaleAnimation hideAnim;
	WebView webView;
	ImageView loadingView;
	AnimationDrawable loadingAnim;
	Handler delayHandler;
	/**
	 * Field initializers run when the object is constructed, before onCreate, so startLoadingTask
	 * and dataHandler already exist when onCreate posts or hands them off.
	 */
	Runnable startLoadingTask = new HotAppDetailProgressStarter(this);
	/**
	 * Empty until onCreate builds the signed detail URL.
	 */
	String detailUrl = "";
	private SignedRequest urlBuilder;
	private RequestBuilder paramsBuilder;
	ProgressBar progressBar;

	private String appId;

	/**
	 * Stops and clears the WebView, deletes the two WebView databases, closes messageDialog if
	 * present, drops the URL builders, then finishes.
	 */
	final void releaseAndExit() {
		this.clickListener = null;
		this.showAnim = null;
		this.hideAnim = null;
		try {
			webView.stopLoading();
		} catch (Exception e) {
		}

		webView.clearCache(true);
		try {
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
		}

		if (messageDialog != null) {
			messageDialog.dialog.dismiss();
			messageDialog.dialog.cancel();
			messageDialog = null;
		}

		urlBuilder = null;
		paramsBuilder = null;
		// 退出程序
		this.finish();
	}

	// 处理页面地址检查结果：成功则加载页面，否则提示是否重试
	final void handleLoadResult(int code, String url) {
		if (url == null) {
			AppUtils.showTopToast(this, "数据加载失败！");
		} else if (code == 200 && url.length() > 5) {
			webView.loadUrl(url);
			delayHandler.postAtTime(startLoadingTask, 10);
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setBackgroundResource(R.drawable.load_failed);
			loadingView.setVisibility(View.VISIBLE);
			showRetryDialog("数据加载失败，是否重试？");
		}
	}

	// 已安装则提示打开，否则在未超过下载限制时打开下载地址
	final void startDownload(String url, String packageName) {
		// The URL needs at least 9 characters and the package name must be non-empty; otherwise a
		// message dialog reports that the download is unavailable.
		if (url != null && url.length() >= 9 && packageName != null
				&& packageName.length() > 0) {
			InstalledApp installedApp = AppUtils.getInstalledApp(this,
					packageName);
			// An app counts as installed when getInfo() is longer than 10 characters; the dialog
			// then offers to launch it (HotAppLaunchClickListener) or to leave.
			if (installedApp.getInfo().length() > 10) {
				messageDialog.setLoadingBackground();
				messageDialog
						.setMessageText("该应用已经安装过,点击[打开]运行应用,点击[离开]浏览其它应用！");
				messageDialog.setPositiveButton("打  开",
						new HotAppLaunchClickListener(this, installedApp));
				messageDialog.setNegativeButton("离  开",
						new HotAppDismissClickListener(this));
				messageDialog.dialog.show();
			} else if (downloadCount <= downloadLimit && downloadLimit != 0) {
				downloadRecord.addPackage(packageName);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} else {
				AppUtils.showNotice(this, "您今日红包应用超过下载限制，请明日再来！");
			}
		} else {
			AppUtils.showMessageDialog(this, "提示:", "该应用暂时不能提供下载，请稍候重试！");
		}
	}

	/**
	 * Read from the SS and SS2 extras, both defaulting to 0; a limit of 0 allows no downloads.
	 */
	int downloadCount;
	int downloadLimit;

	Handler mainHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hotapp_detail);

		clickListener = new HotAppDetailClickListener(this);

		bottomBar = (RelativeLayout) findViewById(R.id.hotapp_detail_bottombar);
		bottomBar.setOnClickListener(clickListener);
		Intent shipIntent = this.getIntent();
		appId = shipIntent.getStringExtra("APPID");
		this.downloadCount = shipIntent.getIntExtra("SS", 0);
		this.downloadLimit = shipIntent.getIntExtra("SS2", 0);
		// finish() does not return from onCreate, so the setup below still runs for an empty id.
		if (appId == null || appId.length() <= 0) {
			this.finish();
		}

		// 下载记录数据控制器，用于保存用户已经下载过的APP
		downloadRecord = new AdRepository(this);

		// 对话框
		messageDialog = new LoadingDialog(this);

		mainHandler = new Handler();

		// 展开动画与收缩动画
		showAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		showAnim.setDuration(1000);

		hideAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		hideAnim.setDuration(1000);

		delayHandler = new Handler();

		paramsBuilder = new RequestBuilder(this);

		urlBuilder = paramsBuilder.build();

		// Produces <url>appDetail/<uid>/<SIGN>/<type>/<serial>/<appId>. The first three parts are
		// joined with no separator added, the sign is upper-cased and the app id is URI-encoded.
		detailUrl = String.format("%s%s%s/%s/%s/%s/%s", urlBuilder.getUrl(),
				"appDetail/", urlBuilder.getUid(),
				urlBuilder.getSign().toUpperCase(), urlBuilder.getType(),
				urlBuilder.getSerial(), Uri.encode(appId));

		// 启动动画
		progressBar = (ProgressBar) findViewById(R.id.HELP_BLOCKPROGRESS);
		loadingView = (ImageView) findViewById(R.id.help_loading);
		loadingView.setBackgroundResource(R.anim.help_loading);
		loadingView.setVisibility(View.VISIBLE);

		backButton = (ImageButton) findViewById(R.id.HEAD_BACK);
		backButton.setOnClickListener(clickListener);
		loadingAnim = (AnimationDrawable) loadingView.getBackground();
		// Posting with a 30 ms delay makes startLoadingTask run after onCreate returns.
		delayHandler.postDelayed(startLoadingTask, 30);

		titleView = (TextView) findViewById(R.id.HEAD_TITLE);
		titleView.setText("APP详情");

		webView = (WebView) findViewById(R.id.help_webView);
		loadingView = (ImageView) findViewById(R.id.help_loading);

		// 填充页面，进入APP详细页面
		webView = (WebView) findViewById(R.id.help_webView);

		webView.getSettings().setSupportZoom(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings()
				.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Pages can call HotAppDetailEventDispatcher through the JavaScript name DoInterFace_CALL.
		webView.addJavascriptInterface(new HotAppDetailEventDispatcher(this),
				"DoInterFace_CALL");

		this.loadUrlWithCheck(detailUrl);

		webView.setWebViewClient(new HotAppDetailWebViewClient(this));
		webView.setWebChromeClient(new HotAppDetailWebChromeClient(this));
		// Publishes this activity through the static instance field.
		instance = this;
	}

	// 异步消息和处理函数
	Handler dataHandler = new HotAppDetailMessageHandler(this);

	AdRepository downloadRecord;

	// 对话框信息
	LoadingDialog messageDialog;

	public static HotAppDetailActivity instance;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	final void loadUrlWithCheck(String url) {
		// Without a network only a toast appears; otherwise UrlCheckThread receives dataHandler
		// and the URL.
		if (!NetworkUtils.isNetworkConnected(this)) {
			AppUtils.showTopToast(this,
					"提示：\n网络连接失败，请检查数据服务设置！");
			return;
		}

		new UrlCheckThread(this, dataHandler, url).start();
	}

	final void showRetryDialog(String message) {
		// Dismisses first so the one shared dialog can be refilled and shown again. The negative
		// button "稍候再来" goes to HotAppRefreshClickListener and the positive "再试一次" to
		// HotAppClearHistoryClickListener.
		messageDialog.dialog.dismiss();
		messageDialog.setMessageText(message);
		messageDialog.setLoadingBackground();
		messageDialog.setNegativeButton("稍候再来",
				new HotAppRefreshClickListener(this));
		messageDialog.setPositiveButton("再试一次",
				new HotAppClearHistoryClickListener(this));
		messageDialog.dialog.show();
	}

	public final void loadPage(String url) {
		// Network images are blocked before loading, so the page loads without fetching remote
		// images until this setting is changed.
		webView.getSettings().setBlockNetworkImage(true);
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// Each cleanup step sits in its own try, and super.onDestroy() comes last.
		try {
			webView.clearView();
			webView.removeAllViews();
		} catch (Exception e) {
		}

		try {

			loadingAnim = null;
			delayHandler = null;
			titleView = null;

			loadingView = null;
			loadingAnim = null;
			delayHandler = null;
			setContentView(R.layout.loader_default);
		} catch (Exception e) {

		}

		try {

			// Only direct files of the cache directory are deleted; the directory and any
			// non-empty subdirectories remain.
			File fileDir = this.getCacheDir();
			if (fileDir != null && fileDir.exists() && fileDir.isDirectory()) {

				File fileList[] = fileDir.listFiles();
				for (File file : fileList) {
					file.delete();
				}

			}
		} catch (Exception e) {

		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Back first walks the WebView history; only when no history is left does the 2000 ms
			// double-press rule apply, and the second press calls releaseAndExit.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {

				// 如果是第一次按返回键，则提示用户再按一次退出程序
				if (System.currentTimeMillis() - lastBackTime > 2000) {

					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackTime = System.currentTimeMillis();
				} else {
					releaseAndExit();

				}
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
