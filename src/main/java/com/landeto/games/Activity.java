/*
 * Ties a Play Games sign-in activity to a private SharedPreferences cache for the player's
 * leaderboard total, event counts, level and achievement flags. The score, events and achievements
 * load asynchronously. Their callbacks store results in fields or preferences and then call
 * onScoreLoad, onEventsLoad and onAchievementsLoad, the hooks that subclasses extend. Lookups by
 * id scan the last loaded event or achievement buffer, so they need a successful load first. Score
 * writes go both to the leaderboard and to the preference keyed by the leaderboard id, where -1
 * marks a total not yet cached.
 */
package com.landeto.games;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.games.util.BaseGameActivity;
import com.landeto.games.util.Helper;

import java.util.Iterator;

public class Activity extends BaseGameActivity
{

    // variables
    public AchievementBuffer achievements;
	/**
	 * Holds the last successfully loaded buffer; it is null until the first load succeeds and is
	 * released when a newer one replaces it.
	 */
	public EventBuffer events;
	
	/**
	 * The Loading flags turn true when a request is sent and false when its callback arrives,
	 * whatever the status; the Loaded flags turn true only on success.
	 */
	public boolean achievementsLoaded = false;
    public boolean achievementsLoading = false;
	public boolean eventsLoaded = false;
	public boolean eventsLoading = false;
	/**
	 * Names the preferences file; gamePref opens it once, so changing this after the first call
	 * has no effect.
	 */
	public String SHARED_PREFERENCES;
    SharedPreferences gamePreferences;
	/**
	 * A single cached editor shared by every writer, so one commit writes everything put through
	 * it so far.
	 */
	SharedPreferences.Editor gameEditor;
	
	public Activity()
	{
		SHARED_PREFERENCES = "Game"; // default value
	}
	
	@Override
	public Helper helper()
	{
		// Each call builds a new Helper around this activity.
		return new Helper(this);
	}
    
    /** Scores */

    long score = 0; // score property
    long pendingScore = 0; // increments made while no total was cached, added once it loads

    private boolean isScoreResultValid(final Leaderboards.LoadPlayerScoreResult scoreResult)
    {
        // A player with no entry on the board gives a null score, which counts as invalid and
        // leads to onScoreLoad(0).
        return scoreResult != null && scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK && 
				scoreResult.getScore() != null;
    }
	
    public long getScore()
    {
        // The -1 default marks a key that was never stored. In that case a server load starts and
        // 0 is returned until it arrives. The field is overwritten either way.
        score = gamePref().getLong(leaderboard_score(), -1);

        if (score == -1)
        {
            loadScore();
            score = 0;
        }

        return score;
    }
	
	protected String leaderboard_score()
	{
		// The same string serves as the leaderboard id and as the preference key for the cached
		// total.
		return helper().str(R.string.leaderboard_score);
	}



