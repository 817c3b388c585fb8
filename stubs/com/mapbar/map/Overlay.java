// Stand-in for the mapbar map SDK's Overlay: something laid over the (unrendered) map, which can be hidden.
package com.mapbar.map;

public class Overlay {
	private boolean hidden;

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}
}
