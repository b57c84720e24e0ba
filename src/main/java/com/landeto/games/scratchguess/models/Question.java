/*
 * Holds one quiz question: its id, the photo URL, the correct answer, the answer choices and the
 * loaded photo drawable. Each field has a plain getter and setter with no checks.
 */
package com.landeto.games.scratchguess.models;

import android.graphics.drawable.Drawable;

public class Question {
	private int id;
	private String photoUrl, answer;
	private String[] choices;
	private Drawable photo;
	public String getPhotoUrl() {
		return photoUrl;
	}
	public String getAnswer() {
		return answer;
	}
	/**
	 * Returns the stored array itself, so changing its elements changes this question's choices.
	 */
	public String[] getChoices() {
		return choices;
	}
	public int getId() {
		return id;
	}
	public Drawable getPhoto() {
		return photo;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setChoices(String[] choices) {
		this.choices = choices;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPhoto(Drawable photo) {
		this.photo = photo;
	}
}
