package com.example.hisenses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.info.SearchPlace;

import java.util.List;

/**
 * 选择位置的历史记录：每行显示一个地点名称。
 */
public class HistorySearchPlaceAdapter extends BaseAdapter {
	private Context context;
	private List<SearchPlace> list;

	public HistorySearchPlaceAdapter(Context context, List<SearchPlace> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent,
					false);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(list.get(position).getKey());
		text.setTextColor(Color.BLACK);
		return convertView;
	}
}
