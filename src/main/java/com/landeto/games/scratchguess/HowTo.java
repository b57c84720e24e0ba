/*
 * Only shows the activity_how_to layout on top of what Base sets up.
 */
package com.landeto.games.scratchguess;

import android.os.Bundle;

import com.landeto.activity.Base;

/**
 * Tells how to play.
 */
public class HowTo extends Base {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to);
	}
}
