// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom applied to the map's status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	private final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}

	MapStatus apply(MapStatus current) {
		return new MapStatus(change.target != null ? change.target : current.target,
				Float.isNaN(change.zoom) ? current.zoom : change.zoom,
				Float.isNaN(change.overlook) ? current.overlook : change.overlook);
	}
}
