/*
 * Robolectric tests of the photo detail screen, run in native graphics mode so bitmaps hold real
 * pixels. openPhoto taps a thumbnail in the launched index, checks that the started intent targets
 * Gallery94953_Content and builds that screen from it. Because TextureLimits is static, the @After
 * method restores the 2048 defaults that other tests depend on.
 */
package com.garvalio.angel.wings.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A tapped thumbnail opens its photo, kept within the texture limits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailTest
{
	@After
	public void resetLimits()
	{
		TextureLimits.maxWidth = 2048;
		TextureLimits.maxHeight = 2048;
	}

	private static Gallery94953_Content openPhoto(final int position) throws Exception
	{
		final Gallery94953 gallery = AppLauncher.launch();
		final RecyclerView grid = gallery.findViewById(R.id.recycler);
		// findViewHolderForAdapterPosition returns null for positions that are not laid out, so
		// the position must be on screen.
		grid.findViewHolderForAdapterPosition(position).itemView.performClick();
		final Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery94953_Content.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(Gallery94953_Content.class, started).setup().get();
	}

	private static Bitmap shownPhoto(final Gallery94953_Content content)
	{
		final BitmapDrawable shown = (BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable();
		// A screen with no loaded photo has no drawable, which gives null here.
		return shown == null ? null : shown.getBitmap();
	}

	@Test
	public void tappedThumbnailOpensItsPhotoAndUpReturns() throws Exception
	{
		final Gallery94953_Content content = openPhoto(1);

		final Bitmap photo = shownPhoto(content);
		// A width of 480 means the photo fits the default 2048 limits and is shown unscaled.
		assertEquals(480, photo.getWidth());
		// The second placeholder is a green disc.
		final int centre = photo.getPixel(240, 400);
		assertTrue(Color.green(centre) > 150 && Color.red(centre) < 80 && Color.blue(centre) < 100);

		// Up is handled by the base activity, which finishes the screen.
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertTrue(content.isFinishing());
	}

	@Test
	public void positionOutsidePhotosShowsNothing()
	{
		// NO_POSITION is -1, which fails the position >= 0 check, so nothing is decoded.
		final Intent intent = new Intent().putExtra("index_position", RecyclerView.NO_POSITION);
		assertNull(shownPhoto(Robolectric.buildActivity(Gallery94953_Content.class, intent).setup().get()));
	}

	@Test
	public void firstHardwareDrawStoresLimitsAndPhotoStaysWithinThem() throws Exception
	{
		final Gallery94953_Content first = openPhoto(0);
		final MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) first.findViewById(R.id.photo).getParent();
		// Drawing is switched on first, so the later willNotDraw assertion shows that onDraw
		// itself turned drawing off after storing the limits.
		root.setWillNotDraw(false);
		// A canvas that claims hardware acceleration with a maximum of 240x200, which the layout
		// copies into TextureLimits.
		root.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
			@Override public boolean isHardwareAccelerated() { return true; }
			@Override public int getMaximumBitmapWidth() { return 240; }
			@Override public int getMaximumBitmapHeight() { return 200; }
		});
		assertEquals(240, TextureLimits.maxWidth);
		assertEquals(200, TextureLimits.maxHeight);
		assertTrue(root.willNotDraw());

		// 480 x 800 scaled by 200/800 fits both limits.
		final Bitmap photo = shownPhoto(openPhoto(0));
		assertEquals(120, photo.getWidth());
		assertEquals(200, photo.getHeight());
	}
}
