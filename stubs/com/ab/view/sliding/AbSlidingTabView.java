// Stand-in for andbase's AbSlidingTabView: a row of titled tabs above a ViewPager of support
// Fragments; tapping a tab shows its page, and the tab of the shown page is selected.
package com.ab.view.sliding;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbSlidingTabView extends LinearLayout {
	private final LinearLayout tabLayout;
	private final ViewPager viewPager;
	private final TabPagerAdapter pagerAdapter;
	private final FragmentManager fragmentManager;
	private final List<String> tabTexts = new ArrayList<String>();
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<TextView> tabs = new ArrayList<TextView>();
	private int tabTextColor = 0xFF000000;
	private int tabBackgroundResource;
	private int[] tabPadding = { 0, 0, 0, 0 };

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		pagerAdapter = new TabPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setTabTextColor(int color) {
		tabTextColor = color;
		for (TextView tab : tabs) {
			tab.setTextColor(color);
		}
	}

	public void setTabBackgroundResource(int resId) {
		tabBackgroundResource = resId;
		for (TextView tab : tabs) {
			tab.setBackgroundResource(resId);
		}
	}

	public void setTabLayoutBackgroundResource(int resId) {
		tabLayout.setBackgroundResource(resId);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		tabPadding = new int[] { left, top, right, bottom };
		for (TextView tab : tabs) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	public void addItemViews(List<String> texts, List<Fragment> items) {
		tabTexts.addAll(texts);
		fragments.addAll(items);
		notifyTabDataSetChanged();
	}

	/** Drops every tab and its fragment. */
	public void removeAllItemViews() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment.isDetached()) {
				transaction.remove(fragment);
			}
		}
		transaction.commitAllowingStateLoss();
		tabTexts.clear();
		fragments.clear();
		notifyTabDataSetChanged();
	}

	/** Rebuilds the tab row from the titles and tells the pager that its pages changed. */
	public void notifyTabDataSetChanged() {
		tabLayout.removeAllViews();
		tabs.clear();
		for (int i = 0; i < tabTexts.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(tabTexts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(tabTextColor);
			if (tabBackgroundResource != 0) {
				tab.setBackgroundResource(tabBackgroundResource);
			}
			tab.setPadding(tabPadding[0], tabPadding[1], tabPadding[2], tabPadding[3]);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
		}
		pagerAdapter.notifyDataSetChanged();
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setSelected(i == position);
		}
	}

	/** Adds each shown page's fragment to the pager, detaches it when it leaves, removes it when it is dropped. */
	private class TabPagerAdapter extends PagerAdapter {
		private FragmentTransaction transaction;
		private Fragment primary;

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = fragments.get(position);
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			if (fragment.isDetached()) {
				transaction.attach(fragment);
			} else if (!fragment.isAdded()) {
				transaction.add(container.getId(), fragment);
			}
			if (fragment != primary) {
				fragment.setUserVisibleHint(false);
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			if (fragments.contains(object)) {
				transaction.detach((Fragment) object);
			} else {
				transaction.remove((Fragment) object);
			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			if (object != primary) {
				if (primary != null) {
					primary.setUserVisibleHint(false);
				}
				primary = (Fragment) object;
				if (primary != null) {
					primary.setUserVisibleHint(true);
				}
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (transaction != null) {
				transaction.commitAllowingStateLoss();
				transaction = null;
				fragmentManager.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return ((Fragment) object).getView() == view;
		}

		@Override
		public int getItemPosition(Object object) {
			int index = fragments.indexOf(object);
			return index < 0 ? POSITION_NONE : index;
		}
	}
}
