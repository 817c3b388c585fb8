// Stand-in for andbase's pull-list footer: the last row of AbPullListView, "加载更多" while more
// can be loaded, a progress bar while it loads, empty when loading more is off. It is drawn like
// the header row.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewFooter extends AbListViewHeader {
	public AbListViewFooter(Context context) {
		super(context);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		setHeaderProgressBarDrawable(drawable);
	}
}
