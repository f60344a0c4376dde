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
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.common.AppUtils;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;
import com.renrorix.data.SingleItemAdapter;

import java.util.List;

/**
 * Lists type-2 ad items one per row with share, state toggle and save-picture, and a bottom tab
 * bar; further pages are appended when the list rests with its footer in view.
 */
public class vTsxCctivity extends Activity implements AbsListView.OnScrollListener {
	VTsxCctivityExitReceiver receiver;
	AnimationDrawable loadingAnim;
	View bannerView;
	List<AdItem> dataList;
	SingleItemAdapter adapter;
	TextView loadingText;
	ProgressBar progressBar;
	int page = 0;
	/**
	 * 1 lets the next page load; 0 while one is pending, until enableLoadMore reopens it.
	 */
	int canLoadMore = 1;
	private int totalPages = 0;
	private int lastVisibleIndex;
	private View footerView;
	private View emptyView;
	private ListView listView;
	private Handler handler;
	private long lastBackTime = 0;
	Handler itemClickHandler = new VTsxCctivityHandler(this);

	/**
	 * getType2Page takes a row offset, so page 0 reads from the first row; each call replaces the
	 * adapter and list.
	 */
	private void loadData() {
		AdRepository adRepository = new AdRepository(this);
		totalPages = adRepository.getType2PageCount();
		dataList = adRepository.getType2Page(page);
		adapter = new SingleItemAdapter(vTsxCctivity.this, dataList, itemClickHandler);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(vTsxCctivity.this);
		// The empty view is the one laid over the content in onCreate.
		listView.setEmptyView(emptyView);
	}

	static void showShare(vTsxCctivity activity, String title, String url, String text) {
		ShareSDK.initSDK(activity);
		OnekeyShare share = new OnekeyShare();
		share.disableSSOWhenAuthorize();
		share.setTitle(title);
		share.setTitleUrl(url);
		share.setText(text);
		share.setUrl(url);
		share.setSite(activity.getString(R.string.app_name));
		share.setSiteUrl(url);
		share.setShareContentCustomizeCallback(new SinaWeiboShareCustomizer(activity));
		share.show(activity);
	}

	/**
	 * State 1 marks the ad saved and 0 unmarks it; a store failure is only printed, and the caller
	 * is not told.
	 */
	static void setItemState(vTsxCctivity activity, int id, String title, int state) {
		AdRepository adRepository = new AdRepository(activity);
		try {
			adRepository.setSaved(id, title, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void enableLoadMore(vTsxCctivity activity) {
		activity.canLoadMore = 1;
	}

	// Opens the screen of the chosen tab and closes this one
	static void selectTab(vTsxCctivity activity, int index) {
		Intent intent = new Intent(activity, AppUtils.getTabActivityClass(index));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.releaseResources();
	}

	static void cleanupState(vTsxCctivity activity) {
		activity.receiver = null;
	}

	/**
	 * A second call finds adapter null, and the exception from clear() is swallowed.
	 */
	final void releaseResources() {
		try {
			adapter.clear();
		} catch (Exception e) {
		}
		adapter = null;
		dataList = null;
		loadingAnim = null;
		handler = null;
		listView = null;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vtsxclayout);
		// Unregistered in onDestroy, where any error from unregistering is swallowed, e.g. after
		// cleanupState has nulled the receiver.
		receiver = new VTsxCctivityExitReceiver(this);
		registerReceiver(receiver, new IntentFilter(AppUtils.ACTION_EXIT));

		VTsxCctivityTabClickListener clickListener = new VTsxCctivityTabClickListener(this);
		findViewById(R.id.take_middle_button1).setOnClickListener(clickListener);
		findViewById(R.id.take_middle_button2).setOnClickListener(clickListener);
		findViewById(R.id.take_middle_button3).setOnClickListener(clickListener);
		findViewById(R.id.take_middle_button4).setOnClickListener(clickListener);

		bannerView = findViewById(R.id.vtsxc_banner);
		bannerView.setBackgroundResource(R.anim.navloading_animation_scale);
		// The cast holds only while the background resource is an animation list.
		loadingAnim = (AnimationDrawable) bannerView.getBackground();
		loadingAnim.start();

		handler = new Handler();
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		footerView = inflater.inflate(R.layout.view_load_footer, null);
		emptyView = inflater.inflate(R.layout.empty_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		addContentView(emptyView, params);
		progressBar = (ProgressBar) footerView.findViewById(R.id.load_footer_progressBar);
		loadingText = (TextView) footerView.findViewById(R.id.load_footer_text);
		listView = (ListView) findViewById(R.id.mListView);
		// Added before loadData sets the adapter, since ListView before API 19 rejects footers
		// added after setAdapter; false keeps the footer unselectable.
		listView.addFooterView(footerView, null, false);
		loadData();
		itemClickHandler.sendEmptyMessage(100);
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second back press within 2000 ms exits the app through the exit broadcast.
			if ((System.currentTimeMillis() - lastBackTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				new Handler().postDelayed(new VTsxCctivityExitTask(this), 10);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts the footer: with 10 rows the footer sits at index 10, so first 5 and 6 visible
		// give 5 + 6 - 1 = 10.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when the gate is open, the footer is in view (index equals
		// adapter.getCount()), the list rests and another page exists, e.g. page 0 of 2.
		if ((canLoadMore == 1) && (lastVisibleIndex == adapter.getCount() && scrollState == SCROLL_STATE_IDLE && (page + 1) < totalPages)) {
			// Closed first so later idle events cannot append the same rows twice.
			canLoadMore = 0;
			loadingText.setText("请稍候...");
			loadingText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);

			AdRepository adRepository = new AdRepository(this);
			// Re-read so rows stored since the first load are counted.
			totalPages = adRepository.getType2PageCount();
			// A row offset: page 0 continues from row defaultLimit.
			List<AdItem> pageItems = adRepository.getType2Page((page + 1) * AppUtils.defaultLimit);
			for (int i = 0; i < pageItems.size(); i++)
				dataList.add(pageItems.get(i));

			// The refresh runs 1000 ms later on the main-thread handler.
			handler.postDelayed(new VTsxCctivityRefreshTask(this), 1000);
		}
	}
}
