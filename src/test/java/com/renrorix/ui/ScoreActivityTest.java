package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import stub.server.State;

/** The shop tab (兑换商城): the signed mall page, the page's calls through DoInterFace_CALL, the tab bar and back. */
@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {
	static final String BASE = "http://127.0.0.1:18080/";
	State s;
	ScoreActivity mall;
	ShadowWebView page;

	void open(boolean login) throws Exception {
		s = TestSupport.server();
		if (login)
			TestSupport.login();
		mall = TestSupport.open(ScoreActivity.class, new Intent()); // as getActivityClass(1) opens it
		page = shadowOf(mall.webView);
	}

	void loaded(String url) {
		TestSupport.waitFor(() -> url.equals(page.getLastLoadedUrl()));
	}

	/** Plays the page's part: a call of the bridge; returns the toast the answer shows. */
	String call(int id, String p1, String p2, String p8, String p9, String p10) {
		// Counting toasts first makes the wait end only on a new toast, even if it repeats the
		// last text.
		int shown = ShadowToast.shownToastCount();
		((ScoreBridge) page.getJavascriptInterface("DoInterFace_CALL")).Execute(id, p1, p2, p8, p9, p10);
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * For calls that show no toast: idles the main looper 50 ms so the work they post runs.
	 */
	void exec(int id, String p1, String p2) {
		((ScoreBridge) page.getJavascriptInterface("DoInterFace_CALL")).Execute(id, p1, p2, "", "", "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void loadsTheSignedMallPageAndExchanges() throws Exception {
		open(true);
		// The mall URL is signed with the phone; only its start is checked.
		assertTrue(mall.baseUrl, mall.baseUrl.startsWith(BASE + "main/" + State.DEMO_PHONE + "/"));
		loaded(mall.baseUrl);
		// Success takes one from the goods' stock; the income of 1000 is what the toast shows as
		// 10.00.
		assertEquals("提示:\n兑换成功,剩余[10.00]元。", call(998, "G100000001", "AD10000001", "10", "20", "1"));
		assertEquals(19, s.goods.get("G100000001").stock);
		assertEquals(1000, s.user(State.DEMO_PHONE).income);
		loaded("javascript:vbtn(0)"); // the balance left buys no more of it
		TestSupport.waitFor(() -> !TestSupport.appThreadsRunning());
	}

	@Test
	public void exchangeAnswersShowTheirMessages() throws Exception {
		open(true);
		loaded(mall.baseUrl);
		// Each refusal shows the server's code in brackets.
		assertEquals("提示[510002]:\n当前商品库存不足，请稍候再试！", call(998, "G100000003", "AD10000001", "120", "500", "2"));
		assertEquals("提示[510000]:\n兑换失败，请稍候再试！", call(998, "G100000001", "AD99999999", "10", "20", "1"));
		assertEquals("提示[510001]:\n余额不足以兑换此商品！", call(998, "G100000002", "AD10000001", "50", "100", "1"));
		synchronized (s) {
			s.user(State.DEMO_PHONE).token = "expired";
		}
		assertEquals("提示[510003]:\n用户账户异常,兑换失败！", call(998, "G100000001", "AD10000001", "10", "20", "1"));
		loaded("javascript:vbtn(1)"); // the page's button comes back 3 s after an answer
		// With empty amounts the call stops at a local dialog and sends nothing.
		exec(998, "G100000001", "AD10000001");
		assertEquals("请正确输入兑换数量！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// None of the refused exchanges changed the income.
		assertEquals(2000, s.user(State.DEMO_PHONE).income);
	}

	@Test
	public void deletesAnAddressAndOpensTheAddressScreen() throws Exception {
		open(true);
		loaded(mall.baseUrl);
		// After a delete the page is told to refresh its list; a second delete of the same id is
		// refused with 540003.
		assertEquals("提示:\n选择的地址已经删除.", call(951, "AD10000001", "", "", "", ""));
		assertEquals("javascript:refresh_list()", page.getLastLoadedUrl());
		assertTrue(s.user(State.DEMO_PHONE).addresses.isEmpty());
		assertEquals("提示[540003]:\n待删除的收货地址不存在.", call(951, "AD10000001", "", "", "", ""));
		// Call 950 opens the address screen for the current user.
		exec(950, "", "");
		Intent next = TestSupport.nextStarted();
		assertEquals(ScorePcActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(State.DEMO_PHONE, next.getStringExtra("UID"));
	}

	@Test
	public void pageCallsOpenLinksHideShowShowErrorsAndClose() throws Exception {
		open(true);
		loaded(mall.baseUrl);
		exec(901, BASE + "shareDetail?id=AD1001", "");
		Intent next = TestSupport.nextStarted();
		assertEquals(OtherUrlActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(BASE + "shareDetail?id=AD1001", next.getStringExtra("DURL"));
		// 995 hides the whole screen and 996 shows it again.
		exec(995, "", "");
		assertEquals(View.GONE, mall.rootLayout.getVisibility());
		exec(996, "", "");
		assertEquals(View.VISIBLE, mall.rootLayout.getVisibility());
		exec(997, "", "商品已下架");
		assertTrue(mall.alertDialog.dialog.isShowing());
		assertEquals("商品已下架", mall.alertDialog.messageView.getText().toString());
		exec(999, "", "");
		assertTrue(mall.isFinishing());
	}

	@Test
	public void linksAreCheckedAndTheBarsWork() throws Exception {
		open(true);
		loaded(mall.baseUrl);
		// A link is checked before it loads; one the server does not know gets the retry dialog
		// instead.
		page.getWebViewClient().shouldOverrideUrlLoading(mall.webView, BASE + "shareDetail?id=AD1001");
		loaded(BASE + "shareDetail?id=AD1001");
		page.getWebViewClient().shouldOverrideUrlLoading(mall.webView, BASE + "nothing");
		TestSupport.waitFor(() -> mall.alertDialog.dialog.isShowing()); // 404: the failed check's dialog
		assertEquals("数据加载失败，是否重试？", mall.alertDialog.messageView.getText().toString());
		mall.alertDialog.positiveButton.performClick(); // 再试一次: the mall page again
		loaded(mall.baseUrl);
		mall.findViewById(R.id.bt_scroll).performClick();
		assertEquals("javascript:scroll(0,0);", page.getLastLoadedUrl());
		int[] tabs = { R.id.t_show, R.id.t_sale, R.id.t_app, R.id.t_sy };
		String[] screens = { "MainA", "AdOrderActivity", "HotAppActivity4", "UpfActivity" };
		for (int i = 0; i < tabs.length; i++) {
			mall.findViewById(tabs[i]).performClick();
			Intent next = TestSupport.nextStarted();
			assertEquals("com.renrorix.ui." + screens[i], next.getComponent().getClassName());
			// Only the third tab, HotAppActivity4, is opened with ntype 1.
			assertEquals(i == 2 ? 1 : 0, next.getIntExtra("ntype", 0));
		}
		page.pushEntryToHistory(mall.baseUrl);
		page.pushEntryToHistory(BASE + "shareDetail?id=AD1001");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		mall.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, page.getGoBackInvocations());
		mall.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(mall.isFinishing());
		mall.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Here the close is seen only after the looper has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(mall.isFinishing());
	}

	@Test
	public void aLapsedSessionOpensLogin() throws Exception {
		open(false);
		TestSupport.waitFor(() -> mall.isFinishing()); // ConfigRequester's P4 answer 1000007
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}
}
