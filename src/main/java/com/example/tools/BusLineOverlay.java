package com.example.tools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a Baidu bus-line search result: a marker for each station, titled with its name, and a line through them
 * in order.
 */
public class BusLineOverlay extends OverlayManager {
	private BusLineResult mBusLineResult;

	public BusLineOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(BusLineResult result) {
		mBusLineResult = result;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mBusLineResult == null || mBusLineResult.getStations() == null) {
			return options;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (BusLineResult.BusStation station : mBusLineResult.getStations()) {
			options.add(new MarkerOptions().position(station.getLocation()).title(station.getTitle())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.luxian_point)).zIndex(10));
			points.add(station.getLocation());
		}
		if (points.size() > 1) {
			options.add(new PolylineOptions().width(10).points(points));
		}
		return options;
	}

	/** A station tap is left to the map's other handling (it is not consumed). */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
