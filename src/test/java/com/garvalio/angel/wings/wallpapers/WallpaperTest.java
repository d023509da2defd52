/*
 * Robolectric tests of the thumbnail long-press menu and of setting a photo as wallpaper. Each
 * test launches the index first. Helpers long-press a position, click the menu's first item and
 * idle the main looper, and they locate the exported copy in the public Pictures folder. The tests
 * cover the menu contents and the export plus ATTACH_DATA chooser when storage permission is
 * granted. They also cover the permission request and its rationale dialog, and the direct
 * WallpaperManager path when no chooser can start.
 */
package com.garvalio.angel.wings.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** A thumbnail's long-press menu, and setting its photo as wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private Gallery94953 gallery;

	@Before
	public void launch() throws Exception
	{
		gallery = AppLauncher.launch();
	}

	/** Long-press the thumbnail at the position and return its context menu. */
	private AlertDialog longPress(final int position)
	{
		final RecyclerView grid = gallery.findViewById(R.id.recycler);
		grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
		// The most recently shown dialog is taken to be the long-press menu.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void setAsWallpaper(final int position)
	{
		// Item 0 is Set as wallpaper; idling runs the work the click posted.
		shadowOf(longPress(position)).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void grantStorage()
	{
		// Marks the permission as granted, so the flow skips the permission request.
		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private static File exported(final String name)
	{
		// Exports go to a folder named after the app's title inside the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Angel Wings Wallpaper/" + name);
	}

	private byte[] asset(final String path) throws Exception
	{
		try (InputStream in = gallery.getAssets().open(path)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void longPressMenuOffersWallpaperAndShareForThatPhoto()
	{
		final AlertDialog menu = longPress(2);

		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		final MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
		final MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
		assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
		assertEquals("Share", share.getTitle().toString());
		// Both items carry the long-pressed position 2 as their id and differ only by group id.
		assertEquals(2, wallpaper.getItemId());
		assertEquals(2, share.getItemId());
		assertTrue(wallpaper.getGroupId() != share.getGroupId());
	}

	@Test
	public void grantedExportsPhotoAndStartsSetAsChooser() throws Exception
	{
		grantStorage();
		// Position 1 maps to photo_2.jpg.
		setAsWallpaper(1);

		assertArrayEquals(asset("Gallery94953/gallery_0/photo_2.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("image/*", setAs.getType());
		// The chooser carries the MediaStore row inserted for the exported file.
		final ContentValues row = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(exported("wallpaper.jpg").getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
		assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

		// A second export does not overwrite wallpaper.jpg; it is saved as wallpaper1.jpg instead.
		setAsWallpaper(0);
		assertArrayEquals(asset("Gallery94953/gallery_0/photo_1.jpg"), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
	}

	@Test
	public void notGrantedAsksThenGrantSetsWallpaper()
	{
		// Without the permission, the flow asks for it and exports nothing yet.
		setAsWallpaper(0);

		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
		assertFalse(exported("wallpaper.jpg").exists());
		// Clears earlier starts, so the assertion below sees only what the grant triggered.
		shadowOf(gallery).clearNextStartedActivities();
		grantStorage();
		// Replays the permission result with the same request code the activity used.
		gallery.onRequestPermissionsResult(shadowOf(gallery).getLastRequestedPermission().requestCode,
				new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(exported("wallpaper.jpg").exists());
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void rationaleDialogAsksOnlyOnPositive()
	{
		// With a rationale due, the flow shows an explanatory dialog before asking for the
		// permission.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

		setAsWallpaper(0);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Null shows that the negative button dismissed the dialog without any permission request.
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		setAsWallpaper(0);
		final android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void withoutChooserSetsWallpaperDirectlyAndToastsOnceChanged()
	{
		grantStorage();
		// Activity checking makes the chooser fail to start, so the flow sets the wallpaper
		// through WallpaperManager instead.
		shadowOf(gallery.getApplication()).checkActivities(true);
		setAsWallpaper(3);

		final Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The full 480x800 photo becomes the wallpaper without scaling.
		assertEquals(480, wallpaper.getWidth());
		assertEquals(800, wallpaper.getHeight());

		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		// A second change broadcast adds no toast, so the success toast appears only once.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