    public void loadScore()
    {
        Log.d("Game", "Loading Score");
        // The callback runs later; an invalid result still calls onScoreLoad(0), so pending
        // increments land on a total of 0 (pending 30 then submits 30).
        loadLeaderboard(leaderboard_score()).setResultCallback(
			new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
		{
			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult)
			{
				if (isScoreResultValid(scoreResult))
				{
					final long score = scoreResult.getScore().getRawScore();
					onScoreLoad(score);
					Log.d("Game", String.valueOf(score));
				}
				else
				{
					Log.d("Game", "Invalid Score");
					onScoreLoad(0);
				}
			}
		});
    }

    /**
     * Updates the field and submits any pending increments on top of the loaded total; subclasses
     * override it to also persist the value.
     */
    protected void onScoreLoad(long score)
    {
        this.score = score;
        if(pendingScore > 0)
        {
            this.score = score + pendingScore;
            pendingScore = 0;
            // Example: loaded 120 with 30 pending gives 150, which submitScore sends and caches;
            // with nothing pending, the base method writes nothing to preferences.
            submitScore(leaderboard_score(), this.score);
        }
    }

    /**
     * Opened lazily in private mode and kept for the life of the activity.
     */
    public SharedPreferences gamePref()
    {
        if(gamePreferences == null)
		{
			gamePreferences = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
		}
		return gamePreferences;
    }

	public SharedPreferences.Editor gameEdit()
	{
		if (gameEditor == null)
		{
			gameEditor = gamePref().edit();
		}
		return gameEditor;
	}

    public PendingResult<Leaderboards.LoadPlayerScoreResult> loadLeaderboard(String id)
    {
        // Asks for the current player's all-time score on the public collection.
        return Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(),id ,LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
    }

    /** Events */


    public void loadEvents() {
        eventsLoading = true;
        Games.Events.load(getApiClient(), false).setResultCallback(
                new ResultCallback<Events.LoadEventsResult>()
                {
                    @Override
                    public void onResult(Events.LoadEventsResult loadEventsResult)
                    {
                        eventsLoading = false;
                        // On failure the previous buffer and eventsLoaded stay as they were.
                        if(loadEventsResult.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK)
                            return;
                        eventsLoaded =true;
                        // Releasing the old buffer frees its data, so Event objects taken from it
                        // must not be used after a reload.
                        if(events != null)
                            events.release();
                        events = loadEventsResult.getEvents();
                        onEventsLoad();
                    }
                });
    }

    /**
     * Runs on every successful events load; the game-wins value is stored only if the loaded
     * buffer holds that event.
     */
    public void onEventsLoad()
    {
        String event_game_wins = helper().str(R.string.event_game_wins);
        Event game_wins = event(event_game_wins);
        if(game_wins != null)
            helper().setGamePref(event_game_wins, game_wins.getValue());
    }
	
	/** Achievements*/
	
	public void loadAchievements()
	{
		achievementsLoading = true;
		Games.Achievements.load(getApiClient(), false)
				.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>()
				{

                    @Override
                    public void onResult(Achievements.LoadAchievementsResult loadAchievementsResult) {
                        achievementsLoading = false;
                        if(loadAchievementsResult.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK)
                            return;
                        achievementsLoaded = true;
                        if(achievements != null)
                            achievements.release();
                        achievements = loadAchievementsResult.getAchievements();
                        onAchievementsLoad();
                    }
                });
	}
    /**
     * Empty hook called after each successful achievements load.
     */
    public void onAchievementsLoad()
    {

    }

    public Achievement achievement(String id)
	{
		Achievement achievement;
		// Linear scan of the current buffer; returns null when no id matches.
		for(Iterator<Achievement> iterator = achievements.iterator(); iterator.hasNext();)
		{
            Log.d("Count", String.valueOf(iterator.hasNext()));
			achievement = iterator.next();
			if(id.equals(achievement.getAchievementId()))
			{
				return achievement;
			}
		}
		return null;
	}

	public long getEventValue(String id)
	{
		// A value of -1 means no cached count yet, so it is read from the loaded events buffer and
		// cached.
		long val = helper().getGamePref(id);
		if(val == -1)
		{
			val = event(id).getValue();
			helper().setGamePref(id, val);
		}
		return val;
	}

    public Event event(String id)
    {
        Event event;
        // Linear scan like achievement(String); returns null when no event has this id.
        for(Iterator<Event> iterator = events.iterator(); iterator.hasNext();)
        {
            event = iterator.next();
            if(id.equals(event.getEventId()))
            {
                return event;
            }
        }
        return null;
    }

    public Achievement achievement(int position)
	{
		// The position indexes the current buffer, from 0 to one less than its count.
		return achievements.get(position);
	}

    public Event event(int position)
    {
		return events.get(position);
	}

    /**
     * Empty sign-in hooks; subclasses start their loads from onSignInSucceeded.
     */
    @Override
    public void onSignInFailed()
    {

    }

    @Override
    public void onSignInSucceeded()
    {

    }

	/** Levels */

    String _event_level_id;

    public String event_level_id()
    {
        // The resource string is looked up on the first call and reused afterwards.
        if(_event_level_id == null)
        {
            _event_level_id = helper().str(R.string.event_level);
        }
        return _event_level_id;
    }

    public Long level()
	{
		// A level that was never stored reads as 1.
		return gamePref().getLong(event_level_id() , 1);
	}

    /** Achievements */

    public void unlockAchievement(String id)
    {
        // Fire-and-forget: no result callback is attached.
        Games.Achievements.unlock(getApiClient(), id);
    }

    public void increaseAchievement(String id)
    {
        increaseAchievement(id, 1);
    }

    public void increaseAchievement(String id, int steps)
    {
        Games.Achievements.increment(getApiClient(), id, steps);
    }

    /**
     * The id is a string resource. Example: cached 4 and val 1 send an increment of 1 to the
     * server and store and return 5. The local count comes from the cache, not from the server.
     */
    public long eventIncrement(int id, int val) {
        String event_id = helper().str(id);
        long ev = getEventValue(event_id) + val;
        Games.Events.increment(getApiClient(), event_id, val);
        helper().setGamePref(event_id, ev);
        return ev;
    }

    /** Scores */

    private void submitScore(String leaderBoard_id, long score)
    {
        // The value is always cached under leaderboard_score(), whatever board id is passed.
        Games.Leaderboards.submitScore(getApiClient(), leaderBoard_id, score);
		SharedPreferences.Editor e = gameEdit();
		e.putLong(leaderboard_score(), score);
		e.commit();
    }

	protected long submitScore(String leaderBoard_id, long score, String score_type)
    {
        // "increment" adds to the stored total, so 120 + 30 submits 150; with no total stored yet
        // it is kept pending until the loaded total arrives. "best_maximum" submits only a strictly
        // higher score and otherwise returns the stored best. Any other type submits nothing and
        // returns the input.
        if(score_type.equals("increment"))
        {
            // In the pending case the input, not a total, is returned.
            if(gamePref().getLong(leaderboard_score(), -1) == -1)
            {
                pendingScore += score;
                loadScore();
                return score;
            }
            score = getScore() + score;
			submitScore(leaderBoard_id, score);
        }
        else if(score_type.equals("best_maximum"))
        {
            if(score <= getScore())
            {
                score = getScore();
            }
			else
			{
				submitScore(leaderBoard_id, score);
			}
        }
		return score;
    }
	
	protected long submitScore(long score)
	{
        // The score-type resource selects the increment, best_maximum or pass-through branch.
        String score_type = helper().str(R.string.score_type);
        return submitScore(leaderboard_score(), score, score_type);
    }

    /** Init */

    public void initLevel()
	{
        // Nothing is done when the loaded buffer has no level event.
        Event event_level = event(event_level_id());
        if(event_level == null)
            return;
        long level = event_level.getValue();
        // A server level of 0 is bumped once so the server starts at 1, matching level()'s
        // default.
        if(level == 0) {
            Games.Events.increment(getApiClient(), event_level_id(), 1);
			level = 1L;
		}
        // Only raises the stored level: stored 3 with server 2 stays 3, and stored 2 with server 3
        // becomes 3.
        if(gamePref().getLong(event_level_id(), 0) < level)
		{
			gameEdit().putLong(event_level_id(), level);
			gameEdit().commit();
        }
	}

    public void initAchievements()
    {
    }

	public boolean isAchieved(int id) {
		// The resource string is the key, and an absent key reads as not achieved.
		return gamePref().getBoolean(helper().str(id), false);
	}

}
