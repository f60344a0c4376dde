/*
 * Shows an update prompt built from the UMG, VER and UURL intent extras, then downloads and
 * installs the new APK through a bound UpdateVerServ. If an APK for VER already exists in the user
 * data path, it is installed at once. Once bound is set, startDownload runs an
 * UpdateDownloadThread on the service and a VerUpdateProgressThread here, and an intent with
 * NEWAPK 1 triggers installation. finishUpdate finishes, cancels the service's notification when
 * bound, then unbinds and stops the service.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.b.StorageUtils;
import com.renrorix.R;

import java.io.File;

public class VerUpdateActivity extends Activity {
	
	VerUpdateServiceConnection connection = null;
	
	private VerUpdateClickListener clickListener = new VerUpdateClickListener(this);
	
	private Intent serviceIntent;
	
	private String apkUrl = "";
	private String versionName = "";
	private String updateMessage = "";
	
	private TextView messageText;
	private LinearLayout buttonLayoutA, buttonLayoutB;
	private TextView statusText;
	
	TextView progressText;
	ProgressBar progressBar;
	
	/**
	 * Set only through markBound, and updater is used only while it is true.
	 */
	boolean bound;
	UpdateBinder updater;
	
	/**
	 * 0 until the first startDownload call, then 1, so later calls do nothing.
	 */
	private int state = 0;
	
	static void showTip(VerUpdateActivity activity, String message) {
		// Null or empty messages show nothing; others get a notice prefix and a line break.
		if (message != null && message.length() > 0) {
			AppUtils.showTopToast(activity, "提示:\r\n" + message);
		}
	}
	
	static void markBound(VerUpdateActivity activity) {
		activity.bound = true;
	}
	
	/**
	 * Finishes first, then tears down the service. Without a connection, as when UMG is missing,
	 * it only finishes.
	 */
	final void finishUpdate() {
		try {
			clickListener = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		VerUpdateActivity.this.finish();
		if (this.connection != null) {
			if (this.bound) {
				this.updater.cancelNotification();
				this.updater.setCancelled();
			}
			unbindService(this.connection);
			this.connection = null;
			if (this.serviceIntent != null) {
				stopService(this.serviceIntent);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog_activity);
		updateMessage = this.getIntent().getStringExtra("UMG");
		// A missing UMG ends the activity before any view or service is set up.
		if (updateMessage == null) {
			finishUpdate();
		} else {
			// Turns <br>, <br/> and <BR> into line breaks; other tags stay as text.
			updateMessage = updateMessage.replace("<br>", "\n");
			updateMessage = updateMessage.replace("<br/>", "\n");
			updateMessage = updateMessage.replace("<BR>", "\n");
			versionName = this.getIntent().getStringExtra("VER");
			apkUrl = this.getIntent().getStringExtra("UURL");
			// Runs before connection exists, so a found file is installed and finishUpdate only
			// finishes; the setup below still continues.
			checkDownloaded();
			messageText = (TextView) findViewById(R.id.tvUpdMsg);
			buttonLayoutA = (LinearLayout) findViewById(R.id.btnUpdLayoutA);
			statusText = (TextView) findViewById(R.id.tvUpdBtnLabel);
			buttonLayoutB = (LinearLayout) findViewById(R.id.btnUpdLayoutB);
			progressText = (TextView) findViewById(R.id.tvUpdProgress);
			progressBar = (ProgressBar) findViewById(R.id.pgbUpdProgress);
			messageText.setText(updateMessage);

			buttonLayoutA.setOnClickListener(clickListener);
			buttonLayoutB.setOnClickListener(clickListener);
			
			connection = new VerUpdateServiceConnection(this);
			serviceIntent = new Intent(this, UpdateVerServ.class);
			bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		}
	}
	
	private void checkDownloaded() {
		StringBuilder builder = new StringBuilder();
        // The parts are joined with no separator, so for VER 2.1 the name is the user data path
        // followed directly by RenroRix.2.1.apk; installApk and startDownload use the same name.
        builder.append(StorageUtils.getUdataPath(this)).append("RenroRix.").
        append(this.versionName).append(".apk");
        File updateFile = new File(builder.toString());
        if (updateFile.exists()) {
        	installApk();
        	finishUpdate();
        }
	}
	
	final void installApk() {
		StringBuilder builder = new StringBuilder();
        builder.append(StorageUtils.getUdataPath(this)).append("RenroRix.").
        append(this.versionName).append(".apk");
        File updateFile = new File(builder.toString());
		if (updateFile.exists()) {
			try {
				if (this.bound) {
					this.updater.setCancelled();
					this.updater.cancelNotification();
				}
			} catch (Exception e) {
			}
			// Opens the file with the package-archive MIME type, and FLAG_ACTIVITY_NEW_TASK starts
			// the installer in its own task.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
			startActivity(intent);
			finishUpdate();
		}
	}
	
	protected final void startDownload() {
		switch (state) {
			case 0:
				if (bound && connection != null) {
					UpdateBinder updater = this.updater;
					String downloadUrl = this.apkUrl;
					String versionName = this.versionName;
					String verTempName = "RenroRix." + versionName + ".x";
					String apkName = "RenroRix." + versionName + ".apk";
					// Clears the cancelled flag and resets the service's state and progress before
					// a new download. The thread writes RenroRix.<VER>.x and is also given the
					// .apk name.
					updater.service.cancelled = false;
					UpdateVerServ.resetState(updater.service);
					UpdateVerServ.resetProgress(updater.service);
					UpdateVerServ.showNotification(updater.service, apkName);
					updater.service.fileTask = new UpdateDownloadThread(updater.service, downloadUrl, verTempName, apkName);
					updater.service.fileTask.start();
					statusText.setText("正在更新");
					new VerUpdateProgressThread(this).start();
				} else {
					AppUtils.showTopToast(this, "操作提示:\n执行下载失败，请退出并重新进入下载！");
				}
				// Set even when not bound, so a failed start cannot be retried from this screen;
				// the toast asks the user to leave and come back.
				state = 1;
				break;
			case 1:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			VerUpdateActivity.this.clickListener = null;
			setContentView(R.layout.about_activity);
		} catch (Exception e) {
		}
		try {
			VerUpdateActivity.this.setContentView(R.layout.about_activity);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An existing APK is installed and the activity finished before NEWAPK is read; whenever
		// bound, the updater is cancelled.
		checkDownloaded();
		int status = intent.getIntExtra("NEWAPK", 0);
		if (this.bound) {
			try {
				this.updater.setCancelled();
				this.updater.cancelNotification();
			} catch (Exception e) {
			}
		}
		// Status 1 installs only if the activity is not already finishing.
		if (status == 1 && !isFinishing()) {
			installApk();
		}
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
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Both handlers are field-initialized with this activity, so they exist before onCreate runs.
	 */
	Handler statusHandler = new VerUpdateHandler(this);
	Handler progressHandler = new VerUpdateProgressHandler(this);
}
