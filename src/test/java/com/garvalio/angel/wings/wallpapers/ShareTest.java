/*
 * Robolectric tests of sharing. Long-pressing a thumbnail and picking the menu's second item must
 * start a chooser that wraps an ACTION_SEND carrying a content URI. The test resolves that URI
 * through FileAssetProvider and compares its bytes with the asset. A second test checks that an
 * unknown asset path surfaces as FileNotFoundException.
 */
package com.garvalio.angel.wings.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** Sharing a photo hands out a URI that FileAssetProvider serves. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	private static byte[] read(final InputStream in) throws Exception
	{
		// Closes the stream it is given after reading, so callers can pass freshly opened streams
		// inline.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	@Test
	public void shareSendsPhotoThroughProvider() throws Exception
	{
		final Gallery94953 gallery = AppLauncher.launch();
		final RecyclerView grid = gallery.findViewById(R.id.recycler);
		grid.findViewHolderForAdapterPosition(2).itemView.performLongClick();
		// Item 1 of the long-press menu is Share; item 0 is Set as wallpaper.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
		// Adapter position 2 maps to photo_3.jpg, because positions count from zero and the file
		// names count from one.
		assertArrayEquals(read(gallery.getAssets().open("Gallery94953/gallery_0/photo_3.jpg")),
				read(gallery.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void missingAssetIsNotFound()
	{
		final Uri missing = Uri.parse("content://com.garvalio.angel.wings.wallpapers.provider.FileAssetProvider/Gallery94953/gallery_0/none.jpg");
		assertThrows(FileNotFoundException.class,
				() -> RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing));
	}
}
