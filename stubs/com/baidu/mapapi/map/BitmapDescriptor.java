// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon (a resource, an asset or a view); no bitmap is made.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	public void recycle() {
	}
}
