/*
 * Lists saved ads two per row from AdRepository. The rows and their ProductListAdapter are kept in
 * the static fields JkAndAdActivity.bannerList and pageData. loadAds builds the first page. When
 * scrolling stops with the footer visible, more rows are appended to the same list, a
 * CollectAdRefreshTask is posted after one second, and canLoadMore blocks further loads until
 * enableLoadMore resets it. removeAd drops one ad, regroups the remaining ads into pairs and
 * clears its saved flag in the database. openAd shows web ads in AdViewActivity and then closes,
 * and opens other ads as a local image.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.common.AppUtils;
import com.common.data.notify.IClient;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;
import com.renrorix.data.ProductListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的广告列表
 * */
public class CollectAdActivity extends Activity implements OnScrollListener {
	
	private ListView listView;
	ImageView bannerImage;
	ProgressBar progressBar;
	TextView loadingText;
	AnimationDrawable loadingAnim;
	private Handler handler;
	private View footerView;
	int pageIndex = 0;
	/**
	 * maxPage is re-read from getType1PageCount on each load, and loading more stops once
	 * pageIndex reaches it. canLoadMore becomes 0 when a load starts, and only enableLoadMore sets
	 * it back to 1.
	 */
	private int lastVisibleIndex,maxPage = 0;
	/*0,false;1,true;*/
	int canLoadMore = 1;
	//加载提示
	View emptyView;
	/**
	 * Created with the object and passed to every ProductListAdapter built by loadAds.
	 */
	Handler itemHandler = new CollectAdMessageHandler(this);
	private String logTag = "CollecActivity";
	private CollectAdReceiver receiver;
	/**
	 * Assigns new objects to bannerList and pageData on each call, so rows from earlier loads are
	 * dropped.
	 */
	private void loadAds(){
		AdRepository repository = new AdRepository(this);
		maxPage = repository.getType1PageCount();
		ArrayList dataList = repository.getType1Page(pageIndex);
		JkAndAdActivity.bannerList = new ArrayList();
		ArrayList itemList = null;
		// Pairs ads into rows. For example, 5 ads give [0,1], [2,3], [4]: index 4 opens a new row,
		// and the odd-count check adds it because it is the last record.
		for(int i=0;i<dataList.size();i++){
    		if(i%2==0){
    			itemList = new ArrayList();
    		}
    		itemList.add((AdItem)dataList.get(i));
    		if(i%2!=0){
    			JkAndAdActivity.bannerList.add(itemList);
    		}
    		/*最后一条记录且数据为单*/
    		if(i==dataList.size()-1&&dataList.size()%2!=0){
    			JkAndAdActivity.bannerList.add(itemList);
    		}
    	}
		JkAndAdActivity.pageData = new ProductListAdapter(this, JkAndAdActivity.bannerList, itemHandler);
		// emptyView was already placed over the content in onCreate; the list shows it while the
		// adapter has no rows.
		listView.setEmptyView(emptyView);
		listView.setAdapter(JkAndAdActivity.pageData);
		listView.setOnScrollListener(this);
	}

