package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

/** The notices (系统公告): the list with its unread count, a notice opened in vNoticeActivity and marked read, "全部已读". */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivity2Test {
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The server thread changes the state, so it is read under its lock.
	 */
	static boolean read(State s, int i) {
		synchronized (s) {
			return s.user(State.DEMO_PHONE).notices.get(i).read;
		}
	}

	@Test
	public void opensANoticeAndMarksItAndThenAllRead() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		NoticeActivity2 notices = TestSupport.open(NoticeActivity2.class, new Intent()); // as UpfActivity's menu opens it
		ListView list = notices.findViewById(R.id.listCategory);
		// Both counts are awaited: the adapter may hold the rows before the list has laid out the
		// child views read below.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
		// Of the three notices the third is already read, so two are unread.
		assertEquals("2", notices.unreadCountView.getText().toString());
		View first = list.getChildAt(0);
		assertEquals("欢迎加入", text(first, R.id.time_or_pos_tv));
		assertEquals("欢迎使用，看广告、抢红包、兑好礼！", text(first, R.id.content_summary_tv));
		assertEquals("系统", text(first, R.id.content_type_tv));
		shadowOf(list).performItemClick(0);
		Intent next = TestSupport.nextStarted();
		// The count drops as soon as a notice is opened; the server's flag follows later.
		assertEquals("1", notices.unreadCountView.getText().toString());
		TestSupport.waitFor(() -> read(s, 0));
		// Only the opened notice is marked.
		assertFalse(read(s, 1));
		vNoticeActivity notice = TestSupport.open(vNoticeActivity.class, next);
		assertEquals("欢迎加入", text(notice.getWindow().getDecorView(), R.id.vnotice_title));
		assertEquals("欢迎使用，看广告、抢红包、兑好礼！", text(notice.getWindow().getDecorView(), R.id.vnotice_msg));
		notice.Rback(null);
		assertTrue(notice.isFinishing());
		notices.findViewById(R.id.NBTN).performClick();
		// 全部已读 sets the count to 0 at once; the second notice's flag follows from the server.
		assertEquals("0", notices.unreadCountView.getText().toString());
		TestSupport.waitFor(() -> read(s, 1));
		notices.Rback(null);
		assertTrue(notices.isFinishing());
	}

	/** The list shows the server's read flags (a read notice in the read colour, opening it sends nothing); a failed load its message. */
	@Test
	public void readFlagsFollowTheServerAndAFailedLoadSaysSo() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		NoticeActivity2 notices = TestSupport.open(NoticeActivity2.class, new Intent());
		ListView list = notices.findViewById(R.id.listCategory);
		TestSupport.waitFor(() -> list.getChildCount() == 3);
		int readColour = Color.parseColor("#888888");
		assertEquals(readColour, ((TextView) list.getChildAt(2).findViewById(R.id.content_type_tv)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) list.getChildAt(1).findViewById(R.id.content_type_tv)).getCurrentTextColor());
		synchronized (s) {
			s.user(State.DEMO_PHONE).notices.get(2).read = false; // a read notice is not sent again
		}
		shadowOf(list).performItemClick(2);
		// Opening notice 1 after notice 2 gives a request to wait for before checking that notice
		// 2 stayed unread.
		shadowOf(list).performItemClick(1);
		TestSupport.waitFor(() -> read(s, 1));
		assertFalse(read(s, 2));
		assertEquals("1", notices.unreadCountView.getText().toString());
		// The opened row turns to the read colour only after the reply.
		TestSupport.waitFor(() -> readColour == ((TextView) list.getChildAt(1).findViewById(R.id.content_type_tv)).getCurrentTextColor());

		synchronized (s) {
			// An expired token makes the list request fail.
			s.user(State.DEMO_PHONE).token = "expired";
		}
		NoticeActivity2 failed = TestSupport.open(NoticeActivity2.class, new Intent());
		TestSupport.waitFor(() -> ShadowToast.showedToast("数据加载失败，请稍候再来哦！"));
		assertEquals(0, ((ListView) failed.findViewById(R.id.listCategory)).getAdapter().getCount());
	}
}
