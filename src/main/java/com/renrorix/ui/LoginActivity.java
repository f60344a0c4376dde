package com.renrorix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.common.AppUtils;
import com.common.PrefStore;
import com.common.data.notify.NotifyHttpTask;

/**
 * Login screen: sends phone and password, stores the returned token and opens the hub.
 */
public class LoginActivity extends Activity {
	Button loginButton;
	EditText phoneEdit;
	EditText passwordEdit;
	NotifyHttpTask loginTask;
	ProgressDialog progressDialog;
	String phone;
	String password;
	/**
	 * Set up as field initialisers, so they exist before onCreate attaches them to views.
	 */
	View.OnClickListener loginClickListener = new LoginActionClickListener(this);
	Handler loginHandler = new LoginMessageHandler(this);

	/**
	 * Dismissing before finish keeps the dialog window from outliving the activity. The try lets
	 * finish run even if the dismiss fails.
	 */
	final void dismissAndFinish(){
		try{
			progressDialog.dismiss();
			progressDialog = null;
		}catch(Exception e){}
		finish();
	}

	static void clearLoginTask(LoginActivity activity){
		activity.loginTask = null;
	}

	// 保存令牌和手机号，然后进入个人主页
	static void onLoginResult(LoginActivity activity, String token){
		// Token and phone are saved before the next screen starts, and the phone becomes the
		// stored UID.
		PrefStore store = new PrefStore(activity);
		store.putString("TOKEN", token);
		store.putString("UID", activity.phone);
		activity.startActivity(new Intent(activity, UpfActivity.class));
		activity.dismissAndFinish();
	}

	static void openRegister(LoginActivity activity){
		activity.startActivity(new Intent(activity, RegActivity.class));
		activity.dismissAndFinish();
	}

	static void openForgetPwd(LoginActivity activity){
		activity.startActivity(new Intent(activity, ForGetPwdActivity.class));
		activity.dismissAndFinish();
	}

	static void doLogin(LoginActivity activity){
		activity.phone = activity.phoneEdit.getText().toString();
		activity.password = activity.passwordEdit.getText().toString();
		// The phone is checked first. The password length check, 6 to 16 characters inclusive,
		// runs only for a valid number.
		if(!AppUtils.isPhoneNumber(activity.phone)){
			AppUtils.showTopToast(activity, "请输入正确的手机号码!");
		}else if(activity.password.length() >= 6 && activity.password.length() <= 16){
			// Register and reset send the password lowercased, so login does too.
			activity.password = activity.password.toLowerCase();
			activity.loginTask = new NotifyHttpTask(activity, activity.loginHandler, 2, activity.phone, activity.password, "");
			activity.loginTask.startRequest();
			// Shown only after the request has started. It has no cancel, so it stays until the
			// screen closes.
			activity.progressDialog.show();
		}else{
			AppUtils.showTopToast(activity, "请输入6-16位密码");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.login);
		loginButton = (Button) findViewById(R.id.btnLogin);
		phoneEdit = (EditText) findViewById(R.id.mobile);
		passwordEdit = (EditText) findViewById(R.id.pwd);
		progressDialog = new ProgressDialog(this);
		// Not cancelable, so the user cannot back out while the login request runs.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("请稍候...");

		loginButton.setOnClickListener(loginClickListener);
		findViewById(R.id.btnReg).setOnClickListener(new LoginRegisterClickListener(this));
		findViewById(R.id.btnForget).setOnClickListener(new LoginForgetClickListener(this));
		findViewById(R.id.activity_back_action).setOnClickListener(new LoginClickListener(this));
	}
}
