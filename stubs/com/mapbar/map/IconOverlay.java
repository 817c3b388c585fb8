// Stand-in for the mapbar map SDK's IconOverlay: an icon (asset path) at a world point, turned by an angle. Not drawn
// or animated.
package com.mapbar.map;

import android.graphics.Point;

public class IconOverlay extends Overlay {
	private Point position = new Point();
	private float orientAngle;

	public IconOverlay(String assetPath, boolean fromAssets) {
	}

	public void markAsAnimated(int frames, String script) {
	}

	public Point getPosition() {
		return new Point(position);
	}

	public void setPosition(Point position) {
		this.position = new Point(position);
	}

	public float getOrientAngle() {
		return orientAngle;
	}

	public void setOrientAngle(float angle) {
		orientAngle = angle;
	}
}
