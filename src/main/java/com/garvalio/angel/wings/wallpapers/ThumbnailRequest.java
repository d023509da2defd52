/*
 * Pairs an ImageView with the asset path it asked ImageCache for. ImageCache calls deliver on the
 * main thread once the decode finishes.
 */
package com.garvalio.angel.wings.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A thumbnail view waiting for the asset it was bound to. The view's tag names that asset
 * until the image arrives; a view rebound to another asset in the meantime keeps its new image.
 */
public final class ThumbnailRequest
{
	private final ImageView view;
	private final String assetPath;

	public ThumbnailRequest(final ImageView view, final String assetPath)
	{
		this.view = view;
		this.assetPath = assetPath;
	}

	void deliver(final BitmapDrawable drawable)
	{
		// A null tag fails the check, so a second delivery after the first has cleared the tag
		// does nothing. A view tagged "b.jpg" that is still waiting also ignores an image arriving
		// for "a.jpg".
		if (assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
