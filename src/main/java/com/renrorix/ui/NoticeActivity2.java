/*
 * Shows the user's notices in a list, loaded in the background by one NotifyRequest that fills the
 * ItemList shared with the CategoryAdapter. onCreate builds the views, starts the loading
 * animation through a delayed post, and sends the first request with code 100 and group "0".
 * openNotice opens a notice in vNoticeActivity and, for an unread one, sends a request with code
 * 101 and the item id and lowers the unread count. markAllNoticesRead sends code 102 and marks
 * every item read locally. The back key and Rback both go through closeActivity, and onDestroy
 * then empties the WebView and app cache directories.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.CacheManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.notify.NotifyRequest;
import com.pub.net.all.ItemList;
import com.pub.net.all.NoticeItem;
import com.renrorix.data.CategoryAdapter;

import java.io.File;
import java.util.ArrayList;

public class NoticeActivity2 extends Activity {
	
	private Handler handler = new Handler();
	private TextView titleView;
	private TextView markAllButton;
	TextView unreadCountView;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	private AlertDialog progressDialog;
	/**
	 * Shares noticeList with the loader, so notifyDataSetChanged redraws from whatever the loader
	 * and the static helpers have written into it.
	 */
	CategoryAdapter noticeAdapter;
	ItemList noticeList;
	private ListView noticeListView;
	/**
	 * A single loader is reused for every request; each load calls setParams with new arguments
	 * and then restartThread, and all loads write into noticeList.
	 */
	private NotifyRequest noticeLoader;

	/**
	 * The public (View) signature is the form a layout onClick attribute needs.
	 */
	public void Rback(View v){
		closeActivity();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Exceptions here are swallowed so the cache deletion and super.onDestroy below still run.
		try{
			loadingAnimation = null;
			handler = null;
			titleView = null;
			loadingImage = null;
			loadingAnimation = null;
			handler = null;
			this.setContentView(R.layout.empty);
		}catch(Exception e) {
		}
		
		// Deletes only the direct entries of the WebView cache directory, then the directory
		// itself.
		try {// 清除webview缓存数据
			File file = CacheManager.getCacheFileBaseDir();
			if (file != null && file.exists() && file.isDirectory()) {
				for (File item : file.listFiles()) {
					item.delete();
				}
				file.delete();
			}
		} catch (Exception e) {
		}
		System.gc();
		super.onDestroy();
		// Only the top-level entries of the app cache directory are removed; the directory itself
		// is kept.
		try{
			File file = getCacheDir();
			if (file != null && file.exists() && file.isDirectory()) {
				for (File item : file.listFiles()) {
					item.delete();
				}
			}
		}catch (Exception e) {
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK &&event.getAction() == event.ACTION_DOWN) {
			closeActivity();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	final static String ALL = "ALL"; 
	/**
	 * Must run at most once: afterwards the view, adapter and list fields are null, so a second
	 * call would throw. The adapter is detached from the ListView before it is released.
	 */
	final void closeActivity(){
		this.noticeListView.setAdapter(null);
		this.noticeListView = null;
		this.noticeAdapter.release();
		this.noticeAdapter = null;
		this.noticeList.clearItems();
		this.noticeList = null;
		
		// Dismissal is wrapped so that a failure there cannot stop finish() from running.
		try{
			if(progressDialog!=null){
				if(progressDialog.isShowing()){
				}
				progressDialog.dismiss();
			}
			progressDialog = null;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		finish();
	}

	// Opens the clicked notice and marks it as read if it was unread
	static void openNotice(NoticeActivity2 activity, int position){
		// A position is valid only when it is below the item count; with 3 items, position 3 shows
		// the VNOTIC_F0 toast instead.
		if(activity.noticeList != null && activity.noticeList.getItems() != null && activity.noticeList.getItems().size() > position){
			NoticeItem item = (NoticeItem) activity.noticeList.getItems().get(position);
			Intent intent = new Intent(activity, vNoticeActivity.class);
			intent.putExtra("NTITLE", item.getTitle());
			intent.putExtra("NMSG", item.getMessage());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			// A read flag of 0 means unread, and only then is the server told and the row updated.
			// The flag is read as an int but written as the string "1".
			if(item.getReadFlag() == 0){
				activity.loadNotices(item.getId());
				item.setReadFlag("1");
				activity.noticeAdapter.removeView(position);
				activity.noticeAdapter.notifyDataSetChanged();
				// The guard keeps the count from going below zero; a count of 3 is written back as
				// "2" and shown in unreadCountView.
				if(activity.noticeList.getUnreadCount() > 0){
					activity.noticeList.setUnreadCount(String.valueOf(activity.noticeList.getUnreadCount() - 1));
					activity.unreadCountView.setText(String.valueOf(activity.noticeList.getUnreadCount()));
				}
			}
		}else{
			AppUtils.showTopToast(activity, activity.getString(R.string.VNOTIC_F0));
		}
	}
	
	/**
	 * A null or empty id sends nothing. "ALL" maps to code 102 with an empty group, and any other
	 * value maps to code 101 with that value as the group.
	 */
	final void loadNotices(String groupId){
		if(groupId != null && groupId.length()>0){
			if(groupId.equals(ALL)){
				noticeLoader.setParams(dataHandler,AppUtils.getUid(this), 102, "", noticeList);
			}else{
				noticeLoader.setParams(dataHandler,AppUtils.getUid(this), 101, groupId, noticeList);
			}
			noticeLoader.restartThread();
		}
	}

	static void showLoadFailed(NoticeActivity2 activity){
		AppUtils.showToast(activity, "数据加载失败，请稍候再来哦！");
	}

	static void markAllNoticesRead(NoticeActivity2 activity){
		activity.loadNotices(ALL);
		// The unchecked cast requires noticeList to hold only NoticeItem objects.
		for(NoticeItem item : (ArrayList<NoticeItem>) activity.noticeList.getItems()){
			item.setReadFlag("1");
		}
		// The local items and the count are updated at once, without waiting for the result of the
		// code 102 request.
		activity.noticeAdapter.clearCache();
		activity.noticeAdapter.notifyDataSetChanged();
		activity.unreadCountView.setText("0");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		this.setContentView(R.layout.notice_main);

		// Same view as loadingImage, which is looked up again below.
		ImageView l = (ImageView) findViewById(R.id.imageLoading);
		l.setBackgroundResource(R.anim.loading_frames);
		loadingAnimation = (AnimationDrawable) l.getBackground();
		// The animation is posted instead of started here because the drawable is not yet attached
		// to a window during onCreate.
		handler.postDelayed(animationStarter, 30);

		titleView = (TextView) findViewById(R.id.textHeadTitle);
		unreadCountView = (TextView)findViewById(R.id.tv1);
		markAllButton = (TextView)findViewById(R.id.NBTN);
		markAllButton.setOnClickListener(new NoticeClickListener(this));
		titleView.setText(this.getString(R.string.nav_your_notice));

		loadingImage = (ImageView) findViewById(R.id.imageLoading);
		noticeListView = (ListView) findViewById(R.id.listCategory);

		// Starts with an empty list so the adapter has non-null data before the first load fills
		// it.
		noticeList = new ItemList();
		ArrayList<Object> data = new ArrayList<Object>();
		noticeList.setItems(data);

		noticeAdapter = new CategoryAdapter(this, noticeList);
		noticeListView.setAdapter(noticeAdapter);
		
		this.noticeLoader = new NotifyRequest(this);
    	noticeLoader.setParams(dataHandler,AppUtils.getUid(this), 100, "0", noticeList);
    	noticeLoader.restartThread();
    	
    	noticeListView.setOnItemClickListener(new NoticeItemClickListener(this));
	}

	/**
	 * Field initializers run before onCreate, so both objects already exist when onCreate posts
	 * animationStarter and passes dataHandler to the loader.
	 */
	Handler dataHandler = new NoticeHandler(this);
	private Runnable animationStarter = new NoticeStartTask(this);

	@Override
	protected void onPause() {
		super.onPause();
	}
}
