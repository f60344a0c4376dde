package com.renrorix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;

import stub.server.State;

/** The help centre (帮助中心): the FAQ page from faq.dat, the page's feedback call, the retry dialog, the Menu-key nav menu, back. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	static final String FAQ = "file:///android_asset/faq.dat";

	/**
	 * Calls the page's script interface as the page itself would, with command "998". Idling 50 ms
	 * runs the posted work.
	 */
	static void feedback(HelpActivity help, String contact, String content) {
		((HelpEventDispatcher) shadowOf(help.webView).getJavascriptInterface("DoInterFace_CALL")).Execute("998", contact, content);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void faqPageSendsFeedback() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		HelpActivity help = TestSupport.open(HelpActivity.class, new Intent()); // as UpfActivity's menu opens it
		ShadowWebView page = shadowOf(help.webView);
		TestSupport.waitFor(() -> FAQ.equals(page.getLastLoadedUrl()));
		feedback(help, "QQ123456", "希望增加更多礼品");
		TestSupport.waitFor(() -> help.loadingView.getVisibility() == View.GONE && !s.feedback.isEmpty());
		// The stored record is the phone twice, then the contact, then the content.
		assertArrayEquals(new String[] { State.DEMO_PHONE, State.DEMO_PHONE, "QQ123456", "希望增加更多礼品" }, s.feedback.get(0));
		help.findViewById(R.id.HEAD_BACK).performClick();
		assertTrue(help.isFinishing());
	}

	/** The length checks, a refusal (103), a page that fails to load (retry reloads the FAQ), the menu's routes. */
	@Test
	public void checksRefusalRetryAndMenu() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		HelpActivity help = TestSupport.open(HelpActivity.class, new Intent());
		ShadowWebView page = shadowOf(help.webView);
		TestSupport.waitFor(() -> FAQ.equals(page.getLastLoadedUrl()));
		feedback(help, "12345", "希望增加更多礼品");
		// Five characters is under the 6-character minimum for a contact.
		assertEquals("请输入6-20位的联系方式（手机号或QQ）！", ShadowToast.getTextOfLatestToast());
		feedback(help, "QQ123456", "好");
		// One character is under the 3-character minimum for content.
		assertEquals("反馈内容请输入3-60个字！", ShadowToast.getTextOfLatestToast());
		// Three blanks pass the length check, but the server refuses them and nothing is stored.
		feedback(help, "QQ123456", "   ");
		TestSupport.waitFor(() -> ShadowToast.showedToast("操作失败，请稍候重试！"));
		assertTrue(s.feedback.isEmpty());

		// Routing an unreachable address through the client brings up the error dialog.
		page.getWebViewClient().shouldOverrideUrlLoading(help.webView, "http://127.0.0.1:18080/nothing");
		TestSupport.waitFor(() -> help.errorDialog != null && help.errorDialog.isShowing());
		TextView message = help.errorDialog.getWindow().findViewById(R.id.dialog_message);
		assertEquals("数据加载失败，是否重试？", message.getText().toString());
		// Loading a blank page first means the retry's FAQ load shows up as a new last-loaded URL.
		help.webView.loadUrl("about:blank");
		help.errorDialog.getWindow().findViewById(R.id.dialog_positive).performClick(); // 再试一次
		TestSupport.waitFor(() -> FAQ.equals(page.getLastLoadedUrl()));

		help.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// popupMenu is private, so it is read by reflection.
		Field f = HelpActivity.class.getDeclaredField("popupMenu");
		f.setAccessible(true);
		PopupWindow menu = (PopupWindow) f.get(help);
		assertTrue(menu.isShowing());
		// nav_about is this page, so the menu stays open.
		menu.getContentView().findViewById(R.id.nav_about).performClick(); // this page: nothing
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.nav_service).performClick();
		assertEquals(ScoreActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}
}
