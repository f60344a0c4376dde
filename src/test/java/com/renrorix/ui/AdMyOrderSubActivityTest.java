package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorix.TestSupport;
import com.renrorix.data.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stub.server.State;

/** 我的订制: the user's ordered ads, paged as the list scrolls; a row toggles, opens and shares its ad. */
@RunWith(RobolectricTestRunner.class)
public class AdMyOrderSubActivityTest {
	/**
	 * The adapter is set only after the first page comes back from the server, so the test waits
	 * for it.
	 */
	static AdMyOrderSubActivity open() {
		AdMyOrderSubActivity page = TestSupport.open(AdMyOrderSubActivity.class, new Intent());
		TestSupport.waitFor(() -> page.orderAdapter != null);
		return page;
	}

	/**
	 * Gives the resource the row's toggle icon was made from: img_state is off and img_state_2 is
	 * on.
	 */
	static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.iv_toggle_icon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void orderedAdsToggleOpenAndShare() throws Exception {
		TestSupport.server();
		AdRows.add("AD100", 1, 2, null); // AD1001 is stored here under id 2; the server's id for it is 1
		TestSupport.login(); // after the database is made: making it clears the user
		AdMyOrderSubActivity page = open();
		ListView list = page.listView;
		assertEquals(1, page.orderAdapter.getCount());
		assertFalse(page.findViewById(R.id.emptyText).isShown());
		View row = page.orderAdapter.getView(0, null, list);
		assertEquals("收益+0.5", ((TextView) row.findViewById(R.id.tv_video_title)).getText().toString());
		assertEquals(R.drawable.img_state, icon(row));

		row.findViewById(R.id.iv_toggle_icon).performClick();
		// The tap is answered off the main thread. Check a freshly built row, not the tapped view.
		TestSupport.waitFor(() -> icon(page.orderAdapter.getView(0, null, list)) == R.drawable.img_state_2);
		int id = ((AdItem) page.pageItems.get(0)).id;
		// Turning an ad on also marks the stored ad saved (save1=1) and broadcasts DATA_UPDATE
		// with its ad id.
		assertEquals(1, AdRows.flag("save1", "AD1001"));
		assertTrue(shadowOf(page.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "ACTION.DATA_UPDATE".equals(i.getAction()) && "AD1001".equals(i.getStringExtra("ad_id"))));
		TestSupport.open(CollectAdActivity.class, new Intent());
		// The collection screen then lists the saved ad.
		assertEquals(List.of("AD1001"), AdRows.ids(JkAndAdActivity.bannerList));
		AdMyOrderSubActivity again = open(); // fetched again: still on; a second tap clears it
		View againRow = again.orderAdapter.getView(0, null, again.listView);
		assertEquals(R.drawable.img_state_2, icon(againRow));
		againRow.findViewById(R.id.iv_toggle_icon).performClick();
		TestSupport.waitFor(() -> icon(again.orderAdapter.getView(0, null, again.listView)) == R.drawable.img_state);
		assertEquals(0, AdRows.flag("save1", "AD1001"));

		// The row from the first page still opens the ad after the second page has turned it off.
		row.findViewById(R.id.iv_open_icon).performClick();
		TestSupport.waitFor(() -> true);
		Intent next = TestSupport.nextStarted();
		assertEquals(AdViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("肯德基新品上市", next.getStringExtra("title"));
		assertEquals("AD1001", next.getStringExtra("adid"));
		// id_ carries the id of the item as the page holds it.
		assertEquals(id, next.getIntExtra("id_", -1));
		assertEquals("adOrder", next.getStringExtra("from"));
		assertTrue(next.getStringExtra("adurl").endsWith("/ad/AD1001"));

		OnekeyShare.lastShared = null;
		row.findViewById(R.id.iv_share_icon).performClick();
		TestSupport.waitFor(() -> OnekeyShare.lastShared != null);
		// The share link puts the ad id on the server's shareDetail path. The share text is the
		// title, a space, then the link.
		String link = "http://127.0.0.1:18080/shareDetail?id=AD1001";
		assertEquals("肯德基新品上市", OnekeyShare.lastShared.getTitle());
		assertEquals(link, OnekeyShare.lastShared.getUrl());
		assertEquals("肯德基新品上市 " + link, OnekeyShare.lastShared.getText());
	}

	@Test
	public void noOrdersShowTheEmptyText() throws Exception {
		State state = TestSupport.server();
		TestSupport.login();
		// The stub server reads this state on its own thread, so changes are made under its lock.
		synchronized (state) {
			state.user(State.DEMO_PHONE).toggles.clear();
		}
		AdMyOrderSubActivity page = open();
		assertEquals(0, page.orderAdapter.getCount());
		TextView empty = page.findViewById(R.id.emptyText);
		assertEquals("您还没有订制广告", empty.getText().toString());
		assertTrue(empty.isShown());
	}

	@Test
	public void listGrowsAPageAtEachScrollToItsEnd() throws Exception {
		State state = TestSupport.server();
		TestSupport.login();
		synchronized (state) {
			for (int i = 0; i < 23; i++) {
				State.Ad a = new State.Ad();
				a.id = 100 + i; a.adId = "AD2" + i; a.title = "广告" + i; a.tag = "C01-BR|B11"; a.income = 10;
				a.start = "2020-01-01 00:00:00"; a.end = "2099-01-01 00:00:00";
				state.ads.add(a);
			}
		}
		AdMyOrderSubActivity page = open();
		// The 23 added ads plus the one the user already has make 24. Pages of ten give 10, 20,
		// then 24, and after that the list stays at 24.
		int[] sizes = { 10, 20, 24, 24 };
		for (int size : sizes) {
			assertEquals(size, page.orderAdapter.getCount());
			ListView list = page.listView;
			list.setSelection(list.getCount() - 1); // the footer comes into view
			TestSupport.waitFor(() -> true);
			// setSelection reports no scroll state, so the idle state that starts the next page is
			// delivered by hand.
			page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			boolean more = size < 24;
			// The footer shows only while another page is being fetched; at 24 nothing is left to
			// fetch.
			assertEquals(more ? View.VISIBLE : View.GONE, page.footerText.getVisibility());
			// Wait for loadFlag 1 and a hidden footer, so the next round does not read a count
			// while a fetch is still running.
			TestSupport.waitFor(() -> page.loadFlag == 1 && page.footerText.getVisibility() == View.GONE);
		}
	}
}
