/*
 * Shows a level picture chosen by the PICID extra, and openTarget can launch the activity named by
 * the mClassName extra. onCreate lays out the page, posts a Guide2Runner to run 100 ms later, then
 * calls showPicture at once. The back key, Rback and openTarget all leave through closePage, which
 * clears the image before finishing.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.common.AppUtils;

public class GuideActivity2 extends Activity {
	private ImageView imageView = null;
	String className = "";
	final void showPicture() {
		imageView = (ImageView) this.findViewById(R.id.img_player_level);
		int levelID = this.getIntent().getIntExtra("PICID", 0);
		// A missing PICID extra defaults to 0 and finishes the page (no picture to show).
		if(levelID==0) {
			this.finish();
			return;
		}
		className = this.getIntent().getStringExtra("mClassName");
		imageView.setBackgroundDrawable(AppUtils.getLevelIcon(this, levelID));
		imageView.setOnClickListener(new Guide2ClickListener(this));
	}
	final void closePage() {
		imageView.setBackgroundDrawable(null);
		imageView = null;
		this.finish();
	}
	// 打开传入的目标页面，然后关闭本页
	static void openTarget(GuideActivity2 activity) {
		// Names shorter than 10 characters are not tried; e.g. "a.b" just closes the page. Longer
		// names must be a fully qualified class name for Class.forName.
		if (activity.className.length() < 10) {
			activity.closePage();
		} else {
			try {
				Intent intent = new Intent(activity, Class.forName(activity.className));
				intent.putExtra("UID", AppUtils.getUid(activity));
				activity.startActivity(intent);
				activity.closePage();
			} catch (Exception e) {
				activity.closePage();
			}
		}
	}
	public void Rback(View v) {
		closePage();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//关联布局文件
		setContentView(R.layout.levelpage);
		new Handler().postDelayed(new Guide2Runner(this), 100);
		showPicture();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			setContentView(R.layout.dumpviewer);
		}catch(Exception ex) {}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			closePage();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
