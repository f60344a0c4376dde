/*
 * Shows image items from AdRepository in a paged ListView under a row of five tab icons that share
 * one VTsxTabClickListener. onCreate wires the icons, footer and empty view, then loadData
 * installs an adapter over the first page; scrolling to the footer while idle appends the next
 * page and posts VTsxRefreshTask, with canLoadMore preventing overlapping loads until
 * enableLoadMore clears the block. The static helpers take the activity explicitly: they switch
 * tabs, save an item's state through AdRepository, share, open an image in vTsxBctivity and tear
 * the screen down in closeAll. Leaving through a tab or a double back press goes through
 * finishDelayed.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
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

public class vTsxActivity extends Activity implements AbsListView.OnScrollListener {
	ArrayList<AdItem> items ;
	ArrayList<AdItem> pageItems ;	
	ImageView imageView ;
	private TextView titleView ;
	AnimationDrawable animation ;
	ImageView iconView1 ;
	ImageView iconView2 ;
	ImageView iconView3 ;
	ImageView iconView4 ;
	ImageView iconView5 ;
	private View footerView ;
	private View emptyView ;
	ProgressBar progressBar ;
	TextView loadingText ;
	private int lastVisibleIndex ;
	/**
	 * Created in onCreate and used to post the refresh task; closeAll sets it to null.
	 */
	Handler handler ;
	ImageListAdapter adapter ;
	ListView listView ;
	PopupWindow popup ;
	/**
	 * One listener instance serves all five icons, so it has to tell them apart by the view it
	 * receives.
	 */
	private VTsxTabClickListener clickListener ;
	int canLoadMore = 1 ;
	int pageIndex = 0 ;
	private int totalPages = 0 ;
	private long lastBackTime = 0 ;

	private void loadData() {
		AdRepository adRepository = new AdRepository(this) ;
		totalPages = adRepository.getType2PageCount() ;
		items = adRepository.getType2Page(pageIndex) ;
		// itemClickHandler is a field initializer, so it exists before loadData first runs from
		// onCreate.
		adapter = new ImageListAdapter(vTsxActivity.this,items,itemClickHandler) ;
		listView.setAdapter(adapter) ;
		listView.setOnScrollListener(vTsxActivity.this) ;
		listView.setEmptyView(emptyView) ;
		listView.setOnItemClickListener(new VTsxItemClickListener(this)) ;
	 }  

	 Handler itemClickHandler = new VTsxHandler(this) ;

	 static void openTab(vTsxActivity activity, int index)
	 {
		  // Unlike a guarded tab switch, this starts the activity for any index, then hands off to
		  // finishDelayed rather than finishing at once.
		  Intent intent = new Intent(activity, AppUtils.getTabActivityClass(index)) ;
		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
		  activity.startActivity(intent) ;
		  activity.finishDelayed() ;
	 }

	 static void updateItem(vTsxActivity activity, int id, String value, int state)
	 {
		  AdRepository adRepository = new AdRepository(activity) ;
		  try {
			  // Failures to save are printed and dropped, so callers get no signal that the update
			  // failed.
			  adRepository.setSaved(id, value, state) ;
		  } catch(Exception e) {
			  e.printStackTrace() ;
		  }
	 }

	 static void showShare(vTsxActivity activity, String url, String title, String text, String imageUrl)
	 {
		  ShareSDK.initSDK(activity) ;
		  OnekeyShare share = new OnekeyShare() ;
		  share.disableSSOWhenAuthorize() ;
		  if (title != null)
			  share.setTitle(title) ;
		  else
			  share.setTitle("【Lumora】分享") ;
		  share.setTitleUrl(url) ;
		  share.setText(text) ;
		  if (imageUrl != null)
			  share.setImageUrl(imageUrl) ;
		  share.setUrl(url) ;
		  share.setSite(activity.getString(R.string.app_name)) ;
		  share.setSiteUrl(url) ;
		  share.show(activity) ;
	 }
	 
	 final void finishDelayed()
	 {
		  // The new Handler binds to the calling thread's looper, so when called from UI callbacks
		  // VTsxReloadTask runs on the main thread.
		  new Handler().postAtTime(new VTsxReloadTask(this),500) ;
	 }

	 static void openImage(vTsxActivity activity, int position)
	 {
		  try {
			  // A missing file ends with a toast; an exception thrown by the check is swallowed
			  // and the launch below is still tried.
			  if (!new File(activity.items.get(position).imgLocalPath).exists())
			  {
				  AppUtils.showToast(activity, "当有选择项，不能浏览！") ;
				  return ;
			  }
		  } catch(Exception e) {}
		  Intent intent = new Intent(activity, vTsxBctivity.class) ;
		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
		  intent.putExtra("JP", activity.items.get(position).imgLocalPath) ;
		  activity.startActivity(intent) ;
		  activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit) ;
	 }

	 static void enableLoadMore(vTsxActivity activity)
	 {
		  activity.canLoadMore = 1 ;
	 }

	 /**
	  * Dismisses the popup if one is showing, drops the list, handler and icon references,
	  * detaches the view tree with another layout and finishes.
	  */
	 static void closeAll(vTsxActivity activity)
	 {
		  try {
			  if (activity.popup != null)
			  {
				  if (activity.popup.isShowing()) activity.popup.dismiss() ;
				  activity.popup = null ;
			  }
		  } catch(Exception e) {}

		  activity.animation = null ;
		  activity.handler = null ;
		  activity.imageView = null ;
		  activity.items = null ;
		  activity.animation = null ;
		  activity.listView = null ;
		  activity.iconView1 = null ;
		  activity.iconView2 = null ;
		  activity.iconView3 = null ;
		  activity.iconView4 = null ;
		  activity.iconView5 = null ;
		  activity.setContentView(R.layout.activity_about) ;
		  activity.finish() ;
	 }

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_tsx);
			
		    titleView = (TextView) findViewById(R.id.titleText);
		    titleView.setText("脱手秀") ;
			clickListener = new VTsxTabClickListener(this) ;			
			handler = new Handler();
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
						
			iconView1 = (ImageView) findViewById(R.id.tab1) ;	
			iconView2 = (ImageView) findViewById(R.id.tab2) ;	
			iconView3 = (ImageView) findViewById(R.id.tab3) ;	
			iconView4 = (ImageView) findViewById(R.id.tab4) ;	
			iconView5 = (ImageView) findViewById(R.id.tab5) ;	
			
			// Only the first icon's image is replaced at start; the other four keep their layout
			// images.
			iconView1.setImageResource(R.drawable.icon_popup_tab5_hl) ;				
			iconView1.setOnClickListener(clickListener) ;	
			iconView2.setOnClickListener(clickListener) ;	
			iconView3.setOnClickListener(clickListener) ;	
			iconView4.setOnClickListener(clickListener) ;	
			iconView5.setOnClickListener(clickListener) ;	
		    
			footerView = inflater.inflate(R.layout.view_load_footer, null);
			emptyView = inflater.inflate(R.layout.empty_layout, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
			// The empty view covers the content area and is centered so setEmptyView in loadData
			// can show it when there are no items.
			addContentView(emptyView, params);	
			progressBar = (ProgressBar) footerView.findViewById(R.id.load_footer_progressBar);
			loadingText = (TextView) footerView.findViewById(R.id.load_footer_text);
			listView = (ListView) findViewById(R.id.mListView) ;			
			// Added before loadData sets the adapter, as older ListView versions need, and
			// unselectable because of false.
			listView.addFooterView(footerView, null, false) ;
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
			    		File[] files = cacheDir.listFiles() ;
			    	    // A null result from listFiles throws into the ignored catch; only direct
			    	    // entries are deleted.
			    	    for(File file : files)
			    	      file.delete() ;
			    	}
				} catch(Exception e) {}
			    super.onDestroy();
		 }

		 public boolean onKeyDown(int keyCode, KeyEvent event) { 
		        boolean r = true;
		        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
                // The same 2000 ms double-press rule as the exit toast, except the second press
                // goes through finishDelayed.
                if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackTime = System.currentTimeMillis();
                } else {
				    finishDelayed() ;
                }
                r = true ;
	        } else r =  super.onKeyDown(keyCode, event) ;
	        return r ;
		 }
		 
		 protected void onNewIntent(Intent intent) {
			  // Restarts at the first page and rebuilds the adapter without reading the new
			  // intent.
			  pageIndex = 0 ;
			  loadData() ;
		 }
		 
		 protected void onPause() {
			    super.onPause();		
		 }

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
			// Equals adapter.getCount() when the footer, which sits right after the last data row,
			// is the last row visible.
			lastVisibleIndex = firstVisibleItem+visibleItemCount-1;		
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The footer must be visible, scrolling idle, loading allowed and pageIndex + 1 below
			// totalPages, so with 2 pages only pageIndex 0 can load more.
			if ((canLoadMore == 1) && (lastVisibleIndex == adapter.getCount() && scrollState==SCROLL_STATE_IDLE && (pageIndex+1) < totalPages))
	        {
				canLoadMore = 0 ;
				loadingText.setText("请稍候...") ;
				loadingText.setVisibility(View.VISIBLE) ;
				progressBar.setVisibility(View.VISIBLE) ;
				
				AdRepository adRepository = new AdRepository(this) ;
				totalPages = adRepository.getType2PageCount() ;
				// Runs synchronously on the UI thread; the rows are appended to items, the list
				// given to the adapter.
				pageItems = adRepository.getType2Page((pageIndex+1)*AppUtils.defaultLimit) ;
				
				for (int i=0;i<pageItems.size();i++)
				   items.add(pageItems.get(i)) ;
				
				pageItems = null ;

				// canLoadMore stays 0 during this one-second delay and after it, until
				// enableLoadMore is called.
				handler.postDelayed(new VTsxRefreshTask(this), 1000) ;
	        }
		}
}
