/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (an ad service: not rebuilt). An ad
 * "loads" at once and showing it only logs the ad unit, under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Needs no ad unit id, unlike the SDK, which throws without one.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdLoaded();
	}

	public void show() {
		Log.i("Ads", "interstitial " + adUnitId);
	}
}
