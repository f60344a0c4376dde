package com.renrorix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.common.b.UrlCheckThread;
import com.common.data.notify.NotifyRequester2;
import com.pub.net.all.RequestBuilder;
import com.pub.net.all.SignedRequest;
import com.pub.net.all.UserProfile;
import com.pub.net.all.WeightedLabel;

/**
 * 描述：兑换记录页面（由此进入兑换商城）
 */
public class VorderListActivity extends Activity {

	/**
	 * Holds the most recently created page, set in onCreate.
	 */
	static VorderListActivity instance = null;
	String startUrl = "";
	// 页面任务处理
	Handler uiHandler = new Handler();
	Handler loadHandler = new VorderListHandler(this);
	// 兑换结果处理
	Handler exchangeHandler = new VorderListExchangeHandler(this);
	/**
	 * Created on first order and reused, bound to exchangeHandler. Each send passes orderRequest
	 * again.
	 */
	NotifyRequester2 exchangeConnector = null;
	// 删除地址的结果处理
	Handler deleteHandler = new VorderListResultHandler(this);
	/**
	 * Created on first delete and reused, bound to deleteHandler.
	 */
	NotifyRequester2 addressConnector = null;
	ProgressDialog progressDialog;
	WeightedLabel lastResult; // 兑换结果
	/**
	 * One object serves both P58 and P51, reset before each fill.
	 */
	UserProfile orderRequest; // 请求参数
	SignedRequest userInfo; // 账号资料
	/**
	 * Set from the page's balance text on each order, and 0 when that text does not parse as an
	 * int.
	 */
	double balance = 0;
	int exchangeCost = 0;
	// 加载动画
	View loadingView;
	AnimationDrawable loadingAnim;
	// 返回顶部图标及其缩放动画
	View backToTopIcon;
	Animation showAnimation;
	Animation hideAnimation;
	ProgressBar progressBar;
	WebView webView;
	TextView titleText;
	View backView;
	LoadingDialog alertDialog; // 自定义提示窗
	Dialog confirmDialog;
	private Runnable vbtnRunnable = new VorderListVbtnRunnable(this);

	// 3秒后恢复页面按钮
	final void restoreButtonsLater() {
		// Called on every rejected order so the page's buttons come back 3 seconds later.
		uiHandler.postDelayed(vbtnRunnable, 3000);
	}

	// 不加载网络图片执行页面脚本
	final void runScript(String url) {
		// Images are blocked on the shared settings, so they stay blocked for later loads of this
		// WebView.
		webView.getSettings().setBlockNetworkImage(true);
		webView.loadUrl(url);
	}

	final void loadPage(String url) {
		// Offline, only a toast shows and no check thread starts.
		if (!NetworkUtils.isNetworkConnected(this)) {
			AppUtils.showTopToast(this, "提示：\n网络连接失败，请检查数据服务设置！");
			return;
		}
		// The check runs off the UI thread and replies to loadHandler.
		new UrlCheckThread(this, loadHandler, url).start();
	}

	// 处理地址检查的结果
	static void showResult(VorderListActivity activity, int code, String url) {
		// Loads only on code 200 with a URL longer than 5 characters. Anything else offers a
		// retry.
		if (code == 200 && url.length() > 5) {
			activity.webView.loadUrl(url);
			activity.uiHandler.post(new VorderListRunnable(activity));
			activity.loadingView.setVisibility(View.VISIBLE);
		} else {
			activity.alertDialog.setMessageText("数据加载失败，是否重试？");
			activity.alertDialog.setNegativeButton("稍候再来", new VorderListDismissListener(activity));
			activity.alertDialog.setPositiveButton("再试一次", new VorderListDismissClickListener(activity));
			activity.confirmDialog.show();
		}
	}

	// 打开底部导航对应的页面
	static void switchTab(VorderListActivity activity, int index) {
		Intent intent = new Intent(activity, AppUtils.getActivityClass(index));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only tab 3 gets the ntype extra.
		if (index == 3) {
			intent.putExtra("ntype", 1);
		}
		activity.startActivity(intent);
	}

	// 重新加载记录列表
	static void refreshList(VorderListActivity activity) {
		activity.loadPage(activity.startUrl);
	}

	static void showStatus(VorderListActivity activity, String msg) {
		AppUtils.showMessage(activity, "提示:", msg);
	}

