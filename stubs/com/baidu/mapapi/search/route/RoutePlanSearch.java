// Stand-in for the Baidu search SDK's RoutePlanSearch, answering from the stub data set (busserver.BusData), with
// no routing engine. A transit plan is walk -> one line -> walk: for each line direction, the pair of stops
// (boarding before alighting) within a walk of the start and of the end that is best for the policy; plans come
// ordered by walking distance (EBUS_WALK_FIRST) or by estimated time. A walk is one straight step. Answers
// asynchronously on the main thread; nothing found gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import busserver.BusData;

public class RoutePlanSearch {
	private static final double WALK_LIMIT = 1500; // metres from the start to a stop, or from a stop to the end
	private static final double WALK_PER_MIN = 72, BUS_PER_MIN = 333; // metres a minute
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	/**
	 * The option's city is never read here, while the SDK searches within that city.
	 */
	public boolean transitSearch(final TransitRoutePlanOption option) {
		SearchData.post(new Runnable() {
			public void run() {
				TransitRouteResult result = new TransitRouteResult();
				if (option.from != null && option.to != null && option.from.getLocation() != null && option.to.getLocation() != null)
					plan(option, result.lines);
				if (result.lines.isEmpty())
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (listener != null)
					listener.onGetTransitRouteResult(result);
			}
		});
		return true;
	}

	private static void plan(TransitRoutePlanOption option, List<TransitRouteLine> plans) {
		BusData data = SearchData.data();
		LatLng start = option.from.getLocation(), end = option.to.getLocation();
		final List<Double> scores = new ArrayList<Double>();
		for (BusData.Line line : data.lines)
			for (BusData.Segment segment : line.segments) {
				int[] best = null;
				double bestScore = 0;
				for (int i = 0; i < segment.stations.size(); i++) {
					LatLng on = SearchData.at(data.station(segment.stations.get(i)));
					double walkOn = SearchData.distance(start, on), ride = 0;
					if (walkOn > WALK_LIMIT)
						continue;
					for (int j = i + 1; j < segment.stations.size(); j++) {
						LatLng off = SearchData.at(data.station(segment.stations.get(j)));
						ride += SearchData.distance(SearchData.at(data.station(segment.stations.get(j - 1))), off);
						double walkOff = SearchData.distance(off, end);
						if (walkOff > WALK_LIMIT)
							continue;
						// EBUS_TRANSFER_FIRST gets the time score here, because every plan rides
						// exactly one bus; in the SDK that policy favours fewer transfers.
						double score = option.policy == TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST ? walkOn + walkOff
								: (walkOn + walkOff) / WALK_PER_MIN + ride / BUS_PER_MIN;
						if (best == null || score < bestScore) {
							best = new int[] { i, j, (int) Math.round(walkOn), (int) Math.round(ride), (int) Math.round(walkOff) };
							bestScore = score;
						}
					}
				}
				if (best == null)
					continue;
				BusData.Station on = data.station(segment.stations.get(best[0])), off = data.station(segment.stations.get(best[1]));
				RouteNode from = new RouteNode("起点", start), to = new RouteNode("终点", end);
				RouteNode stopOn = new RouteNode(on.name, SearchData.at(on)), stopOff = new RouteNode(off.name, SearchData.at(off));
				TransitRouteLine.TransitStep.TransitRouteStepType walk = TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING;
				TransitRouteLine plan = new TransitRouteLine(Arrays.asList(
						new TransitRouteLine.TransitStep(walk, best[2], null, from, stopOn),
						new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE, best[3],
								new VehicleInfo(String.valueOf(segment.id), line.name, best[1] - best[0]), stopOn, stopOff),
						new TransitRouteLine.TransitStep(walk, best[4], null, stopOff, to)));
				int k = 0;
				while (k < scores.size() && scores.get(k) <= bestScore)
					k++;
				scores.add(k, bestScore);
				plans.add(k, plan);
			}
	}

	public boolean walkingSearch(final WalkingRoutePlanOption option) {
		SearchData.post(new Runnable() {
			public void run() {
				WalkingRouteResult result = new WalkingRouteResult();
				if (option.from != null && option.to != null && option.from.getLocation() != null && option.to.getLocation() != null) {
					LatLng a = option.from.getLocation(), b = option.to.getLocation();
					int metres = (int) Math.round(SearchData.distance(a, b));
					double east = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude)), north = b.latitude - a.latitude;
					// The SDK gives road-by-road instructions, but here one instruction is made
					// from the straight bearing, rounded to eight compass points. For due east,
					// atan2 gives 90°, (90 + 360) / 45 = 10 and 10 % 8 = 2, which picks 东.
					int direction = (int) Math.round((Math.toDegrees(Math.atan2(east, north)) + 360) / 45) % 8;
					result.lines.add(new WalkingRouteLine(Collections.singletonList(
							new WalkingRouteLine.WalkingStep(metres, "向" + DIRECTIONS[direction] + "步行" + metres + "米"))));
				} else
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (listener != null)
					listener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}
}
