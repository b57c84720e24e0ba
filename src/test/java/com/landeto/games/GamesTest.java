/*
 * Drives the com.landeto.games activities and checks the "Game" preferences file, whose keys are
 * resource strings for events, level and score, against what Play Games answers. The tests show
 * that file mirroring the player's Play Games state: sign-in loads it, rounds count plays, wins
 * and points into it, and submitScore updates it according to the submission type.
 */
package com.landeto.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.landeto.games.scratchguess.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	Context app = RuntimeEnvironment.getApplication();
	SharedPreferences game = app.getSharedPreferences("Game", 0);

	<T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/**
	 * -1 marks an absent key, as distinct from a stored 0.
	 */
	long pref(int id) {
		return game.getLong(app.getString(id), -1);
	}

	/** The score the Play Games leaderboard holds for the player, read through the activity. */
	long leaderboard(Activity activity) {
		// A one-element array lets the callback write the score. A missing player score counts as
		// 0, and -1 stays if the callback has not run by the time setResultCallback returns.
		final long[] score = {-1};
		activity.loadLeaderboard(app.getString(R.string.leaderboard_score)).setResultCallback(
				new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
					public void onResult(Leaderboards.LoadPlayerScoreResult result) {
						score[0] = result.getScore() == null ? 0 : result.getScore().getRawScore();
					}
				});
		return score[0];
	}

	String points(MainActivity main) {
		return ((TextView) main.findViewById(com.landeto.games.scratchguess.R.id.mainScreenTotalPoints)).getText().toString();
	}

	@Test
	public void mainScreenSignsInAndMirrorsPlayGames() {
		MainActivity main = start(MainActivity.class);
		// A first start with nothing stored writes zeros for wins, plays and score, and 1 for the
		// level.
		assertEquals(0, pref(R.string.event_game_wins));
		assertEquals(0, pref(R.string.event_game_plays));
		assertEquals(1, pref(R.string.event_level));
		assertEquals(Long.valueOf(1), main.level());
		assertEquals(0, pref(R.string.leaderboard_score));
		assertEquals("0", points(main));
		// The stored level is only raised: a new sign-in keeps a level above the loaded one.
		game.edit().putLong(app.getString(R.string.event_level), 3).commit();
		assertEquals(Long.valueOf(3), start(MainActivity.class).level());
	}

	@Test
	public void roundsRouteToScoreAndEvents() {
		start(MainActivity.class);
		GameActivity round = start(GameActivity.class);
		round.onGameStart();
		// A lost round still counts a play and its points: 30 here plus 20 below make the 50 shown
		// on screen and on the leaderboard.
		round.onGameEnd(false, 30);
		assertEquals(1, pref(R.string.event_game_plays));
		assertEquals(0, pref(R.string.event_game_wins));
		round.onGameEnd(true, 20);
		assertEquals(1, pref(R.string.event_game_wins));

		MainActivity main = start(MainActivity.class);
		assertEquals("50", points(main));
		assertEquals(50, leaderboard(main));
		// A new sign-in loads the counted events back from Play Games.
		game.edit().clear().commit();
		// Starting the splash screen signs in again and restores the cleared values.
		start(SplashActivity.class);
		assertEquals(1, pref(R.string.event_game_plays));
		assertEquals(1, pref(R.string.event_game_wins));
	}

	@Test
	public void submitScoreByType() {
		GameActivity round = start(GameActivity.class);
		String board = app.getString(R.string.leaderboard_score);
		// Nothing stored yet: 0 now, and the leaderboard's answer (no score) is stored as 0.
		assertEquals(0, round.getScore());
		assertEquals(30, round.submitScore(board, 30, "best_maximum"));
		// best_maximum keeps the higher of the stored and submitted values, so 30 then 20 leaves
		// 30. Another type returns the value sent but leaves the stored score alone.
		assertEquals(30, round.submitScore(board, 20, "best_maximum"));
		assertEquals(30, round.getScore());
		assertEquals(30, leaderboard(round));
		assertEquals(5, round.submitScore(board, 5, "other"));
		assertEquals(30, round.getScore());
		// Nothing cached: an increment is added to the leaderboard's total once that is loaded.
		round.submitScore(board, 500, "best_maximum");
		game.edit().clear().commit();
		round.submitScore(board, 30, "increment");
		assertEquals(530, round.getScore());
		assertEquals(530, leaderboard(round));
	}

	@Test
	public void eventLookupsAndIncrement() {
		HomeActivity home = start(HomeActivity.class);
		String plays = app.getString(R.string.event_game_plays);
		// Returns the new total, which the later lookup and a reload of the events agree on; an
		// unknown event id gives null.
		assertEquals(5, home.eventIncrement(R.string.event_game_plays, 5));
		assertEquals(5, home.getEventValue(plays));
		home.loadEvents();
		assertEquals(5, home.event(plays).getValue());
		assertNull(home.event("unknown"));
	}

	@Test
	public void achievementsUnlockAndIncrement() {
		HomeActivity home = start(HomeActivity.class);
		// Achievements are loaded by the end of start. One is absent until it is unlocked, and
		// both the unlocked and the incremented ones appear after a reload.
		assertTrue(home.achievementsLoaded);
		assertNull(home.achievement("achievement_first_win"));
		home.unlockAchievement("achievement_first_win");
		home.increaseAchievement("achievement_ten_wins", 3);
		home.loadAchievements();
		assertNotNull(home.achievement("achievement_first_win"));
		assertNotNull(home.achievement("achievement_ten_wins"));
	}
}