	// 提交兑换请求
	static void openOrder(VorderListActivity activity, String goodsId, String addressId, String price,
			String balanceText, String count) {
		// goodsId and addressId need at least 10 characters. A null or shorter id stops here and
		// the buttons come back later.
		if (goodsId == null || goodsId.length() < 10) {
			AppUtils.showMessage(activity, "提示:", "兑换参数异常，请重新进入[兑换商城]重试！");
			activity.restoreButtonsLater();
			return;
		}
		if (addressId == null || addressId.length() < 10) {
			AppUtils.showMessage(activity, "提示:", "请选择收货地址，也可以添加地址！");
			activity.restoreButtonsLater();
			return;
		}
		// Reset before parsing so no P51 values from an earlier delete remain in the slots.
		activity.orderRequest.reset();
		int amount = 0;
		int unitPrice = 0;
		try {
			amount = Integer.parseInt(count);
		} catch (Exception e) {
		}
		try {
			// Parsed as an int, so text like "12.5" fails, balance becomes 0, and any positive
			// cost is refused.
			activity.balance = Integer.parseInt(balanceText);
		} catch (Exception e) {
			activity.balance = 0;
		}
		try {
			unitPrice = Integer.parseInt(price);
		} catch (Exception e) {
		}
		if (amount <= 0) {
			AppUtils.showMessage(activity, "提示:", "请正确输入兑换数量！");
			activity.restoreButtonsLater();
		} else if (activity.balance < amount * unitPrice) {
			AppUtils.showMessage(activity, "提示:", "余额不足，请减少兑换数量！");
			activity.restoreButtonsLater();
		} else {
			activity.orderRequest.setAddressId(addressId);
			// count is sent as the text given, which parsed to a positive number above.
			activity.orderRequest.setCount(count);
			activity.orderRequest.setGoodsId(goodsId);
			// Keeps the unit price, not the total.
			activity.exchangeCost = unitPrice;
			// The uid comes from the stored account, not from the UID intent extra used for the
			// page address.
			activity.orderRequest.setUid(activity.userInfo.getUid());
			activity.orderRequest.setCommand("P58");
			if (activity.exchangeConnector == null) {
				activity.exchangeConnector = new NotifyRequester2(activity, activity.exchangeHandler,
						activity.orderRequest);
			}
			// One dialog is shared by the exchange and delete paths and is created when first
			// needed.
			if (activity.progressDialog == null)
				activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setMessage("正在连接[兑换中心]...");
			// Not cancelable, so the user cannot back out while the request runs.
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
			activity.exchangeConnector.setDataAndStart(activity.orderRequest);
		}
	}

	// 删除收货地址
	static void deleteAddress(VorderListActivity activity, String addressId) {
		// A delete needs an id of at least 9 characters. A null or shorter id asks the user to
		// pick one.
		if (addressId != null && addressId.length() >= 9) {
			// Reset first so that P58 goods and count slots do not go out with the delete.
			activity.orderRequest.reset();
			activity.orderRequest.setUid(activity.userInfo.getUid());
			activity.orderRequest.setCommand("P51");
			activity.orderRequest.setAddressId(addressId);
			if (activity.addressConnector == null) {
				activity.addressConnector = new NotifyRequester2(activity, activity.deleteHandler,
						activity.orderRequest);
			}
			if (activity.progressDialog == null)
				activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setMessage("正在连接[用户中心]...");
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
			activity.addressConnector.setDataAndStart(activity.orderRequest);
		} else {
			AppUtils.showMessage(activity, "提示:", "请选择一个需要删除的地址！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vorderlist);
		instance = this;

		alertDialog = new LoadingDialog(this);
		// showResult fills alertDialog's texts and then shows this dialog.
		confirmDialog = alertDialog.dialog;

		// 加载用户资料，拼接记录页面地址
		userInfo = new RequestBuilder(this).build();
		orderRequest = new UserProfile();
		// An intent UID takes precedence over the stored account's uid, but only in the page
		// address.
		String uid = getIntent().getStringExtra("UID");
		if (uid == null)
			uid = userInfo.getUid();
		// For uid 123 this gives url + "orderList/123/" + sign + "/" + type + "/" + serial + "/",
		// ending in a slash.
		startUrl = userInfo.getUrl() + "orderList/" + uid + "/" + userInfo.getSign() + "/"
				+ userInfo.getType() + "/" + userInfo.getSerial() + "/";

		// Scales X from 0 to 1 around the centre over 1 s while Y stays 1. hideAnimation runs the
		// reverse.
		showAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		showAnimation.setDuration(1000);
		hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		hideAnimation.setDuration(1000);

		progressBar = (ProgressBar) findViewById(R.id.vorder_progress);
		titleText = (TextView) findViewById(R.id.U_ActivityTitle);
		titleText.setText("兑换记录");

		VorderListClickListener clickListener = new VorderListClickListener(this);
		backView = findViewById(R.id.take_left_button);
		backView.setOnClickListener(clickListener);
		backToTopIcon = findViewById(R.id.img_top_bar);
		backToTopIcon.setOnClickListener(clickListener);

		loadingView = findViewById(R.id.image_view);
		// This background must be the animation drawable, because the cast below relies on it.
		loadingView.setBackgroundResource(R.anim.navloading_animation_scale);
		loadingView.setVisibility(View.VISIBLE);
		loadingAnim = (AnimationDrawable) loadingView.getBackground();
		uiHandler.postDelayed(new VorderListRunnable(this), 30);

		// 底部导航，兑换商城为当前页
		VorderListTabClickListener tabListener = new VorderListTabClickListener(this);
		((ImageView) findViewById(R.id.t_shop)).setImageResource(R.drawable.navicon2_on);
		findViewById(R.id.t_show).setOnClickListener(tabListener);
		findViewById(R.id.t_sale).setOnClickListener(tabListener);
		findViewById(R.id.t_app).setOnClickListener(tabListener);
		findViewById(R.id.t_sy).setOnClickListener(tabListener);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setSupportZoom(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(false);
		// JavaScript is needed for the DoInterFace_CALL bridge the page calls.
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE fetches from the network instead of serving cached copies of the list.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Registered before the first load so that the page can call it as soon as it runs.
		webView.addJavascriptInterface(new VorderListPoster(this), "DoInterFace_CALL");
		webView.setWebViewClient(new VorderListWebViewClient(this));
		webView.setWebChromeClient(new VorderListChromeClient(this));
		// Loaded last, after the clients and bridge are in place.
		loadPage(startUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Dismissed so that its window does not outlive the activity.
			if (confirmDialog != null)
				confirmDialog.dismiss();
			webView.stopLoading();
			webView.clearCache(true);
			webView.removeAllViews();
		} catch (Exception e) {
		}
	}

	// 有历史记录时返回上一页，否则关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of back is consumed. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
