/*
 * Copies the canvas bitmap size limits into TextureLimits when the layout first draws, then stops
 * drawing itself. Both constructors clear the will-not-draw flag so that onDraw is reached at
 * least once.
 */
package com.garvalio.angel.wings.wallpapers;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
	 
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}
 
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The canvas bitmap limits need Ice Cream Sandwich (API 14) and are read only from a hardware-accelerated
		// canvas.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()){
			TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
		}
		
		// Turns drawing back off after this pass; if the check above failed, this call leaves
		// TextureLimits unchanged.
		setWillNotDraw(true);
		
	}
}
