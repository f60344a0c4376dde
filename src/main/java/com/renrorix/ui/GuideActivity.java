/*
 * Guide list screen: onCreate builds a TaskAdapter over items, which is still null at that point,
 * starts a NotifyRequester bound to loadHandler, and wires list taps to GuideItemClickListener.
 * openGuideItem opens GuideActivity2 for a tapped entry, passing the user id, picture id and
 * target class name. It then tears this screen down through releaseAndFinish, which the back key
 * and Rback also use. onDestroy drops view references and deletes cached files.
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
import com.common.data.notify.NotifyRequester;
import com.renrorix.data.TaskItem;
import com.renrorix.data.TaskAdapter;

import java.io.File;
import java.util.ArrayList;

public class GuideActivity extends Activity {
	private Handler handler = new Handler();
	TaskAdapter adapter = null;
	private ListView listView = null;
	ImageView imageView = null;
	private TextView titleView = null;
	ArrayList<TaskItem> items = null;
	String uid;
	Handler loadHandler = new GuideDataHandler(this);
	private NotifyRequester loadTask = null;
	private AlertDialog dialog = null;
	private Runnable animationStarter = new GuideProgressStarter(this);
	AnimationDrawable frameAnimation =null;
	/**
	 * Detaches and releases the adapter, dismisses any dialog, then finishes; adapter and listView
	 * are null afterwards, so nothing here may use them after this call.
	 */
	final void releaseAndFinish() {
		listView.setAdapter(null);
		listView = null;
		adapter.release();
		adapter = null;
		items = null;
		try {
			if (dialog != null) {
				dialog.isShowing();
				dialog.dismiss();
			}
			dialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.finish();
	}

	// 打开所选条目的说明页
	static void openGuideItem(GuideActivity activity, int position) {
		try {
			// Guards the index: with 3 items, position 3 fails size() > position and the tap is
			// ignored; a null list is ignored too.
			if (activity.items != null && activity.items.size() > position) {
				String className = activity.items.get(position).getClassName();
				Intent intent = new Intent(activity, GuideActivity2.class);
				intent.putExtra("UID", activity.uid);
				intent.putExtra("PICID", activity.items.get(position).getPictureId());
				intent.putExtra("mClassName", className);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				activity.releaseAndFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showTip(activity, "数据加载错误,请稍候重试!");
		}
	}

	static void showMessage(GuideActivity activity, String message) {
		AppUtils.showTip(activity, message);
	}

	public void Rback(View v) {
		releaseAndFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guidepage);
		ImageView img = (ImageView) findViewById(R.id.img_guide_login);
		img.setBackgroundResource(R.drawable.progress_spin);  
	    frameAnimation = (AnimationDrawable) img.getBackground();
	    // The frame animation is started by animationStarter 30 ms later rather than directly
	    // here.
	    handler.postDelayed(animationStarter, 30);
		titleView = (TextView) this.findViewById(R.id.app_topinfo);
		titleView.setText(this.getString(R.string.str_guide_title));
		imageView = (ImageView) this.findViewById(R.id.img_guide_login);
		listView = (ListView) findViewById(R.id.id_guide_activity_list);
		uid = AppUtils.getUid(this);
		adapter = new TaskAdapter(this, items);
		listView.setAdapter(adapter);
		// The request gets loadHandler, a GuideDataHandler bound to this activity, and the fixed
		// arguments "" and "100".
		loadTask = new NotifyRequester(this, loadHandler, "", "100");
		loadTask.startRequest();
		listView.setOnItemClickListener(new GuideItemClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		try {
			frameAnimation = null;
			handler = null;
			titleView = null;
			imageView = null;
			frameAnimation = null;
			handler = null;
			setContentView(R.layout.dumpviewer);
		} catch (Exception ex) {
		}
		
		try{
			// Deletes the files directly under the WebView cache base directory and then the
			// directory itself; File.delete does not remove non-empty subdirectories, and any
			// exception is ignored.
			File f = CacheManager.getCacheFileBaseDir();
			if(f!=null && f.exists() && f.isDirectory()){
				File[] dfs = f.listFiles();
				for(int  x=0;x<dfs.length;x++){
					dfs[x].delete();
				}
				f.delete();
			}
		}catch(Exception ex){}
		
		System.gc();
		super.onDestroy();
		try{
			// Same clean-up for the app's own cache directory, which is kept; this part runs after
			// super.onDestroy().
			File f = this.getCacheDir();
			if(f!=null && f.exists() && f.isDirectory()){
				File[] dfs = f.listFiles();
				for(int  x=0;x<dfs.length;x++){
					dfs[x].delete();
				}
			}
		}catch(Exception ex){}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			releaseAndFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
