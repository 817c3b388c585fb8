// Stand-in for the mapbar map SDK's PolylineOverlay: a line through world points, with colour and tag. Not drawn.
package com.mapbar.map;

import android.graphics.Point;

public class PolylineOverlay extends Overlay {
	private final Point[] points;
	private int color, tag;

	public PolylineOverlay(Point[] points, boolean closed) {
		this.points = points.clone();
	}

	public Point[] getPoints() {
		return points.clone();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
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
