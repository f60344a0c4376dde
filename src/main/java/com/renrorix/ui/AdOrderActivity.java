/*
 * Hosts two tab pages as embedded activities inside one ActivityGroup: AdOrderSubActivity for tab
 * 1 and AdMyOrderSubActivity for tab 2, chosen by the ntype extra. A bottom navigation bar starts
 * other screens. switchTab clears the container, starts the chosen child through the
 * LocalActivityManager and slides its window in, and both onCreate and onNewIntent go through it.
 * Back must be pressed twice within two seconds to leave. onDestroy deletes the top-level entries
 * of the cache directory.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.renrorix.R;

import java.io.File;

public class AdOrderActivity extends ActivityGroup {

	private TextView titleView;

	private LinearLayout contentContainer;

	private ImageView navIcon1;

	private ImageView navIcon2;

	private ImageView navIconMain;

	private ImageView navIcon3;

	private ImageView navIcon4;

	private LoadingDialog loadingDialog;
	
	private TextView tabFirst;
	
	private TextView tabSecond;
	
	private TextView tabThird;
	/**
	 * Tab to show. Only 1 and 2 add a page, and any other value leaves the container empty.
	 */
	int navType = 0;
	final void switchTab(int id) {

		// Clearing first keeps a single child window in the container across tab switches.
		contentContainer.removeAllViews();

		// Slides the content up over 350 ms from one full height of its own below its place (y
		// from 1f to 0f), with no horizontal movement.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0f);

		ta.setDuration(350);
		Intent intent;
		switch (id) {
		case 1:
			tabFirst.setBackgroundResource(R.drawable.tab_head);
			tabSecond.setBackgroundResource(R.drawable.tab_head2);
			intent = new Intent(AdOrderActivity.this, AdOrderSubActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentContainer.addView(this.getLocalActivityManager()
					.startActivity("Module1", intent).getDecorView());
			contentContainer.startAnimation(ta);
			break;
		case 2:
			tabFirst.setBackgroundResource(R.drawable.tab_head2);
			tabSecond.setBackgroundResource(R.drawable.tab_head);
			intent = new Intent(AdOrderActivity.this, AdMyOrderSubActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentContainer.addView(this.getLocalActivityManager()
					.startActivity("Module2", intent).getDecorView());
			contentContainer.startAnimation(ta);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the screen that AppUtils.getNavActivityClass maps to index. Only index 3 also gets
	 * ntype 1.
	 */
	static void startNavActivity(AdOrderActivity activity, int index) {
		Intent intent = new Intent(activity, AppUtils.getNavActivityClass(index));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (index == 3) {
			intent.putExtra("ntype", 1);
		}
		activity.startActivity(intent);
	}
	
	private long lastBackPress = 0;
	private AdOrderClickListener tabClickListener;
	@Override
	public Activity getCurrentActivity(){
		 return super.getCurrentActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sub1);
		loadingDialog=new LoadingDialog(this);
		tabThird=(TextView)findViewById(R.id.thirdTab);
		// The three tabs each get their own AdOrderClickListener, while the four nav icons share
		// tabClickListener.
		tabThird.setOnClickListener(new AdOrderClickListener(this));
		tabSecond=(TextView)findViewById(R.id.secondTab);
		tabFirst=(TextView)findViewById(R.id.firstTab);
		tabSecond.setOnClickListener(new AdOrderClickListener(this));
		tabFirst.setOnClickListener(new AdOrderClickListener(this));

		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText("广告订制");
		tabClickListener=new AdOrderClickListener(this);

		navIcon1 = (ImageView) findViewById(R.id.id_nav_icon1);
		navIcon2 = (ImageView) findViewById(R.id.id_nav_icon2);

		navIconMain = (ImageView) findViewById(R.id.id_nav_icon_main);

		navIcon3 = (ImageView) findViewById(R.id.id_nav_icon3);
		navIcon4 = (ImageView) findViewById(R.id.id_nav_icon4);

		navIconMain.setImageResource(R.drawable.tab_icon_gridview_pressed);

		
		navIcon1.setOnClickListener(tabClickListener);
		navIcon2.setOnClickListener(tabClickListener);
		navIcon3.setOnClickListener(tabClickListener);
		navIcon4.setOnClickListener(tabClickListener);

		contentContainer = (LinearLayout) findViewById(R.id.tabcontent);
		// Falls back to tab 1 when the launching intent has no ntype extra.
		navType = this.getIntent().getIntExtra("ntype", 1);

		
		switchTab(navType);
	       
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
			AppUtils.logDebug("Main", "clear...AdOrderactivity>>>>>>>>>>>>");

			File cacheDir = this.getCacheDir();
			if (cacheDir != null && cacheDir.exists()
					&& cacheDir.isDirectory()) {

				// Only the direct entries are deleted. File.delete fails on a non-empty
				// subdirectory, which is left in place, and any exception, such as a null array,
				// is swallowed.
				File cacheFiles[] = cacheDir.listFiles();
				for (int i = 0; i < cacheFiles.length; i++) {
					cacheFiles[i].delete();
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean processed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Presses more than 2000 ms apart only show the toast. A press within that window
			// dismisses and cancels the loading dialog, shows the splash layout and finishes the
			// group.
			if (System.currentTimeMillis() - lastBackPress > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();
				processed = true;
			} else {
				try {
					if(loadingDialog!=null){
						loadingDialog.dialog.dismiss();
						loadingDialog.dialog.cancel();
						loadingDialog=null;
					}

				} catch (Exception e) {
					AppUtils.logDebug("ADORDERACT", e.getMessage());
				}
				setContentView(R.layout.splash);
				this.finish();
				processed = true;
			}
		}

		if (!processed)
			processed = super.onKeyDown(keyCode, event);

		return processed;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		try {
			// If reading the extra throws, the previous tab is kept. A new intent without ntype
			// selects tab 1.
			navType = intent.getIntExtra("ntype", 1);
		} catch (Exception e) {

		}
		
		switchTab(navType);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
