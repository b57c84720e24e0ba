/*
 * Serves as the game's home screen: it shows the player's total points, launches the game and
 * how-to screens, and opens the leaderboard, achievements and outside links. The points label is
 * filled from getScore on each resume and again whenever onScoreLoad delivers a loaded score.
 * Sound on or off is read from MemoryStorage when the screen is created. It is flipped by the
 * sound button, which keeps the stored flag and the icon in step.
 */
package com.landeto.games.scratchguess;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.landeto.games.HomeActivity;

public class MainActivity extends HomeActivity {
	ImageButton btnSound;

	/**
	 * Distinct request codes attached to the leaderboard and achievements launches.
	 */
	int REQUEST_LEADERBOARD = 1000;
	int REQUEST_ACHIEVEMENT = 1001;

	MemoryStorage memoryStorage;
	private TextView mainScreenTotalPoints;

	@Override
	protected void onResume() {
		// The label field is assigned in onCreate, which runs before onResume, so the view exists
		// here.
		super.onResume();
		mainScreenTotalPoints.setText(String.valueOf(getScore()));

	}

	@Override
	protected void onScoreLoad(long score) {
		// A loaded score replaces whatever getScore showed on resume.
		super.onScoreLoad(score);
		mainScreenTotalPoints.setText(String.valueOf(score));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		btnSound = (ImageButton) findViewById(R.id.sound);
		ImageButton btnLeader =(ImageButton) findViewById(R.id.leader);

		btnLeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent myIntent = Games.Leaderboards.getLeaderboardIntent(
						getApiClient(),
				                  getResources().getString(R.string.leaderboard_score));
				startActivityForResult(myIntent, REQUEST_LEADERBOARD);
			}
		});


		// Must be built before the sound check below, which reads the stored flag to pick the
		// starting icon.
		memoryStorage = new MemoryStorage(getApplicationContext());
		mainScreenTotalPoints = (TextView) findViewById(R.id.mainScreenTotalPoints);
		if (memoryStorage.isSoundEnabled()) {
			btnSound.setImageDrawable(helper().Drawable(
					R.drawable.ic_volume_up_white_36dp));
		} else {
			btnSound.setImageDrawable(helper().Drawable(
					R.drawable.ic_volume_off_white_36dp));
		}

	}

	public void onButtonClickPlay(View view) {
		Intent intent = new Intent(this, GameActivity.class);
		startActivity(intent);
	}

	public void onButtonClickHowToPlay(View view) {
		Intent myIntent = new Intent(this, HowTo.class);
		this.startActivity(myIntent);
	}

	public void onButtonClickSound(View view) {
		// The icon shows the new state, so turning sound off shows the muted icon and stores
		// false.
		if (memoryStorage.isSoundEnabled()) {
			btnSound.setImageDrawable(helper().Drawable(
					R.drawable.ic_volume_off_white_36dp));
			memoryStorage.setStateSound(false);
		} else {
			btnSound.setImageDrawable(helper().Drawable(
					R.drawable.ic_volume_up_white_36dp));
			memoryStorage.setStateSound(true);
		}

	}

	public void onButtonClickMoreApp(View view) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
	}

	public void onButtonClickAchieve(View view) {
		Intent myIntent = Games.Achievements.getAchievementsIntent(getApiClient());
		startActivityForResult(myIntent ,REQUEST_ACHIEVEMENT);
	}

	public void onButtonClickRate(View view) {
		// The store listing link is built from this app's own package name.
		final String appPackageName = getPackageName();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/details?id="
						+ appPackageName)));
	}

	public void onButtonClickWeb(View view) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://studio.example")));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
