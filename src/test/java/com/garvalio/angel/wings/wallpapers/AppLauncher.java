/*
 * Test helper that resolves the package's launcher activity through the package manager and builds
 * it with Robolectric. It then polls until every visible thumbnail has a drawable. Polling is
 * needed because ImageCache decodes on a background thread and delivers by posting to the main
 * looper, which Robolectric runs only when it is idled.
 */
package com.garvalio.angel.wings.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and waits for its thumbnails. */
final class AppLauncher
{
	static Gallery94953 launch() throws Exception
	{
		final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// asSubclass throws ClassCastException if the launcher entry is not a Gallery94953.
		final Class<? extends Gallery94953> screen =
				Class.forName(entry.activityInfo.name).asSubclass(Gallery94953.class);
		final Gallery94953 gallery = Robolectric.buildActivity(screen, launcher).setup().get();
		final RecyclerView grid = gallery.findViewById(R.id.recycler);
		// Up to 200 tries of 10 ms each, about two seconds. After that the activity is returned
		// anyway, and the calling test fails on its own assertions.
		for (int tries = 0; tries < 200 && !thumbnailsLoaded(grid); ++tries) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return gallery;
	}

	private static boolean thumbnailsLoaded(final RecyclerView grid)
	{
		for (int i = 0; i < grid.getChildCount(); ++i) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		// An empty grid counts as not loaded, so the wait goes on until cells have been laid out.
		return grid.getChildCount() > 0;
	}
}
