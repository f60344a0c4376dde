package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.common.AppUtils;
import com.common.data.notify.IClient;
import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The sale tab's order page: checked and loaded, its links too; its bridge opens a type's toggle lists; a load error offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class AdOrderSubActivityTest {
	@Test
	public void orderPageLoadsItsLinksAndOpensAType() throws Exception {
		TestSupport.server();
		// This page is opened without logging in.
		AdOrderSubActivity page = TestSupport.open(AdOrderSubActivity.class, new Intent());
		WebView web = page.findViewById(R.id.mywebview);
		// The start URL is built from the device id, and the page loads it on its own.
		String start = IClient.AdOrderUrl(page, AppUtils.getDeviceId(page));
		TestSupport.waitFor(() -> start.equals(shadowOf(web).getLastLoadedUrl()));
		String link = start.replace("adOrder/", "ad/AD1001");
		// Links inside the page are taken by the client (true) and loaded in the same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		TestSupport.waitFor(() -> link.equals(shadowOf(web).getLastLoadedUrl()));

		// the page's button for 餐饮美食: Execute(998,typeName,typeId,'BR','PR','品牌','价格')
		Object bridge = shadowOf(web).getJavascriptInterface("DoInterFace_CALL");
		// Execute is called by reflection because the bridge's class is not named here.
		// setAccessible allows the call even if that class is not public.
		Method execute = bridge.getClass().getMethod("Execute", int.class, String.class, String.class, String.class, String.class,
				String.class, String.class);
		execute.setAccessible(true);
		// Code 998 opens the type's toggle lists and passes the six strings on as extras.
		execute.invoke(bridge, 998, "餐饮美食", "C01", "BR", "PR", "品牌", "价格");
		TestSupport.waitFor(() -> true);
		Intent next = TestSupport.nextStarted();
		assertEquals(AdOrderActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals("C01", next.getStringExtra("TYPEID"));
		assertEquals("餐饮美食", next.getStringExtra("TYPENAME"));
		assertEquals("BR", next.getStringExtra("TYPE0"));
		assertEquals("品牌", next.getStringExtra("TYPENAME0"));
		assertEquals("PR", next.getStringExtra("TYPE1"));
		assertEquals("价格", next.getStringExtra("TYPENAME1"));
	}

	@Test
	public void loadErrorOffersRetryOrLeave() throws Exception {
		TestSupport.server();
		AdOrderSubActivity page = TestSupport.open(AdOrderSubActivity.class, new Intent());
		WebView web = page.findViewById(R.id.mywebview);
		String start = IClient.AdOrderUrl(page, AppUtils.getDeviceId(page));
		TestSupport.waitFor(() -> start.equals(shadowOf(web).getLastLoadedUrl()));
		// a link the server does not have (404): the retry dialog
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, start.replace("adOrder/", "none"));
		TestSupport.waitFor(() -> page.retryDialog.dialog.isShowing());
		assertEquals("数据加载失败，是否重试？", page.retryDialog.messageView.getText().toString());
		assertEquals(start, shadowOf(web).getLastLoadedUrl());
		// 再试一次: the start page again
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net", start);
		assertEquals(View.GONE, web.getVisibility());
		assertEquals("再试一次", page.retryDialog.positiveButton.getText().toString());
		page.retryDialog.positiveButton.performClick();
		assertFalse(page.retryDialog.dialog.isShowing());
		// Retry loads the start page again and shows the WebView again.
		TestSupport.waitFor(() -> start.equals(shadowOf(web).getLastLoadedUrl()) && web.getVisibility() == View.VISIBLE);
		// 稍候再来: the app's screens are told to close, and this one closes
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net", start);
		assertEquals("稍候再来", page.retryDialog.negativeButton.getText().toString());
		page.retryDialog.negativeButton.performClick();
		TestSupport.waitFor(page::isFinishing);
		// Leaving broadcasts ACTION_EXIT so the app's other screens close too.
		assertTrue(shadowOf(page.getApplication()).getBroadcastIntents().stream().anyMatch(i -> AppUtils.ACTION_EXIT.equals(i.getAction())));
	}
}
