/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView (an ad service: not rebuilt). It takes
 * no room and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * Unlike the SDK, needs no ad size.
	 */
	public void loadAd(AdRequest request) {
	}
}
