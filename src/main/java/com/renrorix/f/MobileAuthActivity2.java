/*
 * Collects an original and a new mobile number plus a verification code for each, then submits all
 * four together. Each number has its own code button, 45-second counter and send method.
 * sendOldCode and sendNewCode start a SendCodeTask tagged 2 or 3 and post a runnable one second
 * later. updateCountdown uses the same tags to count the matching button down and re-enable it at
 * zero. While a send, countdown or submission is pending, the affected button's listener is
 * swapped to busyListener, and task results arrive through the shared handler.
 */
package com.renrorix.f;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.CommonHelper;
import com.common.Utils;
import com.renrorix.R;

public class MobileAuthActivity2  extends Activity {
	private ImageButton backButton;
	private ViewStub contentStub;
	TextView oldCodeButton, newCodeButton;
	Button  submitButton;
	private int defaultCountdown;
	MobileAuth2ClickListener clickListener = new MobileAuth2ClickListener(this);
	MobileAuth2BusyListener busyListener = new MobileAuth2BusyListener(this);
	CommonHelper helper;
	EditText oldMobileEdit, newMobileEdit, oldCodeEdit, newCodeEdit;
	com.common.data.notify.SendCodeTask sendCodeTask = null;
	com.common.data.notify.ChangeMobileTask changeMobileTask = null;
	Handler handler = new MobileAuth2Handler(this);
	/** 获取验证码的剩余秒数 */
	int oldCountdown, newCountdown;
	/**
	 * Filled by submit from the fields and package-private, so other classes in this package can
	 * read the submitted values.
	 */
	String oldMobile;
	String newMobile, oldCode, newCode;

	/** 每秒刷新获取验证码按钮: 2 为原手机号, 3 为新手机号 */
	void updateCountdown(int which) {
		// Each call lowers the counter by one, shows it and posts a tick runnable one second
		// later. Once a call finds the counter at 0, it restores clickListener, the prompt text
		// and the normal background instead. From 1, a call shows [0] and posts again, and the
		// next call re-enables the button. The counter is not refilled here, so without
		// resetOldCountdown or resetNewCountdown the next round finds 0 and re-enables the button
		// at once.
		switch (which) {
			case 2:
				if (oldCountdown > 0) {
					oldCountdown--;
					oldCodeButton.setText(String.format("获取验证码[%d]", oldCountdown));
					handler.postDelayed(new MobileAuth2OldTickRunnable(this), 1000L);
					break;
				}
				oldCodeButton.setOnClickListener(clickListener);
				oldCodeButton.setText("点击获取验证码");
				oldCodeButton.setBackgroundResource(R.drawable.radius6);
				break;
			case 3:
				if (newCountdown > 0) {
					newCountdown--;
					newCodeButton.setText(String.format("获取验证码[%d]", newCountdown));
					handler.postDelayed(new MobileAuth2NewTickRunnable(this), 1000L);
					break;
				}
				newCodeButton.setOnClickListener(clickListener);
				newCodeButton.setText("点击获取验证码");
				newCodeButton.setBackgroundResource(R.drawable.radius6);
				break;
			default:
				break;
		}
	}

	/**
	 * Refills the counter to 45 but posts nothing; the counting itself comes from updateCountdown.
	 */
	void resetOldCountdown() {
		oldCountdown = 45;
	}

	/**
	 * Swapping to busyListener before the task starts diverts further taps away from
	 * clickListener, and updateCountdown is what puts it back. sendCodeTask is shared with
	 * sendNewCode, so a later send overwrites the reference to an earlier one.
	 */
	void sendOldCode() {
		String mobile = oldMobileEdit.getText().toString();
		if (!Utils.isMobileNumber(mobile)) {
			Utils.showToast(this, "请输入正确的原手机号!");
		} else {
			oldCodeButton.setOnClickListener(busyListener);
			oldCodeButton.setBackgroundResource(R.drawable.radius6a);
			sendCodeTask = new com.common.data.notify.SendCodeTask(this, handler, mobile, 2);
			sendCodeTask.execute();
			handler.postDelayed(new MobileAuth2OldSendRunnable(this), 1000L);
		}
	}

	void resetNewCountdown() {
		newCountdown = 45;
	}

	/**
	 * Mirrors sendOldCode for the new number, with tag 3 and the new-number runnables.
	 */
	void sendNewCode() {
		String mobile = newMobileEdit.getText().toString();
		if (!Utils.isMobileNumber(mobile)) {
			Utils.showToast(this, "请输入正确的新手机号!");
		} else {
			newCodeButton.setOnClickListener(busyListener);
			newCodeButton.setBackgroundResource(R.drawable.radius6a);
			sendCodeTask = new com.common.data.notify.SendCodeTask(this, handler, mobile, 3);
			sendCodeTask.execute();
			handler.postDelayed(new MobileAuth2NewSendRunnable(this), 1000L);
		}
	}

	void close() {
		sendCodeTask = null;
		changeMobileTask = null;
		finish();
	}

	/**
	 * Checks run in field order, and the first failure shows its toast and stops. Each code needs
	 * at least 4 characters, so "123" is rejected.
	 */
	void submit() {
		oldMobile = oldMobileEdit.getText().toString();
		oldCode = oldCodeEdit.getText().toString();
		newMobile = newMobileEdit.getText().toString();
		newCode = newCodeEdit.getText().toString();
		if (!Utils.isMobileNumber(oldMobile)) {
			Utils.showToast(this, "请输入正确的原手机号码!");
		} else if (oldCode.length() < 4) {
			Utils.showToast(this, "请输入原手机号码接收的验证码");
		} else if (!Utils.isMobileNumber(newMobile)) {
			Utils.showToast(this, "请输入正确的新手机号码!");
		} else if (newCode.length() < 4) {
			Utils.showToast(this, "请输入新手机号码接收的验证码");
		} else {
			changeMobileTask = new com.common.data.notify.ChangeMobileTask(this, handler, oldMobile, newMobile,
					oldCode, newCode);
			changeMobileTask.execute();
			// Once the change request is under way, submit taps go to busyListener.
			submitButton.setOnClickListener(busyListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_mobileauth);
		backButton = (ImageButton) findViewById(R.id.title_back);
		backButton.setTag(1);
		// The back button shares clickListener with the code and submit buttons.
		backButton.setOnClickListener(clickListener);
		contentStub = (ViewStub) findViewById(R.id.content_table_id);
		contentStub.inflate();
		// Both counters start full, so the first press of either code button counts down from 45.
		oldCountdown = 45;
		newCountdown = 45;
		defaultCountdown = 45;

		submitButton = (Button) findViewById(R.id.mobile_auth_button_id);

		// The code buttons are TextViews; updateCountdown writes the remaining seconds into their
		// text.
		oldCodeButton = (TextView) findViewById(R.id.mobile_auth_textview_id_2);

		newCodeButton = (TextView) findViewById(R.id.mobile_auth_textview_id_3);
		oldCodeEdit = (EditText) findViewById(R.id.mobile_auth_textview_id_1);

		newCodeEdit = (EditText) findViewById(R.id.mobile_auth_edittext_id_1);
		oldMobileEdit = (EditText) findViewById(R.id.mobile_auth_edittext_2);
		newMobileEdit = (EditText) findViewById(R.id.mobile_auth_edittext_id);
		submitButton.setOnClickListener(clickListener);
		oldCodeButton.setOnClickListener(clickListener);
		newCodeButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		try {
			// A failed layout swap is swallowed so the required super.onDestroy() still runs.
			setContentView(R.layout.processing_page);
		} catch (Exception e) {
		}

		super.onDestroy();
		System.gc();
	}
}
