/*
 * Hosts the exchange-mall page in a WebView and handles the orders and address deletions it asks
 * for. onCreate reads the stored account, builds the page address from it and has UrlCheckThread
 * test that address. The thread reports to netHandler, and a good result is loaded into the
 * WebView. The static helpers take the activity as their first argument and work on its
 * package-private fields. Exchange and delete requests share the one orderRequest object, which is
 * reset before each use and sent through a connector that is created once and then reused.
 * releaseAndFinish nulls that shared state, so no request helper may run after it.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.common.b.UrlCheckThread;
import com.common.data.notify.ConfigRequester;
import com.common.data.notify.NotifyRequester2;
import com.pub.net.all.RequestBuilder;
import com.pub.net.all.SignedRequest;
import com.pub.net.all.UserProfile;
import com.pub.net.all.WeightedLabel;

/**
 * 描述：兑换商城页面
 */
public class ScoreActivity extends Activity {

	/**
	 * Set to the newest instance at the end of onCreate and never cleared here, so it may still
	 * point to an activity that has been destroyed.
	 */
	public static ScoreActivity instance = null;
	String baseUrl = "";
	// 加载动画页面
	ImageView loadingImage;
	// 服务交互类
	NotifyRequester2 exchangeConnector = null;
	NotifyRequester2 addressConnector = null;
	// 加载动画背景
	AnimationDrawable loadingAnimation;
	// 页面任务处理
	Handler mainHandler = new Handler();
	/**
	 * Posted 30 ms after onCreate, and again after each successful address check.
	 */
	Runnable startLoadingTask = new ScoreStartTask(this);
	Handler netHandler = new ScoreMessageHandler(this);
	// 处理删除地址的结果
	Handler userCenterHandler = new ScoreDeleteHandler(this);
	// 进度条
	ProgressBar progressBar;
	// 兑换结果处理
	Handler exchangeHandler = new ScoreExchangeHandler(this);
	/**
	 * One dialog built in onCreate and refilled by showErrorDialog for each error, rather than a
	 * new dialog per error.
	 */
	LoadingDialog alertDialog; // 自定义提示窗
	Handler handler; // 延迟请求类

	RequestBuilder userInfoProvider; // 用户资料请求器
	WeightedLabel orderData; // 订单数据
	UserProfile orderRequest; // 请求参数
	SignedRequest userInfo; // 账号资料
	RelativeLayout rootLayout; // 容纳所有内容的布局
	// 自定义顶部标题栏控件
	private TextView titleView;// 标题
	WebView webView; // Web视图
	private long lastBackPressTime = 0; // 第一次点击返回键的时间

	ConfigRequester notifyClient; // 公告请求器
	// 缩放动画
	ScaleAnimation zoomOutAnimation;
	ScaleAnimation zoomInAnimation;
	// 底部导航
	private ScoreTabClickListener iconClickListener; // 视图点击事件
	private ImageView navIcon1;
	private ImageView navIcon2;
	private ImageView navIcon3;
	private ImageView navIcon4;
	private ImageView navIcon5;
	// Web视图加载进度信息
	ProgressDialog progressDialog;
	ScoreScrollClickListener layoutClickListener;

	// 广播接收者
	ScoreExitReceiver exitReceiver;

	/**
	 * The exit task goes through a fresh Handler on the calling thread's looper, so it runs 10 ms
	 * later, after the current event has finished.
	 */
	final void finishDelayed() {
		// 延迟退出程序
		new Handler().postDelayed(new ScoreExitTask(this), 10);
	}

	// 打开底部导航对应的页面
	static void openTabActivity(ScoreActivity activity, int index) {
		// AppUtils maps the tab index to its activity class, and NEW_TASK is added to each such
		// intent.
		Intent intent = new Intent(activity, AppUtils.getActivityClass(index));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (index == 3) {
			intent.putExtra("ntype", 1);
		}
		activity.startActivity(intent);
	}

	// 处理地址检查的结果
	static void onUrlChecked(ScoreActivity activity, int code, String url) {
		// A null url means the check produced no address at all, so only a toast is shown and the
		// loading image is left unchanged.
		if (url == null) {
			AppUtils.showTopToast(activity, "数据加载失败！");
		} else if (code == 200 && url.length() > 5) {
			activity.webView.loadUrl(url);
			// postAtTime takes an absolute uptime, and 10 ms has long passed, so the task runs on
			// the next pass of the loop.
			activity.mainHandler.postAtTime(activity.startLoadingTask, 10L);
			activity.loadingImage.setVisibility(View.VISIBLE);
		} else {
			// Any other code, or a url of five characters or fewer, shows a still frame and offers
			// a retry.
			activity.loadingImage.setBackgroundResource(R.drawable.loading0);
			activity.loadingImage.setVisibility(View.VISIBLE);
			activity.showErrorDialog("数据加载失败，是否重试？");
		}
	}

