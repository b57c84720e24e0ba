package com.landeto.games;

import com.google.android.gms.games.event.Event;

import java.util.Iterator;

/**
 * Copies every loaded event value but the level into preferences each time events load; the
 * stored level is only raised, by initLevel.
 */
public class SplashActivity extends Activity
{

    /**
     * Separate from the inherited eventsLoading field of the same name.
     */
    Boolean eventsLoading = true;

    @Override
    public void onSignInSucceeded()
    {
        super.onSignInSucceeded();
        loadEvents();
        loadAchievements();
    }

    @Override
    public void onEventsLoad()
    {
        super.onEventsLoad();
        for (Iterator<Event> iterator = events.iterator(); iterator.hasNext(); )
        {
            Event event = iterator.next();
            if (!event.getEventId().equals(event_level_id()))
                helper().setGamePref(event.getEventId(), event.getValue());
        }
        eventsLoading = false;
    }

    @Override
    public void onAchievementsLoad()
    {
        super.onAchievementsLoad();
    }


}
