/*
 * Runs one guessing round. onCreate queues a GET for a random question on the shared Volley queue,
 * and the reply either builds the screen through show or ends the activity through fail. show
 * parses the reply into the question field, loads the photo and adds one button per choice, and
 * only then calls onGameStart, so a failed fetch never starts a game. A button click scores the
 * guess through onGameEnd, shows a toast with the result and finishes.
 */
package com.landeto.games.scratchguess;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.landeto.games.scratchguess.models.Question;
import com.landeto.view.NetworkImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One round: fetches a random question, shows its photo under the scratch layer and a button per
 * choice, and ends on the first choice. A right guess scores POINTS, a wrong one nothing.
 */
public class GameActivity extends com.landeto.games.GameActivity {
	static final int POINTS = 10;

	Question question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		JsonObjectRequest questionRequest = new JsonObjectRequest(helper().str(R.string.api_random) + "?GuessRadio=0", null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Volley delivers replies on the main thread, so show may touch views
							// here; a missing or mistyped key throws JSONException and ends the
							// round.
							show(response);
						} catch (JSONException e) {
							fail();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						fail();
					}
				});
		helper().AppController().addToRequestQueue(questionRequest);
	}

	void show(JSONObject response) throws JSONException {
		question = new Question();
		question.setId(response.getInt("id"));
		question.setPhotoUrl(response.getString("photoUrl"));
		question.setAnswer(response.getString("answer"));
		JSONArray array = response.getJSONArray("choices");
		String[] choices = new String[array.length()];
		for (int i = 0; i < choices.length; i++)
			choices[i] = array.getString(i);
		question.setChoices(choices);

		((NetworkImageView) findViewById(R.id.photo)).setImageUrl(question.getPhotoUrl());
		LinearLayout buttons = (LinearLayout) findViewById(R.id.choices);
		for (final String choice : choices) {
			Button button = new Button(this);
			button.setText(choice);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An exact, case-sensitive match: the choice "circle" against the answer
					// "circle" scores POINTS, and against "square" it scores 0.
					boolean won = choice.equals(question.getAnswer());
					onGameEnd(won, won ? POINTS : 0);
					helper().Toast(won ? getString(R.string.guess_right)
							: getString(R.string.guess_wrong, question.getAnswer()));
					finish();
				}
			});
			buttons.addView(button);
		}
		onGameStart();
	}

	/**
	 * Shared by the network-error path and the bad-JSON path.
	 */
	void fail() {
		helper().Toast(getString(R.string.question_failed));
		finish();
	}
}
