/*
 * Lists items that AdRepository marks with the vrec flag, in rows of two, and loads more pages
 * when the user scrolls to the footer. initData builds the static JkAndAdActivity.pendingList and
 * the shared pendingAd adapter; onScrollStateChanged appends further rows to that list and posts
 * CollectTsxVrRefreshTask after one second. The static helpers take the activity explicitly and
 * work on that static list and adapter, so they rely on initData having run. openItem sends type 1
 * items to AdViewActivity and closes this screen, and opens others in the image viewer. release
 * drops the shared state and finishes, and runs on a second back press within two seconds.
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.common.AppUtils;
import com.common.data.notify.IClient;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;
import com.renrorix.data.DoubleItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectTsxVrActivity extends Activity implements OnScrollListener{
   
	AnimationDrawable loadingAnimation;
	ProgressBar progressBar;
	TextView statusText;
	
	View footerView;
	private View emptyView;
	
	private int lastVisibleItem;//以最后一个可见的item的索引
		
	private Handler handler;
	private ListView listView;
	private CollectTsxVrReceiver receiver;
	ImageView footerImage;
	
	/**
	 * 1 while a scroll to the bottom may start a load, 0 from the start of a load until
	 * resetLoadFlag.
	 */
	int loadFlag=1;
	private long lastBackTime=0;
	
	/**
	 * Reset to 0 on each new intent.
	 */
	int pageIndex=0;
	/**
	 * Read from getVrecPageCount in initData and before each load; loading only starts while
	 * pageIndex is below it.
	 */
	private int totalPages=0;
	
	/**
	 * Given to each adapter that initData creates.
	 */
	Handler callbackHandler = new CollectTsxVrMessageHandler(CollectTsxVrActivity.this);
	
	
	/**
	 * Replaces pendingList with a new list built from the page query, so rows from earlier scroll
	 * loads are dropped, then installs a new adapter and scroll listener.
	 */
	private void initData() {
		AdRepository accessObject=new AdRepository(CollectTsxVrActivity.this);
		totalPages=accessObject.getVrecPageCount();
		ArrayList<AdItem> sourceData=accessObject.getVrecPage(pageIndex);
		
		
		List<AdItem> temp =null;
		JkAndAdActivity.pendingList=new ArrayList<List<AdItem>>();
		// Worked example: three items a, b, c give [a,b] at j=1, then [c] at j=2 because it is the
		// last index and the size is odd. Zero items give zero rows, and the empty view shows.
		for (int j = 0; j < sourceData.size(); j++) {
			
			if(j%2==0)
			{
				temp =  new ArrayList<AdItem>();
			}
			temp.add(sourceData.get(j));
             
			  if(j%2!=0)
			   {
				  JkAndAdActivity.pendingList.add(temp);       
			   }
			    
			 if(j==sourceData.size()-1)
		      {
					
			  if(sourceData.size()%2 !=0)
	            {
				JkAndAdActivity.pendingList.add(temp);
		      }
		     }  
		  }
		
		
		JkAndAdActivity.pendingAd=new DoubleItemAdapter(CollectTsxVrActivity.this, JkAndAdActivity.pendingList,callbackHandler);
	
		listView.setAdapter(JkAndAdActivity.pendingAd);
		listView.setOnScrollListener(CollectTsxVrActivity.this);//设置监听
		listView.setEmptyView(emptyView);
	}
	
	//type 1 items open as an ad page, others need their local file
	static void openItem(CollectTsxVrActivity activity, int row, int column)
	{
		// Column 1 exists only on full rows; a trailing odd item sits alone in column 0.
		AdItem item=JkAndAdActivity.pendingList.get(row).get(column);
		// Type 1 items open as an ad page with title, URL and ids as extras, and this screen is
		// then released and finished.
		if(item.mType==1)
		{
			Intent intent=new Intent(activity, AdViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("title", item.title);
			intent.putExtra("adurl", item.adUrl);
			intent.putExtra("adid", item.adId);
			intent.putExtra("id_", item.id);
			activity.startActivity(intent);
			activity.release();
		}
		else
		{
			// A missing local file stops here with a tip. If the check throws, for example on a
			// null path, the error is logged and the viewer still opens.
			try
			{
				if(!new File(item.imgLocalPath).exists())
				{
					AppUtils.showTip(activity, "当有选择项，不能浏览！");
					return;
				}
			}
			catch(Exception e)
			{
				AppUtils.logDebug("COLTSXAA", e.getMessage());
			}
			Intent intent=new Intent(activity, vTsxBctivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The viewer gets the path under the "JP" extra.
			intent.putExtra("JP", item.imgLocalPath);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.vtsx_enter, R.anim.vtsx_out);
		}
	}
	
	/**
	 * Clears the vrec flag for the record id and drops the item from the rows while keeping two
	 * items per row. An exception is logged and the remaining steps are skipped.
	 */
	static void removeItem(CollectTsxVrActivity activity, int id, int row, int column)
	{
		AdRepository accessObject=new AdRepository(activity);
		try
		{
			// The row is released before the list changes, while the indices still match the shown
			// item.
			// The rows after it move up one item, so their views are rebuilt too.
			for(int r=row;r<JkAndAdActivity.pendingList.size();r++)
				JkAndAdActivity.pendingAd.removeView(r);
			// This can leave a row with one item or none; the regroup below restores the pairs.
			JkAndAdActivity.pendingList.get(row).remove(column);
			
			//flatten the remaining rows, then regroup them two per row
			List<AdItem> allItems=new ArrayList<AdItem>();
			for(List<AdItem> pair:JkAndAdActivity.pendingList)
			{
				for(AdItem item:pair)
				{
					allItems.add(item);
				}
			}
			List<List<AdItem>> regrouped=new ArrayList<List<AdItem>>();
			List<AdItem> temp=null;
			// Worked example: [a,b], [c] with a removed flatten to b, c and regroup to a single
			// row [b,c].
			for (int j = 0; j < allItems.size(); j++) {
				if(j%2==0)
				{
					temp =  new ArrayList<AdItem>();
				}
				temp.add(allItems.get(j));
				if(j%2!=0)
				{
					regrouped.add(temp);
				}
				if(j==allItems.size()-1 && allItems.size()%2 !=0)
				{
					regrouped.add(temp);
				}
			}
			// Cleared and refilled, so pendingList remains the object that initData passed to the
			// adapter.
			JkAndAdActivity.pendingList.clear();
			// Sets vrec to 0 on the record whose id_ equals id.
			accessObject.execRaw("update ad_content_table set vrec=0 where id_="+id);
			JkAndAdActivity.pendingList.addAll(regrouped);
			JkAndAdActivity.pendingAd.notifyDataSetChanged();
		}
		catch(Exception e)
		{
			AppUtils.logDebug("COLTSXAA", e.getMessage());
		}
	}
	
	/**
	 * Shares an item with the text as both title and body. The link is the base URL for this
	 * device id plus shareDetail?id=, and the image is added only when imageUrl is not null.
	 * CollectTsxVrShareCallback may adjust the content for each platform.
	 */
	static void share(CollectTsxVrActivity activity, String id, String text, String imageUrl)
	{
		// Initialises ShareSDK before the share object is built.
		ShareSDK.initSDK(activity);
		String shareUrl=IClient.SMallUrl(activity, AppUtils.getDeviceId(activity))+"shareDetail?id="+id;
		OnekeyShare share=new OnekeyShare();
		share.disableSSOWhenAuthorize();
		share.setTitle(text);
		share.setTitleUrl(shareUrl);
		share.setUrl(shareUrl);
		share.setText(text);
		if(imageUrl!=null)
		{
			share.setImageUrl(imageUrl);
		}
		share.setSite(activity.getString(R.string.app_name));
		share.setSiteUrl("http://www.demo-site.example/wap/index.html");
		share.setShareContentCustomizeCallback(new CollectTsxVrShareCallback(activity));
		share.show(activity);
	}
	
	/**
	 * Clears the shared adapter, nulls it even when clear throws, nulls pendingList and the views,
	 * swaps in the empty layout and finishes. Until initData runs again, the static helpers and
	 * scroll loading have no list to use.
	 */
	final void release()
	{
		 this.loadingAnimation=null;
		 try
		 {
		      JkAndAdActivity.pendingAd.clear();
		 }
		 catch(Exception ee)
		 {
			 
		 }
		 JkAndAdActivity.pendingAd = null;
		 this.handler=null;
	     this.footerImage=null;
	     JkAndAdActivity.pendingList=null;
	     this.loadingAnimation=null;
	     this.listView=null;

		 CollectTsxVrActivity.this.setContentView(R.layout.emptyapp);
		 CollectTsxVrActivity.this.finish();
	}
	
	/**
	 * Re-enables loading for the next scroll to the bottom.
	 */
	static void resetLoadFlag(CollectTsxVrActivity activity)
	{
		activity.loadFlag=1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_tsx);   
    	// Registered for the app-wide exit broadcast and unregistered in onDestroy.
    	receiver=new CollectTsxVrReceiver(CollectTsxVrActivity.this);
		 registerReceiver(receiver, new IntentFilter(AppUtils.ACTION_EXIT));	 
		handler = new Handler();
		LayoutInflater inflater=LayoutInflater.from(CollectTsxVrActivity.this.getApplicationContext());
		// Inflated without a parent and attached to the list as its footer below.
		footerView = inflater.inflate(R.layout.pheader_full, null);	
		emptyView = inflater.inflate(R.layout.empty_btns_loadings,null);
	    LinearLayout.LayoutParams viewParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		viewParams.gravity=Gravity.CENTER; 
		// Centred over the content and shown by the list only while pendingAd has no rows.
		addContentView(emptyView, viewParams);
		progressBar=(ProgressBar)footerView.findViewById(R.id.pull_to_refresh_progress);
		statusText=(TextView)footerView.findViewById(R.id.pull_to_refresh_text);
        listView = (ListView)findViewById(R.id.listView1);     
        // The footer goes on before initData sets the adapter, as older platform versions require
        // for addFooterView.
        listView.addFooterView(footerView);
		//初始化普通条目适配器
		initData();
	}

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.collect_tsx, menu);
		return true;
	}

	
	
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy(); 
		// Unregistered after super.onDestroy; onCreate sets the receiver.
		unregisterReceiver(receiver);
		try
		{
			AppUtils.logDebug("Main", "clear ...cOLLECTTSXvr...");

			File d=this.getCacheDir();//在父类定义了，可直接调用		
			if(d!=null)
			{
			 if(d.exists()&&d.isDirectory()){
					 // Deletes only the direct children of the cache directory; a non-empty
					 // subdirectory is not removed, and errors are ignored.
					 for(File f:d.listFiles()){
						 f.delete();
					 }
				 }	
			}
		}
		catch(Exception e)
		{
		}
	}
	

	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		boolean ret=false;
		// A back press more than 2000 ms after the last counted one shows a toast and restarts the
		// window; one within it, such as 800 ms later, calls release. Back key-down events are
		// always consumed.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			 long currentBackTime=System.currentTimeMillis();
			 if(currentBackTime-lastBackTime>2000){
				 Toast toast=Toast.makeText(CollectTsxVrActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT);
				 toast.show();
				 lastBackTime=System.currentTimeMillis();
			 }
			 else{
			     release();
			 } 
		     ret=true;
		 }
		else
		 {
			 ret=super.onKeyDown(keyCode, event);
	     }
		return ret;
	}

	
	
