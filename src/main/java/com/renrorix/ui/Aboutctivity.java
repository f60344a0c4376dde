/*
 * Shows the app's version name, a masked user id and device information. Both Rback and the back
 * key close it.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.common.AppUtils;
import com.renrorix.R;

public class Aboutctivity extends Activity {

	private TextView titleView;

	/**
	 * Has the public void (View) signature that Android requires for an onClick handler named in
	 * layout XML.
	 */
	public void Rback(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutactivity);

		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText("版本信息");

		// ver stays empty if the package lookup throws, so the version field then shows nothing.
		String ver = "";
		try {
			ver = "Ver:"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if(ver!=null&&ver.length()>0)
			{
			}
		} catch (Exception e) {
			AppUtils.logDebug("ABOUTCAT", e.getMessage());
		}
		((TextView) findViewById(R.id.tvVersion)).setText(ver);

		String aid = AppUtils.getUid(this);
		// Ids longer than 9 characters lose their first four characters behind ***. For example, a
		// 12-character id shows as *** followed by its last 8.
		if(aid!=null&&aid.length()>9){
			aid="***"+aid.substring(4);
		}
		((TextView) findViewById(R.id.tvAid)).setText(aid);

		((TextView) findViewById(R.id.tvPhoneInfo)).setText(AppUtils
				.getDeviceInfo());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			titleView=null;
			// Any exception from swapping in the splash layout after destroy is ignored.
			setContentView(R.layout.splash);
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean processed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			processed = true;
		}

		if (!processed)
			processed = super.onKeyDown(keyCode, event);

		return processed;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
