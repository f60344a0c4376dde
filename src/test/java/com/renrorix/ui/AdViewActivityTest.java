package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.PrefStore;
import com.renrorix.TestSupport;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.State;

/** An ad's page: loaded from the extras or from the database by id_; once shown, the view is reported and scored. */
@RunWith(RobolectricTestRunner.class)
public class AdViewActivityTest {
	static final String URL = "http://127.0.0.1:18080/ad/AD1001";

	/** The ad as the sync stores it (making the database clears the user, so log in after). */
	static int storeAd() {
		AdItem ad = new AdItem();
		ad.adId = "AD1001"; ad.mType = 1; ad.title = "肯德基新品上市"; ad.adUrl = URL;
		ad.imgUrl = ad.thumbImg = ad.imgLocalPath = ad.thumbLocalPath = "/sdcard/renrorix/AD1001.jpg";
		ad.startTime = "2020-01-01 00:00:00"; ad.endTime = "2099-01-01 00:00:00";
		AdRepository db = new AdRepository(RuntimeEnvironment.getApplication());
		db.insertAds(new ArrayList<>(List.of(ad)));
		// Log in only after the insert, because making the database clears the user.
		TestSupport.login();
		// The row id is assigned by the insert, so it is read back by ad id.
		return new AdRepository(RuntimeEnvironment.getApplication()).findByAdId("AD1001").id;
	}

	@Test
	public void shownAdIsReportedAndScored() throws Exception {
		State state = TestSupport.server();
		int id = storeAd();
		AdViewActivity screen = TestSupport.open(AdViewActivity.class, new Intent().putExtra("title", "肯德基新品上市")
				.putExtra("adurl", URL).putExtra("adid", "AD1001").putExtra("id_", id).putExtra("from", "adOrder"));
		WebView web = screen.findViewById(R.id.mywebview);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		// Below 100 the bar shows the progress; at 100 it hides.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
		assertEquals(40, screen.progressBar.getProgress());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, screen.progressBar.getVisibility());
		// loading turns false once the view has been reported and scored.
		TestSupport.waitFor(() -> !screen.loading);
		assertTrue(state.user(State.DEMO_PHONE).viewed.contains("AD1001"));
		assertEquals(11, new PrefStore(screen).getInt("SCORE"));
		assertEquals(1, new AdRepository(screen).getVrecPageCount()); // vrec=1 (and click1=1)
		screen.Rback(null);
		assertTrue(screen.isFinishing());
		// Opened from the order list, back only finishes the screen and starts nothing.
		assertNull(TestSupport.nextStarted());
		TestSupport.waitFor(() -> !TestSupport.appThreadsRunning());
	}

	@Test
	public void byIdFromTheDatabaseAndTheErrorPage() throws Exception {
		State state = TestSupport.server();
		int id = storeAd();
		// Given only qtype and id_, the title and URL come from the stored row.
		AdViewActivity screen = TestSupport.open(AdViewActivity.class, new Intent().putExtra("qtype", true).putExtra("id_", id));
		WebView web = screen.findViewById(R.id.mywebview);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		assertEquals("肯德基新品上市", ((TextView) screen.findViewById(R.id.ad_title_text)).getText().toString());
		// a failed page: err.html, its message, and no view report
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net", URL);
		// A failed load is replaced by the bundled err.html, and a toast gives the error code.
		assertEquals("file:///android_asset/err.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("数据加载失败:-2", ShadowToast.getTextOfLatestToast());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// Even three seconds after progress reaches 100, an errored page schedules no report and
		// the server records no view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(screen.notifyTask);
		assertFalse(state.user(State.DEMO_PHONE).viewed.contains("AD1001"));
		// back, not from the order list: the hub
		screen.Rback(null);
		assertEquals(UpfActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}
}