	static void openOtherUrl(ScoreActivity activity, String url) {
		if (!NetworkUtils.isNetworkConnected(activity)) {
			activity.showErrorDialog("请查手机的网络服务！");
		} else if (url != null && url.length() > 10 && url.indexOf("http://") >= 0) {
			Intent intent = new Intent();
			intent.setClass(activity, OtherUrlActivity.class);
			intent.putExtra("DURL", url);
			activity.startActivity(intent);
		} else {
			activity.showErrorDialog("您选择的版块暂时不能访问！");
		}
	}

	// 提交兑换请求
	static void submitExchange(ScoreActivity activity, String goodsId, String addressId, String price,
			String balanceText, String count) {
		int unitPrice = 0;
		if (goodsId != null && goodsId.length() >= 10) {
			if (addressId != null && addressId.length() >= 10) {
				// Clears any values left from an earlier delete request, because the same object
				// is used for both requests.
				activity.orderRequest.reset();
				int amount = 0;
				try {
					// A count that cannot be parsed stays 0 and is reported as a bad quantity
					// below.
					amount = Integer.parseInt(count);
				} catch (Exception e) {
				}
				try {
					// A balance that cannot be parsed becomes 0, so any positive order is refused
					// as too costly.
					activity.balance = Integer.parseInt(balanceText);
				} catch (Exception e) {
					activity.balance = 0;
				}
				try {
					unitPrice = Integer.parseInt(price);
				} catch (Exception e) {
				}
				if (amount <= 0) {
					AppUtils.showAlert(activity, "提示:", "请正确输入兑换数量！");
					activity.postDelayedTask();
				} else {
					activity.orderRequest.setAddressId(addressId);
					// Example: balance "100", price "30", count "4" gives 4*30=120, which is more
					// than 100, so the order is refused. A count of "3" gives 90 and goes through.
					if (activity.balance < amount * unitPrice) {
						AppUtils.showAlert(activity, "提示:", "余额不足，请减少兑换数量！");
						activity.postDelayedTask();
					} else {
						// The count is sent as the caller's original string, not the parsed int.
						activity.orderRequest.setCount(count);
						activity.orderRequest.setGoodsId(goodsId);
						activity.unitPrice = unitPrice;
						activity.orderRequest.setUid(activity.userInfo.getUid());
						activity.orderRequest.setCommand("P58");
						// Created on first use and bound to exchangeHandler. Later exchanges only
						// feed new data to the same connector.
						if (activity.exchangeConnector == null) {
							activity.exchangeConnector = new NotifyRequester2(activity, activity.exchangeHandler,
									activity.orderRequest);
						}
						activity.showProgressDialog("正在连接[兑换中心]...");
						activity.exchangeConnector.setDataAndStart(activity.orderRequest);
					}
				}
			} else {
				AppUtils.showAlert(activity, "提示:", "请选择收货地址，也可以添加地址！");
				activity.postDelayedTask();
			}
		} else {
			AppUtils.showAlert(activity, "提示:", "兑换参数异常，请重新进入[兑换商城]重试！");
			activity.postDelayedTask();
		}
	}

	static void openLogin(ScoreActivity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}

	static void openUserPage(ScoreActivity activity, String type) {
		if (type != null) {
			if (type.equals("0")) {
				activity.startActivity(new Intent(activity, VorderListActivity.class));
				activity.finishDelayed();
			} else {
				activity.startActivity(new Intent(activity, UActivity.class));
				activity.finishDelayed();
			}
		}
	}

	/**
	 * The unit price of the last exchange that was sent, saved so that the result handling can
	 * read it.
	 */
	int unitPrice = 0;

	final void loadData(String url) {
		// 判断网络
		if (!NetworkUtils.isNetworkConnected(this)) {
			AppUtils.showTopToast(
					this,
					"提示：\n网络连接失败，请检查数据服务设置！");
			return;
		}
		// Only starts the check. The result comes back to netHandler and not to this method.
		new UrlCheckThread(this, netHandler, url).start();
	}

