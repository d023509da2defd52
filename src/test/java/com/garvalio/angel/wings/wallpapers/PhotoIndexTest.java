/*
 * Robolectric test of the launcher screen on a 360x640 dp xxhdpi configuration, which is 1080x1920
 * pixels. It checks the title, the span count, the cell sizes and each thumbnail's decoded
 * placeholder. It then draws the whole window into a bitmap and writes it out as a PNG. Native
 * graphics mode makes the pixel reads and the screenshot reflect real rendering.
 */
package com.garvalio.angel.wings.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The launcher entry shows the photo index. Also the README's start: saves target/screenshot.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoIndexTest
{
	@Test
	public void launcherShowsGridOfThumbnails() throws Exception
	{
		final Gallery94953 gallery = AppLauncher.launch();

		assertEquals("Angel Wings Wallpaper", gallery.getSupportActionBar().getTitle().toString());
		final RecyclerView grid = gallery.findViewById(R.id.recycler);
		// 1080 x 1920 pixels: cells of min(1080/3, 1920/3) = 360, three columns.
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		final int photos = gallery.getResources().getStringArray(R.array.Gallery94953_photo_index_files).length;
		// Every photo must be a laid-out child, so the whole index has to fit on one screen.
		assertEquals(photos, grid.getChildCount());
		for (int i = 0; i < photos; ++i) {
			final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(360, thumbnail.getWidth());
			assertEquals(360, thumbnail.getHeight());
			final Bitmap image = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			// The thumbnail bitmap is 160 wide inside a 360 px view, so the view scales it up for
			// display.
			assertEquals(160, image.getWidth());
		}
		// The first placeholder is a red disc.
		final Bitmap first = ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
		// (80, 80) is the centre of the 160-pixel placeholder.
		assertTrue(Color.red(first.getPixel(80, 80)) > 180 && Color.green(first.getPixel(80, 80)) < 80);

		final View screen = gallery.getWindow().getDecorView();
		final Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// FileOutputStream throws FileNotFoundException if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream(new File("target", "screenshot.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
