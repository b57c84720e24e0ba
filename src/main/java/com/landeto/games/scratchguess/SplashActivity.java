/*
 * Points the base splash screen at MainActivity as its home screen and styles its title text with
 * a bundled font. During loading, it sends one request to the random-question endpoint through the
 * shared request queue, and both the success and error callbacks discard the result.
 */
package com.landeto.games.scratchguess;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.landeto.activity.Splash;

import org.json.JSONObject;

public class SplashActivity extends Splash {
	@Override protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the field is already set while the base splash setup
		// runs.
		homeClass = MainActivity.class;
		super.onCreate(savedInstanceState);
		TextView cinemazz = (TextView) findViewById(R.id.cinemazz);
		cinemazz.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/PoiretOne-Regular.ttf"));
	}
	@Override protected void load() {
		super.load();
        // The URL is the api_random string resource with a fixed GuessRadio=0 query parameter
        // appended.
        JsonObjectRequest questionRequest = new JsonObjectRequest(helper().str(R.string.api_random)+"?GuessRadio=0", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {}
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {}
                });
        // The request is only queued here; nothing waits on it or reads its outcome.
        helper().AppController().addToRequestQueue(questionRequest);		
	}
}
