/*
 * A base for activities that sign in to Play Games. Subclasses supply onSignInSucceeded,
 * onSignInFailed and onConnectionSuspended, and reach the client through getApiClient, which is
 * null until onCreate has run. Because connect runs on every onStart, each return to the
 * foreground signs in again and fires one of the two callbacks again.
 */
package com.google.games.util;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.landeto.activity.Base;

/**
 * Signs in to Play Games while the activity is started: the client is built in onCreate, connects
 * in onStart and disconnects in onStop; the outcome goes to onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Base
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private GoogleApiClient mGoogleApiClient;

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGoogleApiClient = new GoogleApiClient.Builder(this, this, this).addApi(Games.API).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The result is not inspected, so every failure reason reaches onSignInFailed alike.
		onSignInFailed();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
