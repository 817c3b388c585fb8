// Stand-in for andbase's AbViewUtil: measures a view that is not laid out yet, so its measured
// size can place a pop-up.
package com.ab.util;

import android.view.View;
import android.view.ViewGroup;

public class AbViewUtil {
	public static void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int heightSpec = params.height > 0
				? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
	}
}
