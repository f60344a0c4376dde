/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password. The static helpers take the activity as an argument and
 * read and write its fields, so the listener and handler objects built in the field initializers
 * act on this instance's views and state. requestVerifyCode starts a StatusReporter request and
 * posts a one-second delayed task on timerHandler, and tickCountdown counts the code button down.
 * submitReset validates the input before starting a NotifyHttpTask bound to submitHandler.
 * onCreate must run before any helper, since the helpers use the views it finds.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.common.AppUtils;
import com.common.data.notify.NotifyHttpTask;
import com.common.data.notify.StatusReporter;

public class ForGetPwdActivity extends Activity {
	EditText phoneEdit = null;
	EditText codeEdit = null;
	EditText passwordEdit = null;
	Button submitButton = null;
	Button codeButton = null;
	
	
	/**
	 * Seconds left before another code can be requested; set to 60 in onCreate and by
	 * resetCountdown.
	 */
	int countdown;
	ProgressDialog progressDialog = null;
	String phone;
	String verifyCode;
	String password;
	StatusReporter codeTask = null;
	NotifyHttpTask resetTask = null;
	ForgetPwdClickListener submitListener = new ForgetPwdClickListener(this);
	ForgetPwdWaitClickListener waitListener = new ForgetPwdWaitClickListener(this);
	Handler submitHandler = new ForgetPwdResultHandler(this);
	Handler timerHandler = new ForgetPwdCheckHandler(this);
	
	static void clearResetTask(ForGetPwdActivity activity) {
		activity.resetTask = null;
	}

	static void openLogin(ForGetPwdActivity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}

	static void clearCodeTask(ForGetPwdActivity activity) {
		activity.codeTask = null;
	}

	static void resetCountdown(ForGetPwdActivity activity) {
		activity.countdown = 60;
	}

	// 请求发送验证码，并开始倒计时
	static void requestVerifyCode(ForGetPwdActivity activity) {
		activity.phone = activity.phoneEdit.getText().toString();
		if (!AppUtils.isPhoneNumber(activity.phone)) {
			AppUtils.showToast(activity, "请输入正确的手机号!");
		} else {
			// While a code request is pending, the button gets waitListener instead of
			// submitListener. tickCountdown switches it back when the count reaches 0.
			activity.codeButton.setOnClickListener(activity.waitListener);
			activity.codeButton.setBackgroundResource(R.drawable.radius71b);
			// The code request is given timerHandler, the same handler the countdown tasks are
			// posted to, along with the fixed type argument "2".
			activity.codeTask = new StatusReporter(activity, activity.timerHandler, activity.phone, "2");
			activity.codeTask.startRequest();
			activity.timerHandler.postDelayed(new ForgetPwdRefreshTask(activity), 1000);
		}
	}

	// 校验输入后提交重置密码请求
	static void submitReset(ForGetPwdActivity activity) {
		activity.phone = activity.phoneEdit.getText().toString();
		activity.password = activity.passwordEdit.getText().toString();
		activity.verifyCode = activity.codeEdit.getText().toString();
		// Checks run in the order phone, password, code, and only the first failure is reported;
		// e.g. a valid phone with password "abc12" (5 chars) shows the password toast even if the
		// code is empty.
		if (!AppUtils.isPhoneNumber(activity.phone)) {
			AppUtils.showToast(activity, "请输入正确的手机号码!");
			// This only marks the field focusable; it does not move focus to it.
			activity.phoneEdit.setFocusable(true);
		} else if (activity.password.length() >= 6 && activity.password.length() <= 16
				&& !AppUtils.hasIllegalChars(activity.password)) {
			if (activity.verifyCode.length() < 4) {
				AppUtils.showToast(activity, "请输入接收的验证码");
			} else {
				// The password is lowercased only after validation, so "Abc123" is sent as
				// "abc123".
				activity.password = activity.password.toLowerCase();
				activity.resetTask = new NotifyHttpTask(activity, activity.submitHandler, 3, activity.phone,
						activity.password, activity.verifyCode);
				activity.resetTask.startRequest();
				// The dialog was made non-cancelable in onCreate, so the back key cannot close it.
				activity.progressDialog.show();
				// After submitting, the submit button is bound to waitListener, so it stops
				// running submitReset until something rebinds it.
				activity.submitButton.setOnClickListener(activity.waitListener);
			}
		} else {
			AppUtils.showToast(activity, "请输入6-16位英文字符，\n建议字母或数字组合的密码");
		}
	}

	// 验证码按钮倒计时，每秒一次
	static void tickCountdown(ForGetPwdActivity activity) {
		// Example: with countdown 60 the first call shows [59]; after the call that shows [0], the
		// next call finds 0 and restores the button's label, background and listener.
		if (activity.countdown > 0) {
			activity.countdown--;
			activity.codeButton.setText(String.format("获取验证码[%d]", activity.countdown));
			activity.timerHandler.postDelayed(new ForgetPwdRetryTask(activity), 1000);
		} else {
			activity.codeButton.setOnClickListener(activity.submitListener);
			activity.codeButton.setText("点击获取验证码");
			activity.codeButton.setBackgroundResource(R.drawable.radiusfc3200);
		}
	}

	public void Rback(View v) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgetpasspage);
		submitButton = (Button)findViewById(R.id.forgot_button);
		codeButton = (Button)findViewById(R.id.forgot_submit_code);
		phoneEdit = (EditText)findViewById(R.id.forgotpass_edittext_phone);
		codeEdit = (EditText)findViewById(R.id.forgot_verify_code);
		passwordEdit = (EditText)findViewById(R.id.forgot_edittext_pass);
		countdown = 60;
		submitButton.setOnClickListener(submitListener);
		codeButton.setOnClickListener(new ForgetPwdResendClickListener(this));
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("请稍候...");	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			this.finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending countdown tasks and messages so none run against this destroyed
		// activity's views.
		timerHandler.removeCallbacksAndMessages(null);
		try {
			setContentView(R.layout.dumpviewer);
		} catch (Exception ex) {}
	}
}
