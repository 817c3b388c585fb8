/*
 * Backs a list of routes that a search string can narrow. setDataSource keeps the full list in
 * datasource and a shallow copy in showdata. searchData rebuilds showdata from datasource and
 * notifies the view, and every adapter callback reads only showdata. getView inflates each row
 * once and keeps its two text views in an ItemViewCache tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.example.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.info.AllRouteInfo;
import com.hisense.gybus.R;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The rows currently displayed. While this is null, before setDataSource runs, getCount
	 * reports 0.
	 */
	private ArrayList<AllRouteInfo> showdata;
	private ArrayList<AllRouteInfo> datasource;

	public ListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return showdata == null ? 0 : showdata.size();
	}

	@Override
	public Object getItem(int position) {
		return showdata == null ? null : showdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ItemViewCache viewCache = null;
		// A null contentView means there is no recycled row, so a new one is inflated and its
		// cache is attached as the tag.
		if (contentView == null) {
			viewCache = new ItemViewCache();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.listview, null);
			viewCache.RouteName = (TextView) contentView.findViewById(R.id.name);
			viewCache.RouteID = (TextView) contentView.findViewById(R.id.number);
			contentView.setTag(viewCache);
		} else {
			viewCache = (ItemViewCache) contentView.getTag();
		}
		viewCache.RouteID.setText(showdata.get(position).getRouteID() + "");
		viewCache.RouteName.setText(showdata.get(position).getRouteName()
				.toString());
		return contentView;
	}

	public void setDataSource(ArrayList<AllRouteInfo> data) {
		datasource = data;
		// Cloned so that the clear() in dataFilter empties only the displayed copy; the route
		// objects themselves stay shared between both lists.
		showdata = (ArrayList<AllRouteInfo>) data.clone();
		notifyDataSetInvalidated();
	}

	public void searchData(String s) {
		// Both branches read datasource, so setDataSource must run first. A null or empty query
		// restores the full list.
		if (s != null && !s.equals("")) {
			dataFilter(s);
		} else
			showdata = (ArrayList<AllRouteInfo>) datasource.clone();
		notifyDataSetInvalidated();
	}

	/**
	 * A route whose name is shorter than the query matches only on an exact id. Otherwise, a query
	 * starting with an ASCII letter matches names case-insensitively anywhere, so "k1" matches
	 * "K12". Any other query matches an id equal to it, or a name that contains it
	 * case-sensitively, so "12" matches id 12 and the name "K12".
	 */
	private void dataFilter(String s) {
		showdata.clear();
		int listsize = datasource.size();
		for (int i = 0; i < listsize; i++) {
			AllRouteInfo tmp = datasource.get(i);
			if (tmp.getRouteName().length() >= s.length()) {
				// && binds tighter than ||, so this tests whether the first character is an ASCII
				// letter of either case.
				if (s.charAt(0) <= 'Z' && s.charAt(0) >= 'A' || s.charAt(0) <= 'z' && s.charAt(0) >= 'a') {
					if (tmp.getRouteName().toUpperCase()
							.indexOf(s.toUpperCase()) >= 0)
						showdata.add(tmp);
				} else {
					if (String.valueOf(tmp.getRouteID()).toUpperCase()
							.equals(s.toUpperCase())) {
						showdata.add(tmp);
					}
					else if (tmp.getRouteName().indexOf(s) >= 0) {
						showdata.add(tmp);
					}
				}
			} else {
				if (String.valueOf(tmp.getRouteID()).toUpperCase().equals(s.toUpperCase())) {
					showdata.add(tmp);
				}
			}
		}
	}

	public class ItemViewCache {
		public TextView RouteName;
		public TextView RouteID;
	}
}
