package com.example.tools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one group of overlays on a BaiduMap: a subclass says what to draw, and this class adds the group, removes
 * it again and moves the map so that all its markers show.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private static final int VIEW_PX = 480; // the width the span is fitted to
	protected BaiduMap mBaiduMap;
	protected List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
	}

	/** Centres the map on the middle of the markers and zooms so that their span fits. */
	public void zoomToSpan() {
		double north = -90, south = 90, east = -180, west = 180;
		int count = 0;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				north = Math.max(north, p.latitude);
				south = Math.min(south, p.latitude);
				east = Math.max(east, p.longitude);
				west = Math.min(west, p.longitude);
				count++;
			}
		}
		if (count == 0) {
			return;
		}
		double span = Math.max(Math.max(north - south, east - west), 1e-4);
		float zoom = (float) Math.min(19, Math.max(3, Math.log(360 * VIEW_PX / (256 * span)) / Math.log(2)));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((north + south) / 2, (east + west) / 2), zoom));
	}
}
