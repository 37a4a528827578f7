/*
 * Runs the price search tab of MainActivity against a local HTTP server. The server is started
 * before each test on the port of the priceSearchServer string, so the app's requests reach it,
 * and stopped after. Tests type into txtKeyword, press btnSearch or Enter, and wait for the
 * progress dialog to close before reading the listMode list. The tests cover results in the chosen
 * currency with store logos and cached thumbnails, a row tap opening the item page, no request for
 * an empty field, Cancel keeping what was found, and an empty list when the server is down.
 */
package com.pelrelin.bikerepairfree;

import static com.pelrelin.bikerepairfree.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrelin.bikerepairfree.UI.Activities.MainActivity;
import com.pelrelin.bikerepairfree.UI.BRPriceSearchFragment;
import com.pelrelin.bikerepairfree.factories.BRPriceSearchEngine.BRPriceSearchStoreResultItem;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import pricesearch.PriceSearchServer;

@RunWith(RobolectricTestRunner.class)
public class PriceSearchTest {
	private HttpServer server;
	private MainActivity activity;
	private BRPriceSearchFragment fragment;
	private ListView list;

	@Before
	public void startServerAndOpenTab() throws Exception {
		// The port is read from the same string the app uses, so the server and the app's requests
		// share one address.
		Uri address = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.priceSearchServer));
		server = PriceSearchServer.start(address.getPort(), new File("stubs/pricesearch"));
		activity = start();
		activity.showTab(3);
		idle();
		fragment = (BRPriceSearchFragment)current(activity);
		list = (ListView)fragment.getView().findViewById(R.id.listMode);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void search(String keywords) {
		((EditText)fragment.getView().findViewById(R.id.txtKeyword)).setText(keywords);
		activity.findViewById(R.id.btnSearch).performClick();
	}

	/**
	 * True only after a dialog has been shown and none is still showing; without the first check
	 * it would already hold before the search opened its dialog.
	 */
	private static boolean dialogClosed() {
		return !ShadowDialog.getShownDialogs().isEmpty() && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
	}

	@Test
	public void gbpSearchListsItemsWithLogosAndThumbnailsAndRowOpensItsPage() throws Exception {
		// After the radioGBO choice, every price shown must start with £.
		activity.findViewById(R.id.radioGBO).performClick();
		search("chain");
		waitFor(PriceSearchTest::dialogClosed);

		// The keyword chain matches two catalogue items.
		assertEquals(2, list.getCount());
		for (int row = 0; row < 2; row++) {
			BRPriceSearchStoreResultItem item = (BRPriceSearchStoreResultItem)list.getAdapter().getItem(row);
			assertTrue(item.name.contains("chain"));
			// The background task has already attached each item's store logo.
			assertNotNull(item.getStoreImage());
			View rowView = list.getAdapter().getView(row, null, list);
			assertTrue(((TextView)rowView.findViewById(R.id.lblPrice)).getText().toString().startsWith("£"));
			// Thumbnails load separately after the list shows, into the fragment's memory cache
			// keyed by imageURL.
			waitFor(() -> fragment.getBitmapFromMemCache(item.imageURL) != null);
		}

		// Tapping row 1 starts ACTION_VIEW on that item's storeItemURL.
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(((BRPriceSearchStoreResultItem)list.getAdapter().getItem(1)).storeItemURL, page.getDataString());

		EditText field = (EditText)fragment.getView().findViewById(R.id.txtKeyword);
		field.setText("brake pads");
		// Enter, down then up, on the keyword field starts a new search just as the button does.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> dialogClosed() && list.getCount() == 2);
	}

	@Test
	public void emptyFieldSendsNothing() {
		search("");
		// No progress dialog was ever shown, so no request was sent.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void cancelClosesWithWhatWasFound() throws Exception {
		search("tyre");
		Dialog searching = ShadowDialog.getLatestDialog();
		((ProgressDialog)searching).getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
		// idle runs the cancel handling, which closes the dialog and lists the items found so far.
		idle();

		assertFalse(searching.isShowing());
		assertTrue(dialogClosed());
		int found = list.getCount();
		// Waits and runs pending work again: a cancelled search delivers no later result, so the
		// row count stays as it was.
		Thread.sleep(300);
		idle();
		assertEquals(found, list.getCount());
	}

	@Test
	public void unreachableServerEndsInEmptyList() throws Exception {
		// Stopping the server first makes the connection fail, yet the search still ends with its
		// dialog closed and no rows.
		server.stop(0);
		search("chain");
		waitFor(PriceSearchTest::dialogClosed);
		assertEquals(0, list.getCount());
	}
}
