// Stand-in for the Baidu search SDK's BusLineSearch: looks the uid up among the stub data set's line directions
// (uid = busserver.BusData segment id) and answers with its stations, asynchronously on the main thread.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

import busserver.BusData;

public class BusLineSearch {
	private OnGetBusLineSearchResultListener listener;

	public static BusLineSearch newInstance() {
		return new BusLineSearch();
	}

	public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean searchBusLine(final BusLineSearchOption option) {
		SearchData.post(new Runnable() {
			public void run() {
				BusData data = SearchData.data();
				BusLineResult result = new BusLineResult();
				for (BusData.Line line : data.lines)
					for (BusData.Segment segment : line.segments)
						if (String.valueOf(segment.id).equals(option.uid))
							for (int id : segment.stations) {
								BusData.Station s = data.station(id);
								result.getStations().add(new BusLineResult.BusStation(s.name, SearchData.at(s)));
							}
				if (result.getStations().isEmpty())
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (listener != null)
					listener.onGetBusLineResult(result);
			}
		});
		return true;
	}
}
