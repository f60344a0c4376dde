package com.renrorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.common.PrefStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.Server;
import stub.server.State;

/** What the tests share: the server stand-in on the app's own port, the demo user's login, waiting for the app's threads. */
public final class TestSupport {
	public static State server() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Server.start(Integer.parseInt(ctx.getString(R.string.server_port)));
		// Reset under the state's lock, the one tests hold when they change it.
		synchronized (Server.state()) {
			Server.state().reset();
		}
		return Server.state();
	}

	public static void login() {
		PrefStore prefs = new PrefStore(RuntimeEnvironment.getApplication());
		prefs.putString("UID", State.DEMO_PHONE);
		prefs.putString("TOKEN", State.DEMO_TOKEN);
	}

	/** Runs the main looper, its clock going with real time, until the condition holds (the app's threads post their results to it). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// 30 ms of looper time per 30 ms sleep keeps posted delays near real time; after 15 s
			// the wait fails.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Whether a thread of the app's own classes is still running (each ends once its work is done). */
	public static boolean appThreadsRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().matches("com\\.(common|renrorix)\\..*"))
				return true;
		return false;
	}

	/** The next screen the app started, or null. */
	public static Intent nextStarted() {
		// Each call removes the intent it returns, so a started screen is seen once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
