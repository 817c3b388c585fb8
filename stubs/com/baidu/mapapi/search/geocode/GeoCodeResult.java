// Stand-in for the Baidu search SDK's GeoCodeResult (the app only receives it in a listener it leaves empty).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
