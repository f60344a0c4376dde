package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.common.AppUtils;
import com.common.PrefStore;
import com.pub.net.all.SearchResult;
import com.pub.net.all.StatusInfo;
import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.server.Server;
import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class UpfActivityTest {
	static ActivityController<UpfActivity> start() {
		ActivityController<UpfActivity> c = Robolectric.buildActivity(UpfActivity.class, new Intent()).setup();
		// start() returns only after the summary has filled the rolling banner.
		TestSupport.waitFor(() -> c.get().rollingBanner != null && c.get().rollingBanner.getText().length() > 0); // shown
		return c;
	}

	static void setNetwork(Context ctx, int type) {
		// A negative type means no network (no active network info); any other type is a connected
		// network of that type.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
	}

	static String dialogText(UpfActivity hub) {
		// Returns null unless the hub's dialog is showing.
		return hub.alertDialog != null && hub.alertDialog.dialog.isShowing() ? hub.alertDialog.messageView.getText().toString() : null;
	}

	@Test
	public void showsTheSummaryAndRollsTheBanner() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		UpfActivity hub = start().get();
		assertEquals("2", hub.nameView.getText().toString()); // unopened packets
		assertEquals("0.00", hub.levelView.getText().toString()); // today
		assertEquals("23.50", hub.accountView.getText().toString()); // total
		assertEquals("3", hub.menuItems.get(1).getBadge()); // draws left
		assertEquals("2", hub.menuItems.get(2).getBadge()); // unread notices
		assertEquals("0.10元", hub.rollingBanner.getText().toString());
		// UpfPeriodicTask repeats while the hub is shown: it rolls the banner and, 10 s on, loads the summary again
		TestSupport.waitFor(() -> hub.rollingBanner.getText().toString().equals("谢谢参与"));
		synchronized (s) {
			// Income is kept in cents: 2400 is shown as "24.00", just as the seeded total is shown
			// as "23.50".
			s.user(State.DEMO_PHONE).totalIncome = 2400;
		}
		// This wait needs the periodic task's next summary load.
		TestSupport.waitFor(() -> hub.accountView.getText().toString().equals("24.00"));
	}

	@Test
	public void summaryErrors() throws Exception {
		TestSupport.server();
		TestSupport.login();
		Server.stop(); // no reply: -502, the failure message
		UpfActivity hub = TestSupport.open(UpfActivity.class, new Intent());
		TestSupport.waitFor(() -> dialogText(hub) != null);
		assertEquals("连接用户中心，加载数据失败！[]", dialogText(hub));
		TestSupport.server();
		// The server is back before the retry, so the reload fills the header.
		hub.alertDialog.positiveButton.performClick(); // "重  试" loads again
		TestSupport.waitFor(() -> hub.nameView.getText().toString().equals("2"));

		setNetwork(hub, -1); // no network: -501, the retry dialog; its other button leaves
		UpfActivity offline = TestSupport.open(UpfActivity.class, new Intent());
		TestSupport.waitFor(() -> dialogText(offline) != null);
		// With no network (-501) the brackets hold the tip_operation text.
		assertEquals("连接用户中心，加载数据失败！[" + hub.getString(R.string.tip_operation) + "]", dialogText(offline));
		offline.alertDialog.negativeButton.performClick();
		TestSupport.waitFor(() -> offline.isFinishing());
	}

	@Test
	public void loginPrompt() throws Exception {
		TestSupport.server();
		UpfActivity none = TestSupport.open(UpfActivity.class, new Intent()); // no saved login
		TestSupport.waitFor(() -> none.isFinishing());
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		TestSupport.login();
		new PrefStore(RuntimeEnvironment.getApplication()).putString("TOKEN", "0000000000000000"); // the server answers 1000007
		UpfActivity expired = TestSupport.open(UpfActivity.class, new Intent());
		TestSupport.waitFor(() -> expired.isFinishing());
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void menuOpensEachScreen() throws Exception {
		TestSupport.server();
		TestSupport.login();
		UpfActivity hub = start().get();
		Class<?>[] screens = { UpfEoneActivity.class, E2Activity.class, NoticeActivity2.class, JkAndAdActivity.class,
				VorderListActivity.class, HelpActivity.class, GuideActivity.class, UActivity.class, Aboutctivity.class };
		// UID goes to items 0, 1, 3, 4, 6 and 7. WCHB is the packet count (2) for item 0 and the
		// draws left (3) for items 1 and 6. E2INFO goes only to the first two items.
		for (int i = 0; i < 9; i++) {
			hub.menuGrid.performItemClick(null, i, i);
			Intent it = TestSupport.nextStarted();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			if (i == 0 || i == 1 || i == 3 || i == 4 || i == 6 || i == 7)
				assertEquals(State.DEMO_PHONE, it.getStringExtra("UID"));
			if (i == 0)
				assertEquals("2", it.getStringExtra("WCHB"));
			if (i == 1 || i == 6)
				assertEquals("3", it.getStringExtra("WCHB"));
			if (i < 2)
				assertEquals(6, ((ArrayList<?>) it.getSerializableExtra("E2INFO")).size());
		}
	}

	@Test
	public void menuWithoutNoticesOrNetwork() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		// With every notice read, the notice entry only shows a toast.
		synchronized (s) {
			for (State.Notice n : s.user(State.DEMO_PHONE).notices)
				n.read = true;
		}
		UpfActivity hub = start().get();
		hub.menuGrid.performItemClick(null, 2, 2);
		assertEquals("没有公告！", ShadowToast.getTextOfLatestToast());
		setNetwork(hub, -1);
		for (int i : new int[] { 3, 4, 6, 7 }) {
			// The dialog left over from before is dismissed first, so dialogText reads the one
			// this click brings up.
			hub.alertDialog.dialog.dismiss();
			hub.menuGrid.performItemClick(null, i, i);
			assertEquals("连接用户中心，加载数据失败！[" + hub.getString(R.string.error_no_net) + "]", dialogText(hub));
			// Offline, these entries start nothing.
			assertNull(TestSupport.nextStarted());
		}
	}

	@Test
	public void tabsAndNotification() throws Exception {
		TestSupport.server();
		TestSupport.login();
		UpfActivity hub = start().get();
		int[] tabs = { R.id.t_show, R.id.t_shop, R.id.t_sale, R.id.t_app };
		Class<?>[] screens = { MainA.class, ScoreActivity.class, AdOrderActivity.class, HotAppActivity4.class };
		for (int i = 0; i < 4; i++) {
			hub.findViewById(tabs[i]).performClick();
			Intent it = TestSupport.nextStarted();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			// Only the app tab (index 3) is opened with ntype 1.
			assertEquals(i == 3 ? 1 : 0, it.getIntExtra("ntype", 0));
		}
		NotificationManager nm = (NotificationManager) hub.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 1 opens the hub again.
		Intent back = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(UpfActivity.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void redPacketResultRefreshesTheHeader() throws Exception {
		TestSupport.server();
		TestSupport.login();
		UpfActivity hub = start().get();
		SearchResult r = new SearchResult(); // as the wheel / red-packet pages send it after a draw
		r.setResultCode("800000");
		r.setScore("1");
		r.setLuckyNum("2");
		r.setTodayIncome("0.50");
		r.setTotalIncome("24.00");
		// A single plate entry goes with the result.
		ArrayList<StatusInfo> plate = new ArrayList<StatusInfo>();
		plate.add(new StatusInfo());
		r.setPlateContent(plate);
		hub.sendBroadcast(new Intent(AppUtils.ACTION_E2INFO).putExtra("E2INFO", r));
		// Score 1 becomes the unopened count, and LuckyNum 2 becomes the badge of menu item 1.
		TestSupport.waitFor(() -> hub.nameView.getText().toString().equals("1"));
		assertEquals("0.50", hub.levelView.getText().toString());
		assertEquals("24.00", hub.accountView.getText().toString());
		assertEquals("2", hub.menuItems.get(1).getBadge());
		hub.sendBroadcast(new Intent(AppUtils.ACTION_E2INFO)); // no E2INFO: the summary is loaded again
		TestSupport.waitFor(() -> hub.nameView.getText().toString().equals("2"));
	}

	@Test
	public void backTwiceExitsAndClosesTheOthers() throws Exception {
		TestSupport.server();
		TestSupport.login();
		UpfActivity hub = start().get();
		Activity other = TestSupport.open(ScoreActivity.class, new Intent());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first back only shows the hint.
		assertTrue(!hub.isFinishing());
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The second back within the window finishes the hub and the other open activity.
		TestSupport.waitFor(() -> hub.isFinishing() && other.isFinishing());
	}

	@Test
	public void uploadsTheCrashLog() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		ActivityController<UpfActivity> c = Robolectric.buildActivity(UpfActivity.class, new Intent()).setup(); // LogReporter.init
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("crash for the log");
		});
		crash.start();
		// The join lets the uncaught exception be handled before the network change that leads to
		// the upload.
		crash.join();
		setNetwork(c.get(), ConnectivityManager.TYPE_WIFI); // logs go up on Wi-Fi only; UpfStartCheckTask sends them
		TestSupport.waitFor(() -> {
			synchronized (s) {
				return !s.logUploads.isEmpty();
			}
		});
		assertTrue(new String(s.logUploads.get(0)).contains("crash for the log"));
	}
}
