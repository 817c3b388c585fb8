// Stand-in for the Baidu map SDK's BitmapDescriptor: names an icon (a resource, an asset or a view); no bitmap is made.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	public final int resourceId;
	public final String assetName;
	public final View view;

	BitmapDescriptor(int resourceId, String assetName, View view) {
		this.resourceId = resourceId;
		this.assetName = assetName;
		this.view = view;
	}

	public void recycle() {
	}
}
