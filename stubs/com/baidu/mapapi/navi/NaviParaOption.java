// Stand-in for the Baidu map SDK's NaviParaOption: start and end of a navigation request. Nothing is kept, since
// the request can never be carried out here (see BaiduMapNavigation).
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
	public NaviParaOption startPoint(LatLng point) {
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		return this;
	}

	public NaviParaOption startName(String name) {
		return this;
	}

	public NaviParaOption endName(String name) {
		return this;
	}
}