	// 删除收货地址
	static void deleteAddress(ScoreActivity activity, String addressId) {
		// Address ids need at least 9 characters here, while submitExchange asks for 10.
		if (addressId != null && addressId.length() >= 9) {
			activity.orderRequest.reset();
			activity.orderRequest.setUid(activity.userInfo.getUid());
			activity.orderRequest.setCommand("P51");
			activity.orderRequest.setAddressId(addressId);
			// Has its own connector, bound to userCenterHandler, so delete results never reach the
			// exchange handler.
			if (activity.addressConnector == null) {
				activity.addressConnector = new NotifyRequester2(activity, activity.userCenterHandler,
						activity.orderRequest);
			}
			activity.showProgressDialog("正在连接[用户中心]...");
			activity.addressConnector.setDataAndStart(activity.orderRequest);
		} else {
			AppUtils.showAlert(activity, "提示:", "请选择一个需要删除的地址！");
		}
	}

	/**
	 * Filled from the page's balance text on each exchange attempt. Integer cost values are
	 * compared against it.
	 */
	double balance = 0;
	private Runnable delayedRunnable = new ScoreVbtnTask(this);

	/**
	 * Every rejected exchange path calls this, so delayedRunnable runs 3 seconds after the alert
	 * is shown.
	 */
	final void postDelayedTask() {
		exchangeHandler.postDelayed(delayedRunnable, 3000);
	}

	final void showErrorDialog(String msg) {
		// Dismissed first so that a dialog already on screen is refreshed with the new text and
		// buttons.
		alertDialog.dialog.dismiss();
		alertDialog.setMessageText(msg);
		alertDialog.setLoadingBackground();
		alertDialog.setNegativeButton("稍候再来", new ScoreClickListener(this));
		alertDialog
				.setPositiveButton("再试一次", new ScoreClearHistoryListener(this));
		alertDialog.dialog.show();
	}

