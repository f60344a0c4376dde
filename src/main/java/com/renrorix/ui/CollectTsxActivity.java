/*
 * Shows saved AdRepository items as a list of two-item rows and loads further pages when the user
 * scrolls to the footer. initData groups one page into pairs in the static
 * JkAndAdActivity.favoriteList and builds the shared DoubleItemAdapter over it.
 * onScrollStateChanged appends later pages to that same list and posts CollectTsxRefreshTask one
 * second later. The static helpers openItem, removeItem, share and resetLoadFlag take the activity
 * explicitly and work on that static list and adapter, so initData must have run first. release
 * drops that shared state and finishes; a second back press within two seconds triggers it.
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

public class CollectTsxActivity extends Activity implements OnScrollListener{
   
	AnimationDrawable loadingAnimation;
	ProgressBar progressBar;
	TextView statusText;
	
	View footerView;
	private View emptyView;
	
	private int lastVisibleItem;//以最后一个可见的item的索引
		
	private Handler handler;
	private ListView listView;
	private CollectTsxReceiver receiver;
	ImageView footerImage;
	
	/**
	 * 1 while a scroll to the bottom may start a page load, 0 from the moment one starts until
	 * resetLoadFlag sets it back.
	 */
	int loadFlag=1;
	private long lastBackTime=0;
	
	/**
	 * Set to 0 again whenever a new intent arrives.
	 */
	int pageIndex=0;
	/**
	 * Read from getSavedPageCount in initData and again before each load; a load starts only while
	 * pageIndex is below it.
	 */
	private int totalPages=0;
	private String logTag="CollectTSXActivity";
	
	/**
	 * Given to every adapter that initData builds.
	 */
	Handler callbackHandler = new CollectTsxMessageHandler(CollectTsxActivity.this);
	
	
	
	/**
	 * Rebuilds the list from the page query. Because favoriteList is replaced with a new list,
	 * rows appended by earlier scroll loads are dropped, and a new adapter is installed.
	 */
	private void initData() {
		AdRepository accessObject=new AdRepository(CollectTsxActivity.this);
		totalPages=accessObject.getSavedPageCount();
		
		AppUtils.logDebug(logTag, "initData....tpage:"+totalPages);
		
		ArrayList<AdItem> sourceData=accessObject.getSavedType2Page(pageIndex);
		
		
		List<AdItem> temp =null;
		JkAndAdActivity.favoriteList=new ArrayList<List<AdItem>>();
		// Pairs items in order. Worked example: five items a to e give rows [a,b], [c,d], [e]; j=1
		// and j=3 close a pair, and j=4 is the last index of an odd size, so the single-item row
		// is added. An empty page gives no rows.
		for (int j = 0; j < sourceData.size(); j++) {
			
			if(j%2==0)
			{
				temp =  new ArrayList<AdItem>();
			}
			temp.add(sourceData.get(j));
             
			  if(j%2!=0)
			   {
				  JkAndAdActivity.favoriteList.add(temp);       
			   }
			    
			 if(j==sourceData.size()-1)
		      {
					
			  if(sourceData.size()%2 !=0)
	            {
				JkAndAdActivity.favoriteList.add(temp);
		      }
		     }  
		  }
		
		
		JkAndAdActivity.currentAd=new DoubleItemAdapter(CollectTsxActivity.this, JkAndAdActivity.favoriteList,callbackHandler);
	
		listView.setAdapter(JkAndAdActivity.currentAd);
		listView.setOnScrollListener(CollectTsxActivity.this);//设置监听
		// With no rows, the list hides and emptyView, which onCreate added to the content, shows
		// instead.
		listView.setEmptyView(emptyView);
	}
	
	//an item whose local file is missing cannot be viewed
	static void openItem(CollectTsxActivity activity, int row, int column)
	{
		// Rows hold two items, or one for a trailing odd item, so column 1 exists only on full
		// rows.
		AdItem item=JkAndAdActivity.favoriteList.get(row).get(column);
		// If the check itself throws, for example new File on a null path, the error is only
		// logged and the viewer is still started.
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
		// The viewer gets the local path under the "JP" extra.
		Intent intent=new Intent(activity, vTsxBctivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("JP", item.imgLocalPath);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.vtsx_enter, R.anim.vtsx_out);
	}
	
	/**
	 * Clears the item's saved flag in the database and removes it from the shown rows while
	 * keeping two items per row. Any exception is logged and the remaining steps are skipped.
	 */
	static void removeItem(CollectTsxActivity activity, int id, int row, int column)
	{
		AdRepository accessObject=new AdRepository(activity);
		try
		{
			// The row is released before its list changes, while row and column still point at the
			// shown item.
			// The rows after it move up one item, so their views are rebuilt too.
			for(int r=row;r<JkAndAdActivity.favoriteList.size();r++)
				JkAndAdActivity.currentAd.removeView(r);
			// The row may now hold one item or none, which breaks the pairing; the regroup below
			// restores it.
			JkAndAdActivity.favoriteList.get(row).remove(column);
			
			//flatten the remaining rows, then regroup them two per row
			List<AdItem> allItems=new ArrayList<AdItem>();
			for(List<AdItem> pair:JkAndAdActivity.favoriteList)
			{
				for(AdItem item:pair)
				{
					allItems.add(item);
				}
			}
			List<List<AdItem>> regrouped=new ArrayList<List<AdItem>>();
			List<AdItem> temp=null;
			// Worked example: rows [a,b], [c,d], [e] with b removed flatten to a, c, d, e and
			// regroup to [a,c], [d,e], one row fewer.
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
			// Cleared and refilled rather than replaced, so favoriteList stays the same object
			// that initData passed to the adapter.
			JkAndAdActivity.favoriteList.clear();
			// Sets save1 to 0 for the record whose id_ equals id. The id is passed separately from
			// row and column.
			accessObject.execRaw("update ad_content_table set save1=0 where id_="+id);
			JkAndAdActivity.favoriteList.addAll(regrouped);
			JkAndAdActivity.currentAd.notifyDataSetChanged();
		}
		catch(Exception e)
		{
			AppUtils.logDebug("COLTSXAA", e.getMessage());
		}
	}
	
	/**
	 * Opens the one-key share panel for an item. The link is the base URL for this device id plus
	 * shareDetail?id= and is used as both the title link and the content link. The image is set
	 * only when imageUrl is not null.
	 */
	static void share(CollectTsxActivity activity, String id, String text, String imageUrl)
	{
		// ShareSDK is initialised before the share object is built and shown.
		ShareSDK.initSDK(activity);
		String shareUrl=IClient.SMallUrl(activity, AppUtils.getDeviceId(activity))+"shareDetail?id="+id;
		OnekeyShare share=new OnekeyShare();
		share.disableSSOWhenAuthorize();
		share.setTitle("【示例应用】分享");
		share.setTitleUrl(shareUrl);
		share.setText(text);
		if(imageUrl!=null)
		{
			share.setImageUrl(imageUrl);
		}
		share.setUrl(shareUrl);
		share.setSite(activity.getString(R.string.app_name));
		share.setSiteUrl("http://www.demo-site.example/wap/index.html");
		share.show(activity);
	}
	
	/**
	 * Clears and drops the shared adapter, nulls the static favoriteList and the views, swaps in
	 * the empty layout and finishes. Afterwards the static helpers and scroll loading have no list
	 * until initData runs again. If clear throws, currentAd stays set, because its null assignment
	 * is in the same try.
	 */
	final void release()
	{
		 try
		 {
			 this.loadingAnimation=null;
			 JkAndAdActivity.currentAd.clear();
			 JkAndAdActivity.currentAd = null;
		 }
		 catch(Exception ee)
		 {
			 
		 }
		 this.handler=null;
	     this.footerImage=null;
	     JkAndAdActivity.favoriteList=null;
	     this.loadingAnimation=null;
	     this.listView=null;
	     
		 CollectTsxActivity.this.setContentView(R.layout.emptyapp);
		 CollectTsxActivity.this.finish();
	}
	
	/**
	 * Lets the next scroll to the bottom start a load again.
	 */
	static void resetLoadFlag(CollectTsxActivity activity)
	{
		activity.loadFlag=1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	    	
        setContentView(R.layout.activity_collect_tsx);
         
    	// Listens for the app-wide exit broadcast; onDestroy unregisters it.
    	receiver=new CollectTsxReceiver(CollectTsxActivity.this);
		 registerReceiver(receiver, new IntentFilter(AppUtils.ACTION_EXIT));	 
		handler = new Handler();
		LayoutInflater inflater=LayoutInflater.from(CollectTsxActivity.this.getApplicationContext());
		// Inflated without a parent. It is attached to the list as a footer below.
		footerView = inflater.inflate(R.layout.pheader_full, null);	
		emptyView = inflater.inflate(R.layout.empty_btns_loadings,null);
	    LinearLayout.LayoutParams viewParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		viewParams.gravity=Gravity.CENTER; 
		// emptyView is laid over the activity content, centred, and the list shows it only while
		// the adapter is empty.
		addContentView(emptyView, viewParams);
		progressBar=(ProgressBar)footerView.findViewById(R.id.pull_to_refresh_progress);
		statusText=(TextView)footerView.findViewById(R.id.pull_to_refresh_text);
        listView = (ListView)findViewById(R.id.listView1);     
        // The footer is added before initData sets the adapter, which older platform versions
        // require for addFooterView.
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
			AppUtils.logDebug("Main", "clear ...cOLLECTTSXA...");

			File d=this.getCacheDir();//在父类定义了，可直接调用		
			if(d!=null)
			{
			 if(d.exists()&&d.isDirectory()){
					 // Only direct children are deleted. File.delete fails on a non-empty
					 // subdirectory and its result is ignored, and any exception is swallowed.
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
		// Worked example: presses at 0 ms and 1500 ms call release, while a second press at 2500
		// ms only shows the toast again and restarts the two-second window. Every back key-down is
		// consumed.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			 long currentBackTime=System.currentTimeMillis();
			 if(currentBackTime-lastBackTime>2000){
				 Toast toast=Toast.makeText(CollectTsxActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT);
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
		// A new intent restarts from the first page and rebuilds the list and adapter.
		pageIndex=0;
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position of the last visible list row, counting the footer.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
		 if(loadFlag == 1){//可以加载
				// The footer sits after the adapter's rows: with five rows it is position 5. So
				// lastVisibleItem equals getCount() exactly when the footer is in view and the
				// scroll has come to rest.
				if(lastVisibleItem == JkAndAdActivity.currentAd.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE){
				     if(pageIndex<totalPages)
				      {
					    //start to load data
					  	loadFlag = 0;
					  	statusText.setText("请稍候...");
						statusText.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);	
						AdRepository accessObject=new AdRepository(CollectTsxActivity.this);
						// The page count is read again so that items saved since initData are
						// counted.
						totalPages=accessObject.getSavedPageCount();
						// The query argument is (pageIndex+1) times AppUtils.defaultLimit; for
						// pageIndex 0 it is defaultLimit itself.
						ArrayList<AdItem> sourceData=accessObject.getSavedType2Page((pageIndex+1)*AppUtils.defaultLimit);
						
						List<AdItem> temp =null;
						// Same two-per-row grouping as initData; the rows are appended to
						// favoriteList.
						for (int j = 0; j < sourceData.size(); j++) {
							
							if(j%2==0)
							{
								temp =  new ArrayList<AdItem>();
							}
							temp.add(sourceData.get(j));
		                     
							  if(j%2!=0)
							   {
								  JkAndAdActivity.favoriteList.add(temp);       
							   }
							    
							 if(j==sourceData.size()-1)
						      {
								
						     if(sourceData.size()%2 !=0)
						        {
								JkAndAdActivity.favoriteList.add(temp);
						      }
						      }  
						  }
						
						
						// The new rows are already in favoriteList; CollectTsxRefreshTask runs on
						// this activity's main-thread handler one second later.
						handler.postDelayed(new CollectTsxRefreshTask(CollectTsxActivity.this), 1000);
				      }	     
		       }
		     }      
	}

}
