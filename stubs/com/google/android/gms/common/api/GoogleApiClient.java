/*
 * Stand-in for Google Play services' GoogleApiClient and its sign-in (a sign-in service, not
 * served by any registry). Connecting always signs in one local player and reports it at once.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final ConnectionCallbacks callbacks;

		/**
		 * The failure listener is dropped, unlike Play services, which may call it.
		 */
		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
			this.context = context;
			this.callbacks = callbacks;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private boolean connected;

	GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public Context getContext() {
		return context;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		connected = true;
		// Runs before connect returns; Play services connects asynchronously and calls back later.
		callbacks.onConnected(null);
	}

	public void disconnect() {
		connected = false;
	}
}
