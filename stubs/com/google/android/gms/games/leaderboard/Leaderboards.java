/*
 * Stand-in for Play Games' Leaderboards: keeps the local player's best score per leaderboard.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

public final class Leaderboards {

	public interface LoadPlayerScoreResult extends Result {
		/** Null when the player has no score on the leaderboard. */
		LeaderboardScore getScore();
	}

	/**
	 * Span and collection are ignored, unlike Play Games, which keeps separate daily, weekly and
	 * all-time scores.
	 */
	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		SharedPreferences store = Games.store(client);
		String key = "leaderboard:" + leaderboardId;
		final LeaderboardScore score = store.contains(key) ? new LeaderboardScore(store.getLong(key, 0)) : null;
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
			@Override
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			@Override
			public LeaderboardScore getScore() {
				return score;
			}
		});
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		SharedPreferences store = Games.store(client);
		String key = "leaderboard:" + leaderboardId;
		// Always treats higher as better; Play Games may rank lower scores first.
		if (!store.contains(key) || store.getLong(key, 0) < score)
			store.edit().putLong(key, score).commit();
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}
}
