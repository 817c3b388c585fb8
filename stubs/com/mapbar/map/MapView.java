// Stand-in for the mapbar map SDK's MapView (an OpenGL map view there): a plain view with a plain background and no
// renderer. Its "surface" is created when the view is attached to a window (onSurfaceCreated with no GL objects);
// taps are not detected, so a test calls onAnnotationClicked / onSingleClick / onPoiSelected itself.
package com.mapbar.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapView extends View implements View.OnTouchListener {
	private final MapRenderer renderer = new MapRenderer(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
		setOnTouchListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onSurfaceCreated(null, null);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public MapRenderer getMapRenderer() {
		return renderer;
	}

	public void onAnnotationClicked(Annotation annotation, int area) {
	}

	public void onAnnotationDeselected(Annotation annotation) {
	}

	public void onPoiSelected(String name, Point point) {
	}

	public void onPoiDeselected(String name, Point point) {
	}

	public void onSingleClick(Point point, boolean touchUp) {
	}

	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
