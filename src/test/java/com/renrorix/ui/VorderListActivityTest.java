package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import stub.server.State;

/** The exchange records page (兑换记录), opened from the hub's menu: its page, its bridge calls, tabs and back. */
@RunWith(RobolectricTestRunner.class)
public class VorderListActivityTest {
	State s;
	VorderListActivity list;
	ShadowWebView page;

	void exec(int id, String p1, String p2, String p8, String p9, String p10) {
		((VorderListPoster) page.getJavascriptInterface("DoInterFace_CALL")).Execute(id, p1, p2, p8, p9, p10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	String call(int id, String p1, String p2, String p8, String p9, String p10) {
		int shown = ShadowToast.shownToastCount();
		exec(id, p1, p2, p8, p9, p10);
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	void open() throws Exception {
		s = TestSupport.server();
		TestSupport.login();
		list = TestSupport.open(VorderListActivity.class, new Intent().putExtra("UID", State.DEMO_PHONE)); // UpfActivity.openOrderList
		page = shadowOf(list.webView);
		assertTrue(list.startUrl, list.startUrl.startsWith("http://127.0.0.1:18080/orderList/" + State.DEMO_PHONE + "/"));
		TestSupport.waitFor(() -> list.startUrl.equals(page.getLastLoadedUrl()));
	}

	@Test
	public void recordsPageCallsExchangeAndRefresh() throws Exception {
		open();
		assertEquals("兑换记录", list.titleText.getText().toString());
		assertEquals("提示:\n兑换成功,剩余[10.00]元。", call(998, "G100000001", "AD10000001", "10", "20", "1"));
		assertEquals(1, s.user(State.DEMO_PHONE).exchanges.size());
		assertEquals("javascript:vbtn(0)", page.getLastLoadedUrl());
		assertEquals("提示:\n订单201已提交，等待发货", call(931, "", "订单201已提交，等待发货", "", "", ""));
		exec(996, "", "", "", "", "");
		assertEquals(View.VISIBLE, list.backToTopIcon.getVisibility());
		exec(995, "", "", "", "", "");
		assertEquals(View.GONE, list.backToTopIcon.getVisibility());
		list.webView.loadUrl("about:blank");
		exec(999, "", "", "", "", ""); // refresh: the records page is checked and loaded again
		TestSupport.waitFor(() -> list.startUrl.equals(page.getLastLoadedUrl()));
	}

	@Test
	public void exchangeAndDeleteAnswers() throws Exception {
		open();
		assertEquals("提示[510002]:\n当前商品库存不足，请稍候再试！", call(998, "G100000003", "AD10000001", "120", "500", "2"));
		assertEquals("提示:\n选择的地址已经删除.", call(951, "AD10000001", "", "", "", ""));
		assertEquals("javascript:refresh_list()", page.getLastLoadedUrl());
		assertEquals("提示[540003]:\n待删除的收货地址不存在.", call(951, "AD10000001", "", "", "", ""));
	}

	@Test
	public void tabsScrollAndBack() throws Exception {
		open();
		list.backToTopIcon.performClick();
		assertEquals("javascript:scroll(0,0);", page.getLastLoadedUrl());
		int[] tabs = { R.id.t_show, R.id.t_sale, R.id.t_app, R.id.t_sy };
		String[] screens = { "MainA", "AdOrderActivity", "HotAppActivity4", "UpfActivity" };
		for (int i = 0; i < tabs.length; i++) {
			list.findViewById(tabs[i]).performClick();
			Intent next = TestSupport.nextStarted();
			assertEquals("com.renrorix.ui." + screens[i], next.getComponent().getClassName());
			assertEquals(i == 2 ? 1 : 0, next.getIntExtra("ntype", 0));
		}
		page.pushEntryToHistory(list.startUrl);
		page.pushEntryToHistory("http://127.0.0.1:18080/main/");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		list.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, page.getGoBackInvocations());
		list.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(list.isFinishing());
	}
}
