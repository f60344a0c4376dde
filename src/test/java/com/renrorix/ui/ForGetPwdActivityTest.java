package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class ForGetPwdActivityTest {
	static ForGetPwdActivity askCode(String phone) {
		ForGetPwdActivity screen = TestSupport.open(ForGetPwdActivity.class, new Intent());
		screen.phoneEdit.setText(phone);
		screen.codeButton.performClick();
		return screen;
	}

	static String reset(ForGetPwdActivity screen, String password, String code) {
		screen.passwordEdit.setText(password);
		screen.codeEdit.setText(code);
		screen.submitButton.performClick();
		// Waits for the reset task to end. Then either a screen has started or a toast tells why
		// not.
		TestSupport.waitFor(() -> screen.resetTask == null);
		Intent next = TestSupport.nextStarted();
		// Returns the started class name, otherwise the latest toast.
		return next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void resetsThePasswordAndGoesBackToLogin() throws Exception {
		State s = TestSupport.server();
		ForGetPwdActivity screen = askCode(State.DEMO_PHONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One second after the request, the countdown reads 59.
		assertEquals("获取验证码[59]", screen.codeButton.getText().toString());
		TestSupport.waitFor(() -> screen.codeTask == null);
		assertEquals(LoginActivity.class.getName(), reset(screen, "NewPass1", s.smsCodes.get(State.DEMO_PHONE)));
		// The new password is shown in lower case. The lower-case login below works, and the old
		// password fails.
		assertEquals("您的密码已经修改为[newpass1],请登录！", ShadowToast.getTextOfLatestToast());
		// Past the countdown, the button shows its first text again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("点击获取验证码", screen.codeButton.getText().toString());

		assertEquals(UpfActivity.class.getName(), LoginActivityTest.outcome(LoginActivityTest.login(State.DEMO_PHONE, "newpass1")));
		assertEquals("手机号或密码错误", LoginActivityTest.outcome(LoginActivityTest.login(State.DEMO_PHONE, State.DEMO_PASSWORD)));
	}

	@Test
	public void showsTheServersRefusals() throws Exception {
		State s = TestSupport.server();
		// A number with no account is refused before any code is sent.
		ForGetPwdActivity unknown = askCode("13900000000");
		TestSupport.waitFor(() -> unknown.codeTask == null);
		assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
		ForGetPwdActivity screen = askCode(State.DEMO_PHONE);
		TestSupport.waitFor(() -> screen.codeTask == null);
		// Appending "9" makes the code wrong, and the stored password stays unchanged.
		assertEquals("验证码错误", reset(screen, "newpass1", s.smsCodes.get(State.DEMO_PHONE) + "9"));
		assertEquals(State.DEMO_PASSWORD, s.user(State.DEMO_PHONE).password);
	}
}
