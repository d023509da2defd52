// Stand-in for the analytics tracker of the store links: it writes each call to the log and
// sends nothing.
package com.garvalio.angel.wings.wallpapers;

import android.util.Log;

public final class Tracker
{
	private static final String TAG = "Tracker";

	public static void track(final String category, final String action, final String label)
	{ Log.i(TAG, category + " / " + action + " / " + label); }

	public static void track(final String category, final String action)
	{ Log.i(TAG, category + " / " + action); }

	public static void flush() { Log.i(TAG, "flush"); }

	public static void begin(final String session) { Log.i(TAG, "begin " + session); }

	public static void end() { Log.i(TAG, "end"); }
}
