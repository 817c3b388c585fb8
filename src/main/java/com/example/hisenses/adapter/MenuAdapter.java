package com.example.hisenses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.info.MenuInfo;
import com.hisense.gybus.R;

import java.util.List;

/**
 * 侧滑菜单：每行显示菜单名和图标，选中的一行用选中图标和底色标出。行id即位置。
 */
public class MenuAdapter extends BaseAdapter {
	private Context context;
	private List<MenuInfo> list;
	private int layout;

	public MenuAdapter(Context context, List<MenuInfo> list, int layout) {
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
		MenuInfo info = list.get(position);
		((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(info.isSelect() ? info
				.getSelectIconRes() : info.getIconRes());
		((TextView) convertView.findViewById(R.id.menu_name)).setText(info.getName());
		convertView.setBackgroundColor(info.isSelect() ? Color.rgb(0xCC, 0xE5, 0xFF) : Color.TRANSPARENT);
		return convertView;
	}
}
