package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.common.PrefStore;
import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class UActivityTest {
	@Test
	public void loadsTheProfileAndKeepsTheSettings() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		// The sex is set on the server before the screen opens, so "女" can only come from the
		// loaded profile.
		s.user(State.DEMO_PHONE).sex = 2;
		UActivity screen = TestSupport.open(UActivity.class, new Intent());
		TestSupport.waitFor(() -> screen.sexText.getText().toString().equals("女"));
		PrefStore prefs = new PrefStore(RuntimeEnvironment.getApplication());

		screen.findViewById(R.id.layout_wifi).performClick();
		// Each tap on a toggle row flips its pref between 0 and 1 and swaps the icon to match.
		assertEquals(1, prefs.getInt("WIFI"));
		assertEquals(R.drawable.reg_toggle_on_press, shadowOf(screen.wifiIcon.getDrawable()).getCreatedFromResId());
		screen.findViewById(R.id.layout_wifi).performClick();
		assertEquals(0, prefs.getInt("WIFI"));
		assertEquals(R.drawable.reg_toggle_off, shadowOf(screen.wifiIcon.getDrawable()).getCreatedFromResId());
		screen.findViewById(R.id.layout_push).performClick();
		assertEquals(1, prefs.getInt("PUSH"));
		assertEquals(R.drawable.reg_toggle_on_press, shadowOf(screen.pushIcon.getDrawable()).getCreatedFromResId());

		screen.findViewById(R.id.layout_sex).performClick();
		// Item 0 is "男", which is stored as 1 both in prefs and on the server.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("男", screen.sexText.getText().toString());
		assertEquals(1, prefs.getInt("SEX"));
		TestSupport.waitFor(() -> s.user(State.DEMO_PHONE).sex == 1);
		// a new screen shows what the server keeps
		UActivity again = TestSupport.open(UActivity.class, new Intent());
		// The push setting comes back from prefs. The sex is loaded from the server again.
		assertEquals(R.drawable.reg_toggle_on_press, shadowOf(again.pushIcon.getDrawable()).getCreatedFromResId());
		TestSupport.waitFor(() -> again.sexText.getText().toString().equals("男"));
	}

	@Test
	public void rowsOpenStatisticsLogoutAndBack() throws Exception {
		TestSupport.login();
		UActivity screen = TestSupport.open(UActivity.class, new Intent());
		screen.findViewById(R.id.linear_netMode_allr).performClick();
		assertEquals(1, TestSupport.nextStarted().getIntExtra("TYPE", 0));
		screen.findViewById(R.id.linear_netMode_wifir).performClick();
		Intent stat = TestSupport.nextStarted();
		assertEquals(UserStatActivity.class.getName(), stat.getComponent().getClassName());
		assertEquals(2, stat.getIntExtra("TYPE", 0));

		TextView account = screen.findViewById(R.id.text_account); // 账号: the user's number; a tap logs out
		assertEquals(State.DEMO_PHONE, account.getText().toString());
		// The row must be shown and laid out, so the click below is on a visible control.
		assertTrue(account.isShown() && account.getWidth() > 0);
		account.performClick();
		// Logging out empties the saved token.
		assertEquals("", new PrefStore(RuntimeEnvironment.getApplication()).getString("TOKEN"));
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// With the token gone, the hub finishes and sends the user to login.
		UpfActivity hub = TestSupport.open(UpfActivity.class, new Intent());
		TestSupport.waitFor(() -> hub.isFinishing());
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

		UActivity other = TestSupport.open(UActivity.class, new Intent());
		other.findViewById(R.id.back).performClick();
		assertTrue(other.isFinishing());
	}
}
