/*
 * Callback through which a photo index reports the adapter position of a tapped thumbnail.
 */
package com.garvalio.angel.wings.wallpapers;

/**
 * Receives taps on the thumbnails of a photo index.
 */
public interface ItemClickListener
{
	void openPhotoDetail(int position);
}
