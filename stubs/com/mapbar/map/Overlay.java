// Stand-in for the mapbar map SDK's Overlay: something laid over the (unrendered) map, which can be hidden.
package com.mapbar.map;

public class Overlay {
	public void setHidden(boolean hidden) {
	}
}
