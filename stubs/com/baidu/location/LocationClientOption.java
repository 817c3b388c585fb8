// Stand-in for the Baidu location SDK's LocationClientOption: coordinate type ("bd09ll" converts the GPS fix to
// BD09) and the scan interval in ms (>= 1000: a fix every interval; less: one fix per start).
package com.baidu.location;

public class LocationClientOption {
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
