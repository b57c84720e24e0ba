/*
 * Stand-in for the Play Games services (a game's server and sign-in, not served by any registry).
 * The signed-in local player's scores, event counts and achievements live in a SharedPreferences
 * file of its own, keyed "kind:id". The events and achievements the game defines are its
 * event_* and achievement_* string resources, as a Play Console export gives them.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

public final class Games {
	public static final Api API = new Api();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Events Events = new Events();
	public static final Achievements Achievements = new Achievements();

	private Games() {}

	/**
	 * Not in the Play Games API; every stub call reads and writes the player's data through this
	 * file.
	 */
	public static SharedPreferences store(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		return client.getContext().getSharedPreferences("play_games", Context.MODE_PRIVATE);
	}

	/** The ids of one kind: those the game defines, then any the player has a stored value for. */
	public static Set<String> ids(GoogleApiClient client, String kind) {
		Context context = client.getContext();
		Set<String> ids = new TreeSet<String>();
		try {
			for (Field f : Class.forName(context.getPackageName() + ".R$string").getFields())
				if (f.getName().startsWith(kind + "_"))
					ids.add(context.getString(f.getInt(null)));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		for (String key : store(client).getAll().keySet())
			if (key.startsWith(kind + ":"))
				ids.add(key.substring(kind.length() + 1));
		return ids;
	}
}
