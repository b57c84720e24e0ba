/*
 * Stand-in for Play Games' Achievement: an achievement's id.
 */
package com.google.android.gms.games.achievement;

public final class Achievement {
	private final String achievementId;

	Achievement(String achievementId) {
		this.achievementId = achievementId;
	}

	public String getAchievementId() {
		return achievementId;
	}
}
