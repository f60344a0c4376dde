package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

/** The guide (新手引导): the task list (request "100"), a task opens its picture (GuideActivity2), whose tap opens the task's screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void taskListOpensTheGuidePictureAndItsScreen() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		synchronized (s) {
			// sex = 1 marks the first task, setting the gender, as done.
			s.user(State.DEMO_PHONE).sex = 1; // the first task is done
		}
		GuideActivity guide = TestSupport.open(GuideActivity.class,
				new Intent().putExtra("UID", State.DEMO_PHONE).putExtra("WCHB", "3")); // as UpfActivity's menu opens it
		ListView list = guide.findViewById(R.id.id_guide_activity_list);
		// Waits for all 5 tasks and for more than one laid-out row, since getChildAt only sees
		// rows that are laid out.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 5 && list.getChildCount() > 1);
		assertEquals("完善资料：设置性别", text(list.getChildAt(0), R.id.hp_anchor));
		assertEquals("+0.50元", text(list.getChildAt(0), R.id.hp_app_name));
		assertEquals("已完成", text(list.getChildAt(0), R.id.hp_bar_status));
		assertEquals("未完成", text(list.getChildAt(1), R.id.hp_bar_status));
		// A finished task opens nothing.
		shadowOf(list).performItemClick(0); // done: nothing opens
		assertNull(TestSupport.nextStarted());
		shadowOf(list).performItemClick(1);
		Intent next = TestSupport.nextStarted();
		assertEquals(GuideActivity2.class.getName(), next.getComponent().getClassName());
		// The picture page gets the drawable in PICID and the class to open in mClassName.
		assertEquals(R.drawable.gg, next.getIntExtra("PICID", 0));
		assertEquals("com.renrorix.ui.MainA", next.getStringExtra("mClassName"));
		assertTrue(guide.isFinishing());

		GuideActivity2 picture = TestSupport.open(GuideActivity2.class, next);
		View image = picture.findViewById(R.id.img_player_level);
		// The picture from PICID is the image's background.
		assertEquals(R.drawable.gg, shadowOf(image.getBackground()).getCreatedFromResId());
		image.performClick();
		Intent target = TestSupport.nextStarted();
		assertEquals(MainA.class.getName(), target.getComponent().getClassName());
		// The UID is passed on to the task's screen.
		assertEquals(State.DEMO_PHONE, target.getStringExtra("UID"));
		assertTrue(picture.isFinishing());
	}

	/** A failed load says so; the picture page without a picture (PICID 0) closes. */
	@Test
	public void failedLoadAndNoPicture() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		synchronized (s) {
			// A stale token makes the load fail: a toast and an empty list.
			s.user(State.DEMO_PHONE).token = "expired";
		}
		GuideActivity guide = TestSupport.open(GuideActivity.class, new Intent().putExtra("UID", State.DEMO_PHONE));
		TestSupport.waitFor(() -> ShadowToast.showedToast("数据加载失败"));
		assertEquals(0, ((ListView) guide.findViewById(R.id.id_guide_activity_list)).getAdapter().getCount());
		// With no PICID the extra reads 0, and the page closes at once.
		GuideActivity2 picture = TestSupport.open(GuideActivity2.class, new Intent().putExtra("mClassName", "com.renrorix.ui.MainA"));
		assertTrue(picture.isFinishing());
	}

	/** Back before the task list arrives: the late reply finds the screen gone. */
	@Test
	public void backBeforeTheListArrives() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		synchronized (s) { // the server answers only after the screen is gone
			ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class,
					new Intent().putExtra("UID", State.DEMO_PHONE)).setup();
			c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(c.get().isFinishing());
			// The screen is destroyed while the server is still held by this lock.
			c.pause().stop().destroy();
		}
		// Once the lock is released, the late reply is delivered to the destroyed screen's
		// handler. The test passes if nothing throws.
		TestSupport.waitFor(() -> !TestSupport.appThreadsRunning()); // the reply reaches the handler on the way
		shadowOf(Looper.getMainLooper()).idle();
	}
}
