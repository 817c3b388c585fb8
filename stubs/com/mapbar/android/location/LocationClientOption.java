// Stand-in for the mapbar location SDK's LocationClientOption (kept, unused: the client is never authorised).
package com.mapbar.android.location;

public class LocationClientOption {
	public void setPriority(int priority) {
	}

	public void setScanSpanGPS(int ms) {
	}

	public void setGpsExpire(int ms) {
	}

	public void setScanSpanNetWork(int ms) {
	}

	public void setResultType(int type) {
	}
}
