// Part of the Baidu search SDK stand-in (not an SDK class): the stub data set the searches answer from
// (busserver.BusData: stations, lines, places), distances, and delivery of answers on the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import busserver.BusData;

public final class SearchData {
	public static BusData data() {
		return BusData.get();
	}

	public static LatLng at(BusData.Station s) {
		return new LatLng(s.lat, s.lng);
	}

	public static LatLng at(BusData.Place p) {
		return new LatLng(p.lat, p.lng);
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
		double dla = la2 - la1, dlo = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** Answers reach the listener later, on the main thread, as the SDK's do. */
	public static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
