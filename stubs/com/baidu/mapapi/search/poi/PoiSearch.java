// Stand-in for the Baidu search SDK's PoiSearch: a nearby search lists the stub data set's places and stations
// whose name contains the keyword, within the radius, nearest first, 10 to a page. Answers asynchronously on the
// main thread; nothing found gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import busserver.BusData;

public class PoiSearch {
	/**
	 * The page size is fixed at 10 here, while the SDK's nearby option sets it with pageCapacity,
	 * where 10 is its default.
	 */
	private static final int PAGE_SIZE = 10;
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		SearchData.post(new Runnable() {
			public void run() {
				BusData data = SearchData.data();
				List<PoiInfo> found = new ArrayList<PoiInfo>();
				for (BusData.Place p : data.places)
					add(found, option, p.name, p.address, SearchData.at(p));
				for (BusData.Station s : data.stations)
					add(found, option, s.name, linesAt(data, s.id), SearchData.at(s));
				Collections.sort(found, new Comparator<PoiInfo>() {
					public int compare(PoiInfo a, PoiInfo b) {
						return Double.compare(SearchData.distance(option.location, a.location),
								SearchData.distance(option.location, b.location));
					}
				});
				PoiResult result = new PoiResult();
				result.totalPageNum = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
				int from = option.pageNum * PAGE_SIZE;
				if (from >= 0 && from < found.size())
					result.pois.addAll(found.subList(from, Math.min(from + PAGE_SIZE, found.size())));
				if (result.pois.isEmpty())
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (listener != null)
					listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	private static void add(List<PoiInfo> found, PoiNearbySearchOption option, String name, String address, LatLng at) {
		if (option.location == null || option.keyword == null || !name.contains(option.keyword)
				|| SearchData.distance(option.location, at) > option.radius)
			return;
		PoiInfo poi = new PoiInfo();
		poi.name = name;
		poi.address = address;
		poi.location = at;
		found.add(poi);
	}

	/** A station's address is the lines that stop there, e.g. "1路;2路". */
	private static String linesAt(BusData data, int stationId) {
		StringBuilder lines = new StringBuilder();
		for (BusData.Line line : data.lines)
			for (BusData.Segment segment : line.segments)
				if (segment.stations.contains(stationId)) {
					lines.append(lines.length() > 0 ? ";" : "").append(line.name);
					break;
				}
		return lines.toString();
	}
}
