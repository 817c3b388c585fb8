// Stand-in for the mapbar map SDK's RouteOverlay: a route line with a colour or traffic (TMC) colours. Not drawn
// (the app never creates one).
package com.mapbar.map;

public class RouteOverlay extends Overlay {
	public void enableTmcColors(boolean enable) {
	}

	public void setColor(int color) {
	}
}
