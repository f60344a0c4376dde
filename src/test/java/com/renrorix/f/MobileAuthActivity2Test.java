package com.renrorix.f;

import static org.junit.Assert.assertEquals;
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
public class MobileAuthActivity2Test {
	static final String NEW = "13911112222";

	static MobileAuthActivity2 withCodes(State s) {
		MobileAuthActivity2 screen = TestSupport.open(MobileAuthActivity2.class, new Intent());
		screen.oldMobileEdit.setText(State.DEMO_PHONE);
		screen.newMobileEdit.setText(NEW);
		screen.oldCodeButton.performClick();
		screen.newCodeButton.performClick();
		// One second into the countdown both buttons read [44].
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("获取验证码[44]", screen.oldCodeButton.getText().toString());
		assertEquals("获取验证码[44]", screen.newCodeButton.getText().toString());
		TestSupport.waitFor(() -> s.smsCodes.containsKey(State.DEMO_PHONE) && s.smsCodes.containsKey(NEW));
		return screen;
	}

	@Test
	public void changesTheNumberWithCodesToBoth() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		MobileAuthActivity2 screen = withCodes(s);
		screen.oldCodeEdit.setText(s.smsCodes.get(State.DEMO_PHONE));
		screen.newCodeEdit.setText(s.smsCodes.get(NEW));
		screen.submitButton.performClick();
		TestSupport.waitFor(screen::isFinishing);
		assertEquals("手机号修改成功!", ShadowToast.getTextOfLatestToast());
		// The stored login number follows the change.
		assertEquals(NEW, new PrefStore(RuntimeEnvironment.getApplication()).getString("UID"));
		assertEquals(NEW, s.user(NEW).phone);
		// 46 s runs the countdown out, and the button text returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
		assertEquals("点击获取验证码", screen.newCodeButton.getText().toString());
	}

	@Test
	public void checksTheInputAndShowsTheServersRefusal() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		MobileAuthActivity2 screen = withCodes(s);
		screen.oldCodeEdit.setText(s.smsCodes.get(State.DEMO_PHONE));
		// A code this short is refused on the screen before any request, so the toast is checked
		// at once.
		screen.newCodeEdit.setText("123");
		screen.submitButton.performClick();
		assertEquals("请输入新手机号码接收的验证码", ShadowToast.getTextOfLatestToast());
		screen.newCodeEdit.setText(s.smsCodes.get(NEW) + "9");
		screen.submitButton.performClick();
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(State.DEMO_PHONE, s.user(State.DEMO_PHONE).phone);
	}
}
