package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.common.PrefStore;
import com.common.data.notify.ListRequester;
import com.pub.net.all.SearchResult;
import com.pub.net.all.UserAccount;
import com.renrorix.R;
import com.renrorix.TestSupport;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;
import com.renrorix.data.BroadcastTimerThread;
import com.renrorix.data.DualTaskHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class MainATest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads or sets a private field of the idle timer; the tests use tick and interval.
	 */
	private static Field timerField(String name) throws Exception {
		Field field = BroadcastTimerThread.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@Test
	public void showsTheAdsTheServiceSyncBrought() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		AdRepository ads = new AdRepository(app);
		ads.getTotalCount();
		// The service's InitThread must delete this file; checked after the sync.
		File stale = new File(app.getCacheDir(), "stale.tmp");
		stale.createNewFile();
		List<Integer> replies = Collections.synchronizedList(new ArrayList<Integer>());
		Handler hub = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				replies.add(msg.what);
			}
		};
		// The hub's red-packet request starts the service, which is not running yet.
		ListRequester request = new ListRequester(app);
		request.setRequest(hub, State.DEMO_PHONE, 0, "", 1, new SearchResult(), new UserAccount());
		request.start();
		TestSupport.waitFor(() -> replies.size() == 1);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(RenroRixServ.class.getName(), started.getComponent().getClassName());
		// The started service is not run on its own; building it from the started intent runs its
		// create.
		ServiceController<RenroRixServ> service = Robolectric.buildService(RenroRixServ.class, started).create();
		// InitThread empties the cache; the sync stores the server's running ads (AD1000 has ended).
		TestSupport.waitFor(() -> ads.getTotalCount() == 4);
		assertFalse(stale.exists());
		// Once it runs, the next request does not start it again.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, RenroRixServ.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		request.start();
		TestSupport.waitFor(() -> replies.size() == 2);
		assertNull(shadowOf(app).getNextStartedService());

		ActivityController<MainA> controller = Robolectric.buildActivity(MainA.class).setup();
		MainA screen = controller.get();
		TestSupport.waitFor(() -> screen.adAdapter != null);
		assertEquals(4, screen.adAdapter.getCount());
		assertEquals(View.GONE, screen.loadingLayout.getVisibility());
		// The first page is the ad's picture as the server drew it, read from the downloaded file.
		DualTaskHolder slot = (DualTaskHolder) screen.adList.get(0);
		// A slot holds one or two ads: with count 1 the ad is primary, otherwise secondary.
		AdItem first = slot.count == 1 ? slot.primary : slot.secondary;
		ImageView image = (ImageView) screen.viewPager.getChildAt(0).findViewById(R.id.pagerImage);
		// Pixel (1,1) is masked to its low 24 bits so only the colour is compared, not alpha.
		int pixel = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
		// If no server ad matches, -1 stays and can never equal a masked pixel (0 to 0xffffff), so
		// the check fails.
		int color = -1;
		for (State.Ad ad : s.ads)
			if (ad.adId.equals(first.adId))
				color = ad.color;
		assertEquals(color, pixel & 0xffffff);

		screen.firstRunLayout.performClick();
		assertEquals(View.GONE, screen.firstRunLayout.getVisibility());
		// Paging counts a view of the new page, remembers the page asked for and restarts the idle timer.
		assertTrue(timerField("tick").getInt(screen.idleTimer) > 0);
		screen.viewPager.setCurrentItem(1);
		assertEquals(1, screen.currentIndex);
		assertEquals(0, timerField("tick").getInt(screen.idleTimer));
		assertEquals(3, new PrefStore(app).getInt("ADINDEX"));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ybping.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor views = db.rawQuery("select sum(vcount) from ad_content_table", null);
		views.moveToNext();
		// The sum over all rows does not depend on which ad sits on which page.
		assertEquals(2, views.getInt(0));
		views.close();
		db.close();
		controller.destroy();
		service.destroy();
		// Waits for the app's threads to end so they do not run on into the next test.
		TestSupport.waitFor(() -> !TestSupport.appThreadsRunning());
	}

	@Test
	public void idleTimerBroadcastClosesTheScreen() throws Exception {
		ActivityController<MainA> controller = Robolectric.buildActivity(MainA.class).setup();
		MainA screen = controller.get();
		// The timer's next tick (5 s) broadcasts instead of its eleventh (55 s).
		timerField("interval").setInt(screen.idleTimer, 0);
		TestSupport.waitFor(() -> screen.isFinishing());
		controller.destroy();
	}

	@Test
	public void handlerShowsTheStatusAndTurnsThePages() throws Exception {
		ArrayList<AdItem> list = new ArrayList<AdItem>();
		for (int i = 0; i < 3; i++) {
			AdItem ad = new AdItem();
			ad.adId = ad.title = ad.imgUrl = ad.thumbImg = ad.thumbLocalPath = ad.adUrl = "L" + i;
			ad.mType = 1;
			// Each ad gets a one-byte image file on disk and an end time far ahead, so all three
			// load as running ads.
			ad.imgLocalPath = new File(app.getFilesDir(), ad.adId + ".jpg").getPath();
			FileOutputStream out = new FileOutputStream(ad.imgLocalPath);
			out.write(1);
			out.close();
			ad.endTime = "2099-01-01 00:00:00";
			list.add(ad);
		}
		new AdRepository(app).insertAds(list);
		ActivityController<MainA> controller = Robolectric.buildActivity(MainA.class).setup();
		MainA screen = controller.get();
		TestSupport.waitFor(() -> screen.adAdapter != null);
		// Message 666 carries status and hint split at the comma; the second text, with no comma,
		// replaces only the status and leaves the first hint.
		screen.handler.obtainMessage(666, "同步完成,左右滑动查看").sendToTarget();
		screen.handler.obtainMessage(666, "无提示").sendToTarget();
		// Events and pages pair by index, starting from page 0: 204 leaves page 2, then 201 page
		// 1, 203 page 0, 202 page 1.
		int[] events = { 204, 201, 203, 202 };
		int[] pages = { 2, 1, 0, 1 };
		for (int i = 0; i < events.length; i++) {
			screen.handler.sendEmptyMessage(events[i]);
			// The handler's page change runs on the main looper, so it is idled before
			// currentIndex is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(pages[i], screen.currentIndex);
		}
		// A text without a comma shows only its status part.
		assertEquals("无提示", screen.statusText.getText().toString());
		assertEquals("左右滑动查看", screen.hintText.getText().toString());
		controller.destroy();
	}
}
