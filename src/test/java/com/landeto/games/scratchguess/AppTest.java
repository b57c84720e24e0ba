/*
 * End-to-end tests of the app under Robolectric, with a QuestionServer started before and stopped
 * after each test. They cover launch and visit counting, the rate prompt's branches, the main
 * screen's buttons and full rounds. Helpers poll the main looper for asynchronous results, find
 * views by their text and click them, and read the visit and game preferences files the app
 * writes.
 */
package com.landeto.games.scratchguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeto.games.scratchguess.server.QuestionServer;
import com.landeto.view.ScratchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * One day in milliseconds, 86,400,000, used to date a first launch a day back.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	Context app = RuntimeEnvironment.getApplication();
	QuestionServer server;

	@Before
	public void startServer() throws Exception {
		server = new QuestionServer(app.getString(R.string.api_random));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper's tasks until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each pass drains the tasks posted to the main looper, such as Volley replies, then
		// sleeps 50 ms so background threads can progress; 200 passes make the ten seconds.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	/** The next activity the app starts. */
	static Intent next(Activity from) throws Exception {
		// Robolectric's getNextStartedActivity removes the intent it returns, so the first one
		// found is kept rather than asked for again.
		final Intent[] next = new Intent[1];
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				if (next[0] == null) next[0] = shadow.getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** The photo an image view shows, once it is a loaded bitmap rather than the default icon. */
	public static Bitmap photo(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/**
	 * A depth-first search for the first TextView, buttons included, whose text equals text
	 * exactly; null when none does.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	static void click(Window window, String text) {
		// With no match, withText returns null and this line throws, failing the test; idling then
		// runs whatever the click posted.
		withText(window.getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	SharedPreferences visits() {
		// The file in which the splash screen keeps Visits, date_firstlaunch and dontshowagain.
		return app.getSharedPreferences(app.getPackageName() + ".PREFERENCE", 0);
	}

	/**
	 * A fresh splash start, which counts one more visit.
	 */
	SplashActivity splash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/** The rate dialog this start shows, once the splash thread is past its wait. */
	Dialog rateDialog(Activity splash) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		// The wait outlasts the splash time by 300 ms; if no activity has started by then, the
		// prompt is holding the splash screen back.
		Thread.sleep(Integer.parseInt(app.getString(R.string.splashTime)) + 300);
		assertNull(shadowOf(splash).getNextStartedActivity());
		return dialog;
	}

	@Test
	public void launcherOpensMainScreenAndCountsVisits() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertTrue(((TextView) splash.findViewById(R.id.cinemazz)).getTypeface() != Typeface.DEFAULT);
		assertFalse(splash.getSupportActionBar().isShowing()); // Base.setFullScreen
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The first start counts one visit and shows no prompt.
		assertEquals(1, visits().getInt("Visits", 0));
		assertNull(ShadowDialog.getLatestDialog());
		// The launch also leads to exactly one question request on the server.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.questions == 1;
			}
		});

		// A second start within the first day: counted, and still no prompt.
		next(splash());
		assertEquals(2, visits().getInt("Visits", 0));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void ratePromptBranches() throws Exception {
		// One earlier visit, with the first launch dated a day ago, makes the next start show the
		// prompt.
		visits().edit().putInt("Visits", 1).putLong("date_firstlaunch", System.currentTimeMillis() - DAY).commit();

		// Answered before the splash time is up, or closed with the back key: home opens once.
		SplashActivity splash = splash();
		click(ShadowDialog.getLatestDialog().getWindow(), "Remind me later");
		Thread.sleep(Integer.parseInt(app.getString(R.string.splashTime)) + 300);
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Remind me later leaves dontshowagain unset, so the next start prompts again, as the
		// back-key case shows.
		assertFalse(visits().getBoolean("dontshowagain", false));
		splash = splash();
		rateDialog(splash).onBackPressed();
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());

		splash = splash();
		// Rating opens the market details page for this package and sets dontshowagain.
		click(rateDialog(splash).getWindow(), "Rate Scratch & Guess now");
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		Intent market = next(splash); // started just before the main screen
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
		assertTrue(visits().getBoolean("dontshowagain", false));

		// Cleared again so that the refusal path can be checked the same way.
		visits().edit().putBoolean("dontshowagain", false).commit();
		splash = splash();
		click(rateDialog(splash).getWindow(), "No, thanks");
		next(splash);
		assertTrue(visits().getBoolean("dontshowagain", false));

		// With dontshowagain set, a start shows no new dialog: the latest dialog is still the old
		// one.
		Dialog last = ShadowDialog.getLatestDialog();
		assertEquals(MainActivity.class.getName(), next(splash()).getComponent().getClassName());
		assertTrue(last == ShadowDialog.getLatestDialog());
	}

	@Test
	public void mainScreenButtons() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The sound switch starts on and turns off on a click, and the off state carries over to a
		// new main screen through MemoryStorage.
		ImageView sound = (ImageView) main.findViewById(R.id.sound);
		assertEquals(R.drawable.ic_volume_up_white_36dp, shadowOf(sound.getDrawable()).getCreatedFromResId());
		sound.performClick();
		assertEquals(R.drawable.ic_volume_off_white_36dp, shadowOf(sound.getDrawable()).getCreatedFromResId());
		assertFalse(new MemoryStorage(app).isSoundEnabled());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		sound = (ImageView) main.findViewById(R.id.sound);
		assertEquals(R.drawable.ic_volume_off_white_36dp, shadowOf(sound.getDrawable()).getCreatedFromResId());

		main.findViewById(R.id.leader).performClick();
		// The leaderboard and achievements screens are started for a result, so they are read from
		// the for-result queue and checked by their Play Games actions.
		Intent leaderboard = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", leaderboard.getAction());
		click(main.getWindow(), "Achievements");
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
				shadowOf(main).getNextStartedActivityForResult().intent.getAction());

		// Each link pairs a button's text with the URL its view intent must carry.
		String[][] links = {{"More apps", app.getString(R.string.play_more_apps)},
				{"Rate", "https://play.google.com/store/apps/details?id=" + app.getPackageName()},
				{"Web", "http://studio.example"}};
		for (String[] link : links) {
			click(main.getWindow(), link[0]);
			Intent view = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(link[1], view.getDataString());
		}

		click(main.getWindow(), "How to play");
		Intent howTo = shadowOf(main).getNextStartedActivity();
		// The How-to screen is built from the intent the main screen started, and it must show the
		// how_to text.
		Activity screen = Robolectric.buildActivity(HowTo.class, howTo).setup().get();
		assertNotNull(withText(screen.getWindow().getDecorView(), app.getString(R.string.how_to)));
	}

	/**
	 * Clicks Play, starts the round from the main screen's intent, and waits until a question is
	 * parsed and its photo is a loaded bitmap.
	 */
	GameActivity round(MainActivity main) throws Exception {
		click(main.getWindow(), "Play");
		final GameActivity round = Robolectric.buildActivity(GameActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return round.question != null && photo((ImageView) round.findViewById(R.id.photo)) != null;
			}
		});
		return round;
	}

	/**
	 * -1 when the key is absent.
	 */
	long event(int id) {
		return app.getSharedPreferences("Game", 0).getLong(app.getString(id), -1);
	}

	@Test
	public void playRounds() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameActivity round = round(main);
		ImageView photo = (ImageView) round.findViewById(R.id.photo);
		// The answer is the photo file's base name: a URL ending in /circle.png gives circle.
		assertEquals(round.question.getPhotoUrl().replaceAll(".*/(\\w+).png", "$1"), round.question.getAnswer());
		assertEquals(200, photo(photo).getWidth());
		// A ScratchView sits beside the photo as the second child of its parent.
		assertTrue(((ViewGroup) photo.getParent()).getChildAt(1) instanceof ScratchView);
		ViewGroup choices = (ViewGroup) round.findViewById(R.id.choices);
		assertEquals(round.question.getChoices().length, choices.getChildCount());
		// The play is counted as soon as the question is shown, before any guess.
		assertEquals(1, event(R.string.event_game_plays));

		click(round.getWindow(), round.question.getAnswer());
		assertTrue(round.isFinishing());
		assertEquals(app.getString(R.string.guess_right), ShadowToast.getTextOfLatestToast());
		assertEquals(1, event(R.string.event_game_wins));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView points = (TextView) main.findViewById(R.id.mainScreenTotalPoints);
		// One right guess leaves POINTS, 10, as the total.
		assertEquals(String.valueOf(GameActivity.POINTS), points.getText().toString());

		round = round(main);
		// Picks whichever of circle and square is not the answer.
		String wrong = round.question.getAnswer().equals("circle") ? "square" : "circle";
		click(round.getWindow(), wrong);
		assertEquals(app.getString(R.string.guess_wrong, round.question.getAnswer()), ShadowToast.getTextOfLatestToast());
		assertEquals(2, event(R.string.event_game_plays));
		assertEquals(1, event(R.string.event_game_wins));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		points = (TextView) main.findViewById(R.id.mainScreenTotalPoints);
		// A wrong guess adds a play but no win and no points, so the total stays at 10.
		assertEquals(String.valueOf(GameActivity.POINTS), points.getText().toString());

		// With the server down the request fails, so the round shows a question_failed toast and
		// finishes, and question stays null because show never ran.
		server.stop();
		click(main.getWindow(), "Play");
		final GameActivity failed = Robolectric.buildActivity(GameActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return failed.isFinishing();
			}
		});
		assertEquals(app.getString(R.string.question_failed), ShadowToast.getTextOfLatestToast());
		assertNull(failed.question);
	}
}
