package com.renrorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the server stand-in, then the manifest's launcher, and follows
 * each screen the app opens until one opens nothing more for 5 s. For each screen it prints the
 * class, the visible texts and the toasts shown, and saves target/screens/<n>-<Screen>.png.
 * Not part of the test run; run it with: mvn -B -q test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
	@Test
	public void start() throws Exception {
		TestSupport.server();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		int toasts = 0;
		for (int n = 1; intent != null; n++) {
			// The intent must name a component; one without ends the run with an exception.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
			List<String> texts = texts(screen), shown = new ArrayList<>();
			Bitmap png = render(screen);
			// Cleared so the wait below stops at the first screen started; null ends the outer
			// loop.
			intent = null;
			// Each 30 ms sleep advances the main looper 30 ms, so delayed posts fire near real
			// time; 5 s with no start ends the run.
			for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; Thread.sleep(30)) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
				intent = TestSupport.nextStarted();
				if (ShadowToast.shownToastCount() > toasts) // the latest toast stands for all since the last look
					shown.add("toast: " + ShadowToast.getTextOfLatestToast().replaceAll("\\s+", " "));
				// Taken on every pass so each toast is listed once.
				toasts = ShadowToast.shownToastCount();
			}
			if (!screen.isFinishing()) { // still on screen: show it as it is now, else as it was when it opened
				texts = texts(screen);
				png = render(screen);
			}
			File file = new File(dir, n + "-" + cls.getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality argument is ignored.
				png.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== " + n + ". " + cls.getName() + "  (" + file + ")");
			texts.addAll(shown);
			for (String text : texts)
				System.out.println("   " + text);
		}
	}

	/** The texts of the shown TextViews (buttons too), in the order of the view tree. */
	static List<String> texts(Activity screen) {
		List<String> texts = new ArrayList<>();
		walk(screen.getWindow().getDecorView(), texts);
		return texts;
	}

	static void walk(View view, List<String> texts) {
		// isShown() is false when any ancestor is hidden, so hidden subtrees are skipped whole.
		if (!view.isShown())
			return;
		// Blank texts are dropped and whitespace runs collapse to one space, so each text prints
		// on one line.
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
			texts.add(((TextView) view).getText().toString().trim().replaceAll("\\s+", " "));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				walk(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The screen drawn at 480x800. */
	static Bitmap render(Activity screen) {
		View root = screen.getWindow().getDecorView();
		// EXACTLY fixes the root at 480x800 whatever the configured screen; layout must follow
		// measure before draw.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}
}
