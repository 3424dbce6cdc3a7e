/*
 * A LinearLayout that records the largest bitmap width and height a hardware-accelerated canvas
 * accepts into BitmapLimits' static fields. Each constructor enables drawing so that onDraw runs.
 * The first draw then turns drawing off again.
 */
package com.mivorio.dev623844.app665438;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        setWillNotDraw(false);
	}

	@Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // On a software canvas, or before Ice Cream Sandwich, these limits are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
        	BitmapLimits.maxWidth = canvas.getMaximumBitmapWidth();
        	BitmapLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }
        
        // the limits only need to be read once
        setWillNotDraw(true);
    }
}
