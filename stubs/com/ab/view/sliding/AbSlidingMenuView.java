// Stand-in for andbase's AbSlidingMenuView: holds a menu view (added first) under a main view
// (added second); a swipe to the right opens the menu by moving the main view aside, a swipe to the
// left or close() shuts it. getScreenState() is 1 while the menu is open, else 0.
package com.ab.view.sliding;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class AbSlidingMenuView extends ViewGroup {
	private int screenState;
	private float downX;

	public AbSlidingMenuView(Context context) {
		super(context);
	}

	public int getScreenState() {
		return screenState;
	}

	public void close() {
		screenState = 0;
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			float swipe = 80 * getResources().getDisplayMetrics().density;
			if ((screenState == 0 && dx > swipe) || (screenState == 1 && -dx > swipe)) {
				screenState = 1 - screenState;
				requestLayout();
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int offset = (i == 1 && screenState == 1) ? width * 4 / 5 : 0;
			child.layout(offset, 0, offset + width, height);
		}
	}
}
