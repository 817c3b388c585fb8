// Stand-in for the Baidu search SDK's BusLineResult: the stations of one line direction, in order.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult extends SearchResult {
	public static class BusStation extends RouteNode {
		public BusStation(String title, LatLng location) {
			super(title, location);
		}
	}

	private final List<BusStation> stations = new ArrayList<BusStation>();

	public List<BusStation> getStations() {
		return stations;
	}
}
