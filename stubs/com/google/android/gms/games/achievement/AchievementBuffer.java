/*
 * Stand-in for Play Games' AchievementBuffer: the loaded achievements, by position or in turn.
 */
package com.google.android.gms.games.achievement;

import java.util.ArrayList;

public final class AchievementBuffer extends ArrayList<Achievement> {
	/** Frees the loaded data; the buffer is empty afterwards. */
	public void release() {
		clear();
	}
}
