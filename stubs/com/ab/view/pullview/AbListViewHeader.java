// Stand-in for andbase's pull-list header: the top row of AbPullListView, empty until a pull
// down, then a hint, then a progress bar while the list refreshes.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView tipsTextView;

	public AbListViewHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tipsTextView = new TextView(context);
		addView(tipsTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		show(null, false);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	/** Shows the text (none hides the row), with the progress bar when busy. */
	void show(String text, boolean busy) {
		tipsTextView.setText(text);
		tipsTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
	}
}
