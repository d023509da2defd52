/*
 * Version checks and a failure message for setting the wallpaper. isFallbackRequired is simply the
 * negation of isDirectSetSupported, so it is true only below API level 5.
 */
package com.garvalio.angel.wings.wallpapers;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

/**
 * What the platform offers for setting a wallpaper.
 */
public final class WallpaperSupport
{
	/** Whether WallpaperManager can take the wallpaper as a stream (API 5 on). */
	public static boolean isDirectSetSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/** Whether, with no "set picture as" handler, the app cannot set the wallpaper itself. */
	public static boolean isFallbackRequired()
	{
		return !isDirectSetSupported();
	}

	/** Tell the user that the wallpaper could not be set. */
	public static void showFallback(final Activity activity)
	{
		Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	}
}
