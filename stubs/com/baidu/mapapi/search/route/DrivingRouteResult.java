// Stand-in for the Baidu search SDK's DrivingRouteResult (the app never plans a drive; it only implements the callback).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