	final void showProgressDialog(String msg) {
		// One dialog is made lazily and reused. It cannot be cancelled, so it stays up until code
		// dismisses it.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	static void openScorePc(ScoreActivity activity) {
		// A uid shorter than 11 characters is treated as not logged in.
		if (activity.userInfo.getUid().length() < 11) {
			AppUtils.showAlert(activity, "提示:", activity.getString(R.string.ck_error));
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, ScorePcActivity.class);
			intent.putExtra("UID", activity.userInfo.getUid());
			activity.startActivity(intent);
		}
	}

	// 释放资源并关闭页面
	static void releaseAndFinish(ScoreActivity activity) {
		activity.layoutClickListener = null;
		activity.zoomInAnimation = null;
		activity.zoomOutAnimation = null;
		// Each step is guarded on its own, so a failure while stopping the load or deleting the
		// cache databases does not stop the cleanup that follows.
		try {
			activity.webView.stopLoading();
		} catch (Exception e) {
		}
		activity.webView.clearCache(true);
		try {
			activity.deleteDatabase("webview.db");
			activity.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
		}
		activity.orderRequest = null;
		activity.orderData = null;
		activity.exchangeConnector = null;
		activity.addressConnector = null;
		if (activity.alertDialog != null) {
			activity.alertDialog.dialog.dismiss();
			activity.alertDialog.dialog.cancel();
			activity.alertDialog = null;
		}
		activity.userInfo = null;
		activity.userInfoProvider = null;
		activity.finish();
	}

	static void clearNotifyClient(ScoreActivity activity) {
		activity.notifyClient = null;
	}

	static void clearReceiver(ScoreActivity activity) {
		activity.exitReceiver = null;
	}

	// 不加载网络图片打开页面
	public final void loadUrlWithoutImages(String url) {
		// The block setting stays on the WebView, so pages loaded later also skip network images.
		webView.getSettings().setBlockNetworkImage(true);
		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 初始化广播接收者
		exitReceiver = new ScoreExitReceiver(this);
		// 创建意图过滤器
		IntentFilter filter = new IntentFilter(AppUtils.ACTION_EXIT);
		// 注册广播接收者
		registerReceiver(exitReceiver, filter);
		// requestWindowFeature has to run before content is set, which is why it comes first.
		setContentView(R.layout.activity_score);

		// 所有内容的根控件
		rootLayout = (RelativeLayout) findViewById(R.id.ScoreRelativeLayout);
		layoutClickListener = new ScoreScrollClickListener(this);
		findViewById(R.id.bt_scroll).setOnClickListener(layoutClickListener);

		alertDialog = new LoadingDialog(this); // 初始化弹出框
		
		// 延迟请求类
		handler = new Handler();

		// 缩放动画Animation
		zoomInAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		zoomInAnimation.setDuration(1000);
		zoomOutAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		zoomOutAnimation.setDuration(1000);

		// 启动时读取用户资料信息
		userInfoProvider = new RequestBuilder(this);
		// 加载用户资料
		userInfo = userInfoProvider.build();

		// 启动公告请求器
		notifyClient = new ConfigRequester(this, netHandler, "", "", 0, "", 0);
		// The empty strings and zeros are passed as given. Its results go to netHandler too.
		notifyClient.restart();
		
		// 根据账号资料拼接页面地址
		baseUrl = userInfo.getUrl() + "main/" + userInfo.getUid() + "/"
				+ userInfo.getSign() + "/" + userInfo.getType() + "/"
				+ userInfo.getSerial() + "/";

		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.ScoreProgressBar);

		// 初始化请求参数
		orderRequest = new UserProfile();

		// 为无限变换的背景动画
		loadingImage = (ImageView) findViewById(R.id.image_view);
		// The cast below only works if this resource is an animation list.
		loadingImage.setBackgroundResource(R.anim.navloading_animation_scale);

		// 默认显示loading动画
		loadingImage.setVisibility(View.VISIBLE);

		// 获取动画
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		// 30毫秒后启动页面任务
		mainHandler.postDelayed(startLoadingTask, 30);

		// 获取自定义页头文件上的控件
		titleView = (TextView) findViewById(R.id.U_ActivityTitle);
		// 设置自定义标题栏标题内容
		titleView.setText("兑换商城");

		// 底部导航按钮
		iconClickListener = new ScoreTabClickListener(this); // 初始化视图点击事件

		// 底部导航
		navIcon1 = (ImageView) findViewById(R.id.t_show);
		// Tab 2 is the current page, so it gets the highlighted icon and no click listener.
		navIcon2 = (ImageView) findViewById(R.id.t_shop);
		navIcon3 = (ImageView) findViewById(R.id.t_sale);
		navIcon4 = (ImageView) findViewById(R.id.t_app);
		navIcon5 = (ImageView) findViewById(R.id.t_sy);

		// 默认选中第二个
		navIcon2.setImageResource(R.drawable.navicon2_on);

		// 布局图标监听
		navIcon1.setOnClickListener(iconClickListener);
		navIcon3.setOnClickListener(iconClickListener);
		navIcon4.setOnClickListener(iconClickListener);
		navIcon5.setOnClickListener(iconClickListener);

		// 得到Web视图控件
		webView = (WebView) findViewById(R.id.webview);
		// These two lookups repeat earlier ones and return the same views.
		loadingImage = (ImageView) findViewById(R.id.image_view);

		webView = (WebView) findViewById(R.id.webview);
		// 禁止缩放
		webView.getSettings().setSupportZoom(false);
		// 滚动条覆盖在内容上
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 不显示缩放按钮
		webView.getSettings().setBuiltInZoomControls(false);
		// 支持JavaScript脚本，不然网站无法访问！！！
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置绘制优先级为高，让界面更加流畅一些！！！
		webView.getSettings().setRenderPriority(RenderPriority.HIGH);
		// 不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 添加JavaScript接口
		webView.addJavascriptInterface(new ScoreBridge(this), "DoInterFace_CALL");
		// 发起请求
		loadData(baseUrl);

		// 设置页面加载回调
		webView.setWebViewClient(new ScoreWebViewClient(this));
		// 允许JS执行alert等方法
		webView.setWebChromeClient(new ScoreChromeClient(this));
		// 标识全局实例
		instance = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.score, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Swallowed so that a receiver that is already unregistered does not crash onDestroy.
			unregisterReceiver(exitReceiver);
		} catch (Exception e) {
		}

		// 退出时清空Web视图
		try {
			webView.clearView();
			webView.removeAllViews();
		} catch (Exception e1) {
		}

		try {
			loadingAnimation = null;
			mainHandler = null;
			titleView = null;
			loadingImage = null;
			loadingAnimation = null;
			mainHandler = null;
			// Replacing the layout detaches the old view tree, which includes the WebView.
			this.setContentView(R.layout.title);
		} catch (Exception e) {
		}
	}

	// 当用户点击返回按钮时，如果浏览器有历史记录就返回历史记录的上一页；如果浏览器没有历史记录<更不用说上一页啦>就直接退出系统！！！
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The non-short-circuit & evaluates both sides. The result is the same as && here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) & (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 判断是否有历史记录可返回
			if (webView.canGoBack())
				webView.goBack(); // 返回上一页
			else {
				// 两秒内再按一次才退出
				if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
					// Example: a press at time t shows the toast and stores t. Another press
					// before t+2000 ms exits, while a later one only shows the toast again.
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
					return true;
				}
				// 延迟退出程序
				finishDelayed();
			}
			// Back presses are always consumed here, so the system never finishes the activity
			// directly.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Only the default behaviour. The WebView keeps running while paused.
		super.onPause();
	}

	// 恢复时重新加载页面
	@Override
	protected void onResume() {
		// 重新加载
		webView.reload();
		// Reload runs on every resume, including the first one right after onCreate.
		super.onResume();
	}

}
