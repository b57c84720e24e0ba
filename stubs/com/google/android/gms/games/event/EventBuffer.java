/*
 * Stand-in for Play Games' EventBuffer: the loaded events, by position or in turn.
 */
package com.google.android.gms.games.event;

import java.util.ArrayList;

public final class EventBuffer extends ArrayList<Event> {
	/** Frees the loaded data; the buffer is empty afterwards. */
	public void release() {
		clear();
	}
}
