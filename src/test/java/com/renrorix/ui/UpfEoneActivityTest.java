package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class UpfEoneActivityTest {
	/**
	 * Every packet loads this asset page, including the next one after 991.
	 */
	static final String PAGE = "file:///android_asset/0529/upf_e1.dat";

	/** The page's part: DoInterFace_CALL.Execute(code). */
	static void page(UpfEoneActivity a, int code) throws Exception {
		Object bridge = shadowOf(a.webView).getJavascriptInterface("DoInterFace_CALL");
		// The method is found on the bridge's runtime class by name and signature. setAccessible
		// lets the call go through even if that class is not public.
		Method execute = bridge.getClass().getMethod("Execute", int.class);
		execute.setAccessible(true);
		execute.invoke(bridge, code);
	}

	static String lastUrl(UpfEoneActivity a) {
		return shadowOf(a.webView).getLastLoadedUrl();
	}

	static UpfEoneActivity open(Intent it) {
		UpfEoneActivity a = TestSupport.open(UpfEoneActivity.class, it);
		// The result code stays "0" until the packet request has been answered.
		TestSupport.waitFor(() -> !a.request.getResultCode().equals("0"));
		return a;
	}

	@Test
	public void opensAPacketAndTheNext() throws Exception {
		TestSupport.server();
		TestSupport.login();
		UpfActivity hub = TestSupport.open(UpfActivity.class, new Intent());
		UpfEoneActivity a = open(E2ActivityTest.fromHub(hub, 0));
		assertEquals(PAGE, lastUrl(a));
		// The first unopened packet has record 101; the next one is 102.
		assertEquals("101", a.request.getRecordId());
		assertEquals(View.VISIBLE, a.webView.getVisibility());
		page(a, 994); // 拆
		TestSupport.waitFor(() -> "javascript:jumpToDecode();".equals(lastUrl(a)));
		TestSupport.waitFor(() -> hub.nameView.getText().toString().equals("1")); // the broadcast: one packet left
		// The packet held 35 cents, so the total goes from 23.50 to 23.85.
		assertEquals("23.85", hub.accountView.getText().toString());
		page(a, 992);
		TestSupport.waitFor(() -> "javascript:v_result(35);".equals(lastUrl(a))); // cents
		page(a, 991); // 再拆一个
		TestSupport.waitFor(() -> a.request.getRecordId().equals("102") && PAGE.equals(lastUrl(a)));
		a.findViewById(R.id.scan_activity_back_button).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void noticeWithoutPacketsAndRetryOnErrors() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), UpfEoneActivity.class).putExtra("UID", State.DEMO_PHONE);
		// an error (the packet was opened elsewhere): the retry dialog reloads the page
		UpfEoneActivity a = open(it);
		// The packets are marked opened only after the page has loaded, so the 994 call fails as
		// though the packet was opened elsewhere.
		synchronized (s) {
			for (State.Packet k : s.users.get(State.DEMO_PHONE).packets)
				k.opened = true;
		}
		page(a, 994);
		TestSupport.waitFor(() -> a.messageDialog.dialog.isShowing());
		assertEquals("数据加载失败，请稍候重试！", a.messageDialog.messageView.getText().toString());
		// Blanking the page makes it possible to see that the retry reloads the page.
		a.webView.loadUrl("about:blank"); // to see the reload
		a.messageDialog.positiveButton.performClick(); // 重 试
		assertFalse(a.messageDialog.dialog.isShowing());
		assertEquals(PAGE, lastUrl(a));
		a.messageDialog.negativeButton.performClick(); // 离 开
		assertTrue(a.isFinishing());
		// none left: the notice, whose 确 定 opens the app list
		UpfEoneActivity b = open(it);
		assertTrue(b.messageDialog.dialog.isShowing());
		assertEquals(View.GONE, b.webView.getVisibility());
		assertEquals(View.VISIBLE, b.messageDialog.negativeButton.getVisibility());
		b.messageDialog.positiveButton.performClick();
		Intent next = TestSupport.nextStarted();
		assertEquals(HotAppActivity4.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("ntype", 0));
		assertTrue(b.isFinishing());
	}
}
