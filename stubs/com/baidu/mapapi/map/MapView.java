// Stand-in for the Baidu map SDK's MapView: a plain view with a plain background and no renderer or tiles.
// It holds the BaiduMap whose state (overlays, status, listeners) the app sets and a test reads.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** No zoom controls are drawn by the stand-in. */
	public void showZoomControls(boolean show) {
	}

	public void setZoomControlsPosition(Point point) {
	}
}
