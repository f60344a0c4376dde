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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** An outside page opened by the mall (event 901, extra DURL): progress, the error page, back through its history. */
@RunWith(RobolectricTestRunner.class)
public class OtherUrlActivityTest {
	@Test
	public void showsThePageItsProgressItsErrorsAndGoesBack() throws Exception {
		TestSupport.server();
		String url = "http://127.0.0.1:18080/shareDetail?id=AD1001";
		OtherUrlActivity other = TestSupport.open(OtherUrlActivity.class, new Intent().putExtra("DURL", url));
		ShadowWebView page = shadowOf(other.webView);
		assertEquals(url, page.getLastLoadedUrl());
		assertEquals(View.VISIBLE, other.loadingImage.getVisibility());
		// Progress 40 shows the bar at that value; at 100 bar and loading image are hidden once
		// the main looper has run.
		page.getWebChromeClient().onProgressChanged(other.webView, 40);
		assertEquals(View.VISIBLE, other.progressBar.getVisibility());
		assertEquals(40, other.progressBar.getProgress());
		page.getWebChromeClient().onProgressChanged(other.webView, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, other.progressBar.getVisibility());
		assertEquals(View.GONE, other.loadingImage.getVisibility());

		// Error -2 swaps in the local error page and a toast with the code.
		page.getWebViewClient().onReceivedError(other.webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
		assertEquals("file:///android_asset/err.html", page.getLastLoadedUrl());
		assertEquals("数据加载失败:-2", ShadowToast.getTextOfLatestToast());

		// Two entries give the page a history to go back through.
		page.pushEntryToHistory(url);
		page.pushEntryToHistory("http://127.0.0.1:18080/ad/AD1001");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		other.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, page.getGoBackInvocations());
		// With no step left, the first back only warns; the next one closes the screen.
		other.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(other.isFinishing());
		other.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(other.isFinishing());
	}
}
