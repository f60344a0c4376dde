package com.renrorix.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.PrefStore;
import com.renrorix.TestSupport;
import com.renrorix.ui.UActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class MobileAuthActivityTest {
	static final String NEW = "13911112222";

	/**
	 * Opens the screen for the demo number and fills both number fields; the code field is left
	 * for each test to set.
	 */
	static MobileAuthActivity open(String old, String newMobile) {
		MobileAuthActivity screen = TestSupport.open(MobileAuthActivity.class, new Intent().putExtra("mobile", State.DEMO_PHONE));
		screen.oldMobileEdit.setText(old);
		screen.newMobileEdit.setText(newMobile);
		return screen;
	}

	@Test
	public void bindsTheNewNumber() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		MobileAuthActivity screen = open(State.DEMO_PHONE, NEW);
		screen.getCodeButton.performClick();
		// One second after the tap the button is disabled and counts down from 60, so it reads 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(screen.getCodeButton.isEnabled());
		assertEquals("获取验证码[59]", screen.getCodeButton.getText().toString());
		// The code goes to the new number, not the old one. Wait until the server has recorded it
		// before typing it.
		TestSupport.waitFor(() -> s.smsCodes.containsKey(NEW));
		screen.codeEdit.setText(s.smsCodes.get(NEW));
		screen.findViewById(com.renrorix.R.id.mobile_auth_button_id).performClick();
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
		assertEquals(UActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(NEW, new PrefStore(RuntimeEnvironment.getApplication()).getString("UID"));
		assertEquals(NEW, s.user(NEW).phone);
		// Binding moves the account: the old number no longer has a user at the server.
		assertNull(s.user(State.DEMO_PHONE));
		// Once the countdown has run out, the button gets its first label back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("点击获取验证码", screen.getCodeButton.getText().toString());
	}

	@Test
	public void checksTheNumbersAndShowsTheServersRefusal() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		// The first three refusals come before any request. The old number must match the screen's
		// number, the two numbers must differ, and a code must be typed.
		open("13800138001", NEW).getCodeButton.performClick();
		assertEquals("旧手机号输入有误!", ShadowToast.getTextOfLatestToast());
		open(State.DEMO_PHONE, State.DEMO_PHONE).getCodeButton.performClick();
		assertEquals("旧手机号和新手机号不能相同!", ShadowToast.getTextOfLatestToast());
		MobileAuthActivity screen = open(State.DEMO_PHONE, NEW);
		screen.findViewById(com.renrorix.R.id.mobile_auth_button_id).performClick();
		assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
		screen.codeEdit.setText("123456");
		screen.findViewById(com.renrorix.R.id.mobile_auth_button_id).performClick();
		// A wrong code is refused by the server, and the account keeps its old number.
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(State.DEMO_PHONE, s.user(State.DEMO_PHONE).phone);
	}
}
