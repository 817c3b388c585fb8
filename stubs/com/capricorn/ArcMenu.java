// Stand-in for the bundled ArcMenu widget: a toggle button that shows or hides a row of added item
// views; tapping an item runs its listener and folds the row again. getItem(i) gives the i-th item.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Items sit in a plain row that is shown or hidden at once, where the library's ArcMenu animates
 * them out along an arc.
 */
public class ArcMenu extends LinearLayout {
	private final LinearLayout itemLayout;
	private final TextView toggleView;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		itemLayout = new LinearLayout(context);
		itemLayout.setVisibility(View.GONE);
		addView(itemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		toggleView = new TextView(context);
		toggleView.setText("+");
		toggleView.setTextSize(28);
		toggleView.setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		toggleView.setPadding(pad * 2, pad, pad * 2, pad);
		toggleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(itemLayout.getVisibility() != View.VISIBLE);
			}
		});
		addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void addItem(View item, final View.OnClickListener listener) {
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(false);
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		itemLayout.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public View getItem(int index) {
		return itemLayout.getChildAt(index);
	}

	private void setExpanded(boolean expanded) {
		itemLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
		toggleView.setText(expanded ? "×" : "+");
	}
}
