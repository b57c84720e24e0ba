/*
 * Wraps Volley's NetworkImageView so callers pass only a URL. Every constructor runs init, which
 * stores the hosting activity and sets the system app icon as the placeholder. setImageUrl then
 * uses that activity's cached image loader.
 */
package com.landeto.view;

import android.content.Context;
import android.util.AttributeSet;

import com.landeto.activity.Base;

public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {
	
	Base activity;
	
    public void setImageUrl(String url){
        super.setImageUrl(url, activity.helper().ImageLoader());		
	}
	
	void init(Context context) {
		// The view must be inflated in a Base activity, or this cast throws ClassCastException.
		activity = (Base)context;
		setDefaultImageResId(android.R.drawable.sym_def_app_icon);
	}
	
	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NetworkImageView(Context context) {
		super(context);
		init(context);
	}

}
