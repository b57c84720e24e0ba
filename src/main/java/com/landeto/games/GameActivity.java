/*
 * Game-screen activity that reports each round. Ending a round submits the score by the configured
 * type and, on a win, bumps the wins event. Starting a round bumps the plays event. Sign-in
 * triggers event and achievement loads, after which the level and achievements are initialised.
 */
package com.landeto.games;

public class GameActivity extends Activity implements GameListener
{
    @Override
    public void onGameEnd(Boolean won, long score)
    {
        submitScore(score);
        if(won)
        {
            onGameWon(score);
        }
        else
        {
            onGameLose();
        }
    }

    @Override
    public long onGameWon(long score)
    {
        // Returns the updated cached win count.
        return eventIncrement(R.string.event_game_wins, 1);
    }

    @Override
    public void onGameLose()
    {

    }

    @Override
    public void onGameStart()
    {
        eventIncrement(R.string.event_game_plays, 1);
    }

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
        initLevel();
    }

    @Override
    public void onAchievementsLoad()
    {
        super.onAchievementsLoad();
        initAchievements();
    }

}
