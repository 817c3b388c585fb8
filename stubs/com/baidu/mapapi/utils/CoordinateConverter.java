// Stand-in for the Baidu map SDK's CoordinateConverter: GPS (WGS84) to BD09 as a small fixed offset, a plain
// approximation that keeps converted points near the original.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType {
		GPS
	}

	private CoordType from;
	private LatLng source;

	public CoordinateConverter from(CoordType type) {
		from = type;
		return this;
	}

	public CoordinateConverter coord(LatLng point) {
		source = point;
		return this;
	}

	public LatLng convert() {
		if (source == null)
			return null;
		if (from != CoordType.GPS)
			return source;
		return new LatLng(source.latitude + 0.0060, source.longitude + 0.0065);
	}
}
