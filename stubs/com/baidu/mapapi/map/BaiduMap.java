// Stand-in for the Baidu map SDK's BaiduMap: keeps what the app puts on the map (overlays, info window, status,
// traffic flag, listeners) so the app runs and a test can read it and fire a click. No renderer.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	// Starts over the city the app serves (Guiyang).
	private MapStatus status = new MapStatus(new LatLng(26.58, 106.71), 12, 0);
	private InfoWindow infoWindow;
	private boolean trafficEnabled;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		status = update.apply(status);
	}

	/** Applied at once: the stand-in does not animate. */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		animateMapStatus(update);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** My location is not drawn. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void showMapPoi(boolean show) {
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public Projection getProjection() {
		return new Projection(status, view);
	}

	// State read by tests.
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	// Taps fired by tests, as the SDK would report a touch.
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	public void performMapClick(LatLng point) {
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}

	public void performInfoWindowClick() {
		if (infoWindow != null && infoWindow.listener != null)
			infoWindow.listener.onInfoWindowClick();
	}
}
