/*
 * Shows a signed-in user's earnings summary, a scrolling banner and a nine-item menu grid, and
 * opens other screens from menu taps. onCreate registers an exit receiver and posts initTask after
 * 50 ms. initViews builds the views, and only when the stored user ID has at least 3 characters
 * does it fill the grid, post delayedInitTask and register updateReceiver. loadUserInfo shows a
 * progress dialog and starts the notifier with the shared handler, userInfo and versionInfo, and
 * showUserInfo later reads those same two objects. Most navigation needs an ID of at least 10
 * characters, and some targets also need a network connection.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talderio.report.LogReporter;
import com.common.AppUtils;
import com.common.ctrl.rollingC.anim.rollingView;
import com.common.util.FileUtils;
import com.common.b.NetworkUtils;
import com.renrorix.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UpfActivity extends Activity {

	/**
	 * Registered only in the valid-ID branch of initViews; onDestroy unregisters it inside a try,
	 * so the never-registered case is absorbed there.
	 */
	UpfInfoReceiver updateReceiver;
	UpfExitReceiver actionReceiver;
	NotificationManager notificationManager;
	Notification notification;

	GridView menuGrid;
	ArrayList<com.pub.net.all.MenuItem> menuItems;
	com.renrorix.data.ListItemAdapter menuAdapter;

	TextView titleView;
	TextView nameView, levelView, accountView;
	LinearLayout rollingContainer;
	ImageView logoView, menuIcon;
	ImageView menuButton1, menuButton2, menuButton3, menuButton4;
	ImageView loadingView;
	AnimationDrawable loadingAnim;

	rollingView rollingBanner;
	/**
	 * Raw list holding a copy of the banner's plate content, replaced on each showUserInfo and
	 * cleared by releaseAndFinish.
	 */
	ArrayList items;

	com.pub.net.all.SearchResult userInfo;
	com.pub.net.all.UserAccount versionInfo;
	/**
	 * Stays null unless initViews finds an ID of at least 3 characters; loadUserInfo depends on it
	 * being set.
	 */
	com.common.data.notify.ListRequester notifier = null;
	UpfTabClickListener menuClickListener;

	AnimationDrawable logoAnim;

	/**
	 * Starts at 0, so the first back press always shows the toast, because now minus 0 exceeds
	 * 2000 ms.
	 */
	private long lastBackTime = 0;

	ViewStub stubView;
	private RelativeLayout loadingLayout;
	private ProgressDialog progressDialog;

	LoadingDialog alertDialog = null;

	/**
	 * Filled in initViews from AppUtils.getUserId. Two thresholds apply: 3 characters to build the
	 * grid and 10 to open screens, so a 5-character ID gets a menu whose gated entries all show
	 * the blank-ID message.
	 */
	String userId = ""; //用户ID，必须保证其赋值了才能发送
	long startTime = System.currentTimeMillis();

	private RelativeLayout contentLayout;

	/**
	 * Flushes reports through LogReporter, which onCreate initializes with a device-specific URL.
	 */
	static void reportLogs() {
		LogReporter.send();
	}

	/**
	 * Compares canonical parent directories, which resolves "." and ".." segments, so only a file
	 * sitting directly in the expected download directory passes. For example, with downloadDir
	 * "/sdcard/dl/" a version of "/../../a" yields "/sdcard/dl/RenroRix./../../a.apk", whose
	 * canonical parent is "/sdcard", not "/sdcard/dl", so it returns false.
	 */
	private static boolean isInDownloadDir(File file, String downloadDir) throws IOException {
		File expectedDir = new File(downloadDir + "RenroRix.apk").getCanonicalFile().getParentFile();
		File actualDir = file.getCanonicalFile().getParentFile();
		return expectedDir != null && expectedDir.equals(actualDir);
	}

	/**
	 * State 1 shows the single reused dialog as non-cancelable; any other state cancels it only if
	 * it is showing. Exceptions from either branch are discarded.
	 */
	private void toggleProgress(int state) {
		try {
			if (state == 1) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
				}
				progressDialog.setIcon(R.drawable.mall_loading_warn_ico);
				progressDialog.setMessage("连接用户中心,请稍候...");
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Finishing after the start removes this screen from the back stack.
	 */
	void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	/**
	 * AppUtils maps the index to the target activity class; only index 3 adds the "ntype" extra
	 * with value 1.
	 */
	void openModule(int index) {
		Intent it = new Intent(this, AppUtils.getActivityClass(index));
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (index == 3) {
			it.putExtra("ntype", 1);
		}
		startActivity(it);
	}

	/**
	 * Null or empty text shows nothing.
	 */
	void showTip(String text) {
		if (text != null && text.length() > 0) {
			AppUtils.showAlert(this, "提示:\r\n" + text);
		}
	}

	/**
	 * Does nothing until initViews has created alertDialog. Dismissing first and then resetting
	 * the buttons and message lets one dialog instance be shown again with new text on every call.
	 */
	void showErrorDialog(String text){
		try{
			if (alertDialog != null) {
				if (alertDialog.dialog.isShowing())// 是否显示
				{
					alertDialog.dialog.dismiss();
				}
				alertDialog.setNegativeButton("", new UpfDialogOkListener(this));
				alertDialog.setPositiveButton("重  试", new UpfDialogCancelListener(this));
				alertDialog.setMessageText("连接用户中心，加载数据失败！["+ text  +"]");
				alertDialog.dialog.show();
			}
		}catch(Exception e){
		}
	}

	/**
	 * The checks run in order: ID length, then the result code, then connectivity. userInfo must
	 * already exist, so initViews must have taken its valid-ID branch.
	 */
	final void openE2Activity() {
		if (userId == null || userId.length() < 10 ) {
			AppUtils.showMessage(this, "提示:", getString(R.string.error_blank_id));
			return; 
		}

		// Any result code other than this exact string blocks the screen with an empty-detail
		// error dialog.
		if (!userInfo.getResultCode().equals("800000")) {
			showErrorDialog("");
			return;
		}
		
		// The screen is blocked only when the device is offline and there is no plate content, so
		// content already loaded still lets it open offline.
		if (!NetworkUtils.isNetworkConnected(this) && userInfo.getPlateContent() == null) {
			showErrorDialog(getString(R.string.error_blank_id));
			return;
		}
		
		Intent it = new Intent(UpfActivity.this, E2Activity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		it.putExtra("UID", userId);
		it.putExtra("WCHB", ""+userInfo.getLuckyNum());
		it.putExtra("E2INFO", userInfo.getPlateContent());
		UpfActivity.this.startActivity(it);
	}

	/**
	 * Wires every view, the ongoing notification and the grid. It must run once only:
	 * ViewStub.inflate removes the stub from the layout, so a second call would find no stub.
	 */
	void initViews() {
		alertDialog = new LoadingDialog(this);
		ImageView view = (ImageView) findViewById(R.id.await);
		view.setBackgroundResource(R.anim.loading);
		stubView = (ViewStub) findViewById(R.id.view_u_content);
		stubView.inflate();
		menuClickListener = new UpfTabClickListener(this);
		menuButton1 = (ImageView) findViewById(R.id.t_show);
		menuButton2 = (ImageView) findViewById(R.id.t_shop);
		menuButton3 = (ImageView) findViewById(R.id.t_sale);
		menuButton4 = (ImageView) findViewById(R.id.t_app);
		menuIcon = (ImageView) findViewById(R.id.t_sy);
		menuIcon.setImageResource(R.drawable.sy1);
		menuButton1.setOnClickListener(menuClickListener);
		menuButton2.setOnClickListener(menuClickListener);
		menuButton3.setOnClickListener(menuClickListener);
		menuButton4.setOnClickListener(menuClickListener);
		nameView = (TextView) findViewById(R.id.upf_wchb);
		levelView = (TextView) findViewById(R.id.upf_jrje);
		accountView = (TextView) findViewById(R.id.upf_ljje);
		loadingView = (ImageView) findViewById(R.id.SOUND);
		loadingView.setBackgroundResource(R.anim.d_sound);
		// The cast requires R.anim.d_sound to be an animation-list drawable.
		loadingAnim = (AnimationDrawable) loadingView.getBackground();
		loadingAnim.start();
		try {
			String tickerText = getString(R.string.app_name);
			long now = System.currentTimeMillis();
			// Posts an ongoing notification with id 1 whose tap reopens this activity; a failure
			// here is only logged, and setup continues.
			notification = new Notification(R.drawable.applogo32, tickerText, now);
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.b_notifylayout);
			views.setTextViewText(R.id.tsinfo, getString(R.string.VNOTIC_F3));
			notification.contentView = views;
			Intent it = new Intent(getApplicationContext(), UpfActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, it, 0);
			notification.contentIntent = pendingIntent;
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
		} catch (Exception e) {
			AppUtils.logError("UPF", e.getMessage());
		}
		menuGrid = (GridView) findViewById(R.id.PF_GV);
		menuGrid.setSelector(new ColorDrawable(0));
		rollingContainer = (LinearLayout) findViewById(R.id.PF_LT_B);
		items = new ArrayList();
		rollingBanner = new rollingView(this);
		// R.id.await is the same view as view above. It is hidden here, and its animation is kept
		// in logoAnim so releaseAndFinish can stop it.
		logoView = (ImageView) findViewById(R.id.await);
		logoView.setVisibility(View.GONE);
		view.setBackgroundResource(R.anim.loading);
		logoAnim = (AnimationDrawable) view.getBackground();
		userId = AppUtils.getUserId(this);
		// The 3-character check guards only setup; screen launches apply their own 10-character
		// check.
		if (userId != null && userId.length() >= 3) {
			userInfo = new com.pub.net.all.SearchResult();
			versionInfo = new com.pub.net.all.UserAccount();
			notifier = new com.common.data.notify.ListRequester(this);
			menuItems = new ArrayList<com.pub.net.all.MenuItem>();
			// The order of these nine items must match the case numbers in handleMenuClick. The
			// first three badges start at "0" and are replaced by showUserInfo with score, lucky
			// number and notice number.
			com.pub.net.all.MenuItem item0 = new com.pub.net.all.MenuItem();
			item0.setTitle(getResources().getString(R.string.PF_ET_0));
			item0.setBadge("0");
			item0.setIcon(R.drawable.chai);
			menuItems.add(item0);
			com.pub.net.all.MenuItem item1 = new com.pub.net.all.MenuItem();
			item1.setTitle(getResources().getString(R.string.PF_ET_1));
			item1.setBadge("0");
			item1.setIcon(R.drawable.zhuap);
			menuItems.add(item1);
			com.pub.net.all.MenuItem item2 = new com.pub.net.all.MenuItem();
			item2.setTitle(getResources().getString(R.string.PF_ET_2));
			item2.setBadge("0");
			item2.setIcon(R.drawable.gg);
			menuItems.add(item2);
			com.pub.net.all.MenuItem item3 = new com.pub.net.all.MenuItem();
			item3.setTitle(getResources().getString(R.string.PF_FT_0));
			item3.setBadge("");
			item3.setIcon(R.drawable.save);
			menuItems.add(item3);
			com.pub.net.all.MenuItem item4 = new com.pub.net.all.MenuItem();
			item4.setTitle(getResources().getString(R.string.PF_FT_1));
			item4.setBadge("");
			item4.setIcon(R.drawable.duih);
			menuItems.add(item4);
			com.pub.net.all.MenuItem item5 = new com.pub.net.all.MenuItem();
			item5.setTitle(getResources().getString(R.string.PF_FT_2));
			item5.setBadge("");
			item5.setIcon(R.drawable.wen);
			menuItems.add(item5);
			com.pub.net.all.MenuItem item6 = new com.pub.net.all.MenuItem();
			item6.setTitle(getResources().getString(R.string.PF_GT_0));
			item6.setBadge("");
			item6.setIcon(R.drawable.yindao);
			menuItems.add(item6);
			com.pub.net.all.MenuItem item7 = new com.pub.net.all.MenuItem();
			item7.setTitle(getResources().getString(R.string.PF_GT_1));
			item7.setBadge("");
			item7.setIcon(R.drawable.geren);
			menuItems.add(item7);
			com.pub.net.all.MenuItem item8 = new com.pub.net.all.MenuItem();
			item8.setTitle(getResources().getString(R.string.PF_GT_2));
			item8.setBadge("");
			item8.setIcon(R.drawable.version);
			menuItems.add(item8);
			menuAdapter = new com.renrorix.data.ListItemAdapter(this, menuItems);
			menuGrid.setAdapter(menuAdapter);
			// The deferred load goes through the same handler that onCreate uses, 100 ms after the
			// grid is ready.
			handler.postDelayed(delayedInitTask, 100L);
			updateReceiver = new UpfInfoReceiver(this);
			registerReceiver(updateReceiver, new IntentFilter(AppUtils.ACTION_E2INFO));
			menuGrid.setOnItemClickListener(new UpfItemClickListener(this));
		} else {
			// On this path menuItems, menuAdapter, userInfo and notifier all stay null, and the
			// grid has no adapter or click listener.
			AppUtils.showAlert(this, "提示:\r\n终端验证失败，请退出后重新进入！");
		}
	}

	/**
	 * position is the grid index. Cases 0–8 follow the item order built in initViews, and any
	 * other value does nothing.
	 */
	void handleMenuClick(int position) {
		switch (position) {
		case 0:
			// This mirrors openE2Activity but opens UpfEoneActivity, passes the score string as
			// "WCHB", and uses a message instead of the error dialog when offline without plate
			// content. A short ID shows a toast here.
			if (userId != null && userId.length() >= 10) {
				if (!userInfo.getResultCode().equals("800000")) {
					showErrorDialog("");
					break;
				}
				if (!NetworkUtils.isNetworkConnected(this) && userInfo.getPlateContent() == null) {
					AppUtils.showMessage(this, "提示:", getString(R.string.error_blank_id));
					break;
				}
				Intent it = new Intent(this, UpfEoneActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("UID", userId);
				it.putExtra("WCHB", userInfo.getScore());
				it.putExtra("E2INFO", userInfo.getPlateContent());
				startActivity(it);
				break;
			}
			AppUtils.showToast(this, getString(R.string.error_blank_id));
			break;
		case 1:
			openE2Activity();
			break;
		case 2:
			// The gate uses getNoticeCount, while the badge shows getNoticeNum.
			if (userInfo.getNoticeCount() > 0) {
				Intent it = new Intent(this, NoticeActivity2.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
				break;
			}
			AppUtils.showToast(this, "没有公告！");
			break;
		case 3:
			openJkAndAdActivity();
			break;
		case 4:
			openOrderList();
			break;
		case 5: {
			Intent it = new Intent(this, HelpActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		}
		case 6:
			openGuideActivity();
			break;
		case 7:
			openUActivity();
			break;
		case 8: {
			Intent it = new Intent(this, Aboutctivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Routes load failures to the same retry dialog, with the text shown in brackets.
	 */
	void showLoadError(String text) {
		showErrorDialog(text);
	}

	/**
	 * This method and openGuideActivity, openUActivity and openOrderList share one gate: an ID of
	 * at least 10 characters, then a live connection. Otherwise each shows the blank-ID message or
	 * the no-network dialog.
	 */
	final void openJkAndAdActivity() {
		if (userId != null && userId.length() >= 10) {
			if (NetworkUtils.isNetworkConnected(this)) {
				Intent it = new Intent(this, JkAndAdActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("UID", userId);
				startActivity(it);
			} else {
				showErrorDialog(getString(R.string.error_no_net));
			}
		} else {
			AppUtils.showMessage(this, "提示:", getString(R.string.error_blank_id));
		}
	}

	final void openGuideActivity() {
		if (userId != null && userId.length() >= 10) {
			if (NetworkUtils.isNetworkConnected(this)) {
				Intent it = new Intent(this, GuideActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("UID", userId);
				// The lucky number is converted to a string with "" + before being passed.
				it.putExtra("WCHB", ""+userInfo.getLuckyNum());
				startActivity(it);
			} else {
				showErrorDialog(getString(R.string.error_no_net));
			}
		} else {
			AppUtils.showMessage(this, "提示:", getString(R.string.error_blank_id));
		}
	}

	final void openUActivity() {
		if (userId != null && userId.length() >= 10) {
			if (NetworkUtils.isNetworkConnected(this)) {
				Intent it = new Intent(this, UActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("UID", userId);
				startActivity(it);
			} else {
				showErrorDialog(getString(R.string.error_no_net));
			}
		} else {
			AppUtils.showMessage(this, "提示:", getString(R.string.error_blank_id));
		}
	}

	final void openOrderList() {
		if (userId != null && userId.length() >= 10) {
			if (NetworkUtils.isNetworkConnected(this)) {
				Intent it = new Intent(this, VorderListActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("UID", userId);
				startActivity(it);
			} else {
				showErrorDialog(getString(R.string.error_no_net));
			}
		} else {
			AppUtils.showMessage(this, "提示:", getString(R.string.error_blank_id));
		}
	}

	/**
	 * The new Handler binds to the calling thread's looper, so this must be called from a thread
	 * that has one, such as the UI thread.
	 */
	final void exitDelayed() {
		new Handler().postDelayed(new UpfExitTask(this), 10L);
	}

	/**
	 * The ID is read again from AppUtils rather than taken from the userId field. The same
	 * userInfo and versionInfo instances are handed over, and showUserInfo reads them afterward.
	 */
	void loadUserInfo() {
		toggleProgress(1);
		notifier.setRequest(handler, AppUtils.getUserId(this), 0, "", 1, userInfo, versionInfo);
		notifier.start();
	}

	void hideProgress() {
		toggleProgress(0);
	}

	/**
	 * Three result codes are accepted; null or any other code shows the error dialog. On success
	 * the text views, the first three badges and the banner are refreshed.
	 */
	void showUserInfo() {
		if (userInfo == null) {
			showErrorDialog("");
		} else if (!userInfo.getResultCode().equals("800000") && !userInfo.getResultCode().equals("810000")
				&& !userInfo.getResultCode().equals("990000")) {
			showErrorDialog("");
		} else {
			accountView.setText(userInfo.getTotalIncome());
			nameView.setText(userInfo.getScore());
			levelView.setText(userInfo.getTodayIncome());
			menuItems.get(0).setBadge(userInfo.getScore());
			menuItems.get(1).setBadge(""+userInfo.getLuckyNum());
			menuItems.get(2).setBadge(userInfo.getNoticeNum());
			menuAdapter.notifyDataSetChanged();
			rollingBanner.setItems(userInfo.getPlateContent());
			// Removing first before adding keeps repeated calls from stacking banner views in the
			// container.
			rollingContainer.removeAllViews();
			rollingContainer.addView(rollingBanner);
			rollingBanner.startRolling();
			items = new ArrayList(userInfo.getPlateContent());
			try {
				// Any exception in this update block, such as a null update field, is discarded,
				// and the summary already shown stays on screen.
				if (versionInfo.getUpdate().equals("T")) {
					String version = versionInfo.getVersionName();
					// an already downloaded package is installed directly
					String downloadDir = String.valueOf(FileUtils.getDownloadDir(this));
					// The path is downloadDir + "RenroRix." + version + ".apk"; for example
					// "/sdcard/dl/" with version "2.1" gives "/sdcard/dl/RenroRix.2.1.apk".
					// String.valueOf turns a null directory into "null".
					File apkFile = new File(new StringBuilder(downloadDir).append("RenroRix.")
							.append(version).append(".apk").toString());
					// When a matching package exists, the installer is opened and exit is
					// scheduled after 10 ms. Execution still continues below and posts the update
					// notification.
					if (apkFile.exists() && isInDownloadDir(apkFile, downloadDir)) {
						Intent it = new Intent("android.intent.action.VIEW");
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
						startActivity(it);
						exitDelayed();
					}
					notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					// Cancelling id 0 first keeps a single update notification.
					// FLAG_UPDATE_CURRENT replaces the extras on any existing pending intent with
					// request code 0.
					notificationManager.cancel(0);
					notification = new Notification(R.drawable.ic_launcher, getString(R.string.UPF_VER_INFO1),
							System.currentTimeMillis());
					notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
					RemoteViews views = new RemoteViews(getPackageName(), R.layout.upf_notifylayout);
					views.setTextViewText(R.id.NMSG1, String.format(getString(R.string.UPF_VER_INFO2), versionInfo.getVersionName()));
					views.setTextViewText(R.id.NMSG2, getString(R.string.UPF_VER_INFO3));
					notification.contentView = views;
					Intent it = new Intent(this, VerUpdateActivity.class);
					it.putExtra("VER", versionInfo.getVersionName());
					it.putExtra("UURL", versionInfo.getUpdateUrl());
					it.putExtra("UMG", versionInfo.getUpdateMessage());
					PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = pendingIntent;
					notificationManager.notify(0, notification);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Dismisses the dialog, drops references, stops the logo animation and stops push delivery. A
	 * failure partway skips the remaining cleanup, but finish still runs afterward.
	 */
	void releaseAndFinish() {
		try {
			if (alertDialog != null) {
				if (alertDialog.dialog.isShowing()) {
					alertDialog.dialog.dismiss();
				}
				alertDialog = null;
			}
			menuClickListener = null;
			titleView = null;
			menuButton1 = null;
			menuButton2 = null;
			menuButton3 = null;
			menuButton4 = null;
			menuIcon = null;
			logoAnim.stop();
			logoAnim = null;
			logoView = null;
			userInfo = null;
			items.clear();
			items = null;
			JPushInterface.stopPush(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Only drops the reference. onDestroy then passes null to unregisterReceiver inside its try.
	 */
	void clearExitReceiver() {
		actionReceiver = null;
	}

	/**
	 * Hides the content layout and shows the loading layout; the view argument is not read.
	 */
	public void showLoading(View view) {
		contentLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestWindowFeature must come before setContentView; the platform rejects it afterward.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LogReporter.init(getApplicationContext(), com.common.data.notify.IClient.LogUrl(this, AppUtils.getDeviceId(this)));
		setContentView(R.layout.upfactivitylayout);
		actionReceiver = new UpfExitReceiver(this);
		// The exit receiver is registered before any other setup, so an exit broadcast is received
		// even if initViews never reaches its valid-ID branch.
		registerReceiver(actionReceiver, new IntentFilter(AppUtils.ACTION_EXIT));
		titleView = (TextView) findViewById(R.id.vJtitle);
		titleView.setText("收益管理");
		// Deferring setup by 50 ms lets onCreate return before initTask runs.
		handler.postDelayed(initTask, 50L);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each unregister has its own try, so a failure on the first does not skip the second
		// block.
		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(updateReceiver);
			titleView = null;
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			stubView = null;
			// Swapping in an empty layout detaches the activity's views as it is destroyed.
			setContentView(R.layout.nillayout);
		} catch (Exception e) {
		}
	}

	/**
	 * Two back presses within 2000 ms exit. For example, a press at 10000 ms shows the toast; one
	 * at 11500 ms is 1500 ms later and exits; one at 12500 ms instead would be 2500 ms later and
	 * show the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackTime > 2000L) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				exitDelayed();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending resumeTask here pairs with the post in onResume, so pause/resume
		// cycles leave at most one copy queued from onResume.
		handler.removeCallbacks(resumeTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(resumeTask, 50L);
	}

	/**
	 * Field initializers run at construction, before onCreate. Each task receives this activity.
	 */
	private Runnable initTask = new UpfStartCheckTask(this);

	private Runnable resumeTask = new UpfPeriodicTask(this);
	
	Runnable delayedInitTask = new UpfLoadTask(this);

	/**
	 * One handler carries every post and removal in this class; removeCallbacks only cancels
	 * runnables posted to this same instance.
	 */
	Handler handler = new UpfMessageHandler(this);

}
