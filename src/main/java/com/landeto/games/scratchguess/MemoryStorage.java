/*
 * Every instance opens the same private file, so any instance sees what the others wrote.
 */
package com.landeto.games.scratchguess;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings, kept in SharedPreferences: sound is on until it is turned off.
 */
public class MemoryStorage {
	private static final String SOUND = "sound";
	private final SharedPreferences preferences;

	public MemoryStorage(Context context) {
		preferences = context.getSharedPreferences("MemoryStorage", Context.MODE_PRIVATE);
	}

	public boolean isSoundEnabled() {
		return preferences.getBoolean(SOUND, true);
	}

	public void setStateSound(boolean enabled) {
		// commit writes synchronously, so a value read right afterwards, even through a new
		// instance, is already the new one.
		preferences.edit().putBoolean(SOUND, enabled).commit();
	}
}
