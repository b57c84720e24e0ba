/*
 * Stand-in for Play Games' Events: counts the local player's events.
 */
package com.google.android.gms.games.event;

import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

/**
 * Keeps counts in local SharedPreferences and ignores forceReload, unlike Play Games, where
 * forceReload true fetches fresh data from the server.
 */
public final class Events {

	public interface LoadEventsResult extends Result {
		EventBuffer getEvents();
	}

	public PendingResult<LoadEventsResult> load(GoogleApiClient client, boolean forceReload) {
		SharedPreferences store = Games.store(client);
		final EventBuffer events = new EventBuffer();
		for (String id : Games.ids(client, "event"))
			events.add(new Event(id, store.getLong("event:" + id, 0)));
		return new PendingResult<LoadEventsResult>(new LoadEventsResult() {
			@Override
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			@Override
			public EventBuffer getEvents() {
				return events;
			}
		});
	}

	public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
		SharedPreferences store = Games.store(client);
		String key = "event:" + eventId;
		store.edit().putLong(key, store.getLong(key, 0) + incrementAmount).commit();
	}
}
