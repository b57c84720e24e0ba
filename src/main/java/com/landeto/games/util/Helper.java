/*
 * Adds game-level state to the shared helper. It has loading flags and buffers for achievements
 * and events, and a separate "Game" preferences file that holds long values. gamePref opens that
 * file once and caches it, and gameEdit caches a single editor on top of it. setGamePref writes
 * through that editor and commits at once, while getGamePref reads back with 0 as the default.
 */
package com.landeto.games.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.EventBuffer;
import com.landeto.activity.Base;
import com.landeto.games.Activity;

public class Helper extends com.landeto.util.Helper {
	public AchievementBuffer achievements;
	public boolean achievementsLoaded = false;
	public boolean achievementsLoading = false;
	public EventBuffer events;
	public boolean eventsLoaded = false;
	public boolean eventsLoading = false;
	/**
	 * Read only on the first gamePref call, so changing it after that call has no effect.
	 */
	public String SHARED_PREFERENCES = "Game";
	SharedPreferences.Editor gameEditor;
	Activity context;

	SharedPreferences gamePreferences;

	public Helper(Activity context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * This constructor leaves this class's own context field null, so gamePref and everything
	 * built on it need the Activity constructor.
	 */
	public Helper(Base context) {
		super(context);
	}

	/**
	 * Opened lazily in private mode and cached for later calls.
	 */
	public SharedPreferences gamePref() {
		if (gamePreferences == null)
			gamePreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return gamePreferences;
	}

	public void setGamePref(String id, long val) {
		SharedPreferences.Editor editor = gameEdit();
		editor.putLong(id, val);
		editor.commit();
	}

	/**
	 * A missing key reads as 0, so a stored 0 and an absent key look the same.
	 */
	public long getGamePref(String id) {		
		return gamePref().getLong(id, 0);
	}
	
	public long getGamePref(int res) {
	    return getGamePref(this.str(res));
	}	
	
	/**
	 * The same editor is reused for every write, so all setGamePref calls share one pending edit
	 * set.
	 */
	public SharedPreferences.Editor gameEdit() {
		if(gameEditor == null)
			gameEditor = gamePref().edit();		
		return gameEditor;
	}
}
