package com.example.hisenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.global.AbMenuItem;
import com.hisense.gybus.R;

import java.util.List;

/**
 * “更多”弹出菜单（设置、关于）：每行显示图标和文字。行id即位置，调用者据此区分菜单项。
 */
public class ListPopAdapter extends BaseAdapter {
	private Context context;
	private List<AbMenuItem> list;
	private int layout;

	public ListPopAdapter(Context context, List<AbMenuItem> list, int layout) {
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
		AbMenuItem item = list.get(position);
		((ImageView) convertView.findViewById(R.id.pop_icon)).setImageResource(item.getIconId());
		((TextView) convertView.findViewById(R.id.pop_text)).setText(item.getText());
		return convertView;
	}
}
