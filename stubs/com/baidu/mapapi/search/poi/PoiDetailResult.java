// Stand-in for the Baidu search SDK's PoiDetailResult (the app never asks for details; it only implements the callback).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	String name, address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
