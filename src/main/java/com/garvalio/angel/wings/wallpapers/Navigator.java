/*
 * Single entry point for starting screens from an activity. start hands the intent straight to
 * startActivity, with no options and no checks.
 */
package com.garvalio.angel.wings.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class Navigator
{
	public static void start(final Activity from, final Intent intent)
	{
		from.startActivity(intent);
	}
}
