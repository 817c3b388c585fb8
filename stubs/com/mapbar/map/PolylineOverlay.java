// Stand-in for the mapbar map SDK's PolylineOverlay: a line through world points, with its tag (colour
// and points are not drawn, so not kept).
package com.mapbar.map;

import android.graphics.Point;

public class PolylineOverlay extends Overlay {
	private int tag;

	public PolylineOverlay(Point[] points, boolean closed) {
	}

	public void setColor(int color) {
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setStrokeStyle(int style) {
	}

	public void setWidth(int width) {
	}
}
