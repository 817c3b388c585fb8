// Stand-in for the Baidu search SDK's SuggestionSearch: the stub data set's place and station names that contain
// the key (the data set is all one city). Answers asynchronously on the main thread; nothing found gives
// RESULT_NOT_FOUND and no list.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import busserver.BusData;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean requestSuggestion(final SuggestionSearchOption option) {
		SearchData.post(new Runnable() {
			public void run() {
				BusData data = SearchData.data();
				List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
				for (BusData.Place p : data.places)
					add(found, option.keyword, p.name, SearchData.at(p));
				for (BusData.Station s : data.stations)
					add(found, option.keyword, s.name, SearchData.at(s));
				SuggestionResult result = new SuggestionResult();
				if (found.isEmpty())
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				else
					result.suggestions = found;
				if (listener != null)
					listener.onGetSuggestionResult(result);
			}
		});
		return true;
	}

	private static void add(List<SuggestionResult.SuggestionInfo> found, String key, String name, LatLng at) {
		if (key == null || key.length() == 0 || !name.contains(key))
			return;
		SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
		info.key = name;
		info.pt = at;
		found.add(info);
	}
}
