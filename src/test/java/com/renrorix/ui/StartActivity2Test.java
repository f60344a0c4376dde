package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.b.StorageUtils;
import com.renrorix.data.AdRepository;
import com.renrorix.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import stub.server.Server;
import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class StartActivity2Test {
	@Test
	public void splashOpensTheHub() throws Exception {
		TestSupport.server();
		StartActivity2 splash = TestSupport.open(StartActivity2.class, new Intent());
		// After 60 ms the splash animation must already be running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		assertTrue(splash.splashAnimation.isRunning());
		Intent[] next = new Intent[1];
		// A one-slot array lets the lambda keep the first started intent.
		TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
		assertEquals(UpfActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(new File(StorageUtils.getUdataPath(splash)).isDirectory());

		// A fresh install: the login made now outlives the service's first run (it makes no database).
		assertEquals(UpfActivity.class.getName(), LoginActivityTest.outcome(LoginActivityTest.login(State.DEMO_PHONE, State.DEMO_PASSWORD)));
		UpfActivityTest.start(); // its summary load starts the service
		// Robolectric does not run started services by itself, so the service the hub asked for is
		// built from its intent and created here.
		Robolectric.buildService(RenroRixServ.class, shadowOf(splash.getApplication()).getNextStartedService()).create();
		// The service's first run ends with four ads stored in the local repository.
		TestSupport.waitFor(() -> new AdRepository(splash).getTotalCount() == 4);
		assertEquals("23.50", UpfActivityTest.start().get().accountView.getText().toString());
	}

	/** -99 (the device data is unusable: no request is sent) and -98 (the server refuses): a message, and the splash stays. */
	@Test
	public void refusedCheckShowsItsMessage() throws Exception {
		TestSupport.server();
		Context ctx = RuntimeEnvironment.getApplication();
		// Empty ANDROID_ID, model and version make the device data unusable (-99). The toast then
		// appears without any request being sent.
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		ShadowBuild.setModel("");
		ShadowBuild.setVersionRelease("");
		StartActivity2 splash = TestSupport.open(StartActivity2.class, new Intent());
		TestSupport.waitFor(() -> ShadowToast.showedToast("[验证失败]:\r\n该手机可能安装过多张手机卡"));

		// With a model set again, the check reaches the server, and the closed message makes it
		// refuse (-98).
		ShadowBuild.setModel("robolectric");
		synchronized (Server.state()) {
			Server.state().closedMessage = "系统维护中";
		}
		splash = TestSupport.open(StartActivity2.class, new Intent());
		TestSupport.waitFor(() -> ShadowToast.showedToast("数据加载失败"));
		// The idle shows that the splash really stays: nothing is started, even late.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(TestSupport.nextStarted());
		assertFalse(splash.isFinishing());
	}

	/** Offline: the message, a tap on RLT tries again (101: its tip, re-armed), a second tap meanwhile is "无效操作"; online again, a tap opens the hub. */
	@Test
	public void offlineTapRetries() throws Exception {
		TestSupport.server();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network is what the splash treats as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		StartActivity2 splash = TestSupport.open(StartActivity2.class, new Intent());
		TestSupport.waitFor(() -> ShadowToast.showedToast("操作提示：\n网络连接异常\r\n请设置网络后，点击屏幕重试！"));
		View rlt = splash.findViewById(R.id.RLT);
		rlt.performClick();
		// The first tap has already swapped the listener, so this second tap only gets the "无效操作"
		// toast.
		rlt.performClick();
		assertEquals("提示:\r\n无效操作！", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> ShadowToast.showedToast("提示:\r\n数据加载失败，请点击屏幕重试！"));

		shadowOf(cm).setActiveNetworkInfo(online);
		rlt.performClick();
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
		assertEquals(UpfActivity.class.getName(), next[0].getComponent().getClassName());
	}

	/** 102 (no answer: the server is down) and 103 (another server answers in another format) re-arm the tap on RLT. */
	@Test
	public void noOrForeignAnswerRearmsTheTap() throws Exception {
		TestSupport.server();
		// With the server down the request gets no answer (102).
		Server.stop();
		StartActivity2 splash = TestSupport.open(StartActivity2.class, new Intent());
		View rlt = splash.findViewById(R.id.RLT);
		// Once the retry listener is in place, the failure has re-armed the tap.
		TestSupport.waitFor(() -> shadowOf(rlt).getOnClickListener() instanceof StartRetryClickListener);

		int port = Integer.parseInt(splash.getString(R.string.server_port));
		int[] asked = { 0 };
		// This stand-alone server takes the app's own port and answers in a different format,
		// which is what gives 103.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		other.createContext("/", ex -> {
			asked[0]++;
			byte[] b = "{\"resCode\":\"800000\",\"resMSG\":\"ok\"}".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		other.start();
		try {
			rlt.performClick();
			// The listener is swapped as soon as the tap happens, before the request ends.
			assertTrue(shadowOf(rlt).getOnClickListener() instanceof StartInvalidClickListener);
			TestSupport.waitFor(() -> shadowOf(rlt).getOnClickListener() instanceof StartRetryClickListener);
			// Exactly one request reached the other server.
			assertEquals(1, asked[0]);
		} finally {
			// The port is freed in finally so the stub server can bind it again below, even after
			// a failed assert.
			other.stop(0);
		}
		assertNull(TestSupport.nextStarted());

		TestSupport.server();
		rlt.performClick();
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
		assertEquals(UpfActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void start1ShowsItsLayout() {
		Start1Activity screen = TestSupport.open(Start1Activity.class, new Intent());
		assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
	}

	/** Destroyed by the system, not by back or the hub: the tick thread ends. */
	@Test
	public void destroyStopsTheTick() throws Exception {
		ActivityController<StartActivity2> c = Robolectric.buildActivity(StartActivity2.class, new Intent()).setup();
		Thread tick = c.get().timeTickThread;
		c.destroy();
		// The timed join makes a thread that never ends fail the assert instead of hanging the
		// test.
		tick.join(2000);
		assertFalse(tick.isAlive());
	}

	/** Back: a hint; again within 2 s: the splash leaves; after 2 s it only hints again. */
	@Test
	public void backTwiceWithin2sLeaves() throws Exception {
		StartActivity2 splash = TestSupport.open(StartActivity2.class, new Intent());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// 2100 ms is past the 2 s window, so the next press only hints again.
		Thread.sleep(2100);
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(splash.isFinishing());
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(splash.isFinishing());
		// Leaving through back also clears the tick thread.
		assertNull(splash.timeTickThread);
	}
}
