package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.common.PrefStore;
import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/** Types phone and password into a new login screen and taps 登录; returns the screen. */
	static LoginActivity login(String phone, String password) {
		// Each call opens a fresh screen, so one check's state never carries into the next.
		LoginActivity screen = TestSupport.open(LoginActivity.class, new Intent());
		screen.phoneEdit.setText(phone);
		screen.passwordEdit.setText(password);
		screen.findViewById(R.id.btnLogin).performClick();
		return screen;
	}

	/** Waits for the login reply: the started screen's class name, or the toast shown. */
	static String outcome(LoginActivity screen) {
		// loginTask goes back to null once the reply is handled; waiting on it keeps the toast
		// from being read before the answer.
		TestSupport.waitFor(() -> screen.loginTask == null);
		Intent next = TestSupport.nextStarted();
		// The progress dialog must be gone whichever way the login ended.
		assertFalse(screen.progressDialog != null && screen.progressDialog.isShowing());
		return next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void logsInAndOpensTheHub() throws Exception {
		TestSupport.server();
		LoginActivity screen = login(State.DEMO_PHONE, State.DEMO_PASSWORD);
		assertEquals(UpfActivity.class.getName(), outcome(screen));
		PrefStore prefs = new PrefStore(RuntimeEnvironment.getApplication());
		assertEquals(State.DEMO_TOKEN, prefs.getString("TOKEN"));
		assertEquals(State.DEMO_PHONE, prefs.getString("UID"));
	}

	@Test
	public void showsTheServersRefusalAndTheChecks() throws Exception {
		TestSupport.server();
		// A wrong password and an unknown number get the same message.
		assertEquals("手机号或密码错误", outcome(login(State.DEMO_PHONE, "654321")));
		assertEquals("手机号或密码错误", outcome(login("13900000000", State.DEMO_PASSWORD)));
		assertEquals("", new PrefStore(RuntimeEnvironment.getApplication()).getString("TOKEN"));
		// Ten digits fail the phone check before any request.
		LoginActivity screen = login("1380013800", State.DEMO_PASSWORD);
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		// Five characters fail the password check, below the six the message asks for.
		login(State.DEMO_PHONE, "12345");
		assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
		// The screen with the short number never started a login task.
		assertNull(screen.loginTask);
	}

	@Test
	public void linksOpenRegisterAndForgotPassword() {
		LoginActivity screen = TestSupport.open(LoginActivity.class, new Intent());
		screen.findViewById(R.id.btnReg).performClick();
		assertEquals(RegActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		screen = TestSupport.open(LoginActivity.class, new Intent());
		screen.findViewById(R.id.btnForget).performClick();
		assertEquals(ForGetPwdActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		// The prompt's submit opens login; its back opens register.
		goLoginActivity prompt = TestSupport.open(goLoginActivity.class, new Intent());
		prompt.findViewById(R.id.golayout_submit).performClick();
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		prompt = TestSupport.open(goLoginActivity.class, new Intent());
		prompt.findViewById(R.id.goLoginBack).performClick();
		assertEquals(RegActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}
}
