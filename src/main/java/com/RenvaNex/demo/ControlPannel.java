/*
 * A LinearLayout subclass holding two ImageView fields, built only through the single-context
 * superclass constructor.
 */
package com.RenvaNex.demo;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ControlPannel extends LinearLayout {
	
	private final static String TAG = "ControlPannel";
	private ImageView mleftCursor;
	private ImageView mRightCursor;
	
	public ControlPannel(Context context) {
		super(context);
	}
	
}
