/*
 * LinearLayout that reads the canvas's maximum bitmap width and height into MaxTextureSize's
 * static fields on its first draw, when that draw is hardware accelerated on ICE_CREAM_SANDWICH or
 * later.
 */
package com.mivorio.dev685316.app779934;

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

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (canvas.isHardwareAccelerated()) {
				MaxTextureSize.width = canvas.getMaximumBitmapWidth();
				MaxTextureSize.height = canvas.getMaximumBitmapHeight();
			}
		}
		// Turns drawing off after the first draw so the limits are read only once; if that draw
		// was not hardware accelerated, nothing is recorded.
		setWillNotDraw(true);
	}
}
