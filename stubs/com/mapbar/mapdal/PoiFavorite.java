// Stand-in for the mapbar data SDK's PoiFavorite: a named world point (1e-5 degree units).
package com.mapbar.mapdal;

import android.graphics.Point;

public class PoiFavorite {
	public String name;
	public Point pos;
}
