/*
 * Lists the ads the user has ordered, with an empty-state view and a footer that shows progress
 * while more items are appended. reset clears all paging state and asks NotifyManager, which is
 * wired to notifyHandler, to fetch ads. It runs at creation and again for each new intent.
 * Scrolling to the footer while idle copies the next slice of allItems into pageItems and posts
 * AdMyOrderRefreshTask one second later. The static helpers take the activity as a parameter so
 * the separate handler, receiver and task classes built with it can act on it.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.common.AppUtils;
import com.common.data.notify.IClient;
import com.common.data.notify.NotifyManager;
import com.renrorix.R;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;
import com.renrorix.data.OfferAdapter;

import java.util.List;

public class AdMyOrderSubActivity extends Activity implements
		AbsListView.OnScrollListener {

	private NotifyManager notifyClient;
	AdOrderExitReceiver receiver;
	AnimationDrawable loadingAnimation;
	/**
	 * 1 means idle. 0 means a page load is in progress, which blocks further loads until resetLoadFlag
	 * sets it back to 1.
	 */
	int loadFlag = 1;
	/**
	 * Paging counters: another page is loaded only while loadedPages < totalPages. reset sets both
	 * to 0.
	 */
	int loadedPages = 0;
	int totalPages = 0;
	OfferAdapter orderAdapter;
	ListView listView;
	List allItems;

	/**
	 * Receives each slice copied from allItems on scroll. reset sets both lists to null.
	 */
	List pageItems;

	private View footerView;

	private int lastVisibleIndex;

	Handler mainHandler;
	ImageView footerImage;
	ProgressBar footerProgress;
	TextView footerText;
	private View emptyView;

	/**
	 * Built during field initialization, so it already exists when onCreate passes it to
	 * NotifyManager.
	 */
	Handler notifyHandler = new AdMyOrderNotifyHandler(this);

	private long lastBackPress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_media);

		receiver = new AdOrderExitReceiver(this);
		// Listens for AppUtils.ACTION_EXIT. It is unregistered in onDestroy, and failures there are
		// ignored.
		registerReceiver(receiver, new IntentFilter(AppUtils.ACTION_EXIT));

		notifyClient = new NotifyManager(this, notifyHandler);
		AppUtils.resetTimestamp(this);

		mainHandler = new Handler();

		LayoutInflater inflater = LayoutInflater
				.from(this.getApplicationContext());
		footerView = inflater.inflate(R.layout.list_view_footer,
				null);
		emptyView = inflater.inflate(
				R.layout.listview_empty, null);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
		         android.view.ViewGroup.LayoutParams.FILL_PARENT,
		         android.view.ViewGroup.LayoutParams.FILL_PARENT);
	
		
		params.gravity = Gravity.CENTER;

		// The empty view is added on top of the layout, and setEmptyView then lets the ListView
		// show it while the adapter has no rows.
		this.addContentView(emptyView, params);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.ProgressBar);
		footerText = (TextView)  footerView.findViewById(R.id.LoadMoreText);			

		((TextView)emptyView.findViewById(R.id.emptyText))
				.setText("您还没有订制广告");

		listView = (ListView) findViewById(R.id.listview);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(this);		
		listView.setEmptyView(emptyView);		
		reset();
	}

	/**
	 * Touches footerText, footerProgress and notifyClient, so it must run only after onCreate has
	 * set all three.
	 */
	private void reset() {
		loadedPages = 0;
		totalPages = 0;
		allItems = null;
		pageItems = null;
		loadFlag = 1;
		lastVisibleIndex = 0;
		footerText.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
		notifyClient.startAdFetch();
	}

	/**
	 * Passes the saved flag to AdRepository.setSaved for the given record. Failures are printed
	 * and not rethrown.
	 */
	static void updateAd(AdMyOrderSubActivity activity, int id, String adId, int saved) {
		AdRepository repository = new AdRepository(activity);
		try {
			repository.setSaved(id, adId, saved);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Intent carries title, adurl, adid and id_ extras plus from=adOrder for AdViewActivity.
	 * Any failure is logged and not rethrown.
	 */
	static void openAdView(AdMyOrderSubActivity activity, AdItem item) {
		try {
			Intent intent = new Intent(activity, AdViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("title", item.title);
			intent.putExtra("adurl", item.adUrl);
			intent.putExtra("adid", item.adId);
			intent.putExtra("id_", item.id);
			intent.putExtra("from", "adOrder");
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.logDebug("Maina_ToViewAd", e.getMessage());
		}
	}

	/**
	 * The share link is the IClient.SMallUrl base plus shareDetail?id= and the id. The image is
	 * set only when imageUrl is non-null.
	 */
	static void shareAd(AdMyOrderSubActivity activity, String id, String title, String imageUrl) {
		ShareSDK.initSDK(activity);
		String shareUrl = IClient.SMallUrl(activity, AppUtils.getDeviceId(activity))
				+ "shareDetail?id=" + id;
		OnekeyShare share = new OnekeyShare();
		share.disableSSOWhenAuthorize();
		share.setTitle(title);
		share.setTitleUrl(shareUrl);
		share.setUrl(shareUrl);
		share.setText(title);
		if (imageUrl != null) {
			share.setImageUrl(imageUrl);
		}
		share.setSite(activity.getString(R.string.app_name));
		share.setSiteUrl("http://www.app-site.example/wap/index.html");
		share.setShareContentCustomizeCallback(new ShareContentCustomizer(activity));
		share.show(activity);
	}

	/**
	 * Releases the adapter, then clears the handler, list, view and animation references, shows
	 * the splash layout and finishes. Code that reads these fields afterwards finds null.
	 */
	static void exitActivity(AdMyOrderSubActivity activity) {
		if (activity.orderAdapter != null) {
			activity.orderAdapter.release();
		}
		activity.loadingAnimation = null;
		activity.footerImage = null;
		activity.loadHandler = null;
		activity.notifyHandler = null;
		activity.mainHandler = null;
		activity.allItems = null;
		activity.pageItems = null;
		activity.orderAdapter = null;
		activity.listView = null;
		activity.setContentView(R.layout.splash);
		activity.finish();
	}

	static void clearReceiver(AdMyOrderSubActivity activity) {
		activity.receiver = null;
	}

	/**
	 * Lets scrolling start another page load. Until this runs, onScrollStateChanged loads nothing
	 * further.
	 */
	static void resetLoadFlag(AdMyOrderSubActivity activity) {
		activity.loadFlag = 1;
	}

	/**
	 * Although declared after the methods, it is still initialized with the other fields, before
	 * onCreate runs.
	 */
	Handler loadHandler = new AdMyOrderMessageHandler(this);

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
			// Exceptions are ignored, such as the IllegalArgumentException Android throws for a
			// receiver that is not registered.
			unregisterReceiver(receiver);
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean processed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the last toast only shows the toast again. A press
			// within that window posts AdMyOrderExitTask 10 ms later. For example, presses at t=0
			// and t=1500 exit, while presses at t=0 and t=2500 both only show the toast.
			if (System.currentTimeMillis() - lastBackPress > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();
				processed = true;
			} else {
				try {
					(new Handler())
							.postDelayed(new AdMyOrderExitTask(this), 10);
				} catch (Exception e) {
				}
				processed = true;
			}
		}

		if (!processed)
			processed = super.onKeyDown(keyCode, event);

		return processed;
	}

	@Override
	protected void onNewIntent(Intent intent) {

		reset();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onScroll(AbsListView view, int firstVisibleIndex,
			int visibleItemCount, int count) {

		// Index of the last visible row, counting the footer. With no header rows, it equals the
		// adapter's count exactly when the footer is the last row shown.
		lastVisibleIndex = firstVisibleIndex + visibleItemCount - 1;
	}

	public void onScrollStateChanged(AbsListView view, int state) {
		// Loads only when idle (loadFlag == 1), scrolled to the footer, and more pages remain.
		if (loadFlag == 1) {
			// Requires orderAdapter to be non-null by the time the list is scrolled.
			if (lastVisibleIndex == orderAdapter.getCount()
					&& state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (loadedPages < totalPages) {
					loadFlag = 0;

					footerText.setText("请稍候...");
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.VISIBLE);
					if (allItems != null && !allItems.isEmpty()) {
						// With defaultLimit 10 and loadedPages 0, this gives s = 10 and e = 20. e
						// is clipped to allItems.size(), and nothing is copied when s is at or
						// past the end. pageItems must be non-null here.
						int s = (loadedPages + 1) * AppUtils.defaultLimit;
						int e = (loadedPages + 1) * AppUtils.defaultLimit
								+ AppUtils.defaultLimit;
						if (e > allItems.size())
							e = allItems.size();
						if (s < allItems.size() && s != e) {
							for (int i = s; i < e; i++) {
								pageItems.add((AdItem) allItems.get(i));
							}
						}

						// Posted on mainHandler, which was created on the UI thread in onCreate,
						// so the refresh runs on that thread.
						mainHandler.postDelayed(new AdMyOrderRefreshTask(this),
								1000);
					}
				}
			}
		}
	};
}
