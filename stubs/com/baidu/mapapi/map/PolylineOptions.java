// Stand-in for the Baidu map SDK's PolylineOptions: the points are kept (colour, width, dots and textures
// are not drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;

	public PolylineOptions width(int width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions dottedLine(boolean dotted) {
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
		return this;
	}

	public PolylineOptions textureIndex(List<Integer> indexes) {
		return this;
	}

	@Override
	Overlay create() {
		Polyline line = new Polyline();
		line.points = points;
		return line;
	}
}
