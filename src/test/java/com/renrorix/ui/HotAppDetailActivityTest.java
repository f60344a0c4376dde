package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.renrorix.TestSupport;
import com.renrorix.data.AdRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import stub.server.State;

/** The app detail page (APP详情): the signed page, the page's download call (990), the installed app, the daily limit, the retry dialog. */
@RunWith(RobolectricTestRunner.class)
public class HotAppDetailActivityTest {
	/**
	 * The stub server's address; the detail page and the download link are built on it.
	 */
	static final String BASE = "http://127.0.0.1:18080/";

	/**
	 * SS and SS2 go to the screen as extras; the limit test uses 6 with 5 where the others use 0
	 * with 5.
	 */
	static HotAppDetailActivity open(String appId, int ss, int ss2) {
		return TestSupport.open(HotAppDetailActivity.class,
				new Intent().putExtra("APPID", appId).putExtra("PNAME", "com.example.puzzle").putExtra("SS", ss).putExtra("SS2", ss2));
	}

	/**
	 * Plays the page's download call (990) through the bridge, then idles the main looper 50 ms so
	 * the work the call posts runs before the caller asserts.
	 */
	static void download(HotAppDetailActivity detail, String url, String pkg) {
		((HotAppDetailEventDispatcher) shadowOf(detail.webView).getJavascriptInterface("DoInterFace_CALL")).Execute(990, url, pkg);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void detailPageDownloadsTheAppAndRecordsIt() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		HotAppDetailActivity detail = open("A1003", 0, 5);
		ShadowWebView page = shadowOf(detail.webView);
		// Only the start and the end of the signed URL are checked; the part between the phone and
		// the app id is not asserted.
		assertTrue(detail.detailUrl, detail.detailUrl.startsWith(BASE + "appDetail/" + State.DEMO_PHONE + "/"));
		assertTrue(detail.detailUrl.endsWith("/A1003"));
		// The download call is made only after the page has loaded the detail URL.
		TestSupport.waitFor(() -> detail.detailUrl.equals(page.getLastLoadedUrl()));
		String apk = BASE + "appStore/apk/A1003.apk?uid=" + State.DEMO_PHONE;
		download(detail, apk, "com.example.puzzle");
		Intent view = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(apk, view.getDataString());
		// A started download also records the package, so the repository finds it by name.
		assertTrue(new AdRepository(detail).containsPackage("com.example.puzzle"));
		detail.findViewById(R.id.HEAD_BACK).performClick();
		assertTrue(detail.isFinishing());
	}

	/** An installed app is offered to open; over the day's limit only the notice; a page that fails to load offers to retry or leave. */
	@Test
	public void installedLimitAndLoadErrors() throws Exception {
		TestSupport.server();
		TestSupport.login();
		ComponentName puzzle = new ComponentName("com.example.puzzle", "com.example.puzzle.Game");
		// A launcher activity for the package makes it count as installed, so the download call
		// offers 打  开 and starts the game.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(puzzle);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(puzzle, launcher);
		HotAppDetailActivity detail = open("A1003", 0, 5);
		download(detail, BASE + "appStore/apk/A1003.apk", "com.example.puzzle");
		assertTrue(detail.messageDialog.dialog.isShowing());
		assertEquals("打  开", detail.messageDialog.positiveButton.getText().toString());
		detail.messageDialog.positiveButton.performClick();
		assertEquals(puzzle, TestSupport.nextStarted().getComponent());

		// With SS 6 against SS2 5 the call shows only the limit toast and starts nothing.
		HotAppDetailActivity full = open("A1004", 6, 5);
		download(full, BASE + "appStore/apk/A1004.apk", "com.example.racing");
		assertEquals("您今日红包应用超过下载限制，请明日再来！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, TestSupport.nextStarted());

		// A9999 fails to load, so the retry dialog comes up without any call from the page.
		HotAppDetailActivity gone = open("A9999", 0, 5);
		TestSupport.waitFor(() -> gone.messageDialog.dialog.isShowing());
		assertEquals("数据加载失败，是否重试？", gone.messageDialog.messageView.getText().toString());
		gone.messageDialog.negativeButton.performClick(); // 稍候再来
		assertTrue(gone.isFinishing());
	}
}
