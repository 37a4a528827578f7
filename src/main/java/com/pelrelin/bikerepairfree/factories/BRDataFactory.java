/*
 * Loads the repair sections, guides and problems from one bundled JSON asset on first use and
 * keeps them in static maps. It also reads and writes the user's bikes as a JSON string in a
 * private preferences file. Each public getter for the repair data calls loadData first, so
 * callers need no setup order, and the maps they return are the shared static instances. GetBikes
 * returns a cached list that callers change in place, and SaveBikes serialises that same list
 * back, so an edit reaches the device only once SaveBikes runs.
 */
package com.pelrelin.bikerepairfree.factories;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrelin.bikerepairfree.Utilities.App;
import com.pelrelin.bikerepairfree.bo.BRBike;
import com.pelrelin.bikerepairfree.bo.BRBikePart;
import com.pelrelin.bikerepairfree.bo.BRSubject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Scanner;

/**
 * The app's data: sections, guides and problems read once from assets/bike_repair_data.json, and
 * the user's bikes, kept as JSON in the app's preferences.
 */
public class BRDataFactory {
	/**
	 * Section id to title, kept in the asset's order by the LinkedHashMap so that lists built from
	 * it follow the file.
	 */
	private static LinkedHashMap<String, String> _sectionTitles;
	/**
	 * Ids of the sections whose free flag is true; any other id, an unknown one included, counts
	 * as not free.
	 */
	private static HashSet<String> _freeSections;
	/**
	 * Guides and problems by id, in file order; _guides is assigned last in loadData and doubles
	 * as the loaded flag.
	 */
	private static LinkedHashMap<String, BRSubject> _guides;
	private static LinkedHashMap<String, BRSubject> _problems;
	/**
	 * Cache of the bikes read for _bikesContext; null until GetBikes first runs.
	 */
	private static ArrayList<BRBike> _bikes;
	// The application whose preferences _bikes was read from.
	private static Context _bikesContext;

	private static void loadData() {
		// _guides is assigned only after the other maps have been read, so a load that threw
		// partway leaves it null and the next call starts again from the beginning.
		if (_guides != null) return;
		try {
			Scanner scanner = new Scanner(App.getContext().getAssets().open("bike_repair_data.json"), "UTF-8");
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// file as one token; an empty asset makes next() throw, and the catch below wraps
			// that.
			JSONObject data = new JSONObject(scanner.useDelimiter("\\A").next());
			scanner.close();
			_sectionTitles = new LinkedHashMap<String, String>();
			_freeSections = new HashSet<String>();
			JSONArray sections = data.getJSONArray("sections");
			for (int i = 0; i < sections.length(); i++) {
				JSONObject section = sections.getJSONObject(i);
				_sectionTitles.put(section.getString("id"), section.getString("title"));
				// getBoolean throws when a section has no free key, so every section must carry
				// it.
				if (section.getBoolean("free")) _freeSections.add(section.getString("id"));
			}
			_problems = readSubjects(data.getJSONArray("problems"));
			_guides = readSubjects(data.getJSONArray("guides"));
		} catch (Exception e) {
			// A missing asset, bad JSON or a missing key all surface unchecked with the asset name
			// as the message, so the getters declare nothing.
			throw new RuntimeException("bike_repair_data.json", e);
		}
	}

	/**
	 * Builds one BRSubject per array entry, keyed by its id. A repeated id replaces the earlier
	 * subject but keeps the earlier position, because putting an existing key again does not
	 * change LinkedHashMap order.
	 */
	private static LinkedHashMap<String, BRSubject> readSubjects(JSONArray array) throws JSONException {
		LinkedHashMap<String, BRSubject> subjects = new LinkedHashMap<String, BRSubject>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			BRSubject subject = new BRSubject(item.getString("id"), item.getString("title"), item.getString("sectionID"), item.getString("text"));
			JSONArray steps = item.getJSONArray("steps");
			// Photos and texts are appended in step order to two parallel lists, so index n of
			// each belongs to step n and both lists end up the same length.
			for (int s = 0; s < steps.length(); s++) {
				subject.stepPhotos.add(steps.getJSONObject(s).getString("photo"));
				subject.stepTexts.add(steps.getJSONObject(s).getString("text"));
			}
			subjects.put(subject.id, subject);
		}
		return subjects;
	}

	public static LinkedHashMap<String, String> GetSectionTitles() {
		loadData();
		return _sectionTitles;
	}

	public static boolean IsSectionFree(String sectionID) {
		loadData();
		return _freeSections.contains(sectionID);
	}

	public static LinkedHashMap<String, BRSubject> GetGuideDictionary() {
		loadData();
		return _guides;
	}

	public static LinkedHashMap<String, BRSubject> GetProblemDictionary() {
		loadData();
		return _problems;
	}

	/**
	 * The one private preferences file that holds the bikes, under the key bikes.
	 */
	private static SharedPreferences getBikesPreferences() {
		return App.getContext().getSharedPreferences("my_bikes", Context.MODE_PRIVATE);
	}

	public static ArrayList<BRBike> GetBikes() {
		// The cache is used only while App.getContext() returns the same object it was read for;
		// any other context rereads the list from preferences.
		if (_bikes != null && _bikesContext == App.getContext()) return _bikes;
		_bikes = new ArrayList<BRBike>();
		_bikesContext = App.getContext();
		try {
			// A missing key reads as an empty array, so a fresh install starts with no bikes. Each
			// bike holds a name and parts, and each part a name and a history array of strings,
			// which is the layout SaveBikes writes.
			JSONArray bikes = new JSONArray(getBikesPreferences().getString("bikes", "[]"));
			for (int b = 0; b < bikes.length(); b++) {
				BRBike bike = new BRBike(bikes.getJSONObject(b).getString("name"));
				JSONArray parts = bikes.getJSONObject(b).getJSONArray("parts");
				for (int p = 0; p < parts.length(); p++) {
					BRBikePart part = new BRBikePart(parts.getJSONObject(p).getString("name"));
					JSONArray history = parts.getJSONObject(p).getJSONArray("history");
					for (int h = 0; h < history.length(); h++) part.history.add(history.getString(h));
					bike.parts.add(part);
				}
				_bikes.add(bike);
			}
		} catch (JSONException e) {
			// Stored JSON that does not parse is raised unchecked, with the preferences name as
			// the message.
			throw new RuntimeException("my_bikes", e);
		}
		return _bikes;
	}

	/** Keeps the bikes, their parts and the parts' history on the device. */
	public static void SaveBikes() {
		try {
			JSONArray bikes = new JSONArray();
			// Goes through GetBikes so that the list written is the cached one callers edited; if
			// nothing has been read yet, it reads the stored list and writes it back unchanged.
			for (BRBike bike : GetBikes()) {
				JSONArray parts = new JSONArray();
				for (BRBikePart part : bike.parts) {
					// The part's history strings become a JSON array under history, mirroring what
					// GetBikes reads back.
					parts.put(new JSONObject().put("name", part.name).put("history", new JSONArray(part.history)));
				}
				bikes.put(new JSONObject().put("name", bike.name).put("parts", parts));
			}
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background, so a later read of my_bikes already sees the new string.
			getBikesPreferences().edit().putString("bikes", bikes.toString()).apply();
		} catch (JSONException e) {
			throw new RuntimeException("my_bikes", e);
		}
	}
}
