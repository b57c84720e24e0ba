/*
 * Stand-in for Play Games' Achievements: keeps the local player's steps per achievement, -1 once
 * it is unlocked.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

public final class Achievements {
	static final long UNLOCKED = -1;

	public interface LoadAchievementsResult extends Result {
		AchievementBuffer getAchievements();
	}

	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		final AchievementBuffer achievements = new AchievementBuffer();
		for (String id : Games.ids(client, "achievement"))
			achievements.add(new Achievement(id));
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
			@Override
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			@Override
			public AchievementBuffer getAchievements() {
				return achievements;
			}
		});
	}

	public void unlock(GoogleApiClient client, String id) {
		Games.store(client).edit().putLong("achievement:" + id, UNLOCKED).commit();
	}

	public void increment(GoogleApiClient client, String id, int numSteps) {
		SharedPreferences store = Games.store(client);
		String key = "achievement:" + id;
		long steps = store.getLong(key, 0);
		// No step count ever unlocks here, unlike Play Games, which unlocks at the achievement's
		// total steps.
		if (steps != UNLOCKED)
			store.edit().putLong(key, steps + numSteps).commit();
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
