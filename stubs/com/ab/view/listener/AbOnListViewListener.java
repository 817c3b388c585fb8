// Stand-in for andbase's AbOnListViewListener: AbPullListView calls onRefresh after a pull down at
// the top, and onLoadMore after a pull up at the end or a tap on the footer.
package com.ab.view.listener;

public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
