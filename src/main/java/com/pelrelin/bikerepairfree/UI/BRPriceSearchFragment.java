/*
 * Lets the user search store prices for a keyword in USD, AUD or GBP and lists the matching items
 * with thumbnails. A search starts from the button or the Enter key. executeSearch clears the list
 * and calls the search engine, which reports back through searchStorePreExecute, where a progress
 * dialog with a cancel button is shown, and searchStoresFinished, where the results replace the
 * list. Thumbnails come from an LRU memory cache keyed by image URL. A cache miss starts an
 * AsyncTask that downloads, caches and shows the image. Each task tags its ImageView, so when a
 * row is recycled the older download can be cancelled. Tapping a row opens the item's store page.
 */
package com.pelrelin.bikerepairfree.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.UI.Activities.MainActivity;
import com.pelrelin.bikerepairfree.Utilities.App;
import com.pelrelin.bikerepairfree.Utilities.AppUtil;
import com.pelrelin.bikerepairfree.Utilities.HeaderListView;
import com.pelrelin.bikerepairfree.Utilities.SectionAdapter;
import com.pelrelin.bikerepairfree.factories.BRPriceSearchEngine;
import com.flurry.android.FlurryAgent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BRPriceSearchFragment extends Fragment implements
		 BRPriceSearchEngine.priceSearchEngineCallback, View.OnKeyListener {
	private RadioGroup _currencyGroup;
	private ProgressDialog _processDialog;
	private EditText _txtSearchTerms;
	private BRPriceSearchEngine _searchEngine;
	/**
	 * The list is replaced as a whole on each search and on each result. The adapter reads it
	 * directly by row index.
	 */
	private ArrayList<BRPriceSearchEngine.BRPriceSearchStoreResultItem> _results;
	private HeaderListView _listStores;
	/**
	 * The keys are image URLs, and the size is counted in kilobytes.
	 */
	private LruCache<String, Bitmap> mMemoryCache;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get max available VM memory, exceeding this amount will throw an OutOfMemory exception
		// Stored in KB
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			// sizeOf must use the same unit as cacheSize, which is KB, or the limit would count
			// items instead.
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

    private void updateMainActivity() {
        // The cast requires the fragment to be hosted by MainActivity.
        MainActivity mainAc = (MainActivity)getActivity();

        mainAc.refreshTopBar(3);
        mainAc.setToolBarTitle(getString(R.string.priceSearchTitle));
        mainAc.hideAllMenuItem();
        mainAc.showHomeButton(false);
    }

	/**
	 * Enter searches once, on key-down. Returning true consumes both of its events so the field
	 * does not handle it as well. Every other key is passed on.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_ENTER:
			{
				if (event.getAction() == KeyEvent.ACTION_DOWN)
					executeSearch();
				result = true;
			}
		}
		
		return result;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.price_search_fragment, container, false);

        // The top bar is reset every time the view is created, so returning to this screen
        // restores its title and menu state.
        updateMainActivity();
        
        _currencyGroup = (RadioGroup)fragmentView.findViewById(R.id.radioGroupCurrency);
        
        _txtSearchTerms = (EditText)fragmentView.findViewById(R.id.txtKeyword);
        _txtSearchTerms.setOnKeyListener(this);
        
        // A new engine is made for each view. Setting the callback routes its results to
        // searchStorePreExecute and searchStoresFinished here.
        _searchEngine = new BRPriceSearchEngine();
        _searchEngine.callBack = this;
        
        Button btnSearch = (Button)fragmentView.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                executeSearch();
			}
		});
        
        // Starting from an empty list gives the adapter zero rows before the first search.
        _results = new ArrayList<BRPriceSearchEngine.BRPriceSearchStoreResultItem>();
        
        _listStores = (HeaderListView)fragmentView.findViewById(R.id.searchResultList);
        _listStores.getListView().setId(R.id.listMode);

        _listStores.setAdapter(new SectionAdapter() {

			@Override
			public int numberOfSections() {
				// There is one section with no header, so the row number is used directly as the
				// index into _results.
				return 1;
			}

			@Override
			public int numberOfRows(int section) {
				return _results.size();
			}

			@Override
			public Object getRowItem(int section, int row) {
				return _results.get(row);
			}

			@Override
			public boolean hasSectionHeaderView(int section) {
				return false;
			}

			@Override
			public View getRowView(int section, int row, View convertView, ViewGroup parent) 
			{
                // The holder keeps the four child views on the row's tag, so a recycled row skips
                // the findViewById lookups.
                class rowViewHolder
                {
                    ImageView	imageItem;
                    TextView    lblName;
                    TextView    lblPrice;
                    ImageView   imageStore;
                }
                                             				
				LayoutInflater inflater = LayoutInflater.from(App.getContext());
                rowViewHolder rowView = null;
				
				if(convertView == null)
				{
					convertView = inflater.inflate(R.layout.price_search_store_item, null);
					rowView = new rowViewHolder();

                    rowView.imageItem = (ImageView) convertView.findViewById(R.id.imageItem);
                    rowView.lblName = (TextView) convertView.findViewById(R.id.lblName);
                    rowView.lblPrice = (TextView) convertView.findViewById(R.id.lblPrice);
                    rowView.imageStore = (ImageView) convertView.findViewById(R.id.imageStore);

					convertView.setTag(rowView);
				}
				else
					rowView = (rowViewHolder)convertView.getTag();

                BRPriceSearchEngine.BRPriceSearchStoreResultItem item = _results.get(row);

                rowView.lblName.setText(item.name);
                rowView.lblPrice.setText(item.price);
                rowView.imageStore.setImageBitmap(item.getStoreImage());

                // On a cache hit the bitmap is shown at once. On a miss a download is started.
                Bitmap bitmap = getBitmapFromMemCache(item.imageURL);

                if(bitmap == null){

                    // The placeholder covers the recycled row's old image until the download
                    // finishes.
                    rowView.imageItem.setImageResource(R.drawable.empty_picture);

                    // download and set the image
                    downloadeImageToImageViewTask task = new downloadeImageToImageViewTask(rowView.imageItem, item);
                    // A miss always starts a new task, even when another row is already
                    // downloading the same URL.
                    task.execute(item.imageURL);

                } else {
                    // Cancel a pending download for this recycled view so it cannot overwrite the cached image
                    Object tag = rowView.imageItem.getTag();
                    if(tag != null && tag.getClass().equals(downloadeImageToImageViewTask.class) ){
                        downloadeImageToImageViewTask oldTask = (downloadeImageToImageViewTask)tag;
                        // A task that has already finished or been cancelled is left as it is.
                        // Only a running one is cancelled.
                        if(oldTask.isCancelled() || oldTask.isDone) {

                        } else {
                            oldTask.cancel(true);
                        }
                    }

                    rowView.imageItem.setImageBitmap(bitmap);

                }
				
				return convertView;
			}

            @Override
            public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
                super.onRowItemClick(parent, view, section, row, id);

                BRPriceSearchEngine.BRPriceSearchStoreResultItem item = _results.get(row);

                // The item's store URL is opened with ACTION_VIEW, which usually opens a browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.storeItemURL));
                startActivity(browserIntent);

            }
        });
        
        return fragmentView;
    }
	
	private void executeSearch(){
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden even when the search text is empty.
		imm.hideSoftInputFromWindow(_txtSearchTerms.getWindowToken(), 0);
		
		// Empty text ends here, and no search is sent.
		if(_txtSearchTerms.getText().toString()!=null && !_txtSearchTerms.getText().toString().equalsIgnoreCase(""))
		{
			// Clearing the list before sending the request removes the old results while the new
			// search runs.
			_results = new ArrayList<BRPriceSearchEngine.BRPriceSearchStoreResultItem>();
            _listStores.notifyDataChanged();

            // USD is used unless AUD or GBO is checked, including when no button is checked at
            // all.
            String currencySelected = "USD";

            int id = _currencyGroup.getCheckedRadioButtonId();

            if(id == R.id.radioAUD)
                currencySelected = "AUD";
            else if(id == R.id.radioGBO)
                currencySelected = "GBP";
			
			// The request runs asynchronously, and its results arrive through
			// searchStoresFinished.
			_searchEngine.sendRequest(_txtSearchTerms.getText().toString(), currencySelected);
            Map<String, String> map = new HashMap<>();
            map.put("keywords", _txtSearchTerms.getText().toString());
            FlurryAgent.logEvent("EXECUTE_SEARCH_PRICE", map);

		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// These are released with the view, and onCreateView builds new ones.
		_searchEngine = null;
		_results = null;
	}

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored for a URL is kept, and later downloads of that URL do not
        // replace it.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Downloads one thumbnail off the UI thread. isDone is set once onPostExecute has run, and the
     * adapter and the next task read it to decide whether to cancel.
     */
    public class downloadeImageToImageViewTask extends AsyncTask<String, Void, Bitmap>{

        private final WeakReference<ImageView> imageViewReference;
        private BRPriceSearchEngine.BRPriceSearchStoreResultItem _resultItem = null;
        public Boolean isDone = false;

        public downloadeImageToImageViewTask (ImageView imageView, BRPriceSearchEngine.BRPriceSearchStoreResultItem item) {

            // Indicate that this is the task for this imageview and cancel any tasks
            Object tag = imageView.getTag();
            // Cancelling the previous task for this ImageView stops its late result from landing
            // in a row that now shows a different item.
            if(tag != null && tag.getClass().equals(this.getClass()) ){
                downloadeImageToImageViewTask oldTask = (downloadeImageToImageViewTask)tag;
                if(oldTask.isCancelled() || oldTask.isDone) {

                } else {
                    oldTask.cancel(true);
                }
            }

            // Use a WeakReference to ensure the ImageView can be garbage collected
            imageViewReference = new WeakReference<ImageView>(imageView);
            _resultItem = item;
            // This tag is what the adapter and the next task's constructor check.
            imageView.setTag(this); // used  with imageView.getTag() in adapter if statement
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            isDone = false;
            return downloadImage(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // A null result is never cached.
            if (isCancelled()) {
                result = null;
            }

            isDone = true;

            ImageView imageView = imageViewReference.get();

            if (imageView != null) {

                // A failed download is not cached, so binding the row again retries it.
                if (result != null) {

                    addBitmapToMemoryCache(_resultItem.imageURL, result);

                }

                // This runs even when the result is null, which clears the view and its
                // placeholder.
                imageView.setImageBitmap(result);

            }
        }

        /**
         * Returns null when the connection or read throws an IOException, after logging it, and
         * also when the data cannot be decoded.
         */
        private Bitmap downloadImage(String URL) {
            Bitmap bm = null;
            try {
                URL aURL = new URL(URL);
                URLConnection conn = aURL.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                bm = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();
            } catch (IOException e) {
                AppUtil.FlurryLogException("downloadeImageToImageViewTask.downloadImage", e.getMessage());
            }
            return bm;
        }
    } // end class downloadeImageToImageViewTask

	/**
	 * This relies on searchStorePreExecute having created _processDialog for the same search.
	 */
	@Override
	public void searchStoresFinished(
			ArrayList<BRPriceSearchEngine.BRPriceSearchStoreResultItem> results) {
		
		_results = results;

		_listStores.notifyDataChanged();

		_processDialog.dismiss();
	}
	
	@Override
	public void searchStorePreExecute() {	
		// A new dialog is made for each search. It can't be cancelled by back or by touching
		// outside, so the Cancel button is the only way to close it early.
		_processDialog = new ProgressDialog(getActivity());
		_processDialog.setCancelable(false);
		_processDialog.setCanceledOnTouchOutside(false);
		_processDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {	
						// Cancelling swaps in a second dialog showing the cancel message, then
						// stops the engine. Because that dialog is stored in _processDialog, it is
						// the one searchStoresFinished dismisses if it is called afterwards.
						dialog.dismiss();
						_processDialog = new ProgressDialog(getActivity());
						_processDialog.setCancelable(false);
						_processDialog.setCanceledOnTouchOutside(false);
						_processDialog.setMessage(getString(R.string.cancelSearch));
						_processDialog.show();
						_searchEngine.stopSearch();
					}
				});
		_processDialog.setMessage(getString(R.string.initSearch));
		_processDialog.show();
	}
}
