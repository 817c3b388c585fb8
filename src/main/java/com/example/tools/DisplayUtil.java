/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel.
 */
package com.example.tools;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DisplayUtil
{

	public static int dip2px(Context context, float dipValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5f);
	}

}
