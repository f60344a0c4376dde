package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

/** 优惠预约: the brand and price lists of a type with their on/off state; a row's toggle orders or drops it at the server. */
@RunWith(RobolectricTestRunner.class)
public class AdOrderActivity2Test {
	/**
	 * These are the extras the order page sends: type C01 with its two lists, BR and PR, and their
	 * display names.
	 */
	static Intent type() {
		return new Intent().putExtra("TYPEID", "C01").putExtra("TYPENAME", "餐饮美食").putExtra("TYPE0", "BR").putExtra("TYPENAME0", "品牌")
				.putExtra("TYPE1", "PR").putExtra("TYPENAME1", "价格");
	}

	/**
	 * Renders row i as "name:state" so a single assert checks both texts.
	 */
	static String row(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.ContactAddress)).getText() + ":" + ((TextView) row.findViewById(R.id.ToggleStatusLabel)).getText();
	}

	@Test
	public void listsShowTheStateAndTheToggleOrders() throws Exception {
		State state = TestSupport.server();
		TestSupport.login();
		AdOrderActivity2 screen = TestSupport.open(AdOrderActivity2.class, type());
		assertEquals("优惠预约-餐饮美食", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
		ListView list = screen.findViewById(R.id.adorderAll);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("肯德基:已预约", row(list, 0));
		assertEquals("麦当劳:未预约", row(list, 1));
		list.getAdapter().getView(1, null, list).findViewById(R.id.ToggleStatusImage).performClick();
		// A progress dialog shows while the request is out; it is gone once the result dialog is
		// up.
		TestSupport.waitFor(() -> screen.progressDialog != null && screen.progressDialog.isShowing());
		TestSupport.waitFor(() -> screen.dialog.dialog.isShowing());
		assertEquals("[餐饮美食-品牌-麦当劳]预约成功！", screen.dialog.messageView.getText().toString());
		// The server keeps each toggle as "type-list|item".
		assertTrue(state.user(State.DEMO_PHONE).toggles.contains("C01-BR|B12"));
		assertEquals("麦当劳:已预约", row(list, 1));
		assertFalse(screen.progressDialog != null && screen.progressDialog.isShowing());
		screen.dialog.positiveButton.performClick();
		assertFalse(screen.dialog.dialog.isShowing());
		// The second tab puts the price list into the same list view.
		screen.findViewById(R.id.film_tabbut_soon).performClick();
		TestSupport.waitFor(() -> true);
		assertEquals("50元以下:未预约", row(list, 0));
		// Wait for the app's background threads to end so none of them outlasts the test.
		TestSupport.waitFor(() -> !TestSupport.appThreadsRunning());
	}

	static void tap(AdOrderActivity2 screen, ListView list, int i) {
		list.getAdapter().getView(i, null, list).findViewById(R.id.ToggleStatusImage).performClick();
	}

	static void waitToast(String part) {
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
		ShadowToast.reset();
	}

	@Test
	public void toggleAnswers() throws Exception {
		State state = TestSupport.server();
		TestSupport.login();
		AdOrderActivity2 screen = TestSupport.open(AdOrderActivity2.class, type());
		ListView list = screen.findViewById(R.id.adorderAll);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// OP 2: dropped; a second tap while the first is pending is refused
		tap(screen, list, 0);
		TestSupport.waitFor(() -> screen.progressDialog != null && screen.progressDialog.isShowing());
		tap(screen, list, 1);
		waitToast("[00003]");
		TestSupport.waitFor(() -> screen.dialog.dialog.isShowing());
		assertEquals("[餐饮美食-品牌-肯德基]已取消预约！", screen.dialog.messageView.getText().toString());
		assertEquals("肯德基:未预约", row(list, 0));
		assertEquals("麦当劳:未预约", row(list, 1));
		assertTrue(state.user(State.DEMO_PHONE).toggles.isEmpty());
		screen.dialog.positiveButton.performClick();
		// OP 0: refused, the row stays
		synchronized (state) {
			state.lists.get("C01-BR").remove("B13");
		}
		tap(screen, list, 2);
		waitToast("[00002]");
		assertEquals("必胜客:未预约", row(list, 2));
		// progressDialog is null again after a request ends, so no progress dialog was left open.
		assertTrue(screen.progressDialog == null);
		// no network: the failure message
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network no request goes out, and the toast carries [00005].
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(screen, list, 1);
		waitToast("[00005]");
		assertTrue(screen.progressDialog == null);
		// Put the network back for the next step.
		shadowOf(cm).setActiveNetworkInfo(net);
		// 1000007: the session is gone, login
		synchronized (state) {
			// A token the server does not know ends the session: the screen closes and opens the
			// login screen.
			state.user(State.DEMO_PHONE).token = "0000000000000000";
		}
		tap(screen, list, 1);
		TestSupport.waitFor(screen::isFinishing);
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}
}
