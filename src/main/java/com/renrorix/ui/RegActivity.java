/*
 * Registers a user by phone number in two steps. requestCode validates the phone and sends a code
 * request through StatusReporter, then runs a once-per-second countdown on codeHandler.
 * submitRegister checks the phone, password and code and sends them through NotifyHttpTask while a
 * progress dialog shows. onRegisterSuccess stores the token and phone in PrefStore and moves on to
 * UpfActivity. While a request is pending, the buttons switch between clickListener and
 * waitClickListener. The static helpers take the activity as an argument, so the listener and
 * handler objects built with it can work on its fields.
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
import android.widget.TextView;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.data.notify.NotifyHttpTask;
import com.common.data.notify.StatusReporter;

public class RegActivity extends Activity {
	Button registerButton;
	Button getCodeButton;
	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	private TextView loginText;
	NotifyHttpTask registerTask;
	StatusReporter codeTask;
	ProgressDialog progressDialog;
	/**
	 * Seconds left before a new code may be requested; resetCountdown sets it to 60.
	 */
	int countdown;
	String phone;
	String password;
	String code;
	/**
	 * These initializers run before onCreate, so the listeners and handlers exist when onCreate
	 * attaches them.
	 */
	RegClickListener clickListener = new RegClickListener(this);
	RegWaitClickListener waitClickListener = new RegWaitClickListener(this);
	Handler codeHandler = new RegMessageHandler(this);
	Handler registerHandler = new RegResultHandler(this);
	
	public void Rback(View v){
		closeDialogAndFinish();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	/**
	 * Dismissal is wrapped so that finish() always runs, even when the dialog is null or already
	 * gone.
	 */
	final void closeDialogAndFinish(){
		
		try{
			progressDialog.dismiss();
			progressDialog = null;
		}catch(Exception e){}
		
		finish();
	}

	static void clearCodeTask(RegActivity activity){
		activity.codeTask = null;
	}

	// Stores the token and phone number, then continues to the profile page
	static void onRegisterSuccess(RegActivity activity, String token){
		PrefStore store = new PrefStore(activity);
		store.putString("TOKEN", token);
		// "UID" holds the phone number that submitRegister or requestCode last read from
		// phoneEdit.
		store.putString("UID", activity.phone);
		activity.startActivity(new Intent(activity, UpfActivity.class));
		activity.closeDialogAndFinish();
	}

	static void clearRegisterTask(RegActivity activity){
		activity.registerTask = null;
	}

	static void goToLogin(RegActivity activity){
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.closeDialogAndFinish();
	}

	static void resetCountdown(RegActivity activity){
		activity.countdown = 60;
	}

	static void requestCode(RegActivity activity){
		// The phone is read fresh on each call, so an edit made after a previous request is used.
		activity.phone = activity.phoneEdit.getText().toString();
		if(!AppUtils.isPhoneNumber(activity.phone)){
			AppUtils.showTopToast(activity, "请输入正确的手机号!");
		}else{
			// While a request is pending, the button gets waitClickListener in place of
			// clickListener, so further taps do not start a new request.
			activity.getCodeButton.setOnClickListener(activity.waitClickListener);
			activity.getCodeButton.setBackgroundResource(R.drawable.radius71b);
			activity.codeTask = new StatusReporter(activity, activity.codeHandler, activity.phone, "1");
			activity.codeTask.startRequest();
			// The first tick is scheduled one second after the request starts; the countdown value
			// itself is not reset here.
			activity.codeHandler.postDelayed(new RegRefreshTask(activity), 1000);
		}
	}

	static void submitRegister(RegActivity activity){
		activity.phone = activity.phoneEdit.getText().toString();
		activity.password = activity.passwordEdit.getText().toString();
		activity.code = activity.codeEdit.getText().toString();
		if(!AppUtils.isPhoneNumber(activity.phone)){
			AppUtils.showTopToast(activity, "请输入正确的手机号码!");
			activity.phoneEdit.setFocusable(true);
		}else if(activity.password.length() >= 6 && activity.password.length() <= 16 && !AppUtils.hasInvalidChars(activity.password)){
			if(activity.code.length() < 4){
				AppUtils.showTopToast(activity, "请输入接收的验证码");
			}else{
				// Lowercasing before sending makes "Abc123" and "abc123" register the same
				// password.
				activity.password = activity.password.toLowerCase();
				activity.registerTask = new NotifyHttpTask(activity, activity.registerHandler, 1, activity.phone, activity.password, activity.code);
				activity.registerTask.startRequest();
				// The dialog was created as non-cancelable in onCreate, so the user cannot dismiss
				// it while the request runs.
				activity.progressDialog.show();
				activity.registerButton.setOnClickListener(activity.waitClickListener);
			}
		}else{
			AppUtils.showTopToast(activity, "请输入6-16位英文字符，\n建议字母或数字组合的密码");
		}
	}

	// Counts down once a second until a new code may be requested
	static void tickCountdown(RegActivity activity){
		// Starting from 60, sixty calls count the label down to [0], each scheduling the next one.
		// The call after that finds 0 and restores the button's listener, text and background.
		if(activity.countdown > 0){
			activity.countdown--;
			activity.getCodeButton.setText(String.format("获取验证码[%d]", activity.countdown));
			activity.codeHandler.postDelayed(new RegReloadTask(activity), 1000);
		}else{
			activity.getCodeButton.setOnClickListener(activity.clickListener);
			activity.getCodeButton.setText("点击获取验证码");
			activity.getCodeButton.setBackgroundResource(R.drawable.radiusfc3200);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK &&event.getAction() == event.ACTION_DOWN) {
			closeDialogAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every pending post on codeHandler, so no countdown tick touches the activity after
		// it is destroyed.
		codeHandler.removeCallbacksAndMessages(null);
		try{
			this.setContentView(R.layout.empty);
		}catch(Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除标题
		this.setContentView(R.layout.register);  
		registerButton = (Button) findViewById(R.id.submit);  
		getCodeButton = (Button) findViewById(R.id.btnchcode);
		phoneEdit = (EditText) findViewById(R.id.editPhone);
		codeEdit = (EditText) findViewById(R.id.editCode);
		passwordEdit = (EditText) findViewById(R.id.editPassword);
		loginText = (TextView)findViewById(R.id.btnLogin);
		// Created here so that submitRegister and closeDialogAndFinish always find a dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("请稍候...");
		
		// One clickListener serves all three views.
		registerButton.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);
		loginText.setOnClickListener(clickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
