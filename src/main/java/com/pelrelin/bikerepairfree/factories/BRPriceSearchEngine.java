/*
 * Runs a keyword price search on an AsyncTask against the server named by the priceSearchServer
 * string resource. It parses one tab-separated line per item and downloads each store logo once
 * per search. The caller sets callBack and then calls sendRequest: searchStorePreExecute runs on
 * the calling thread before the task starts, and searchStoresFinished is called once with the
 * items, from onPostExecute or from stopSearch. Items are added under a lock on the task's list,
 * so stopSearch can copy what was found while the background thread is still reading.
 */
package com.pelrelin.bikerepairfree.factories;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.Utilities.App;
import com.pelrelin.bikerepairfree.Utilities.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/** Asks the price search server (string priceSearchServer) for the stores' items off the main thread. */
public class BRPriceSearchEngine {

	/**
	 * searchStoresFinished is called from onPostExecute on the main thread when the search ends by
	 * itself, or directly by stopSearch.
	 */
	public interface priceSearchEngineCallback {
		void searchStorePreExecute();

		void searchStoresFinished(ArrayList<BRPriceSearchStoreResultItem> results);
	}

	/**
	 * One result row: name, price and the two URLs are the first four tab fields of a response
	 * line.
	 */
	public static class BRPriceSearchStoreResultItem {
		public String name;
		public String price;
		public String imageURL;
		public String storeItemURL;
		/**
		 * Logo of the item's store, set only by the search task; items from one store share one
		 * Bitmap object, which is null when the logo did not decode.
		 */
		private Bitmap _storeImage;

		public Bitmap getStoreImage() {
			return _storeImage;
		}
	}

	public priceSearchEngineCallback callBack;
	/**
	 * Task of the latest sendRequest; stopSearch needs it set, so it must follow a sendRequest.
	 */
	private searchStoresTask _task;

	public void sendRequest(String keywords, String currency) {
		// callBack must already be set; it is told on the calling thread before the task is
		// queued.
		callBack.searchStorePreExecute();
		_task = new searchStoresTask();
		// params[0] carries the keywords and params[1] the currency code, as doInBackground reads
		// them.
		_task.execute(keywords, currency);
	}

	/** Stops the search and hands on the items found so far. */
	public void stopSearch() {
		// A cancelled AsyncTask does not get onPostExecute, so the callback below is the only
		// finish for this search; passing true also interrupts the background thread if it is
		// blocked.
		_task.cancel(true);
		callBack.searchStoresFinished(_task.foundSoFar());
	}

	private class searchStoresTask extends AsyncTask<String, Void, ArrayList<BRPriceSearchStoreResultItem>> {
		private final ArrayList<BRPriceSearchStoreResultItem> _found = new ArrayList<BRPriceSearchStoreResultItem>();

		ArrayList<BRPriceSearchStoreResultItem> foundSoFar() {
			synchronized (_found) {
				// Hands out a copy, so the returned list does not change while the background
				// thread keeps adding.
				return new ArrayList<BRPriceSearchStoreResultItem>(_found);
			}
		}

		@Override
		protected ArrayList<BRPriceSearchStoreResultItem> doInBackground(String... params) {
			// Logo URL to decoded bitmap, for this search only, so a store with several items is
			// downloaded once.
			HashMap<String, Bitmap> storeImages = new HashMap<String, Bitmap>();
			try {
				URL url = new URL(App.getContext().getString(R.string.priceSearchServer) + "search?keywords="
						+ URLEncoder.encode(params[0], "UTF-8") + "&currency=" + params[1]);
				BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
				String line;
				// A line an item: name, price, thumbnail URL, item page URL and store logo URL, tab separated.
				while ((line = reader.readLine()) != null && !isCancelled()) {
					// Cancellation is checked only between lines, so after stopSearch at most the
					// line already read is still handled.
					String[] fields = line.split("\t");
					BRPriceSearchStoreResultItem item = new BRPriceSearchStoreResultItem();
					item.name = fields[0];
					item.price = fields[1];
					item.imageURL = fields[2];
					item.storeItemURL = fields[3];
					// Tested with containsKey rather than by a null value, so a logo that decoded
					// to null is also fetched only once.
					if (!storeImages.containsKey(fields[4])) storeImages.put(fields[4], downloadImage(fields[4]));
					item._storeImage = storeImages.get(fields[4]);
					synchronized (_found) {
						_found.add(item);
					}
				}
				reader.close();
			} catch (IOException e) {
				// An unreachable server or a failed logo download ends the loop here, and the
				// items parsed before the failure are still returned.
				AppUtil.FlurryLogException("BRPriceSearchEngine.searchStoresTask", e.getMessage());
			}
			// A copy of the found items, which reaches onPostExecute unless the task was
			// cancelled.
			return foundSoFar();
		}

		private Bitmap downloadImage(String url) throws IOException {
			InputStream is = new URL(url).openStream();
			Bitmap image = BitmapFactory.decodeStream(is);
			is.close();
			return image;
		}

		@Override
		protected void onPostExecute(ArrayList<BRPriceSearchStoreResultItem> results) {
			callBack.searchStoresFinished(results);
		}
	}
}
