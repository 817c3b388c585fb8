package com.example.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * ListView with one empty header row, so the first item is at position 1 (the callers read
 * position - 1). The header cannot be clicked. Like ListViewForScrollView, it measures to the full
 * height of its rows, so it can sit inside a ScrollView.
 */
public class MyListView extends ListViewForScrollView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderView(new View(context), null, false);
	}
}
