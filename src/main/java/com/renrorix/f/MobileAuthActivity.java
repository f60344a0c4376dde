/*
 * Runs a form that binds a mobile number, or replaces the bound one when the launching intent
 * carries it as the "mobile" extra. onCreate binds the views and creates the countdown timer. Only
 * when that extra is non-empty does it reveal the old-number row. sendVerifyCode and submitMobile
 * read the fields and show a toast and stop on the first bad value. Otherwise they start a
 * BindMobileTask that reports back through the shared handler, type "0" requesting a code and type
 * "1" submitting it. Both methods rely on onCreate having run first.
 */
package com.renrorix.f;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.CommonHelper;
import com.common.Utils;
import com.renrorix.R;
import com.renrorix.ui.UActivity;

public class MobileAuthActivity  extends Activity {
	private ImageButton backButton;
	private ViewStub contentStub;
	/** 旧手机验证 */
	private LinearLayout oldMobileLayout;
	private TextView newMobileLabel;
	private Button submitButton;
	Button getCodeButton;
	private MobileAuthClickListener clickListener = new MobileAuthClickListener(this);
	MobileAuthCountDownTimer countDownTimer;
	CommonHelper helper;
	EditText oldMobileEdit, newMobileEdit, codeEdit;
	com.common.data.notify.BindMobileTask bindMobileTask = null;
	Handler handler = new MobileAuthHandler(this);
	String mobile;

	/**
	 * finish() removes this form, so back navigation from UActivity cannot return to it.
	 */
	void openUActivity() {
		Intent intent = new Intent(this, UActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/** 向新手机号发送验证码 */
	void sendVerifyCode() {
		// With no bound number, oldMobile stays empty and the old-number checks are skipped.
		// oldMobileEdit is read only inside this branch because onCreate looks it up only when
		// mobile is non-empty.
		String oldMobile = "";
		if (!TextUtils.isEmpty(mobile)) {
			oldMobile = oldMobileEdit.getText().toString();
			if (!Utils.isMobileNumber(oldMobile)) {
				Utils.showToast(this, "请输入正确的旧手机号!");
				return;
			}
			if (!oldMobile.equals(mobile)) {
				Utils.showToast(this, "旧手机号输入有误!");
				return;
			}
		}
		String newMobile = newMobileEdit.getText().toString();
		if (!Utils.isMobileNumber(newMobile)) {
			Utils.showToast(this, "请输入正确的手机号!");
		} else if (oldMobile.equals(newMobile)) {
			Utils.showToast(this, "旧手机号和新手机号不能相同!");
		} else {
			// The timer starts before the request is sent, so the countdown runs however the task
			// turns out.
			getCodeButton.setBackgroundResource(R.drawable.radius6a);
			countDownTimer.start();
			// 类型 "0": 获取验证码
			bindMobileTask = new com.common.data.notify.BindMobileTask(this, handler, mobile, newMobile, "", "0");
			bindMobileTask.execute();
		}
	}

	/** 提交新手机号和验证码 */
	void submitMobile() {
		// Submission checks only the old number's format, not its match with mobile as
		// sendVerifyCode does, and the task below receives an empty string in place of the old
		// number.
		String oldMobile = "";
		if (!TextUtils.isEmpty(mobile)) {
			oldMobile = oldMobileEdit.getText().toString();
			if (!Utils.isMobileNumber(oldMobile)) {
				Utils.showToast(this, "请输入正确的旧手机号!");
				return;
			}
		}
		String newMobile = newMobileEdit.getText().toString();
		if (!Utils.isMobileNumber(newMobile)) {
			Utils.showToast(this, "请输入正确的手机号!");
		} else if (oldMobile.equals(newMobile)) {
			Utils.showToast(this, "旧手机号和新手机号不能相同!");
		} else {
			String code = codeEdit.getText().toString();
			if (TextUtils.isEmpty(code)) {
				Utils.showToast(this, "请输入验证码!");
			} else {
				// 类型 "1": 提交验证码
				bindMobileTask = new com.common.data.notify.BindMobileTask(this, handler, "", newMobile, code, "1");
				bindMobileTask.execute();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getStringExtra returns null when the extra is absent; TextUtils.isEmpty treats null and
		// "" alike, so both mean no bound number.
		mobile = getIntent().getStringExtra("mobile");
		setContentView(R.layout.page_mobileauth_2);
		backButton = (ImageButton) findViewById(R.id.title_back);
		backButton.setTag(1);
		backButton.setOnClickListener(new MobileAuthBackListener(this));
		contentStub = (ViewStub) findViewById(R.id.content_table_id);
		// Inflating the stub adds its layout to the view tree, which the lookups below need to
		// find the form views.
		contentStub.inflate();
		submitButton = (Button) findViewById(R.id.mobile_auth_button_id);
		getCodeButton = (Button) findViewById(R.id.mobile_auth_button_id_2);
		newMobileEdit = (EditText) findViewById(R.id.mobile_auth_textview_id_4);
		codeEdit = (EditText) findViewById(R.id.mobile_auth_textview_id_5);
		submitButton.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);

		// Created after getCodeButton is bound; sendVerifyCode calls countDownTimer.start() and
		// would hit null before this line runs.
		countDownTimer = new MobileAuthCountDownTimer(this);

		// 如果有手机号码,则显示手机验证
		if (!TextUtils.isEmpty(mobile)) {
			oldMobileLayout = (LinearLayout) findViewById(R.id.mobile_auth_linearlayout_id);
			oldMobileLayout.setVisibility(View.VISIBLE);
			newMobileLabel = (TextView) findViewById(R.id.authText2);
			newMobileLabel.setText("新手机号：");
			oldMobileEdit = (EditText) findViewById(R.id.mobile_auth_edittext_2);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// A failed layout swap is swallowed so super.onDestroy(), which Activity requires,
			// still runs; System.gc() is only a request to the runtime.
			setContentView(R.layout.processing_page);
		} catch (Exception e) {
		}

		super.onDestroy();
		System.gc();
	}
}
