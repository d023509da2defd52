// Stand-in for a host class: Android 16's android.app.wallpaper.WallpaperDescription, which
// Robolectric's WallpaperManager shadow names but the Android 15 classes it runs on lack.
// Empty: nothing here uses it; it only lets WallpaperManager load under Robolectric.
package android.app.wallpaper;

/**
 * Has no members, unlike Android 16's Parcelable class, which has a Builder.
 */
public final class WallpaperDescription {}
