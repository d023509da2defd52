// Stand-in for the analytics service: it writes each event to the log and sends nothing.
package com.garvalio.angel.wings.wallpapers;

import android.util.Log;

public final class Analytics
{
	private static final String TAG = "Analytics";

	public static void logEvent(final String category, final String action, final String label)
	{ Log.i(TAG, category + " / " + action + " / " + label); }

	public static void logEvent(final String category, final String action)
	{ Log.i(TAG, category + " / " + action); }
}
