package com.renrorix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.common.b.StorageUtils;
import com.renrorix.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class VerUpdateActivityTest {
	static final String APK = "RenroRix.2.0.apk", PART = "RenroRix.2.0.x";

	@Before
	public void sdcard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static File file(String name) {
		return new File(StorageUtils.getUdataPath(RuntimeEnvironment.getApplication()) + name);
	}

	static String url() {
		Application app = RuntimeEnvironment.getApplication();
		return "http://" + app.getString(R.string.server_host) + ":" + app.getString(R.string.server_port) + "/apk/" + APK;
	}

	static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The update service, bound as Android binds it. */
	static UpdateVerServ service() {
		Application app = RuntimeEnvironment.getApplication();
		UpdateVerServ serv = Robolectric.buildService(UpdateVerServ.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UpdateVerServ.class),
				new ComponentName(app, UpdateVerServ.class), serv.onBind(null));
		return serv;
	}

	/** The hub's summary offers version 2.0 (UPDATE=T). */
	static UpfActivity hubWithUpdate() throws Exception {
		State s = TestSupport.server();
		synchronized (s) {
			s.updateVersion = "2.0";
		}
		TestSupport.login();
		return TestSupport.open(UpfActivity.class, new Intent());
	}

	static Intent nextStarted() {
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
		return next[0];
	}

	@Test
	public void notificationOpensTheDownloadAndTheApkIsOffered() throws Exception {
		UpfActivity hub = hubWithUpdate();
		NotificationManager nm = (NotificationManager) hub.getSystemService(Context.NOTIFICATION_SERVICE);
		TestSupport.waitFor(() -> shadowOf(nm).getNotification(0) != null);
		Intent it = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
		assertEquals("2.0", it.getStringExtra("VER"));
		assertEquals(url(), it.getStringExtra("UURL"));
		assertEquals("修复已知问题", it.getStringExtra("UMG"));
		service();
		VerUpdateActivity a = TestSupport.open(VerUpdateActivity.class, it);
		TestSupport.waitFor(() -> a.bound);
		a.findViewById(R.id.btnUpdLayoutA).performClick();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(file(APK).getPath(), install.getData().getPath());
		assertArrayEquals(get(url()), Files.readAllBytes(file(APK).toPath()));
		TestSupport.waitFor(a::isFinishing);
	}

	@Test
	public void aDownloadedApkIsOfferedAtOnce() throws Exception {
		file(APK).getParentFile().mkdirs();
		Files.write(file(APK).toPath(), new byte[] { 'P', 'K' });
		UpfActivity hub = hubWithUpdate();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(file(APK).getPath(), install.getData().getPath());
		TestSupport.waitFor(() -> hub.isFinishing());
	}

	@Test
	public void resumesWithRangeAndRestartsOn416() throws Exception {
		TestSupport.server();
		byte[] whole = get(url());
		UpdateVerServ serv = service();
		file(PART).getParentFile().mkdirs();
		Files.write(file(PART).toPath(), new byte[20000]); // a part that is not the server's: only Range keeps it
		UpdateVerServ.download(serv, url(), PART, APK);
		byte[] got = Files.readAllBytes(file(APK).toPath());
		assertArrayEquals(new byte[20000], Arrays.copyOf(got, 20000));
		assertArrayEquals(Arrays.copyOfRange(whole, 20000, whole.length), Arrays.copyOfRange(got, 20000, got.length));
		Files.write(file(PART).toPath(), new byte[50000]); // longer than the file: 416, then again from the start
		UpdateVerServ.download(serv, url(), PART, APK);
		assertArrayEquals(whole, Files.readAllBytes(file(APK).toPath()));
		assertFalse(file(PART).exists());
		String noRanges = url().replace("/apk/" + APK, "/pic/AD1001.png"); // 200 and the whole body, Range or not
		Files.write(file(PART).toPath(), new byte[20000]);
		UpdateVerServ.download(serv, noRanges, PART, APK);
		assertArrayEquals(get(noRanges), Files.readAllBytes(file(APK).toPath()));
	}

	@Test
	public void cancelKeepsOnlyThePart() throws Exception {
		TestSupport.server();
		UpdateVerServ serv = service();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VerUpdateActivity.class).putExtra("VER", "2.0")
				.putExtra("UURL", url()).putExtra("UMG", "修复已知问题");
		VerUpdateActivity a = TestSupport.open(VerUpdateActivity.class, it);
		TestSupport.waitFor(() -> a.bound);
		a.findViewById(R.id.btnUpdLayoutA).performClick();
		TestSupport.waitFor(() -> serv.progress > 0);
		a.findViewById(R.id.btnUpdLayoutB).performClick();
		TestSupport.waitFor(() -> serv.progress == 100); // the download has ended
		assertTrue(a.isFinishing());
		assertFalse(file(APK).exists());
		assertTrue(file(PART).length() > 0 && file(PART).length() < get(url()).length);
		UpdateVerServ.download(serv, url(), PART, APK); // the next download is not taken for cancelled
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(get(url()), Files.readAllBytes(file(APK).toPath()));
		assertTrue(shadowOf(serv).isStoppedBySelf());
	}

	@Test
	public void aServiceDestroyedMidDownloadReportsNoDownload() throws Exception {
		TestSupport.server();
		UpdateVerServ serv = service();
		UpdateVerServ.showNotification(serv, APK);
		new UpdateDownloadThread(serv, url(), PART, APK).start();
		TestSupport.waitFor(() -> serv.progress > 0);
		serv.onDestroy();
		TestSupport.waitFor(() -> serv.progress == 100); // the download has ended
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file(APK).exists());
		assertFalse(shadowOf(serv).isStoppedBySelf()); // no "下载完毕"
	}

	@Test
	public void theDoneNoticeStartsTheInstallerOnce() throws Exception {
		TestSupport.server();
		service();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VerUpdateActivity.class).putExtra("VER", "2.0")
				.putExtra("UURL", url()).putExtra("UMG", "修复已知问题");
		ActivityController<VerUpdateActivity> c = Robolectric.buildActivity(VerUpdateActivity.class, it).setup();
		TestSupport.waitFor(() -> c.get().bound);
		file(APK).getParentFile().mkdirs();
		Files.write(file(APK).toPath(), new byte[] { 'P', 'K' });
		c.newIntent(new Intent(it).putExtra("NEWAPK", 1));
		assertEquals(file(APK).getPath(), TestSupport.nextStarted().getData().getPath());
		assertNull(TestSupport.nextStarted()); // the installer once
	}
}
