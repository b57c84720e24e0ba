/*
 * Shows a full-screen splash, counts launches, may prompt the user to rate the app, then opens the
 * home screen. onStart starts a background thread that waits _splashTime ms and then spins until
 * load has finished on the main thread. load stores the visit count and calls app_launched, which
 * shows the rate dialog once enough launches and time have passed. Home is opened by launch_home,
 * either from the thread when no dialog was shown or from the dialog's dismiss or cancel
 * listeners, and the launched flag keeps it to one start.
 */
package com.landeto.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landeto.library.R;

public class Splash extends Base {
	
    /**
     * The rate prompt appears from the second launch on, once at least one day has passed since
     * the first launch.
     */
    private static int DAYS_UNTIL_PROMPT = 1;
    private static int LAUNCHES_UNTIL_PROMPT = 2;
	private Thread splashThread  ;
	 protected String APP_PNAME ;
	 protected String APP_TITLE;
	 protected int _splashTime;
	 /**
	  * This is volatile so the splash thread sees the main thread's write after load returns.
	  */
	 protected volatile boolean loading = true;
	 
	 public Class<?> homeClass ;

	 ProgressBar progress; 	

     protected Boolean dialoged=false;


	 public String home;
	 ScaleDrawable sd ;
	 
	 SharedPreferences.Editor e;
	 
	 boolean wait = true;
	 boolean launched = false;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// This must precede super.onCreate so that Base hides the bars and the no-title feature is
		// requested in time.
		setFullScreen();
		super.onCreate(savedInstanceState);
               
		setContentView(R.layout.activity_splash);
		
		if(helper().debug())
		 _splashTime = 100;
		else
		 _splashTime = Integer.valueOf(helper().str(R.string.splashTime));
		
