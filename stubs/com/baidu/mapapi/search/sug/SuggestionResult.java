// Stand-in for the Baidu search SDK's SuggestionResult: names that match the key, with their positions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
		public LatLng pt;
	}

	List<SuggestionInfo> suggestions;

	/** Null when nothing matched. */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
