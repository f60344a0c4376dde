package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pub.net.all.StatusInfo;
import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class E2ActivityTest {
	/** The intent the hub's menu item starts, the hub having loaded the user's summary. */
	static Intent fromHub(UpfActivity hub, int item) {
		// Waits until the hub's summary has loaded with code 800000 before clicking the menu.
		TestSupport.waitFor(() -> hub.userInfo != null && hub.userInfo.getResultCode().equals("800000"));
		hub.menuGrid.performItemClick(null, item, item);
		// Skips other started intents until the expected screen: UpfEoneActivity for item 0,
		// E2Activity for any other item.
		Intent it;
		do
			it = TestSupport.nextStarted();
		while (!it.getComponent().getClassName().endsWith(item == 0 ? ".UpfEoneActivity" : ".E2Activity"));
		return it;
	}

	/** How far (degrees) the pointer, at the top (270° on the canvas), ends from the middle of sector k, once the wheel
	 *  slows from the speed startSpin chose, one frame of run() at a time. */
	static double offMiddle(E2RedPanView wheel, int sectors, int k) throws Exception {
		// speed is private, so it is read by reflection.
		Field speed = E2RedPanView.class.getDeclaredField("speed");
		speed.setAccessible(true);
		double rotation = 0;
		// Each frame turns the wheel by the current speed, which then drops by 1. A speed of 5
		// gives 5 + 4 + 3 + 2 + 1 = 15 degrees.
		for (double v = speed.getDouble(wheel); v > 0; v -= 1)
			rotation += v;
		double sweep = 360.0 / sectors;
		// Java's % keeps the sign of the dividend, so the value is shifted by 540 before folding
		// into [-180, 180). A difference of 350 gives (350 + 540) % 360 - 180 = -10, so 10
		// degrees.
		return Math.abs(((270 - rotation - (k + 0.5) * sweep) % 360 + 540) % 360 - 180);
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void spinsToTheServersSectorAndReportsTheReward() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		State.User u = s.users.get(State.DEMO_PHONE);
		UpfActivity hub = TestSupport.open(UpfActivity.class, new Intent());
		E2Activity e2 = TestSupport.open(E2Activity.class, fromHub(hub, 1));
		synchronized (s) {
			// The server will pick sector 2.
			u.pendingDraw = 2; // 0.50元
		}
		e2.startButton.performClick();
		// 810000 means the draw is chosen and the spin runs; 800000 comes after the result is
		// reported.
		TestSupport.waitFor(() -> e2.redPacketInfo.getResultCode().equals("810000"));
		assertEquals(2, e2.redPacketInfo.getTargetIndex());
		// Six sectors of 60 degrees: ending within half a sector (30) plus 0.25 slack means the
		// pointer is inside sector 2.
		assertTrue(offMiddle(e2.wheel, 6, 2) <= 30.25);
		assertEquals(View.VISIBLE, e2.closeButton.getVisibility());
		idle(3);
		// Three seconds in, the wheel is still slowing down; three more seconds let it stop and
		// report.
		assertTrue(e2.wheel.decelerating);
		idle(3);
		TestSupport.waitFor(() -> e2.redPacketInfo.getResultCode().equals("800000"));
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("恭喜抽中0.50元\n可以前往->收益管理查看！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, e2.startButton.getVisibility());
		assertEquals(2, u.luckyNum);
		// The hub's balance is updated by the broadcast: 23.50 + 0.50.
		assertEquals("24.00", hub.accountView.getText().toString()); // 23.50 + 0.50, from the broadcast
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		e2.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(!e2.isFinishing());
		e2.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(e2.isFinishing());
	}

	@Test
	public void limitErrorRetryAndNoReward() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		State.User u = s.users.get(State.DEMO_PHONE);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), E2Activity.class);
		ArrayList<StatusInfo> plate = new ArrayList<>();
		for (String text : s.prizeText) {
			StatusInfo item = new StatusInfo();
			item.setText(text);
			plate.add(item);
		}
		// These are the extras the hub would pass, with the prize plate built from the server's
		// prize texts.
		it.putExtra("UID", State.DEMO_PHONE).putExtra("WCHB", "0").putExtra("E2INFO", plate);
		// 800005: no draws left today
		synchronized (s) {
			// With no draws left, the limit dialog appears, and its button finishes the screen.
			u.luckyNum = 0;
		}
		E2Activity limited = TestSupport.open(E2Activity.class, it);
		limited.startButton.performClick();
		TestSupport.waitFor(() -> limited.messageDialog.dialog.isShowing());
		assertEquals(limited.getString(R.string.UPF_EONE_MSG3), limited.messageDialog.messageView.getText().toString());
		assertEquals("知道了", limited.messageDialog.positiveButton.getText().toString());
		limited.messageDialog.positiveButton.performClick();
		assertTrue(limited.isFinishing());
		// the server loses the chosen sector before the report: the retry dialog, then a new draw
		synchronized (s) {
			u.luckyNum = 1;
		}
		E2Activity e2 = TestSupport.open(E2Activity.class, it);
		e2.startButton.performClick();
		TestSupport.waitFor(() -> e2.redPacketInfo.getResultCode().equals("810000"));
		synchronized (s) {
			// Clearing the pending draw after it is chosen but before the spin ends makes the
			// report fail.
			u.pendingDraw = null;
		}
		idle(6);
		TestSupport.waitFor(() -> e2.messageDialog.dialog.isShowing());
		assertEquals("连接用户中心，加载数据失败！[没有待领取的抽奖结果]", e2.messageDialog.messageView.getText().toString());
		assertEquals(View.VISIBLE, e2.messageDialog.negativeButton.getVisibility());
		synchronized (s) {
			// The retry will draw sector 1.
			u.pendingDraw = 1; // 谢谢参与
		}
		e2.messageDialog.positiveButton.performClick(); // 重 试
		TestSupport.waitFor(() -> e2.redPacketInfo.getResultCode().equals("810000"));
		idle(6);
		TestSupport.waitFor(() -> e2.redPacketInfo.getResultCode().equals("800000") && e2.messageDialog.dialog.isShowing());
		assertEquals("谢谢参与", e2.messageDialog.messageView.getText().toString());
		assertEquals("知道了", e2.messageDialog.positiveButton.getText().toString());
		// The draw used up the last chance.
		assertEquals(0, u.luckyNum);
		// the layout's back button (onClick Rback)
		((ViewGroup) e2.findViewById(R.id.txt_title).getParent()).getChildAt(0).performClick();
		assertTrue(e2.isFinishing());
	}

	@Test
	public void theWheelStopsInTheSectorItIsSentTo() throws Exception {
		E2RedPanView wheel = new E2RedPanView(RuntimeEnvironment.getApplication());
		ArrayList<StatusInfo> items = new ArrayList<>();
		for (int i = 0; i < 7; i++)
			items.add(new StatusInfo());
		wheel.setItems(items);
		for (int round = 0; round < 5; round++)
			for (int k = 0; k < 7; k++) {
				wheel.startSpin(String.valueOf(k));
				// Half of a 360/7-degree sector is about 25.71, plus 0.25 slack. Five rounds hit
				// each sector more than once.
				assertTrue("sector " + k, offMiddle(wheel, 7, k) <= 180.0 / 7 + 0.25);
			}
		wheel.running = false;
	}
}
