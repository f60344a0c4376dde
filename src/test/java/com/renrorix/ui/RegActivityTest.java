package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.PrefStore;
import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {
	/**
	 * A number not yet registered on the stub server.
	 */
	static final String PHONE = "13912345678";

	static RegActivity fill(String phone, String password, String code) {
		RegActivity screen = TestSupport.open(RegActivity.class, new Intent());
		screen.phoneEdit.setText(phone);
		screen.passwordEdit.setText(password);
		screen.codeEdit.setText(code);
		return screen;
	}

	/** Taps 注册 and waits for the reply: the started screen's class name, or the toast shown. */
	static String register(RegActivity screen) {
		screen.registerButton.performClick();
		TestSupport.waitFor(() -> screen.registerTask == null);
		Intent next = TestSupport.nextStarted();
		return next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void getsTheCodeCountsDownAndRegisters() throws Exception {
		State s = TestSupport.server();
		RegActivity screen = fill(PHONE, "Abc123", "");
		screen.getCodeButton.performClick();
		// One second after the tap the countdown reads 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("获取验证码[59]", screen.getCodeButton.getText().toString());
		// The code request must be answered before the server's code is read below.
		TestSupport.waitFor(() -> screen.codeTask == null);
		// After the countdown runs out the button reads as at the start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("点击获取验证码", screen.getCodeButton.getText().toString());

		screen.codeEdit.setText(s.smsCodes.get(PHONE));
		assertEquals(UpfActivity.class.getName(), register(screen));
		PrefStore prefs = new PrefStore(RuntimeEnvironment.getApplication());
		assertEquals(s.user(PHONE).token, prefs.getString("TOKEN"));
		assertEquals(PHONE, prefs.getString("UID"));
		// The typed "Abc123" is stored in lower case.
		assertEquals("abc123", s.user(PHONE).password);
	}

	@Test
	public void checksTheInputAndShowsTheServersRefusal() throws Exception {
		State s = TestSupport.server();
		// Ten digits starting with 2 fail the phone check.
		fill("2391234567", "abc123", "1234").registerButton.performClick();
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		fill(PHONE, "abc 123", "1234").registerButton.performClick();
		assertEquals("请输入6-16位英文字符，\n建议字母或数字组合的密码", ShadowToast.getTextOfLatestToast());
		// The next check gives the same text, so the toasts are cleared to show that it is a new
		// one.
		ShadowToast.reset();
		// Seventeen characters exceed the 16 allowed.
		fill(PHONE, "12345678901234567", "1234").registerButton.performClick();
		assertEquals("请输入6-16位英文字符，\n建议字母或数字组合的密码", ShadowToast.getTextOfLatestToast());
		// A three-character code is refused before any request.
		RegActivity screen = fill(PHONE, "abc123", "123");
		screen.registerButton.performClick();
		assertEquals("请输入接收的验证码", ShadowToast.getTextOfLatestToast());
		assertNull(screen.registerTask);

		// a registered number gets no code; a wrong code is refused
		RegActivity taken = fill(State.DEMO_PHONE, "abc123", "");
		taken.getCodeButton.performClick();
		TestSupport.waitFor(() -> taken.codeTask == null);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		// This screen gets a real code first, so the changed one is refused by the server, not by
		// the input checks.
		screen.getCodeButton.performClick();
		TestSupport.waitFor(() -> screen.codeTask == null);
		// Appending a digit makes it differ from the server's code.
		screen.codeEdit.setText(s.smsCodes.get(PHONE) + "9");
		assertEquals("验证码错误", register(screen));
		// A refused registration creates no user.
		assertNull(s.user(PHONE));
	}
}
