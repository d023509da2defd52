/*
 * Process-wide singleton that caches decoded asset bitmaps, keyed by asset path. A miss returns
 * null at once and queues a decode on one background thread. On success, a runnable posted to the
 * main looper puts the drawable in the LruCache and hands it to the ThumbnailRequest, so cache
 * writes and view updates happen on the main thread. Failed decodes are logged and never
 * delivered.
 */
package com.garvalio.angel.wings.wallpapers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's memory cache of thumbnails decoded from its assets. A miss starts decoding the
 * asset off the main thread and hands the result to the request on the main thread.
 */
public final class ImageCache
{
	/**
	 * Created lazily by get(Context) and kept for the life of the process.
	 */
	private static ImageCache instance;

	/**
	 * Taken from the application context, so the singleton does not hold on to whichever activity
	 * created it.
	 */
	private final Resources resources;
	private final LruCache<String, BitmapDrawable> cache;
	/**
	 * A single thread, so decodes run one at a time in the order they were requested.
	 */
	private final ExecutorService loader = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(final Context context)
	{
		resources = context.getApplicationContext().getResources();
		// An eighth of the heap, counted in bytes of bitmap pixels.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache get(final Context context)
	{
		// Synchronized so that concurrent callers cannot create two caches. Only the first
		// caller's context is used, and later contexts are ignored.
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * Return the cached thumbnail of the asset, or null after starting to load it for the request.
	 */
	public BitmapDrawable get(final String assetPath, final ThumbnailRequest request)
	{
		final BitmapDrawable cached = cache.get(assetPath);
		// Each miss queues its own decode, so two requests for the same path before the first
		// result arrives decode it twice, and the later put replaces the earlier entry.
		if (cached == null) {
			loader.execute(new Runnable() {
				@Override
				public void run() {
					final BitmapDrawable loaded = load(assetPath);
					if (loaded != null) {
						// Posting to the main looper lets deliver touch the ImageView on the
						// thread that owns it.
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								cache.put(assetPath, loaded);
								request.deliver(loaded);
							}
						});
					}
				}
			});
		}
		return cached;
	}

	private BitmapDrawable load(final String assetPath)
	{
		try (InputStream in = resources.getAssets().open(assetPath)) {
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream returns null for data it cannot decode; a null result skips the post,
			// so the request gets nothing.
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		}
		catch (IOException e) {
			Log.w("ImageCache", "Cannot load " + assetPath, e);
			return null;
		}
	}
}
