/*
 * Reads the photo index's saved layout mode from the default shared preferences, under the
 * "layout_mode" key.
 */
package com.garvalio.angel.wings.wallpapers;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The layout mode of the photo index, kept in the app's preferences.
 */
public final class LayoutPrefs
{
	private static final String LAYOUT_MODE = "layout_mode";
	// The grid, Gallery94953's GRID_LAYOUT_MANAGER, when no mode is saved.
	private static final int DEFAULT_LAYOUT_MODE = 1;

	/**
	 * Returns whatever int is stored under the key, without checking that it is a known mode; the
	 * value is 1 when nothing is stored.
	 */
	public static int loadLayoutMode(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAYOUT_MODE, DEFAULT_LAYOUT_MODE);
	}
}
