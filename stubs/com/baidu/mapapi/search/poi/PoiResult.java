// Stand-in for the Baidu search SDK's PoiResult: one page of places found, and the number of pages.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	int totalPageNum;
	final List<PoiInfo> pois = new ArrayList<PoiInfo>();

	public int getTotalPageNum() {
		return totalPageNum;
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
