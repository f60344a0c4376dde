package com.renrorix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.b.StorageUtils;
import com.common.data.notify.NotifyManager;
import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stub.server.State;

/** The ad sync (NotifyManager.startSync, ACTION 00000003) and its overdue check (OverdueChecker, 00000002 type 201). */
@RunWith(RobolectricTestRunner.class)
public class AdSyncTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AdRepository ads = new AdRepository(app);

	@Test
	public void aSecondSyncKeepsTheStoredAdsAndAddsTheNewOne() throws Exception {
		State s = TestSupport.server();
		ads.getTotalCount();
		new NotifyManager(app).startSync();
		TestSupport.waitFor(() -> ads.getTotalCount() == 4);
		AdItem kept = ads.findByAdId("AD1001");
		// Saved before the second sync to show the row is kept rather than replaced.
		ads.markSaved(kept.id, kept.adId);
		synchronized (s) {
			State.Ad ad = new State.Ad();
			ad.adId = "AD1005";
			ad.mType = 2;
			ad.title = "新店开业";
			// The same window as the first ad keeps the new one running.
			ad.start = s.ads.get(0).start;
			ad.end = s.ads.get(0).end;
			s.ads.add(ad);
		}
		new NotifyManager(app).startSync();
		TestSupport.waitFor(() -> ads.getTotalCount() == 5);
		// The same row id shows the row was not deleted and inserted again.
		assertEquals(kept.id, ads.findByAdId("AD1001").id);
		assertEquals(1, ads.findByAdId("AD1001").saved);
		assertTrue(new File(ads.findByAdId("AD1005").imgLocalPath).length() > 0);
	}

	@Test
	public void anEndedAdIsRemovedOnlyWhenTheServerSaysItIsOver() throws Exception {
		TestSupport.server();
		// Two stored ads whose end time has passed: the server has ended AD1000 too, but still runs AD1002.
		ArrayList<AdItem> ended = new ArrayList<AdItem>();
		String dir = StorageUtils.getSdcardPath() + "renrorix/";
		new File(dir).mkdirs();
		for (String id : new String[] { "AD1000", "AD1002" }) {
			AdItem ad = new AdItem();
			ad.adId = ad.title = ad.imgUrl = ad.thumbImg = ad.adUrl = id;
			ad.mType = 2;
			ad.imgLocalPath = dir + id + ".jpg";
			ad.thumbLocalPath = dir + id + "_t.jpg";
			// Empty files: only their removal is checked.
			new FileOutputStream(ad.imgLocalPath).close();
			new FileOutputStream(ad.thumbLocalPath).close();
			ad.endTime = "2020-01-01 00:00:00";
			ended.add(ad);
		}
		ads.insertAds(ended);
		new NotifyManager(app).startSync();
		TestSupport.waitFor(() -> ads.findByAdId("AD1000") == null);
		assertFalse(new File(dir + "AD1000.jpg").exists());
		assertFalse(new File(dir + "AD1000_t.jpg").exists());
		// Waiting for a null cannot show AD1002 stays, so the sync gets one more second.
		Thread.sleep(1000);
		assertNotNull(ads.findByAdId("AD1002"));
		// AD1002 is kept once among the four served ads, not stored twice.
		assertEquals(4, ads.getTotalCount());
	}
}
