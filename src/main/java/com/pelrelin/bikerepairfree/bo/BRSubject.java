package com.pelrelin.bikerepairfree.bo;

import java.util.ArrayList;

/** A repair guide or a problem: its text and its steps, each a photo and a text. */
public class BRSubject {
	public String id;
	public String title;
	public String text;
	private String sectionID;
	public ArrayList<String> stepPhotos = new ArrayList<String>();
	public ArrayList<String> stepTexts = new ArrayList<String>();

	public BRSubject(String id, String title, String sectionID, String text) {
		this.id = id;
		this.title = title;
		this.sectionID = sectionID;
		this.text = text;
	}

	public String getSectionID() {
		return sectionID;
	}
}
