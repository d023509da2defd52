/*
 * Robolectric tests of the options menu's store links. Each test launches the index screen, finds
 * the toolbar in the view tree, performs the menu item with a given title and inspects the intent
 * that was started. Tests that switch MarketUtils.store rely on the @After method to set it back,
 * since the static value would otherwise carry over into later tests.
 */
package com.garvalio.angel.wings.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The options menu opens the Market classes' store links. */
@RunWith(RobolectricTestRunner.class)
public class MarketLinksTest
{
	private Gallery94953 gallery;

	@Before
	public void launch() throws Exception
	{
		gallery = AppLauncher.launch();
	}

	@After
	public void backToGooglePlay()
	{
		MarketUtils.store = MarketUtils.GOOGLE_PLAY;
	}

	/**
	 * Depth-first search that returns the first Toolbar found under the view, or null when there
	 * is none.
	 */
	private static Toolbar findToolbar(final View view)
	{
		if (view instanceof Toolbar) {
			return (Toolbar) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
				final Toolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Choose the options menu item with the title in the action bar, return what it started. */
	private Intent choose(final String title)
	{
		final Menu menu = findToolbar(gallery.getWindow().getDecorView()).getMenu();
		// Items are matched by title. A title that matches no item performs nothing, and the
		// method then returns whatever was started earlier, or null.
		for (int i = 0; i < menu.size(); ++i) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
			}
		}
		// Idling runs any work the item posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(gallery).getNextStartedActivity();
	}

	@Test
	public void menuItemOpensGooglePlayPage()
	{
		// Pins the menu's total size, so any entry added to or lost from the menu fails this test.
		assertEquals(13, findToolbar(gallery.getWindow().getDecorView()).getMenu().size());
		final Intent opened = choose("Rate this app");
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=com.garvalio.angel.wings.wallpapers", opened.getDataString());
	}

	@Test
	public void withoutMarketAppOpensWebPage()
	{
		// With activity checking on, startActivity throws for intents that no registered activity
		// handles, so the market link fails and openLink falls back to the https URL. The browser
		// filter added below gives that fallback a handler.
		shadowOf(gallery.getApplication()).checkActivities(true);
		final ComponentName browser = new ComponentName("org.example.browser", "Browser");
		shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(browser);
		final IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("https");
		web.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(browser, web);

		assertEquals("https://play.google.com/store/apps/dev?id=1000000000000000001", choose("Developer page").getDataString());
	}

	@Test
	public void amazonBuildOpensAmazonIdOrToasts()
	{
		MarketUtils.store = MarketUtils.AMAZON;
		assertEquals("amzn://apps/android?p=com.garvalio.angel.wings.wallpapers", choose("Rate this app").getDataString());

		// The test expects this item to start nothing in an Amazon build and to show a toast
		// instead.
		assertNull(choose("More apps by Garvalio"));
		assertEquals("Unable to open this link in the store", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void samsungBuildOpensSamsungLink()
	{
		MarketUtils.store = MarketUtils.SAMSUNG;
		assertEquals("samsungapps://ProductDetail/com.garvalio.angel.wings.wallpapers", choose("Rate this app").getDataString());
	}
}
