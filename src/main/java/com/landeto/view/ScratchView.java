/*
 * Exposes WScratchView in this package, passing both constructors straight through unchanged.
 */
package com.landeto.view;

import android.content.Context;
import android.util.AttributeSet;

import com.winsontan520.WScratchView;

public class ScratchView extends WScratchView {
	 public ScratchView(Context ctx, AttributeSet attrs) {
	       super(ctx, attrs);
	 }
	 public ScratchView(Context context) {
		 super(context);
	 }
}
