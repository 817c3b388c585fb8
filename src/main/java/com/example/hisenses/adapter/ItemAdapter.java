package com.example.hisenses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over the caller's own list (which the caller may change in place): one row layout,
 * and the row id is the position.
 */
abstract class ItemAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected final List<T> list;
	private final int layout;

	ItemAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(convertView, list.get(position), position);
		return convertView;
	}

	/** Shows one item in its row. */
	abstract void bind(View row, T item, int position);

	/** Fills the two lines of android.R.layout.simple_list_item_2 (or the one of simple_list_item_1). */
	static void lines(View row, String first, String second) {
		TextView text1 = (TextView) row.findViewById(android.R.id.text1);
		text1.setText(first);
		text1.setTextColor(Color.BLACK);
		TextView text2 = (TextView) row.findViewById(android.R.id.text2);
		if (text2 != null) {
			text2.setText(second);
			text2.setTextColor(Color.DKGRAY);
		}
	}
}
