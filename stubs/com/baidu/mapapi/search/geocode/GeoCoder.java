// Stand-in for the Baidu search SDK's GeoCoder: a reverse geocode names the point by the nearest place (its
// address) or station (its name) of the stub data set, within 3 km; farther off it is not found. Answers
// asynchronously on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

import busserver.BusData;

public class GeoCoder {
	private static final double MAX_METRES = 3000;
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		SearchData.post(new Runnable() {
			public void run() {
				BusData data = SearchData.data();
				ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				double best = MAX_METRES;
				if (option.location != null) {
					for (BusData.Place p : data.places) {
						double d = SearchData.distance(option.location, SearchData.at(p));
						if (d < best) {
							best = d;
							result.address = p.address;
						}
					}
					for (BusData.Station s : data.stations) {
						double d = SearchData.distance(option.location, SearchData.at(s));
						if (d < best) {
							best = d;
							result.address = s.name;
						}
					}
				}
				if (result.address == null)
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
