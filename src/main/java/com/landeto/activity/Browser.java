/*
 * Shows a web page in a WebView with a progress bar, an overlay image, zoom, and back navigation
 * through page history. onCreate picks the URL, wires the page and chrome clients, then loads it.
 * Each finished http page calls pageLoaded, which counts pages and decides when loadiAd runs. The
 * wv, pb and iv views are used here without being created, so they must already be assigned by the
 * time onCreate reaches them.
 */
package com.landeto.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Browser extends Base {

	protected ProgressBar pb;
	protected ImageView iv;
	protected AdView ad;	
	protected WebView wv;
	protected WebSettings ws;
	protected Boolean enableAds = true;
	protected Boolean adShown = false, adiShown = false;
	String style;
	public int pageIndex = 0;
	public String url = "";
    InterstitialAd iAd;
	
	
	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and leaves the activity only when there is none.
		if (wv.canGoBack()) {
		    wv.goBack();
		} else {
		    super.onBackPressed();
		}
		
	}


		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// The back key is consumed here when history exists; other keys, and back on the first
			// page, go to the default handling.
			boolean handled = false;
		    if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack())
		 {
		        wv.goBack();
		        handled = true;
		    }
		    else handled = super.onKeyDown(keyCode, event);
		    return handled;
			
		}

		
		
	     

	     @Override
	     protected void onCreate(Bundle savedInstanceState) {
	         super.onCreate(savedInstanceState);
	         
	          // An empty url takes the resource value only if that value has at least 7
	          // characters; otherwise url stays empty and the empty string is what gets loaded.
	          if(url.equals("")) {
	       		  String resourceUrl = helper().str(1);
	        	  if(!resourceUrl.isEmpty() && resourceUrl.length() >=7)
	        		  url = resourceUrl;
	          }
	          wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    
	          iAd = new InterstitialAd(this);
	          // The interstitial shows itself as soon as any load started on it finishes.
	          iAd.setAdListener(new AdListener(){
		    	    @Override
		    	        public void onAdLoaded() {
		    	            super.onAdLoaded();
		    	            // Show the ad when its finished loading.	            
		    	            iAd.show();
		    	        }
		    	    });
          
	          
	           wv.setWebViewClient(WebViewClient());
	        
	        wv.setWebChromeClient(new WebChromeClient()
	        {

	            @Override
	            public void onProgressChanged(WebView view, int newProgress)
	            {
	                super.onProgressChanged(view, newProgress);
	                // For example, at 40 the bar is made visible and set to 40 while the overlay
	                // stays; at 60 the overlay hides; at 100 both hide. Once hidden, the overlay
	                // is never shown again here.
	                if (newProgress < 100 && pb.getVisibility() == ProgressBar.GONE)
	                    pb.setVisibility(ProgressBar.VISIBLE);
	                pb.setProgress(newProgress);
	                if (newProgress == 100){
	                    pb.setVisibility(ProgressBar.GONE);
	                    iv.setVisibility(View.GONE);
	                }
	                else
	                	if(newProgress >= 50) iv.setVisibility(View.GONE);

	            }

	        });


	        ws = wv.getSettings();
	        // JavaScript and DOM storage are enabled. Built-in pinch zoom works, while the
	        // on-screen zoom buttons are hidden from Honeycomb on.
	        ws.setJavaScriptEnabled(true);

	        ws.setDomStorageEnabled(true);
	        ws.setSupportZoom(true);
	        ws.setBuiltInZoomControls(true);
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	              ws.setDisplayZoomControls(false);

	        wv.loadUrl(url);
	    }

	     protected WebViewClient WebViewClient()
	     {
	    	 return new WebViewClient()
	         {

                 @Override
                 public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error)
                 { handler.cancel(); }

	             @Override
	             public void onPageFinished(WebView view, String url)
	             {
	                 super.onPageFinished(view, url);

	                // Only URLs starting with http, which covers https, are counted, so loads of
	                // other schemes do not advance pageIndex.
	                if (url.startsWith("http")) {
	                    pageLoaded();
	                }

	             }
	         };
	     }
	     
	     @SuppressLint("InlinedApi")
		protected void javascript(String value)
	     {
	         // Before KitKat the script runs as a URL load, so value needs the javascript: prefix
	         // there; from KitKat on it is evaluated and its result is passed to resultCallback.
	         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) wv.loadUrl(value);
	         else wv.evaluateJavascript(value, resultCallback);
	     }

	   ValueCallback<String> resultCallback;

	     public void pageLoaded()
	     {
	         // Trace with ads enabled: page 1 only marks adShown, and page 2 calls loadiAd because
	         // adiShown is still false. After that, loadiAd runs only on pages 20, 30, 40 and so
	         // on. With ads disabled it runs once, on page 10.
	         pageIndex++;

	         if (enableAds)
	         {
	             if (adShown == false) adShown = true;
	             else if (adiShown == false || (pageIndex > 10 && (pageIndex%10 == 0))) loadiAd();
	             else return;
	         }
	         else
	         {
	            if (pageIndex == 10) loadiAd();
	            else return;
	         }
	     }
	     
	     protected void loadiAd()
	     {
	         // This only records that an interstitial was requested; pageLoaded reads the flag.
	         adiShown = true;
	     }

		 @Override
		 public boolean onCreateOptionsMenu(Menu menu) {		     
			  // Returning true with no items added leaves the menu empty.
			  return true;
		 }

		 public void rate() {		 		  
		  return;
		 }

         @Override
         public boolean onOptionsItemSelected(MenuItem item) {
             super.onOptionsItemSelected(item);
             // Every item counts as handled, whatever the base class returned.
             return true;
         }


}
