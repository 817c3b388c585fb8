// Stand-in for the Baidu search SDK's VehicleInfo: the bus line of a transit step. The uid is the line
// direction's id in the stub data set (busserver.BusData segment id), as the bus server gives it for the map id.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
	private final String uid, title;
	private final int passStationNum;

	public VehicleInfo(String uid, String title, int passStationNum) {
		this.uid = uid;
		this.title = title;
		this.passStationNum = passStationNum;
	}

	public String getUid() {
		return uid;
	}

	public String getTitle() {
		return title;
	}

	public int getPassStationNum() {
		return passStationNum;
	}
}
