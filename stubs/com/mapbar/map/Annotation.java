// Stand-in for the mapbar map SDK's Annotation: an icon at a world point (1e-5 degree units) with a title,
// subtitle, tag and callout style. Not drawn.
package com.mapbar.map;

import android.graphics.Point;

public class Annotation {
	private Point position;
	private CalloutStyle calloutStyle = new CalloutStyle();
	private String title, subtitle;
	private int tag;

	public Annotation(int layer, Point position, int iconId, Vector2DF pivot) {
		this.position = new Point(position);
	}

	public CalloutStyle getCalloutStyle() {
		return calloutStyle;
	}

	public void setCalloutStyle(CalloutStyle style) {
		calloutStyle = style;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void showCallout(boolean show) {
	}

	public Point getPosition() {
		return new Point(position);
	}

	public void setPosition(Point position) {
		this.position = new Point(position);
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
