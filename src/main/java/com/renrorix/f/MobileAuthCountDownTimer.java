package com.renrorix.f;

import android.os.CountDownTimer;

import com.renrorix.R;

/**
 * 60-second countdown of the get-code button; the button stays disabled until it ends.
 */
final class MobileAuthCountDownTimer extends CountDownTimer {
	final MobileAuthActivity activity;

	MobileAuthCountDownTimer(MobileAuthActivity activity) {
		// 60000 ms total, ticking every 1000 ms. With 59500 ms left, the button reads [59].
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Disabled on every tick so the button cannot be tapped mid-countdown.
		this.activity.getCodeButton.setEnabled(false);
		this.activity.getCodeButton.setText(String.format("获取验证码[%d]", millisUntilFinished / 1000L));
	}

	@Override
	public final void onFinish() {
		this.activity.getCodeButton.setEnabled(true);
		this.activity.getCodeButton.setText("点击获取验证码");
		this.activity.getCodeButton.setBackgroundResource(R.drawable.radius6);
	}
}
