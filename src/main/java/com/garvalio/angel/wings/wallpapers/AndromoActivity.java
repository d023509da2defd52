/*
 * Base activity for the app's screens: onCreate asks the subclass for its layout, then either
 * hides the support action bar or enables Up on it, and finally logs an analytics event named by
 * the subclass. Up is offered when a parent screen class loads by name or when the screen is a
 * detail screen. The options menu adds one item per market_titles entry. Choosing one maps the
 * item id back to the same index of market_classes and runs that class by reflection, while Up
 * simply finishes the screen. Subclasses supply every abstract answer that onCreate reads.
 */
package com.garvalio.angel.wings.wallpapers;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * @description The base of the app's screens: sets up the layout, the toolbar and Up navigation,
 * and offers the store links of the Market classes in the options menu.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/**
	 * Tells whether one of a screen's parent screens exists in this build, so that Up can lead
	 * to it.
	 */
	public static class ParentChecker
	{
		/**
		 * Returns true as soon as any listed class name loads through Class.forName. An empty
		 * array, or names that all fail to load, give false, so Up then depends only on
		 * isDetailActivity.
		 */
		public boolean isReachable(final AndromoActivity activity, final String caller)
		{
			for (final String className : activity.getParentClassNamesArray()) {
				try {
					Class.forName(className);
					return true;
				}
				catch (ClassNotFoundException e) {
				}
			}
			return false;
		}
	}

	// Options menu items of the store links start at this id, one per entry of market_classes.
	private static final int MARKET_ITEM_ID = 0x1000;

	/**
	 * True makes onCreate enable Up even when no parent class can be loaded.
	 */
	protected abstract boolean isDetailActivity();

	protected abstract String getActivityTypeForAnalytics();

	/**
	 * False hides the action bar in onCreate, and then Up is not enabled at all.
	 */
	protected abstract boolean isToolbarEnabled();

	protected abstract String getActivityTitleForAnalytics();

	/** Set the screen's layout; called from onCreate. */
	protected abstract void setContentView();

	/**
	 * Class names that ParentChecker tries in order; the first one that loads makes the parent
	 * reachable.
	 */
	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isParentReachable();

	protected abstract boolean getHandleCustomWindowColor();

	/** Load the screen's ads after its content; screens with ad slots override it. */
	public void onDelayedAdLoad() {}

	protected void setToolbarTitle(final int titleId) { setTitle(titleId); }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the action bar is looked up, so the screen's layout is in place when the
		// toolbar is configured.
		setContentView();

		// The action bar is null when the theme provides none; the toolbar settings are then
		// skipped, but the analytics event is still logged.
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable() || isDetailActivity());
			}
			else {
				actionBar.hide();
			}
		}
		Analytics.logEvent(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final String[] titles = getResources().getStringArray(R.array.market_titles);
		for (int i = 0; i < titles.length; ++i) {
			// Item i gets id MARKET_ITEM_ID + i, so the third title gets 0x1002 and is mapped back
			// to index 2. The market_titles and market_classes arrays must therefore match in
			// length and order.
			menu.add(Menu.NONE, MARKET_ITEM_ID + i, Menu.NONE, titles[i]);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Up finishes the screen instead of starting the parent, which returns to whatever screen
		// lies below it on the back stack.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		final String[] classNames = getResources().getStringArray(R.array.market_classes);
		// Ids from other menus fall outside 0..length-1 and are passed on to super.
		final int index = item.getItemId() - MARKET_ITEM_ID;
		if (index >= 0 && index < classNames.length) {
			// The Market classes share no type: each is looked up by name and its
			// runIntent(Context) called.
			try {
				// The class needs a constructor with no arguments that can be called here, and a
				// runIntent(Context) method. A missing class or method, or an exception thrown
				// inside runIntent, becomes an IllegalStateException carrying the class name.
				final Class<?> market = Class.forName(classNames[index]);
				market.getMethod("runIntent", android.content.Context.class)
						.invoke(market.getDeclaredConstructor().newInstance(), this);
			}
			catch (ReflectiveOperationException e) {
				throw new IllegalStateException(classNames[index], e);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
