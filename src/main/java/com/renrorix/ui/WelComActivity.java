package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * 欢迎弹窗：进入主界面或关闭
 */
public class WelComActivity extends Activity {

	LoadingDialog popup; // 欢迎提示窗

	// 进入主界面
	final void startMain() {
		// Dismissed before finish() so the dialog does not outlive this activity's window.
		popup.dialog.dismiss();
		startActivity(new Intent(this, UpfActivity.class));
		finish();
	}

	static void closeWelcome(WelComActivity activity) {
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView(); Android throws once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start1);
		popup = new LoadingDialog(this);
		popup.setMessageText("欢迎使用" + getString(R.string.app_name) + "！");
		popup.setPositiveButton("进  入", new WelComActionClickListener(this));
		popup.setNegativeButton("关  闭", new WelComDismissClickListener(this));
		popup.show();
	}
}
