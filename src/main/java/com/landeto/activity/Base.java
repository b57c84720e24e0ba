/*
 * Gives activities a shared base: a lazily created Helper, an optional full-screen mode, and
 * colors taken from a cover image's palette. setCoverDrawable builds the palette from the
 * drawable, then tints the status bar and action bar with its dark vibrant color. The color
 * getters read that palette, each falling back to a fixed dark gray. Full screen must be requested
 * through setFullScreen before onCreate runs, since onCreate reads isFullScreen to hide the bars.
 */
package com.landeto.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.landeto.library.R;
import com.landeto.util.Helper;

public class Base extends ActionBarActivity {
	
	protected ActionBar actionBar;
	protected boolean isFullScreen = false;
	Drawable coverDrawable;
	public Palette palette;
	
	
	/**
	 * These are the fallbacks the getters return when the palette has no swatch of that kind; all
	 * six are the same opaque gray, 0xff444444.
	 */
	int lightVibrantColor = 0xff444444;
    int vibrantColor = 0xff444444;
    int darkVibrantColor = 0xff444444;
    int lightMutedColor = 0xff444444;
    int mutedColor = 0xff444444;
    int darkMutedColor = 0xff444444;

	public Base() {}

	Helper helper;

	/**
	 * Created on the first call and then reused, so every caller in this activity shares one
	 * Helper.
	 */
	public Helper helper()
	{ if (helper == null) helper = new Helper(this); return helper; }
	
	public void setFullScreen() {
		// requestWindowFeature must run before content is set, which is why this has to be called
		// before super.onCreate, as Splash does.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        isFullScreen =true;
	}

    /**
     * palette is set only in setCoverDrawable, so each of these getters needs that call first;
     * before it, palette is null.
     */
    public int getLightVibrantColor() {
        return palette.getLightVibrantColor(lightVibrantColor);
    }

    public int getVibrantColor() {
        return palette.getVibrantColor(vibrantColor);
    }

    public int getDarkVibrantColor() {
        return palette.getDarkVibrantColor(darkVibrantColor);
    }

    public int getMutedColor() {
        return palette.getMutedColor(mutedColor);
    }

    public int getLightMutedColor() {
        return palette.getLightMutedColor(lightMutedColor);
    }

    public int getDarkMutedColor() {
        return palette.getDarkMutedColor(darkMutedColor);
    }


    public void setCoverDrawable (Drawable d)
    {
        coverDrawable = d;
        // The palette is generated from bitmap pixels, so the drawable is converted first, and
        // generation runs synchronously on the calling thread.
        Bitmap b = helper().drawableToBitmap(d);
        palette = Palette.generate(b);

        // Status and navigation bar colors are set only when helper().sdk passes for Lollipop; the
        // action bar is tinted on every version.
        if(helper().sdk(Build.VERSION_CODES.LOLLIPOP)) {
            getWindow().setStatusBarColor(getDarkVibrantColor());

            getWindow().setNavigationBarColor(getResources().getColor(R.color.background));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getDarkVibrantColor()));

    }
	
	 public void mergeNavBarColor() {

        if(helper().sdk(Build.VERSION_CODES.LOLLIPOP)) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.background));

        }
     }   

   public void navBarColor(int color)
   {
	   if(helper().sdk(Build.VERSION_CODES.LOLLIPOP)) {
           getWindow().setNavigationBarColor(color);

       }
   }

   
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Hiding the action bar and the system UI here depends on isFullScreen having been set
        // before this call.
        if(isFullScreen)
        {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
            getSupportActionBar().hide();
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        
        // This is read after any hide above, so in full screen actionBar still refers to the
        // hidden bar.
        actionBar = getSupportActionBar();

        
        // Let the window draw the system bar backgrounds
        if(Helper.API(Build.VERSION_CODES.LOLLIPOP))
        {
        	 Window window = getWindow();
        	 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        
    }


 }
