package com.renrorix.ui;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.common.b.StorageUtils;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;
import com.renrorix.data.AppDatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

/** Fills ad_content_table through AdRepository, as the ad sync would, for the collection and picture screens. */
final class AdRows {
	/** count running ads of mType type, each with a 320x180 picture file; flag "save1" saves them (markSaved), "vrec" marks them viewed (as ScoreThread does). */
	static List<AdItem> add(String prefix, int type, int count, String flag) throws Exception {
		ArrayList<AdItem> ads = new ArrayList<AdItem>();
		// Pictures go under ybp/ on the storage path; the directory may not exist yet.
		File dir = new File(StorageUtils.getSdcardPath() + "ybp/");
		dir.mkdirs();
		for (int i = 0; i < count; i++) {
			AdItem a = new AdItem();
			a.adId = prefix + i;
			a.mType = type;
			a.title = "标题" + a.adId;
			a.imgUrl = "http://127.0.0.1:1/pic/" + a.adId + ".png";
			a.thumbImg = "http://127.0.0.1:1/pic/" + a.adId + "_t.png";
			a.imgLocalPath = new File(dir, a.adId + ".png").getPath();
			a.thumbLocalPath = new File(dir, a.adId + "_t.png").getPath();
			a.adUrl = "http://127.0.0.1:1/ad/" + a.adId;
			a.startTime = "2020-01-01 00:00:00";
			a.endTime = "2099-01-01 00:00:00";
			// Only the full picture is written; no file is made at the thumbnail path.
			ImageIO.write(new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "png", new File(a.imgLocalPath));
			ads.add(a);
		}
		AdRepository repo = new AdRepository(RuntimeEnvironment.getApplication());
		repo.insertAds(ads);
		for (AdItem a : ads) {
			// insertAds assigns the row ids. Read them back by ad id, since markSaved needs the
			// row id.
			a.id = repo.findByAdId(a.adId).id;
			if ("save1".equals(flag))
				repo.markSaved(a.id, a.adId);
			else if ("vrec".equals(flag))
				new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
						.execSQL("update ad_content_table set click1=1,vrec=1 where ad_id=?", new Object[] { a.adId });
		}
		return ads;
	}

	/** The ad's flag column (save1, vrec) as the database holds it. */
	static int flag(String column, String adId) {
		SQLiteDatabase db = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		try (Cursor c = db.rawQuery("select " + column + " from ad_content_table where ad_id=?", new String[] { adId })) {
			// Returns -1 when no row has the ad id.
			return c.moveToNext() ? c.getInt(0) : -1;
		}
	}

	/** Scrolls the list until its footer shows and lets it come to rest, as the user's fling does; then the screen's refresh task runs. */
	static void scrollToFooter(ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		// At most 100 scrolls of half the list's height each, so a list that never reaches its
		// footer cannot loop forever.
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++)
			list.scrollListBy(list.getHeight() / 2);
		((AbsListView.OnScrollListener) list.getContext()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Runs a little over a second of main-looper time so the refresh task gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** The ad ids in a list of ads or of rows of ads; fails on an ad listed twice. */
	static List<String> ids(List<?> rows) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Object row : rows)
			for (Object item : (row instanceof List ? (List<?>) row : List.of(row)))
				ids.add(((AdItem) item).adId);
		// Fails if any ad id appears twice.
		if (new HashSet<String>(ids).size() != ids.size())
			throw new AssertionError("a row twice: " + ids);
		return ids;
	}
}
