/*
 * Bundles per-activity utilities around a Base activity: toasts, resources, display size, ad
 * loading, preferences and drawable conversion. Most accessors fetch a value from the activity on
 * first use and cache it in a field. Because of that, a later change such as a new display size
 * after rotation is not seen. Interstitial ads are throttled by the minute of the last attempt,
 * stored in the package-named preferences file that pre() opens.
 */
package com.landeto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.landeto.activity.Base;
import com.landeto.library.R;
import com.landeto.net.AppController;
import com.landeto.net.Singleton;

import java.util.Calendar;

public class Helper {
    Base context;
    DisplayMetrics dm;
    Display display;
    Point size;
    public ImageLoader mImageLoader;
    public String screen_name = "";
    public Boolean track_view = true;
    public int visit_count = 0;
    String debug = "";
    AppController appController;
    Resources _res;
    SharedPreferences sharedPref;
    Bundle ext;
    float density = 0;

    public Helper(Base context) {
		this.context = context;
    }

    /**
     * Shows the user a fixed long toast rather than the exception text, then prints the stack
     * trace.
     */
    public void Exception(Exception e) {
		Toast("Error. Please try again later.");
		e.printStackTrace();
    }

    public Drawable Drawable(int id) {
    	return context.getResources().getDrawable(id);
    }
    
    public void Toast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void ShortToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public AppController AppController() {
		if (appController == null) {
		    appController = AppController.getInstance();
		}
		return appController;
    }

    public ImageLoader ImageLoader() {
		if (mImageLoader == null) {
		    mImageLoader = Singleton.getInstance(context).getImageLoader();
		}
		return mImageLoader;
    }

    /**
     * Static, so it can be used without a Helper instance, unlike sdk(int).
     */
    public static boolean API(int versionCode) {
    	return Build.VERSION.SDK_INT >= versionCode;
    }

    /**
     * The non-deprecated setter exists only from JELLY_BEAN, so older devices fall back to
     * setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
	public void setBackground(View v, Drawable d) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		    v.setBackground(d);
		else
		    v.setBackgroundDrawable(d);
    }

    public Bundle extras() {
		if (ext == null) {
		    ext = context.getIntent().getExtras();
		}
		return ext;
    }

    public AdRequest adRequest() {
		AdRequest adRequest;
		// When the debug resource parses as true, the emulator is registered as a test device.
		if (debug()) {
		    adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			    .build();
		} else {
		    adRequest = new AdRequest.Builder().build();
		}
		return adRequest;
    }

    public void loadBannerAd(final AdView av) {
		av.loadAd(adRequest());
    }

    public void loadInterstitialAd(final InterstitialAd interstitial) {
		interstitial.loadAd(adRequest());
    }

    /**
     * Skips the ad when the current minute of the hour equals the stored one. For example, stored
     * 15 and now 15 returns at once, but at 16 a new ad loads. The same minute one hour later is
     * also skipped.
     */
    public void displayInterstitialAd() {
		int p = preInt("iAd", 0);
		int m = Calendar.getInstance().get(Calendar.MINUTE);
		if (p == m)
		    return;
		final InterstitialAd iAd = new InterstitialAd(context);
		iAd.setAdUnitId(str(R.string.admob_interstitial_id));
		// The ad is shown from the load callback, so it appears only once loading succeeds.
		iAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
				super.onAdLoaded();
				iAd.show();
		    }
		});
		loadInterstitialAd(iAd);
		// The minute is saved whether or not the ad later loads.
		SharedPreferences.Editor e = pre().edit();
		e.putInt("iAd", m);
		e.commit();
    }

    public Resources res() {
		if (_res == null) {
		    _res = context.getResources();
		}
		return _res;
    }

    public Display Display() {
		if (display == null) {
		    display = context.getWindowManager().getDefaultDisplay();
		}
		return display;
    }

	/**
	 * Cached on the first call, so later size changes are not reflected.
	 */
	Point Size() {
		if (size == null) {
		    size = new Point();
			Display().getSize(size);
		}
		return size;
    }

    DisplayMetrics DisplayMetrics() {
		if (dm == null) {
		    dm = new DisplayMetrics();
		    Display().getMetrics(dm);
		}
		return dm;
    }

    public float Density() {
		// 0 serves as the "not yet read" marker, so a real density is fetched only once.
		if (density == 0) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return density;
    }

    public int WidthPX() {
		return Size().x;
    }

    public int HeightPX() {
		return Size().y;
    }

    /**
     * Converts pixels to dp, for example 1080 px at density 3.0 gives 360.
     */
    public float Width() {
		return DisplayMetrics().widthPixels / Density();
    }

    public float Height() {
		return DisplayMetrics().heightPixels / Density();
    }

    public int DPtoPX(float dp) {
	   return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, DisplayMetrics());
    }

    /**
     * Works in dp from Width(), so the arguments are in dp too, and colsMin must be nonzero. For
     * example, width 360, colsMin 2, widthMax 100 and space 10 give mWidth 350 and a first cell of
     * (350-20)/2=165. That reaches 100, so colsA=350/110=3 gives (350-30)/3=106. That still
     * exceeds 100, so one more column gives (350-40)/4=77.
     */
    public int CalCellWidth(int colsMin, int widthMax, int space) {
		int mWidth = (int) Width() - space;
		int tSpace = space * colsMin;
		int aWidth = mWidth - tSpace;
		int cWidth = aWidth / colsMin;
		if (cWidth >= widthMax) {
		    int colsA = mWidth / (widthMax + space);
		    tSpace = space * colsA;
		    cWidth = (mWidth - tSpace) / colsA;
		    if (cWidth > widthMax) {
				tSpace = space * (colsA + 1);
				cWidth = (mWidth - tSpace) / (colsA + 1);
		    }
		}
		return cWidth;
    }

    public int preInt(String key, int defValue) {
		return pre().getInt(key, defValue);
    }

    public SharedPreferences pre() {
		if (sharedPref == null) {
		    // The file name is the package name plus ".PREFERENCE", opened in private mode.
		    String key = context.getPackageName() + ".PREFERENCE";
		    sharedPref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		}
		return sharedPref;
    }

    /**
     * The string resource is read once unless it is empty. Boolean.valueOf yields true only for
     * "true", ignoring case.
     */
    public Boolean debug() {
		if (debug.isEmpty())
		    debug = str(R.string.debug);
		return Boolean.valueOf(debug);
    }

    public int sdk() {
    	return Build.VERSION.SDK_INT;
    }

    public Boolean sdk(int version) {
    	return sdk() >= version;
    }

    public String str(int res) {
		return res().getString(res);
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size, so it must report a positive width and height.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
		    return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(
			drawable.getIntrinsicWidth(),
			drawable.getIntrinsicHeight(),
			Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
    }
}
