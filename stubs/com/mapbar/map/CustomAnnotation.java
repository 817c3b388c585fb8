// Stand-in for the mapbar map SDK's CustomAnnotation: an annotation with its own bitmap and icon text. Not drawn.
package com.mapbar.map;

import android.graphics.Bitmap;
import android.graphics.Point;

public class CustomAnnotation extends Annotation {
	public CustomAnnotation(int layer, Point position, int id, Vector2DF pivot, Bitmap bitmap) {
		super(layer, position, id, pivot);
	}

	public void setHidden(boolean hidden) {
	}

	/** Taps are not detected on the stand-in map; a test calls MapView.onAnnotationClicked itself. */
	public void setClickable(boolean clickable) {
	}

	public void setIconText(String text, int color, Vector2DF anchor) {
	}

	public void setIconTextSize(int size) {
	}
}