		 progress = (ProgressBar)findViewById(R.id.progress);
		 helper().screen_name = "Splash";
		 helper().track_view = false;
	}
    
	 @Override
	 protected void onStart() {
	super.onStart();

	splashThread = new Thread() 
	{
		@Override
		public void run() 
		{
			try {
				synchronized (this) 
				{
					// This waits on the thread object itself and nothing here notifies it, so it
					// returns after the timeout. Any exception, including an interrupt, falls
					// through to finally, so the launch step still runs.
					wait(_splashTime);	
				}
			} catch (Exception e) {

			} finally {
			  // Busy-wait until load() has finished on the main thread
			  do
			  {                    	   					
			  }while(loading);	

			 // By the time loading is false, app_launched has already decided whether to show the
			 // dialog and set dialoged.
			 if(!dialoged)
			 {
			 launch_home();
			 }
			}
		}
	};

	splashThread.start();
	 
	// load runs on the main thread while the splash thread waits, so the splash lasts at least
	// _splashTime and at least as long as load takes.
	load();
	loading = false;
	loaded();
	
}

	 protected void loaded()
	 {}
	 
	 protected synchronized void launch_home()
	 {
	 	// Home opens once, whether the splash thread or the rate dialog gets here first.
	 	if(launched)
	 		return;
	 	launched = true;
	 	Intent i;
	 	// A non-null home is used as an intent action; otherwise homeClass is started directly, so
	 	// one of the two must be set.
	 	if(home == null)
	 		i = new Intent(this, homeClass);
	 	else
	 		i = new Intent(home);
	 	
		startActivity(i);
		// finish removes the splash, so pressing back from home does not return here.
		finish();
	 }
	 
	 protected void load()
	 {
		 // The stored count is read only while the in-memory count is zero, then incremented and
		 // saved; for example, a stored 3 becomes 4 both in memory and in preferences.
		 if(helper().visit_count == 0)
		 	 helper().visit_count = helper().preInt("Visits", 0); 		 	 
				 
		 helper().visit_count++;
		    
		    e = helper().pre().edit();
		    e.putInt("Visits", helper().visit_count);
		    e.commit();
		 
		 app_launched();		 
	 }
	 
	 public void app_launched()
	 {
	 	APP_TITLE = helper().str(R.string.app_name);
	 	APP_PNAME = getPackageName();

	 	SharedPreferences prefs = helper().pre();
	 	// Once Rate or No thanks has been pressed, this returns early and writes nothing further.
	 	if (prefs.getBoolean("dontshowagain", false)) { return ; }
	 	
	 	SharedPreferences.Editor editor = prefs.edit();
	 	
	 	// Get date of first launch
	 	Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
	 	// A value of zero means no date has been stored yet, so the current time becomes the
	 	// first-launch date.
	 	if (date_firstLaunch == 0) {
	 		date_firstLaunch = System.currentTimeMillis();
	 		editor.putLong("date_firstlaunch", date_firstLaunch);
	 	}

	 	// Wait at least n days before opening
	 	if (helper().visit_count >= LAUNCHES_UNTIL_PROMPT) {
	 		// One day is 86,400,000 ms. The product is computed in int arithmetic, which stays in
	 		// range for DAYS_UNTIL_PROMPT values up to 24. Setting dialoged here tells the splash
	 		// thread not to launch home itself.
	 		if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                  dialoged =true;
	 			showRateDialog(editor);
	 		}
	 	}

	 	// This commit runs after showRateDialog returns and saves the first-launch date; the
	 	// button handlers commit on their own when they set dontshowagain.
	 	editor.commit();			
	 }
	 
	 public void showRateDialog(final SharedPreferences.Editor editor){
		 


			  final Dialog dialog = new Dialog(this);
			  dialog.setTitle("Rate "+APP_TITLE);
			  
			  final LinearLayout ll = new LinearLayout(this);
			  ll.setOrientation(LinearLayout.VERTICAL);
			  			  
			  TextView tv = new TextView(this);
			  // The width is in pixels, not density-independent units.
			  tv.setText("If you enjoy using "+APP_TITLE+", please give us positive rate in Android Market. We really depend on five star ratings to keep this app free. Thanks for your support.");
			  tv.setWidth(240);
			  tv.setPadding(5, 10, 5, 10);
			  ll.addView(tv);
			  
			  Button rateButton = new Button(this);
			  rateButton.setText("Rate "+APP_TITLE+" now");
			  rateButton.setOnClickListener(new android.view.View.OnClickListener() {
				  @Override
				  public void onClick(View v)
				  {					  
					  if(editor != null)
					  {				  
						  editor.putBoolean("dontshowagain", true);
						  editor.commit();
					  }
					  
					  // This opens the store listing by package name; if no app handles market
					  // URIs, startActivity throws ActivityNotFoundException.
					  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
					  dialog.dismiss();
				  }				  
			  });
			  ll.addView(rateButton);
			  
			  Button laterButton = new Button(this);
			  // Later only dismisses the dialog, so the prompt returns on any later launch that
			  // meets the same conditions.
			  laterButton.setText("Remind me later");
			  laterButton.setOnClickListener(new android.view.View.OnClickListener() {				  
				  @Override
				  public void onClick(View v) {
					  dialog.dismiss();
				  }				  
			  });
			  ll.addView(laterButton);
			  
			  Button noThanksButton = new Button(this);
			  noThanksButton.setText("No, thanks");
			  noThanksButton.setOnClickListener(new android.view.View.OnClickListener() {
				  
				  @Override
				  public void onClick(View v) {
					  if(editor != null)
					  {				  
						  editor.putBoolean("dontshowagain", true);
						  editor.commit();
					  }
					  dialog.dismiss();
				  }
			  });
			  ll.addView(noThanksButton);
			  
			  dialog.setContentView(ll);										
			  
			  // Dismiss and cancel both clear dialoged and open home, once: a cancel is followed by a
			  // dismiss. This replaces the launch the splash thread skipped.
			  dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
			        dialoged = false;
			        launch_home(); 	
				}
			});
			  
			  dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
          {

              @Override
              public void onCancel(DialogInterface dialogInterface) {
                  dialoged = false;
                  launch_home();
              }
          });
			  
			  // show returns at once; home opens when the dialog is closed by any button, by back,
			  // or by a touch outside it.
			  dialog.show();			  
		 

	    }

}
