/*
 * Round callbacks: start, end with outcome and score, then win or loss.
 */
package com.landeto.games;

public interface GameListener
{
    public void onGameEnd(Boolean won, long score);
    public long onGameWon(long score);
    public void onGameLose();
    public void onGameStart();
}
