// Stand-in for the Baidu map SDK's Projection: map point to view pixels, linear around the map centre at the
// current zoom (256 px per 360 degrees at zoom 0). No renderer.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final MapStatus status;
	private final MapView view;

	Projection(MapStatus status, MapView view) {
		this.status = status;
		this.view = view;
	}

	static double pixelsPerDegree(float zoom) {
		return 256 * Math.pow(2, zoom) / 360;
	}

	public Point toScreenLocation(LatLng point) {
		double ppd = pixelsPerDegree(status.zoom);
		int x = view.getWidth() / 2 + (int) Math.round((point.longitude - status.target.longitude) * ppd);
		int y = view.getHeight() / 2 - (int) Math.round((point.latitude - status.target.latitude) * ppd);
		return new Point(x, y);
	}
}
