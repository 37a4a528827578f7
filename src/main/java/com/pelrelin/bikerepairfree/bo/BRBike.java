/*
 * A user's bike: its name and an ordered, growable list of its parts.
 */
package com.pelrelin.bikerepairfree.bo;

import java.util.ArrayList;

public class BRBike {
	public String name;
	public ArrayList<BRBikePart> parts = new ArrayList<BRBikePart>();

	public BRBike(String name) {
		this.name = name;
	}
}
