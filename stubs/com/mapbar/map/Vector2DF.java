// Stand-in for the mapbar map SDK's Vector2DF: a pair of floats (pivots, anchors, zoom ranges).
package com.mapbar.map;

public class Vector2DF {
	private float x, y;

	public Vector2DF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
