// Stand-in for the Baidu map SDK's Marker: an icon at a point, with a title. Not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	LatLng position;
	String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public LatLng getPosition() {
		return position;
	}
}
