package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import stub.server.State;

/** The app lists of the app tab (AppF0 hot, AppF1 newest, AppF2 games): rows, icons, a tap, and the list's answers. */
@RunWith(RobolectricTestRunner.class)
public class AppF0Test {
	/**
	 * Builds row i fresh from the adapter and reads the text view with the given id.
	 */
	static String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the adapter holds n apps and the list has laid out more than one child, so rows
	 * can be read and clicked.
	 */
	static <T extends Activity> ListView shown(Class<T> screen, Function<T, Integer> count, int n) {
		T page = TestSupport.open(screen, new Intent());
		TestSupport.waitFor(() -> count.apply(page) == n && ((ListView) page.findViewById(R.id.list)).getChildCount() > 1);
		return page.findViewById(R.id.list);
	}

	@Test
	public void hotListShowsTheAppsWithIconsAndOpensTheDetail() throws Exception {
		TestSupport.server();
		TestSupport.login();
		AppF0 page = TestSupport.open(AppF0.class, new Intent());
		ListView list = page.findViewById(R.id.list);
		TestSupport.waitFor(() -> page.adapter.getCount() == 4 && list.getChildCount() > 1);
		// The loading image hides once the list has loaded.
		assertEquals(View.GONE, page.loadingImage.getVisibility());
		assertEquals("消消乐", row(list, 0, R.id.ad_anchor));
		assertEquals("Fun Games", row(list, 0, R.id.ad_app_author));
		assertEquals("版本：3.0.1", row(list, 0, R.id.ad_app_title1));
		assertEquals("4300次下载    12.8M", row(list, 0, R.id.ad_app_desc1));
		ImageView icon = list.getChildAt(0).findViewById(R.id.ad_icon);
		// Icons arrive after the list shows, so wait for the bitmap instead of reading the first
		// drawable.
		TestSupport.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 48);
		shadowOf(list).performItemClick(0);
		Intent next = TestSupport.nextStarted();
		assertEquals(HotAppDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("A1003", next.getStringExtra("APPID"));
		assertEquals("com.example.puzzle", next.getStringExtra("PNAME"));
		assertEquals(0, next.getIntExtra("SS", -1)); // downloads today
		assertEquals(5, next.getIntExtra("SS2", -1)); // the daily limit
	}

	/** P3 "3" (AppF1) lists the newest first, "2" (AppF2) only the games; an installed app's row opens the app itself. */
	@Test
	public void listsAnswerTheirCategoryAndOpenInstalledApps() throws Exception {
		TestSupport.server();
		TestSupport.login();
		ComponentName weather = new ComponentName("com.example.weather", "com.example.weather.Main");
		// A launchable activity for com.example.weather makes that app count as installed. It is
		// 天气通, row 2 of the newest list.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weather);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weather, launcher);
		ListView newest = shown(AppF1.class, p -> p.adapter.getCount(), 4);
		String[] names = { "极速赛车", "随手记", "天气通", "消消乐" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], row(newest, i, R.id.ad_anchor));
		// An installed app's row shows the other label and hides the download button.
		assertEquals(View.VISIBLE, newest.getAdapter().getView(2, null, newest).findViewById(R.id.ad_downloading).getVisibility());
		assertEquals(View.INVISIBLE, newest.getAdapter().getView(2, null, newest).findViewById(R.id.ad_download_now).getVisibility());
		shadowOf(newest).performItemClick(2);
		Intent next = TestSupport.nextStarted();
		// Tapping an installed app's row launches the app itself, not the detail screen.
		assertEquals(weather, next.getComponent());
		ListView games = shown(AppF2.class, p -> p.adapter.getCount(), 2);
		assertEquals("消消乐", row(games, 0, R.id.ad_anchor));
		assertEquals("极速赛车", row(games, 1, R.id.ad_anchor));
	}

	/** Without a UID no request goes out; an expired login opens LoginActivity; offline -501; no answer: its message. */
	@Test
	public void listFailuresShowTheirMessages() throws Exception {
		State s = TestSupport.server();
		// Without a UID no request goes out: a toast shows and the loading image stays.
		AppF0 page = TestSupport.open(AppF0.class, new Intent());
		assertEquals("操作异常，请退出后并重新进入！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, page.loadingImage.getVisibility());
		TestSupport.login();
		synchronized (s) {
			// The server does not accept this token, so the list opens the login screen.
			s.user(State.DEMO_PHONE).token = "expired";
		}
		TestSupport.open(AppF1.class, new Intent());
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the list shows its offline (-501) message.
		shadowOf(cm).setActiveNetworkInfo(null);
		TestSupport.open(AppF2.class, new Intent());
		TestSupport.waitFor(() -> ShadowToast.showedToast("网络连接失败，请检查数据服务！"));
		shadowOf(cm).setActiveNetworkInfo(online);
		// With the server stopped no answer comes. The error toast shows, and no screen is
		// started.
		stub.server.Server.stop();
		TestSupport.open(AppF0.class, new Intent());
		TestSupport.waitFor(() -> ShadowToast.showedToast("数据加载失败:数据错误"));
		assertNull(TestSupport.nextStarted());
	}
}
