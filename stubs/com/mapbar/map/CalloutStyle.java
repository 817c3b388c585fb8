// Stand-in for the mapbar map SDK's CalloutStyle: where an annotation's callout sits and its side icons.
package com.mapbar.map;

public class CalloutStyle {
	public Vector2DF anchor = new Vector2DF(0.5f, 0f);
	public int leftIcon, rightIcon;
}
