// Stand-in for the Baidu map SDK's UiSettings (no compass is drawn).
package com.baidu.mapapi.map;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}
}
