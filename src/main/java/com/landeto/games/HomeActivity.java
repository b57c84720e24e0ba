/*
 * Home-screen activity that after sign-in loads events, achievements and, until it first arrives,
 * the leaderboard score. It caches the loaded score and, on the first events load, every event
 * value but the level.
 */
package com.landeto.games;

import com.google.android.gms.games.event.Event;

import java.util.Iterator;

public class HomeActivity extends Activity
{

    /**
     * These Boolean flags are separate from Activity's boolean fields of the same names; each lets
     * its one-time step run only until the first load completes.
     */
    Boolean scoreLoading=true, eventsLoading=true;
    @Override
    public void onSignInSucceeded()
    {
        super.onSignInSucceeded();
        loadEvents();
        loadAchievements();
        if(scoreLoading)
        {
			loadScore();
        }
    }

    @Override
    protected void onScoreLoad(long score)
    {
        super.onScoreLoad(score);
        // Persists the loaded value through helper under the leaderboard key; clearing the flag
        // stops later sign-ins from reloading the score.
        helper().setGamePref(helper().str(R.string.leaderboard_score), score);
        scoreLoading = false;
    }


    @Override
    public void onEventsLoad()
    {
        super.onEventsLoad();
        initLevel();
        // Event values are copied only on this activity's first successful load.
        if(eventsLoading)
        {
            for(Iterator<Event> iterator = events.iterator(); iterator.hasNext();)
            {
                Event event = iterator.next();
                // The level is initLevel's, which only raises it.
                if(!event.getEventId().equals(event_level_id()))
                    helper().setGamePref(event.getEventId(), event.getValue());
            }
            eventsLoading = false;
        }
    }

    @Override
    public void onAchievementsLoad()
    {
        super.onAchievementsLoad();
        initAchievements();
    }

}
