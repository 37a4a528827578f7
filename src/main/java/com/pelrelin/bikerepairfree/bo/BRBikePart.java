package com.pelrelin.bikerepairfree.bo;

import java.util.ArrayList;

public class BRBikePart {
	public String name;
	// Each entry starts with the date it was added.
	public ArrayList<String> history = new ArrayList<String>();

	public BRBikePart(String name) {
		this.name = name;
	}
}
