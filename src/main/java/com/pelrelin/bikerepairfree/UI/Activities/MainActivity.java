/*
 * Hosts the tab screens. Each top-bar child is wired to showTab, which empties the back stack and
 * swaps a fresh first screen into the container. Screens call back through
 * AppUtil.updateMainActivity into refreshTopBar, setToolBarTitle and showHomeButton to set the
 * highlighted tab, the title and the Up arrow. The menu's visibility is kept in a flag, so a
 * request made before the menu exists is applied when onCreateOptionsMenu runs.
 */
package com.pelrelin.bikerepairfree.UI.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.UI.BRFragmentManager;
import com.pelrelin.bikerepairfree.UI.BRPriceSearchFragment;
import com.pelrelin.bikerepairfree.UI.BRSectionsFragment;
import com.pelrelin.bikerepairfree.UI.MyBikes.BRMyBikesFragment;

/**
 * The start: a top bar of four tabs (Guides, Problems, My bikes, Price search) above the screen
 * container. Each tab opens its first screen with an empty back stack.
 */
public class MainActivity extends ActionBarActivity {
	private ViewGroup _topBar;
	private Menu _menu;
	/**
	 * The wanted visibility of the menu items. It is kept because setMenuItemsVisible can run
	 * while _menu is still null.
	 */
	private boolean _menuItemsVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		_topBar = (ViewGroup)findViewById(R.id.topBar);
		for (int i = 0; i < _topBar.getChildCount(); i++) {
			final int index = i;
			// i is copied to a final local so each listener keeps its own number; for example, the
			// third child opens tab 2.
			_topBar.getChildAt(i).setOnClickListener(v -> showTab(index));
		}

		// A recreated activity gets its fragments back from the fragment manager.
		if (savedInstanceState == null) showTab(0);
	}

	public void showTab(int index) {
		Fragment tabFragment;
		// Indexes 0 and 1 both show sections, with 1 in problem mode. Index 2 is My bikes, and any
		// other value, negative included, falls to price search.
		switch (index) {
		case 0:
			tabFragment = BRSectionsFragment.newInstance(false);
			break;
		case 1:
			tabFragment = BRSectionsFragment.newInstance(true);
			break;
		case 2:
			tabFragment = new BRMyBikesFragment();
			break;
		default:
			tabFragment = new BRPriceSearchFragment();
			break;
		}

		FragmentManager fm = getSupportFragmentManager();
		// A null name with INCLUSIVE pops every entry, so Up and Back cannot return to a screen of
		// the previous tab.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		BRFragmentManager.closePhotoPagerIfOpened(this);
		// This transaction is not added to the back stack, so the new fragment stays the tab's
		// root.
		fm.beginTransaction().replace(R.id.container, tabFragment).commit();
	}

	public void refreshTopBar(int index) {
		// Only the child at index is highlighted; an index past the last child highlights none.
		for (int i = 0; i < _topBar.getChildCount(); i++) {
			_topBar.getChildAt(i).setBackgroundResource(i == index ? R.color.tabSelected : R.color.tabNormal);
		}
		// This undoes hideAllMenuItem, so every screen that updates the top bar shows the menu
		// again.
		setMenuItemsVisible(true);
	}

	public void setToolBarTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	public void hideAllMenuItem() {
		setMenuItemsVisible(false);
	}

	public void showHomeButton(boolean show) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(show);
	}

	private void setMenuItemsVisible(boolean visible) {
		_menuItemsVisible = visible;
		if (_menu == null) return;
		for (int i = 0; i < _menu.size(); i++) {
			_menu.getItem(i).setVisible(visible);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.menuGlossary, Menu.NONE, R.string.glossary);
		menu.add(Menu.NONE, R.id.menuUnlock, Menu.NONE, R.string.unlock);
		_menu = menu;
		setMenuItemsVisible(_menuItemsVisible);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up pops one screen. On a tab's root the stack is empty and nothing changes.
			getSupportFragmentManager().popBackStack();
			return true;
		case R.id.menuGlossary:
			BRFragmentManager.OpenGlossaryActivity(this);
			return true;
		case R.id.menuUnlock:
			BRFragmentManager.OpenInAppBilling(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