	/*网页广告打开详情页，其他打开本地文件*/
	void openAd(int row, int column){
		// column is 0 or 1, and a single-ad last row only has column 0.
		AdItem item = (AdItem)((List)JkAndAdActivity.bannerList.get(row)).get(column);
		if(item.mType==1){
			Intent intent = new Intent(this, AdViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("title", item.title);
			intent.putExtra("adurl", item.adUrl);
			intent.putExtra("adid", item.adId);
			intent.putExtra("id_", item.id);
			startActivity(intent);
			// close sets bannerList to null and swaps the layout, so this screen ends after a web
			// ad opens.
			close();
		}else{
			try{
				// A missing file shows a toast and returns. If the existence check itself throws,
				// it is only logged and the viewer still opens.
				if(!new File(item.imgLocalPath).exists()){
					AppUtils.showTopToast(this, "当有选择项，不能浏览！");
					return;
				}
			}catch(Exception e){
				AppUtils.logDebug("COLAA", e.getMessage());
			}
			Intent intent = new Intent(this, vTsxBctivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("JP", item.imgLocalPath);
			startActivity(intent);
			overridePendingTransition(R.anim.vtsx_enter, R.anim.vtsx_out);
		}
	}

	/*取消收藏并重新按两个一组排列*/
	void removeAd(int id, int row, int column){
		AdRepository repository = new AdRepository(this);
		try{
			// The adapter row is removed before the list is rebuilt; any failure after this is
			// only logged.
			// The rows after it move up one item, so their views are rebuilt too.
			for(int r=row;r<JkAndAdActivity.bannerList.size();r++)
				JkAndAdActivity.pageData.clearCachedView(r);
			((List)JkAndAdActivity.bannerList.get(row)).remove(column);
			// Flattens and re-pairs the rows. For example, removing row 0 column 0 from
			// [A,B],[C,D] leaves [B],[C,D], which flattens to B,C,D and regroups as [B,C],[D].
			List allItems = new ArrayList();
			for(Object rowItems : JkAndAdActivity.bannerList){
				for(AdItem item : (List<AdItem>)rowItems){
					allItems.add(item);
				}
			}
			List newList = new ArrayList();
			List itemList = null;
			for(int i=0;i<allItems.size();i++){
	    		if(i%2==0){
	    			itemList = new ArrayList();
	    		}
	    		itemList.add((AdItem)allItems.get(i));
	    		if(i%2!=0){
	    			newList.add(itemList);
	    		}
	    		/*最后一条记录且数据为单*/
	    		if(i==allItems.size()-1&&allItems.size()%2!=0){
	    			newList.add(itemList);
	    		}
	    	}
			// bannerList is cleared and refilled in place rather than reassigned, so it stays the
			// object passed to pageData's constructor. If the update between the two steps throws,
			// the list stays empty and the error is only logged.
			JkAndAdActivity.bannerList.clear();
			repository.execRaw("update ad_content_table set save1=0 where id_=" + id);
			JkAndAdActivity.bannerList.addAll(newList);
			JkAndAdActivity.pageData.notifyDataSetChanged();
		}catch(Exception e){
			AppUtils.logDebug("COLAA", e.getMessage());
		}
	}

	void showShare(String id, String title, String imageUrl){
		ShareSDK.initSDK(this);
		// The link is the service URL for this device followed by shareDetail?id= and the ad id.
		// It is used both as the title URL and as the page URL.
		String shareUrl = IClient.SMallUrl(this, AppUtils.getDeviceId(this)) + "shareDetail?id=" + id;
		OnekeyShare share = new OnekeyShare();
		share.disableSSOWhenAuthorize();
		share.setTitle(title);
		share.setTitleUrl(shareUrl);
		share.setUrl(shareUrl);
		share.setText(title);
		// Without an image URL, the share carries only the title, text and links.
		if(imageUrl != null){
			share.setImageUrl(imageUrl);
		}
		share.setSite(getString(R.string.app_name));
		share.setSiteUrl("http://www.app-site.example/wap/index.html");
		share.setShareContentCustomizeCallback(new CollectAdShareCallback(this));
		share.show(this);
	}
	
	/**
	 * Nulls the shared static bannerList and listView, so openAd, removeAd and the scroll handler
	 * cannot run afterwards. The layout is replaced before finish.
	 */
	final void close(){
		loadingAnim = null;
		handler = null;
		bannerImage = null;
		JkAndAdActivity.bannerList = null;
		loadingAnim = null;
		listView = null;
		setContentView(R.layout.red_page);
		finish();
	}

	void enableLoadMore(){
		canLoadMore = 1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.inf);
		 //注册广播接收器
        receiver = new CollectAdReceiver(this);
 	    registerReceiver(receiver, new IntentFilter(AppUtils.ACTION_EXIT));
		// Runs the delayed CollectAdRefreshTask; close sets it to null.
		handler = new Handler();
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		footerView = inflater.inflate(R.layout.footer_moer, null);
		emptyView = inflater.inflate(R.layout.loading, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		// The loading view fills the content area centred; loadAds registers it as the list's
		// empty view.
		addContentView(emptyView, lp);
		progressBar = (ProgressBar) footerView.findViewById(R.id.pbLoadMore);
		loadingText = (TextView) footerView.findViewById(R.id.loadingText);
		listView = (ListView)findViewById(R.id.JListview);
		// The footer is added before loadAds calls setAdapter, which older Android versions
		// require for footer views.
		listView.addFooterView(footerView);
		AppUtils.logDebug(logTag, "initData....");
		loadAds();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
		unregisterReceiver(receiver);
		try{
			File cacheDir = getCacheDir();  
	        if(cacheDir!=null && cacheDir.exists()&& cacheDir.isDirectory())  
	        {  
	        	// Deletes only the direct children of the cache directory, since File.delete does
	        	// not remove non-empty subdirectories. A null listFiles result ends in the
	        	// ignoring catch.
	        	for (File item:cacheDir.listFiles()) {  
	        		item.delete();  
	            }
	        }
		}catch (Exception e) {
			
		}
		
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Starts over from the first page; loadAds replaces the static rows and adapter.
		pageIndex = 0;
		loadAds();
        
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The position of the last visible list entry, which can be the footer.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer sits at position pageData.getCount(), so equality means the footer is the
		// last visible entry; for example, 5 rows put the footer at index 5. The load only starts
		// when scrolling has stopped and another page exists.
		if (canLoadMore==1&&lastVisibleIndex == JkAndAdActivity.pageData.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE && pageIndex < maxPage) {
			canLoadMore=0;
			loadingText.setText("请稍候...");
			loadingText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			AdRepository repository = new AdRepository(this);
			maxPage = repository.getType1PageCount();
			ArrayList dataList = repository.getType1Page((pageIndex+1)*AppUtils.defaultLimit);
			ArrayList itemList = null;
			for(int i=0;i<dataList.size();i++){
	    		if(i%2==0){
	    			itemList = new ArrayList();
	    		}
	    		itemList.add((AdItem)dataList.get(i));
	    		if(i%2!=0){
	    			// Rows are appended to the existing bannerList. The adapter is not notified in
	    			// this method; CollectAdRefreshTask is posted 1000 ms later.
	    			JkAndAdActivity.bannerList.add(itemList);
	    		}
	    		/*最后一条记录且数据为单*/
	    		if(i==dataList.size()-1&&dataList.size()%2!=0){
	    			JkAndAdActivity.bannerList.add(itemList);
	    		}
	    	}
			handler.postDelayed(new CollectAdRefreshTask(this), 1000);
		}	
	}

}
