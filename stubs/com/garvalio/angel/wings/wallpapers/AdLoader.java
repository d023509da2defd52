// Stand-in for the ad network: it shows no ad and leaves the ad slot empty.
package com.garvalio.angel.wings.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader
{
	public static void loadInto(final Activity activity, final LinearLayout adSlot) {}
}
