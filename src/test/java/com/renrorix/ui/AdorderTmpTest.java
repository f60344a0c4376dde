package com.renrorix.ui;

import android.content.Intent;
import com.renrorix.TestSupport;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdorderTmpTest {
	@Test
	public void t() throws Exception {
		ShadowLog.stream = System.out;
		TestSupport.server();
		TestSupport.login();
		AdItem local = new AdItem();
		local.adId = "AD1001"; local.title = "x"; local.adUrl = "http://127.0.0.1:18080/ad/AD1001";
		local.startTime = "2020-01-01 00:00:00"; local.endTime = "2099-01-01 00:00:00";
		if (false) System.out.println("INSERT " + new AdRepository(RuntimeEnvironment.getApplication()).insertAds(new ArrayList<>(java.util.List.of(local))));
		java.lang.reflect.Method m = Class.forName("com.common.data.notify.IClient").getDeclaredMethod("post", android.content.Context.class, String.class, String.class, String.class, String.class);
		m.setAccessible(true);
		System.out.println("REPLY " + m.invoke(null, RuntimeEnvironment.getApplication(), "P7", "00000007", "13800138000", "ACTION=00000007&P0=13800138000"));
		System.out.println("NET " + com.common.b.NetworkUtils.isNetworkConnected(RuntimeEnvironment.getApplication()) + " " + com.common.b.NetworkUtils.getNetworkGeneration(RuntimeEnvironment.getApplication()));
		final int[] got = {0};
		new com.common.data.notify.NotifyManager(RuntimeEnvironment.getApplication(), new android.os.Handler(android.os.Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) { got[0] = msg.what; System.out.println("MSG " + msg.what + " " + msg.obj); }
		}).startAdFetch();
		TestSupport.waitFor(() -> got[0] != 0);
		AdMyOrderSubActivity page = TestSupport.open(AdMyOrderSubActivity.class, new Intent());
		try { TestSupport.waitFor(() -> page.orderAdapter != null); } catch (Throwable e) { System.out.println("TOAST " + ShadowToast.getTextOfLatestToast()); throw e; }
	}
}
