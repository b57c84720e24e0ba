/*
 * Checks library classes under Robolectric: a Browser subclass's loading, progress, SSL, script
 * and back handling and its interstitial schedule, Base's cover colour and helper, the network
 * image view and the scratch view. Native graphics mode makes bitmaps really draw, which the pixel
 * checks need.
 */
package com.landeto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.landeto.games.scratchguess.AppTest;
import com.landeto.games.scratchguess.R;
import com.landeto.games.scratchguess.Start;
import com.landeto.games.scratchguess.server.QuestionServer;
import com.landeto.util.Helper;
import com.landeto.view.NetworkImageView;
import com.landeto.view.ScratchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

	/** A caller's page, as Browser's comment asks: wv, pb, iv and url set before onCreate. */
	public static class Page extends Browser {
		/**
		 * Records pageIndex at each loadiAd call, so a test can read the page counts at which an
		 * interstitial was asked for.
		 */
		List<Integer> iAds = new ArrayList<Integer>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			wv = new WebView(this);
			pb = new ProgressBar(this);
			iv = new ImageView(this);
			url = "https://studio.example/";
			super.onCreate(savedInstanceState);
		}

		@Override
		protected void loadiAd() {
			super.loadiAd();
			iAds.add(pageIndex);
		}
	}

	@Test
	public void browserPage() {
		Page page = Robolectric.buildActivity(Page.class).setup().get();
		assertEquals("https://studio.example/", shadowOf(page.wv).getLastLoadedUrl());
		assertTrue(page.ws.getJavaScriptEnabled() && page.ws.getDomStorageEnabled());

		WebChromeClient chrome = shadowOf(page.wv).getWebChromeClient();
		page.pb.setVisibility(View.GONE);
		chrome.onProgressChanged(page.wv, 30);
		assertEquals(View.VISIBLE, page.pb.getVisibility());
		assertEquals(View.VISIBLE, page.iv.getVisibility());
		chrome.onProgressChanged(page.wv, 50);
		// At progress 30 iv is still visible and at 50 it is gone; at 100 pb is gone too.
		assertEquals(View.GONE, page.iv.getVisibility());
		chrome.onProgressChanged(page.wv, 100);
		assertEquals(View.GONE, page.pb.getVisibility());

		WebViewClient client = shadowOf(page.wv).getWebViewClient();
		client.onPageFinished(page.wv, "file:///android_asset/a.html");
		assertEquals(0, page.pageIndex);
		// A handler built without a real connection; the page must cancel it rather than proceed.
		SslErrorHandler ssl = Shadow.newInstanceOf(SslErrorHandler.class);
		client.onReceivedSslError(page.wv, ssl, null);
		assertTrue(shadowOf(ssl).wasCancelCalled());

		page.javascript("go()");
		assertEquals("go()", shadowOf(page.wv).getLastEvaluatedJavascript());

		// Back walks the history while wv can go back, and finishes the page only when it cannot.
		shadowOf(page.wv).setCanGoBack(true);
		page.onBackPressed();
		assertEquals(1, shadowOf(page.wv).getGoBackInvocations());
		assertFalse(page.isFinishing());
		shadowOf(page.wv).setCanGoBack(false);
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	/**
	 * Finishes 30 distinct pages on a fresh page, with ads on or off, and returns the counts at
	 * which loadiAd ran.
	 */
	List<Integer> interstitialPages(boolean ads) {
		Page page = Robolectric.buildActivity(Page.class).setup().get();
		page.enableAds = ads;
		for (int i = 0; i < 30; i++)
			shadowOf(page.wv).getWebViewClient().onPageFinished(page.wv, "http://studio.example/" + i);
		return page.iAds;
	}

	@Test
	public void pageLoadedSchedule() {
		// With ads on, interstitials fall at pages 2, 20 and 30; with ads off, only at page 10.
		assertEquals("[2, 20, 30]", interstitialPages(true).toString());
		assertEquals("[10]", interstitialPages(false).toString());
	}

	@Test
	public void coverColoursAndFullScreen() {
		Base base = Robolectric.buildActivity(Base.class).setup().get();
		Bitmap cover = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		cover.eraseColor(0xFF8B0000);
		base.setCoverDrawable(new BitmapDrawable(base.getResources(), cover));
		int colour = base.getDarkVibrantColor();
		// The derived colour must not be 0xff444444, and it must be both the status bar colour and
		// the pixel drawn near the window's top right corner.
		assertNotEquals(0xff444444, colour);
		assertEquals(colour, base.getWindow().getStatusBarColor());
		Bitmap screen = Start.drawn(base.getWindow().getDecorView());
		assertEquals(colour, screen.getPixel(screen.getWidth() - 2, 10));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void helper() {
		Base base = Robolectric.buildActivity(Base.class).setup().get();
		Helper helper = base.helper();
		assertEquals(168, helper.CalCellWidth(2, 200, 8));
		assertEquals(80, helper.CalCellWidth(2, 100, 8));

		helper.Exception(new Exception("test"));
		assertEquals("Error. Please try again later.", ShadowToast.getTextOfLatestToast());

		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		// Stores the next minute, for example 0 when it is now 59, so the first display finds a
		// different minute. It then stores the current minute and logs once under Ads, and a
		// second call in the same minute logs nothing.
		helper.pre().edit().putInt("iAd", (minute + 1) % 60).commit();
		helper.displayInterstitialAd();
		assertEquals(minute, helper.preInt("iAd", -1));
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		helper.displayInterstitialAd();
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
	}

	@Test
	public void networkImageViewShowsServedPhoto() throws Exception {
		Base base = Robolectric.buildActivity(Base.class).setup().get();
		// The photo URL is the question URL with api_random swapped for photos/square.png, so the
		// same server serves it. Stopping the server in finally frees it even when an assertion
		// fails.
		QuestionServer server = new QuestionServer(base.getString(R.string.api_random));
		try {
			final NetworkImageView photo = new NetworkImageView(base);
			base.setContentView(photo);
			photo.setImageUrl(base.getString(R.string.api_random).replace("api_random", "photos/square.png"));
			// Polls while running main-looper tasks, where Volley delivers the loaded bitmap.
			AppTest.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return AppTest.photo(photo) != null;
				}
			});
			int centre = AppTest.photo(photo).getPixel(100, 100); // the served blue square
			assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 100);
		} finally {
			server.stop();
		}
	}

	@Test
	public void scratchClearsAlongTheDrag() {
		Base base = Robolectric.buildActivity(Base.class).setup().get();
		ScratchView scratch = new ScratchView(base);
		// Measured and laid out by hand at 200 by 200, because there is no parent to do it and
		// drawn needs a nonzero size.
		scratch.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		scratch.layout(0, 0, 200, 200);
		long t = SystemClock.uptimeMillis();
		scratch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
		scratch.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 180, 100, 0));
		Bitmap drawn = Start.drawn(scratch);
		// A drag from (20,100) to (180,100) clears the pixel on the path at (100,100) to alpha 0,
		// and leaves (100,20), 80 pixels above it, opaque.
		assertEquals(0, Color.alpha(drawn.getPixel(100, 100)));
		assertEquals(255, Color.alpha(drawn.getPixel(100, 20)));
	}
}
