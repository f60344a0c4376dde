/*
 * Lists image items from AdRepository in a ListView that grows page by page when the user stops
 * scrolling with the load footer in view. onCreate builds the title, the back button, a popup of
 * five entries, the footer and the empty view, then loadData fetches the first page and installs a
 * new adapter. onScroll records the last visible row and onScrollStateChanged reads it, while the
 * canLoadMore flag blocks another load until enableLoadMore sets it back. The static helpers take
 * the activity as an argument and work on its package-private fields for tab switching, the popup,
 * sharing and opening an image in vTsxBctivity. closeAll dismisses the popup, drops view
 * references and finishes.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.common.AppUtils;
import com.renrorix.R;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;
import com.renrorix.data.ImageListAdapter;

import java.io.File;
import java.util.ArrayList;

public class vRedeemActivity extends Activity implements AbsListView.OnScrollListener {
	BitmapDrawable background ;
	PopupWindow popup ;
	ArrayList<AdItem> items ;
	ArrayList<AdItem> pageItems ;	
	ImageView imageView ;
	private TextView titleView ;
	private ImageButton backButton ;	
	View toolbar ;
	View popupView ;
	AnimationDrawable animation ;
	private LinearLayout popupItem1 ;
	private LinearLayout popupItem2 ;
	private LinearLayout popupItem3 ;
	private LinearLayout popupItem4 ;
	private LinearLayout popupItem5 ;
	private View footerView ;
	private View emptyView ;
	ProgressBar progressBar ;
	TextView loadingText ;
	private int lastVisibleIndex ;
	private Handler handler ;
	ImageListAdapter adapter ;
	private ListView listView ;
	/**
	 * 1 lets onScrollStateChanged start the next page load and 0 blocks it; it drops to 0 when a
	 * load starts, and in this class only enableLoadMore sets it back to 1.
	 */
	int canLoadMore = 1 ;
	int pageIndex = 0 ;
	private int totalPages = 0 ;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackTime = 0 ; 
	private String TAG = "CollectTSXActivity" ;

	/**
	 * Replaces items with page pageIndex and builds a new adapter. The footer is added once, in
	 * onCreate.
	 */
	private void loadData() {
		AdRepository adRepository = new AdRepository(this) ;
		// totalPages is read again on each load, so the scroll check compares against the current
		// count.
		totalPages = adRepository.getType2PageCount() ;
		AppUtils.logDebug(TAG,"initData....tpage:" + totalPages) ;
		items = adRepository.getType2Page(pageIndex) ;
		adapter = new ImageListAdapter(vRedeemActivity.this,items,itemClickHandler) ;
		listView.setAdapter(adapter) ;
		listView.setOnScrollListener(vRedeemActivity.this) ;
		// setEmptyView shows emptyView in place of the list while the adapter has no items.
		listView.setEmptyView(emptyView) ;
		listView.setOnItemClickListener(new vRedeemItemClickListener(this)) ;
	 }  

	/**
	 * Built when the instance is constructed, before onCreate, so it already exists when loadData
	 * hands it to each new adapter.
	 */
	Handler itemClickHandler = new vRedeemHandler(this);

	// Opens the activity for the chosen tab; tab 1 is this screen itself
	static void openTab(vRedeemActivity activity, int index)
	 {
		if (index != 1)
		{
			Intent intent = new Intent(activity, AppUtils.getTabActivityClass(index)) ;
			// The new screen starts with NEW_TASK, and closeAll then finishes this one so it does
			// not stay behind the new tab.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
			activity.startActivity(intent) ;
			activity.closeAll() ;
		}
	 }

	static void showPopup(vRedeemActivity activity, View anchor, View content)
	 {
		try {
			// The popup is created once from content, sized to content width by full height, and
			// reused; later calls only reapply the settings below and show it again.
			if (activity.popup == null)
			{
				activity.popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, true) ;
				activity.popup.setAnimationStyle(R.style.PopupAnimation) ;
				activity.popup.setOnDismissListener(new vRedeemDismissListener(activity)) ;
			}
			activity.popup.setFocusable(true) ;
			activity.popup.setOutsideTouchable(true) ;
			// A background drawable is what lets a PopupWindow be dismissed by outside touches on
			// older platforms.
			activity.popup.setBackgroundDrawable(activity.background) ;
			activity.popup.showAsDropDown(anchor) ;
			// Dim the activity behind the popup
			WindowManager.LayoutParams attributes = activity.getWindow().getAttributes() ;
			// Half alpha makes this whole window semi-transparent while the popup is up; nothing
			// in this method restores it.
			attributes.alpha = 0.5f ;
			attributes.dimAmount = 0.5f ;
			activity.getWindow().setAttributes(attributes) ;
		} catch(Exception e) {
			e.printStackTrace() ;
		}
	 }

	static void showShare(vRedeemActivity activity, String url, String title, String text, String imageUrl)
	 {
		ShareSDK.initSDK(activity) ;
		OnekeyShare share = new OnekeyShare() ;
		share.disableSSOWhenAuthorize() ;
		// A null title falls back to a fixed branded title; the same url is used as the title
		// link, the shared link and the site link.
		if (title != null)
			share.setTitle(title) ;
		else
			share.setTitle("【Lumora】分享") ;
		share.setTitleUrl(url) ;
		share.setText(text) ;
		// The image is set only when given, so a share without one carries just text and links.
		if (imageUrl != null)
			share.setImageUrl(imageUrl) ;
		share.setUrl(url) ;
		share.setSite(activity.getString(R.string.app_name)) ;
		share.setSiteUrl(url) ;
		share.show(activity) ;
	 }

	final void closeAll()
	 {
		// Errors while dismissing are swallowed so the cleanup below still runs.
		try {
		  if (popup != null)
		  { 
			 if (popup.isShowing()) popup.dismiss() ;
		     popup = null ;
		  }
		} catch(Exception e) {}
		
		animation = null ;
		handler = null ;
		imageView = null ;
		items = null ;
		animation = null ;
		listView = null ;		
		// Swapping in another layout before finish detaches this screen's view tree from the
		// window.
		setContentView(R.layout.activity_about); 
		finish() ;		
	 }	

	static void openImage(vRedeemActivity activity, int position)
	 {
		try {
			// A missing local file ends with a toast; if the check itself throws, for example on a
			// bad position, the exception is swallowed and the launch below is still tried.
			if (!new File(activity.items.get(position).imgLocalPath).exists())
			{
				AppUtils.showToast(activity, "当有选择项，不能浏览！") ;
				return ;
			}
		} catch(Exception e) {}
		Intent intent = new Intent(activity, vTsxBctivity.class) ;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
		// The path travels in the JP extra, which vTsxBctivity decodes.
		intent.putExtra("JP", activity.items.get(position).imgLocalPath) ;
		activity.startActivity(intent) ;
		activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit) ;
	 }

	static void enableLoadMore(vRedeemActivity activity)
	 {
		// In this class this is the only place that lets loading resume after onScrollStateChanged
		// clears the flag.
		activity.canLoadMore = 1 ;
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_redeemxx);
			background = new BitmapDrawable() ;	
		    // Inflated without a parent because it becomes the popup's content; each of its five
		    // entries gets its own vRedeemTabClickListener.
		    popupView = LayoutInflater.from(vRedeemActivity.this).inflate(R.layout.view_actions,null) ;
		    toolbar = findViewById(R.id.toolbar);		    		    		    
			popupItem1 = (LinearLayout)popupView.findViewById(R.id.popup_home) ;
			popupItem1.setOnClickListener(new vRedeemTabClickListener(this)) ;
			popupItem2 = (LinearLayout)popupView.findViewById(R.id.popup_query) ;
			popupItem2.setOnClickListener(new vRedeemTabClickListener(this)) ;
			popupItem3 = (LinearLayout)popupView.findViewById(R.id.popup_scan) ;
			popupItem3.setOnClickListener(new vRedeemTabClickListener(this)) ;
			popupItem4 = (LinearLayout)popupView.findViewById(R.id.popup_recommended) ;
			popupItem4.setOnClickListener(new vRedeemTabClickListener(this)) ;
			popupItem5 = (LinearLayout)popupView.findViewById(R.id.popup_share) ;
			popupItem5.setOnClickListener(new vRedeemTabClickListener(this)) ;		
			titleView = (TextView) findViewById(R.id.titleText);
			titleView.setText("兑换记录") ;
			backButton = (ImageButton) findViewById(R.id.backButton) ;
			backButton.setTag(1) ;
			backButton.setOnClickListener(new vRedeemQueryClickListener(this)) ;
			
			handler = new Handler();
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			footerView = inflater.inflate(R.layout.view_load_footer, null);
			emptyView = inflater.inflate(R.layout.empty_layout, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
			// The empty view is laid over the whole content area and centered, so setEmptyView in
			// loadData can switch it with the list.
			addContentView(emptyView, params);	
			progressBar = (ProgressBar) footerView.findViewById(R.id.load_footer_progressBar);
			loadingText = (TextView) footerView.findViewById(R.id.load_footer_text);
			listView = (ListView) findViewById(R.id.mListView) ;	
			// The footer is added once, before loadData sets an adapter, because older ListView
			// versions reject footers added after setAdapter; false keeps it unselectable.
			listView.addFooterView(footerView, null, false) ;
			
			AppUtils.logDebug(TAG,"initData....") ;
			loadData() ;
	   }

		 public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		 }

		 protected void onDestroy() {		  
			    System.gc() ;	
			    try {
			    	final File cacheDir = getCacheDir() ;
			    	if (cacheDir != null && (cacheDir.exists() && cacheDir.isDirectory()))
			    	{
			    		// listFiles returns null if listing fails, and the resulting exception is
			    		// ignored; only direct entries are deleted, and a non-empty subdirectory
			    		// just fails to delete.
			    		File[] files = cacheDir.listFiles() ;
			    	    for(File file : files)
			    	      file.delete() ;
			    	}
				} catch(Exception e) {}
			    super.onDestroy();
		 }

		 public boolean onKeyDown(int keyCode, KeyEvent event) { 
		        boolean r = true ;
		        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) { 
                // Two presses within 2000 ms exit: press at t shows the toast and stores t, a
                // press at t+1500 gives 1500, not over 2000, so closeAll runs; a press at t+2500
                // would show the toast again.
                if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackTime = System.currentTimeMillis();
                } else {
                	closeAll();
                }	        	
	        	r = true ;
	        } else r =  super.onKeyDown(keyCode, event) ;
	        return r ;	 
		 }

		 protected void onNewIntent(Intent intent) {
			  // Goes back to the first page and builds a fresh adapter; the new intent's contents
			  // are not read.
			  pageIndex = 0 ;
			  loadData() ;
		 }

		 protected void onPause() {
			    super.onPause();		
		 }

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
			// Example: first visible 5 and 6 rows visible give 10, which equals adapter.getCount()
			// for 10 data rows exactly when the footer at position 10 is the last row shown.
			lastVisibleIndex = firstVisibleItem+visibleItemCount-1;	
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads only when allowed, with the footer in view, scrolling stopped and a further
			// page left: with totalPages 3, pageIndex 1 passes since 2 < 3, and pageIndex 2 fails
			// since 3 < 3 is false.
			if ((canLoadMore == 1) && (lastVisibleIndex == adapter.getCount() && scrollState==SCROLL_STATE_IDLE && (pageIndex+1) < totalPages))
	        {
				canLoadMore = 0 ;
				loadingText.setText("请稍候...") ;
				loadingText.setVisibility(View.VISIBLE) ;
				progressBar.setVisibility(View.VISIBLE) ;
				
				final AdRepository adRepository = new AdRepository(this) ;
				totalPages = adRepository.getType2PageCount() ;
				// The fetch runs synchronously on the UI thread, and its rows are appended to
				// items, the list this activity passed to the adapter.
				pageItems = adRepository.getType2Page((pageIndex+1)*AppUtils.defaultLimit) ;
				
				for (int i=0;i<pageItems.size();i++)
				   items.add(pageItems.get(i)) ;
				
				pageItems = null ;
				
				// One second later vRedeemRefreshTask runs on this activity's main thread; until
				// then canLoadMore stays 0.
				handler.postDelayed(new vRedeemRefreshTask(this), 1000) ;
	        }
		}
}
