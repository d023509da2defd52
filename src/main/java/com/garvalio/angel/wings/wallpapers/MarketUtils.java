/*
 * Store-specific link helpers. The package-private store field selects the target store. amazonId
 * and samsungId rewrite a Google Play style details sublink into the other store's form, returning
 * "" when there is no package. openLink starts an ACTION_VIEW intent and retries with the web URL
 * when no activity handles the first link.
 */
package com.garvalio.angel.wings.wallpapers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The store this build targets and the links into it.
 */
public final class MarketUtils
{
	public static final int GOOGLE_PLAY = 0;
	public static final int AMAZON = 1;
	public static final int SAMSUNG = 2;

	// The store this build is made for.
	static int store = GOOGLE_PLAY;

	private static final String DETAILS = "details?id=";

	public static boolean isAmazonStore() { return store == AMAZON; }

	public static boolean isSamsungStore() { return store == SAMSUNG; }

	/** The package a Google Play details link names, or "" for any other link. */
	private static String detailsPackage(final String sublink)
	{
		// For example, "details?id=a.b&hl=x" gives "a.b", and "details?id=a.b" gives "a.b". Any
		// sublink with a different prefix gives "".
		if (!sublink.startsWith(DETAILS)) {
			return "";
		}
		final int end = sublink.indexOf('&');
		return end < 0 ? sublink.substring(DETAILS.length()) : sublink.substring(DETAILS.length(), end);
	}

	/** The Amazon Appstore id of a details link, the part after amzn://apps/; "" when it has none. */
	public static String amazonId(final String sublink)
	{
		final String packageName = detailsPackage(sublink);
		// For example, "details?id=a.b" becomes "android?p=a.b".
		return packageName.isEmpty() ? "" : "android?p=" + packageName;
	}

	/** The Samsung Galaxy Store link of a details link; "" when it has none. */
	public static String samsungId(final Context context, final String sublink)
	{
		final String packageName = detailsPackage(sublink);
		return packageName.isEmpty() ? "" : "samsungapps://ProductDetail/" + packageName;
	}

	/** Open the link, or the web page when no app opens the link. */
	public static void openLink(final Context context, final String link, final String webUrl)
	{
		// Only the first start is guarded; if nothing handles the web URL either, that
		// ActivityNotFoundException reaches the caller.
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
		catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}
}
