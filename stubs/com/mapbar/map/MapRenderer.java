// Stand-in for the mapbar map SDK's MapRenderer, with no rendering: keeps the world centre (a Point in 1e-5
// degree units), zoom level and annotations, and maps view pixels to world points linearly
// around the centre (256 px per 360 degrees at zoom 0).
package com.mapbar.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapRenderer {
	private static final float MIN_ZOOM = 0, MAX_ZOOM = 17;
	private final View view;
	private final List<Annotation> annotations = new ArrayList<Annotation>();
	private Point worldCenter = new Point();
	private float zoomLevel = 10;

	MapRenderer(View view) {
		this.view = view;
	}

	public Point getWorldCenter() {
		return new Point(worldCenter);
	}

	public void setWorldCenter(Point center) {
		worldCenter = new Point(center);
	}

	public float getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(float level) {
		zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
	}

	public Vector2DF getZoomLevelRange() {
		return new Vector2DF(MIN_ZOOM, MAX_ZOOM);
	}

	/** 0 online, 1 offline data; the stand-in loads no map data either way. */
	public void setDataMode(int mode) {
	}

	public void addAnnotation(Annotation annotation) {
		annotations.add(annotation);
	}

	public List<Annotation> getAnnotations() {
		return new ArrayList<Annotation>(annotations);
	}

	/** Overlays are not drawn, so not kept. */
	public void addOverlay(Overlay overlay) {
	}

	public void removeOverlay(Overlay overlay) {
	}

	public Point screen2World(PointF screen) {
		double unitsPerPixel = 1e5 * 360 / (256 * Math.pow(2, zoomLevel));
		return new Point((int) Math.round(worldCenter.x + (screen.x - view.getWidth() / 2f) * unitsPerPixel),
				(int) Math.round(worldCenter.y - (screen.y - view.getHeight() / 2f) * unitsPerPixel));
	}

	/** Changes between begin and commit apply at once: the stand-in does not animate. */
	public void beginAnimations() {
	}

	public void commitAnimations(int durationMs, int curve) {
	}
}
