// Stand-in for the Baidu search SDK's POI search listener (the two callbacks of the SDK generation the app uses).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
