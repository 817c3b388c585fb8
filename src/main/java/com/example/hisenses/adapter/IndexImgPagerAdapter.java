/*
 * Pages over views the caller already built: instantiateItem attaches the view at a position and
 * returns it as the page key, and destroyItem detaches it.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页广告图片翻页：每页是调用者给出的一个图片视图。
 */
public class IndexImgPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Context context;
	private int[] pics;

	public IndexImgPagerAdapter(List<View> views, Context context, int[] pics) {
		this.views = views;
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so identity is the test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaching lets the same view be added again later, since a view can have only one
		// parent.
		container.removeView((View) object);
	}
}
