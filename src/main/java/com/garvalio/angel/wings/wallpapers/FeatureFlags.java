/*
 * Exposes compile-time switches through static getters, so callers read a flag without touching
 * the constant itself.
 */
package com.garvalio.angel.wings.wallpapers;

/**
 * Build-wide switches.
 */
public final class FeatureFlags
{
	// A restricted build offers no wallpaper setting; this build is not one.
	private static final boolean RESTRICTED = false;

	public static boolean isRestricted() { return RESTRICTED; }
}
