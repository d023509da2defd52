/*
 * Detail screen that shows one photo from the app's assets. onCreate runs the base setup, sets the
 * title and reads the position extra. It looks that position up in Gallery94953_photo_files and
 * decodes the asset under Gallery94953/gallery_0/ into the photo view. The bitmap is first scaled
 * by withinTextureLimits against the shared TextureLimits values. Up is enabled because
 * isDetailActivity returns true, and a bad position or an unreadable asset leaves the view empty.
 */
package com.garvalio.angel.wings.wallpapers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * @description The detail screen of the Image Gallery: shows the photo at the "index_position"
 * of the photo index, kept within the texture limits.
 */
public class Gallery94953_Content extends AndromoActivity
{
	/**
	 * Shared by every instance; the checker keeps no state between calls.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new ParentChecker();

	@Override
	protected boolean isDetailActivity()
	{ return true; }

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean isToolbarEnabled()
	{ return true; }

	@Override
	protected String getActivityTitleForAnalytics()
	{ return getString(R.string.Gallery94953_activity_title); }

	@Override
	protected void setContentView() { setContentView(R.layout.photo_content); }

	@Override
	public String[] getParentClassNamesArray()
	{ return new String[] { Gallery94953.class.getName() }; }

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{ return false; }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery94953_activity_title);

		// The position can be NO_POSITION or outside the photos: the screen then stays empty.
		final int position = getIntent().getIntExtra("index_position", -1);
		final String[] photos = getResources().getStringArray(R.array.Gallery94953_photo_files);
		if (position >= 0 && position < photos.length) {
			// The file name from the array is appended to a fixed asset folder, so every entry
			// must be a file inside Gallery94953/gallery_0/.
			final String assetPath = "Gallery94953/gallery_0/" + photos[position];
			// Try-with-resources closes the asset stream whether or not the decode succeeds.
			try (InputStream in = getAssets().open(assetPath)) {
				((ImageView) findViewById(R.id.photo)).setImageBitmap(withinTextureLimits(BitmapFactory.decodeStream(in)));
			}
			catch (IOException e) {
				// A failed open or read is only logged, and the screen stays up without a photo.
				Log.w("Gallery94953_Content", "Cannot load " + assetPath, e);
			}
		}
	}

	/** Scale the photo down, keeping its shape, when it is larger than the texture limits. */
	private static Bitmap withinTextureLimits(final Bitmap photo)
	{
		// The scale is the smaller of the two ratios, capped at 1 so that small photos never grow.
		// For example, 480x800 with limits 240x200 gives min(0.5, 0.25) = 0.25, which yields
		// 120x200.
		final float scale = Math.min(1f, Math.min((float) TextureLimits.maxWidth / photo.getWidth(),
				(float) TextureLimits.maxHeight / photo.getHeight()));
		// A scale of exactly 1 means both sides already fit, so the decoded bitmap is returned as
		// it is.
		if (scale == 1f) {
			return photo;
		}
		// Math.max keeps each side at least 1 pixel for very thin photos, because
		// createScaledBitmap rejects sizes of zero.
		return Bitmap.createScaledBitmap(photo, Math.max(1, (int) (photo.getWidth() * scale)),
				Math.max(1, (int) (photo.getHeight() * scale)), true);
	}
}
