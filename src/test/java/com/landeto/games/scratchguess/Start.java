/*
 * Launches the app from its launcher intent while a QuestionServer runs, follows the splash screen
 * to the main screen, and saves both windows as PNG files. Its drawn helper, which renders any
 * laid-out view into a bitmap, is shared with the other tests for their pixel checks.
 */
package com.landeto.games.scratchguess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.landeto.games.scratchguess.server.QuestionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as the host does (README): the question server stand-in runs, the launcher
 * activity starts and is followed to the main screen. Each screen is left as a PNG in
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Stopped in finally so that the server is freed even when an assertion fails.
		QuestionServer server = new QuestionServer(RuntimeEnvironment.getApplication().getString(R.string.api_random));
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
			screen(splash, "splash");
			// Waits for the splash screen to start the next activity, which must be the main
			// screen.
			Intent home = AppTest.next(splash);
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			screen(Robolectric.buildActivity(MainActivity.class, home).setup().get(), "main");
		} finally {
			server.stop();
		}
	}

	/** The view as it draws itself, at its laid-out size. */
	public static Bitmap drawn(View view) {
		// The bitmap takes the view's laid-out size; a view not yet laid out has width or height
		// 0, which makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void screen(Activity activity, String name) throws Exception {
		Bitmap bitmap = drawn(activity.getWindow().getDecorView());
		File dir = new File("target/screens");
		// The path is relative to the working directory, and mkdirs does nothing if the directory
		// already exists.
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		// PNG is lossless, so the quality value of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + new File(dir, name + ".png").getPath());
	}
}
