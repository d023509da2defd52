/*
 * Mutable static limits shared across screens: Gallery94953_Content scales photos to fit them, and
 * tests that change them restore 2048 afterwards.
 */
package com.garvalio.angel.wings.wallpapers;

/**
 * The largest bitmap the screen can draw. MaxTextureSizeLinearLayout stores the hardware
 * canvas's limits on its first draw; until then 2048, a texture size that Android GPUs take.
 */
public final class TextureLimits
{
	public static int maxWidth = 2048;
	public static int maxHeight = 2048;
}
