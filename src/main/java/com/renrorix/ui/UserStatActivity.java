/*
 * Shows a list of the user's statistics, of a kind chosen by the TYPE intent extra (default 1).
 * onCreate wires a ViewCacheAdapter over the records list and hands that same list, the uid and
 * the type to a ListRequester, which reports through UserStatHandler. The static helpers take the
 * activity and provide a reusable message box and teardown.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.notify.ListRequester;
import com.renrorix.R;
import com.renrorix.data.ViewCacheAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserStatActivity extends Activity {
	
    ListView listView;
    List records;
    ViewCacheAdapter adapter;
    
    private ListRequester notifier;
    
    ImageView loadingImage;
    AnimationDrawable loadingAnim;
	
    private ImageButton backButton;
    private TextView titleView;
    
    private int statType;
    
    AlertDialog dialog;
    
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
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_stat_activity);
		// 1 titles the screen red packet statistics and any other value earnings statistics;
		// requestStats sends the value as a string.
		statType = getIntent().getIntExtra("TYPE", 1);
		// The same view is kept as loadingImage. Its background must be set to the animation
		// before getBackground can be cast to AnimationDrawable.
		ImageView imageView = (ImageView) findViewById(R.id.scan_activity_result_layout);
		imageView.setBackgroundResource(R.drawable.page_loading_anim);
		this.loadingAnim = (AnimationDrawable) imageView.getBackground();
		this.titleView = (TextView) findViewById(R.id.scan_activity_result_title_view);
		if (statType == 1) {
			this.titleView.setText("红包统计");
		} else {
			this.titleView.setText("收益统计");
		}
		this.backButton = (ImageButton) findViewById(R.id.statistics_activity_back_button);
		this.backButton.setOnClickListener(new UserStatClickListener(this));
		this.loadingImage = (ImageView) findViewById(R.id.scan_activity_result_layout);
		// The adapter and the requester receive the same list object.
		this.records = new ArrayList();
		this.adapter = new ViewCacheAdapter(this, records);
		this.listView = (ListView) findViewById(R.id.statistics_activity_list);
		this.listView.setAdapter(this.adapter);
		notifier = new ListRequester(this);
		requestStats();
	}
	
	/**
	 * Field-initialized so it exists before onCreate calls requestStats.
	 */
	Handler handler = new UserStatHandler(this);
	
	final void requestStats() {
		notifier.configureList(handler, AppUtils.getUid(this), String.valueOf(statType), records);
		notifier.start();
	}
	
	/**
	 * Creates the dialog once and then reuses it. show() runs before getWindow().setContentView so
	 * the box layout is set on a shown dialog's window. Each call rebinds the text and both
	 * listeners, and the dialog is made non-cancelable.
	 */
	static void showConfirmDialog(UserStatActivity activity, String message) {
		if (activity.dialog == null) {
			activity.dialog = new AlertDialog.Builder(activity).create();
		}
		activity.dialog.show();
		Window window = activity.dialog.getWindow();
		window.setContentView(R.layout.box);
		TextView messageView = (TextView) window.findViewById(R.id.infoText);
		messageView.setText(message);
		messageView.setGravity(Gravity.CENTER);
		activity.dialog.setCancelable(false);
		TextView confirmView = (TextView) window.findViewById(R.id.btn_ok);
		TextView cancelView = (TextView) window.findViewById(R.id.btn_cancel);
		confirmView.setOnClickListener(new UserStatDismissClickListener(activity));
		cancelView.setOnClickListener(new UserStatDismissListener(activity));
	}
	
	static void closeActivity(UserStatActivity activity) {
		// Detaches the adapter before dropping references; the dialog dismissal sits in a try so
		// finish() is reached even if it throws.
		activity.listView.setAdapter(null);
		activity.listView = null;
		activity.adapter = null;
		activity.records = null;
		try {
			if (activity.dialog != null) {
				activity.dialog.isShowing();
				activity.dialog.dismiss();
			}
			activity.dialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.finish();
	}
}
