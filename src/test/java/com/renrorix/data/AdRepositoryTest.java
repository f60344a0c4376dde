package com.renrorix.data;

import static org.junit.Assert.assertEquals;

import com.common.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AdRepositoryTest {
	private AdRepository repository;

	@Before
	public void setUp() {
		repository = new AdRepository(RuntimeEnvironment.getApplication());
	}

	private void insert(int type, int count) {
		ArrayList<AdItem> ads = new ArrayList<AdItem>();
		for (int i = 0; i < count; i++) {
			AdItem ad = new AdItem();
			// Ids like t2-0 carry type and index, so they stay unique across types.
			ad.adId = "t" + type + "-" + i;
			ad.mType = type;
			ad.title = "ad " + i;
			ad.imgUrl = "http://127.0.0.1/img/" + ad.adId + ".jpg";
			ad.imgLocalPath = "/sdcard/ybp/" + ad.adId + ".jpg";
			ad.thumbImg = "http://127.0.0.1/img/" + ad.adId + "_t.jpg";
			ad.thumbLocalPath = "/sdcard/ybp/" + ad.adId + "_t.jpg";
			ad.adUrl = "http://127.0.0.1/ad/" + ad.adId;
			// A window around now, so no row counts as ended.
			ad.startTime = "2020-01-01 00:00:00";
			ad.endTime = "2099-01-01 00:00:00";
			ads.add(ad);
		}
		repository.insertAds(ads);
	}

	private static HashSet<String> adIds(ArrayList page) {
		HashSet<String> ids = new HashSet<String>();
		for (Object item : page) {
			ids.add(((AdItem) item).adId);
		}
		return ids;
	}

	@Test
	public void pageCountRoundsUpAPartialLastPage() {
		// An empty table has no pages.
		assertEquals(0, repository.getType2PageCount());
		insert(2, AppUtils.defaultLimit + 5);
		// A partial last page counts: with a limit of 10, 15 rows make 2 pages.
		assertEquals(2, repository.getType2PageCount());
		insert(1, 2 * AppUtils.defaultLimit);
		// Type 1 rows do not add to the type 2 count.
		assertEquals(2, repository.getType2PageCount());
	}

	@Test
	public void pagesAreReadAtRowOffsetsWithoutOverlap() {
		insert(2, AppUtils.defaultLimit + 5);
		ArrayList first = repository.getType2Page(0);
		// The argument is a row offset, not a page number.
		ArrayList second = repository.getType2Page(AppUtils.defaultLimit);
		assertEquals(AppUtils.defaultLimit, first.size());
		assertEquals(5, second.size());
		HashSet<String> all = adIds(first);
		all.addAll(adIds(second));
		assertEquals(AppUtils.defaultLimit + 5, all.size());
		// An offset past the last row gives an empty list.
		assertEquals(0, repository.getType2Page(2 * AppUtils.defaultLimit).size());
	}

	@Test
	public void savedFlagsSelectTheSavedPages() {
		insert(2, 4);
		insert(1, 3);
		// markSaved and setSaved with 1 both mark; the saved type 1 row stays off the type 2 saved
		// page.
		repository.markSaved(repository.findByAdId("t2-0").id, "t2-0");
		repository.setSaved(repository.findByAdId("t2-1").id, "t2-1", 1);
		repository.setSaved(repository.findByAdId("t1-2").id, "t1-2", 1);

		ArrayList saved = repository.getSavedType2Page(0);
		assertEquals(2, saved.size());
		assertEquals(new HashSet<String>(Arrays.asList("t2-0", "t2-1")), adIds(saved));
		for (Object item : saved) {
			assertEquals(1, ((AdItem) item).saved);
		}
		assertEquals(1, repository.getSavedPageCount());
		assertEquals(1, repository.getType1Page(0).size());
		assertEquals(1, repository.getType1PageCount());

		// Unsaving takes the ad off the saved page; the type 2 page still lists it.
		repository.setSaved(repository.findByAdId("t2-0").id, "t2-0", 0);
		assertEquals(1, repository.getSavedType2Page(0).size());
		assertEquals(0, repository.findByAdId("t2-0").saved);
		assertEquals(4, repository.getType2Page(0).size());
	}

	@Test
	public void endedAdsAreLeftOffEveryPage() {
		insert(1, 1);
		insert(2, 2);
		// Saved and vrec are set on every row, so only the end time decides what is left off.
		repository.execRaw("update ad_content_table set save1=1,vrec=1");
		// ad_end_time holds milliseconds; 1000 ms before now makes t2-0 ended.
		new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
				"update ad_content_table set ad_end_time=? where ad_id=?", new Object[] { AppUtils.getTimeMillis() - 1000, "t2-0" });
		assertEquals(new HashSet<String>(Arrays.asList("t2-1")), adIds(repository.getType2Page(0)));
		assertEquals(new HashSet<String>(Arrays.asList("t2-1")), adIds(repository.getSavedType2Page(0)));
		// The vrec page spans both types.
		assertEquals(new HashSet<String>(Arrays.asList("t1-0", "t2-1")), adIds(repository.getVrecPage(0)));
		assertEquals(1, repository.getType1Page(0).size());
	}
}
