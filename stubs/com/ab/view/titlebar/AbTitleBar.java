// Stand-in for andbase's AbTitleBar: the plain title bar (logo and title text) that AbActivity
// shows above the screen's content; tapping the logo closes the screen.
package com.ab.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbTitleBar extends LinearLayout {
	private final ImageView logoView;
	private final TextView titleTextView;

	public AbTitleBar(final Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		logoView = new ImageView(context);
		logoView.setVisibility(View.GONE);
		logoView.setOnClickListener(new View.OnClickListener() { // the logo (a back arrow) goes back
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setTextSize(18);
		addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleText(String text) {
		titleTextView.setText(text);
	}

	public void setLogo(int resId) {
		logoView.setImageResource(resId);
		logoView.setVisibility(View.VISIBLE);
	}

	public void setTitleBarBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		LayoutParams params = (LayoutParams) titleTextView.getLayoutParams();
		params.setMargins(left, top, right, bottom);
		titleTextView.setLayoutParams(params);
	}
}
