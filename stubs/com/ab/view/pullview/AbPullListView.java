// Stand-in for andbase's AbPullListView: a ListView with one header row (so item positions start
// at 1) that asks its AbOnListViewListener to refresh after a pull down at the top, and a footer
// row that asks it to load more when tapped or after a pull up at the end.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView {
	private final AbListViewHeader headerView;
	private final AbListViewFooter footerView;
	private final float pullDistance;
	private AbOnListViewListener listener;
	private boolean refreshEnable = true;
	private boolean loadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private float downY;

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = 60 * getResources().getDisplayMetrics().density;
		headerView = new AbListViewHeader(context);
		addHeaderView(headerView, null, false);
		footerView = new AbListViewFooter(context);
		addFooterView(footerView, null, false);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(true);
	}

	public AbListViewHeader getHeaderView() {
		return headerView;
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		loading = false;
		footerView.show(enable ? "加载更多" : null, false);
		footerView.setClickable(enable);
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.show(null, false);
	}

	public void stopLoadMore() {
		loading = false;
		if (loadEnable) {
			footerView.show("加载更多", false);
		}
	}

	private void startRefresh() {
		refreshing = true;
		headerView.show("正在刷新...", true);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!loadEnable || loading) {
			return;
		}
		loading = true;
		footerView.show("正在加载...", true);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && dy > 0) {
				headerView.show(dy > pullDistance ? "松开刷新" : "下拉刷新", false);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && dy > pullDistance) {
				startRefresh();
			} else if (!refreshing) {
				headerView.show(null, false);
			}
			if (-dy > pullDistance && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