@Override
	protected void onNewIntent(Intent intent) {
		// A new intent reloads from the first page with a fresh list and adapter.
		pageIndex=0;
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Last visible position, counting the footer.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
		 if(loadFlag == 1){//可以加载
				// Because the footer follows the adapter's rows, with four rows it is position 4,
				// so equality with getCount() means the footer is visible and scrolling has
				// stopped.
				if(lastVisibleItem == JkAndAdActivity.pendingAd.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE){
				     if(pageIndex<totalPages)
				      {
					    //start to load data
					  	loadFlag = 0;
					  	statusText.setText("请稍候...");
						statusText.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);	
						AdRepository accessObject=new AdRepository(CollectTsxVrActivity.this);
						// Re-read so that items flagged since initData are counted.
						totalPages=accessObject.getVrecPageCount();
						// The query gets (pageIndex+1) times AppUtils.defaultLimit, for example
						// defaultLimit when pageIndex is 0.
						ArrayList<AdItem> sourceData=accessObject.getVrecPage((pageIndex+1)*AppUtils.defaultLimit);
						
						List<AdItem> temp =null;
						// Same grouping as initData; the rows go to pendingList.
						for (int j = 0; j < sourceData.size(); j++) {
							
							if(j%2==0)
							{
								temp =  new ArrayList<AdItem>();
							}
							temp.add(sourceData.get(j));
		                     
							  if(j%2!=0)
							   {
								  JkAndAdActivity.pendingList.add(temp);       
							   }
							    
							 if(j==sourceData.size()-1)
						      {
								
						     if(sourceData.size()%2 !=0)
						        {
								JkAndAdActivity.pendingList.add(temp);
						      }
						      }  
						  }
						
						
						// The rows are already appended; CollectTsxVrRefreshTask runs one second
						// later on the main-thread handler.
						handler.postDelayed(new CollectTsxVrRefreshTask(CollectTsxVrActivity.this), 1000);
				      }	     
		       }
		     }      
	}

}
