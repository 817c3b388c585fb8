package com.example.hisenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hisense.gybus.R;
import com.zxing.view.GridMenu;

import java.util.List;

/**
 * 首页菜单表格：每格显示一个GridMenu的图标和标题。列表由调用者原地修改。
 */
public class IndexGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<GridMenu> list;
	private int layout;

	public IndexGridViewAdapter(Context context, List<GridMenu> list, int layout) {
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
		GridMenu item = list.get(position);
		((ImageView) convertView.findViewById(R.id.grid_icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.grid_title)).setText(item.getTitle());
		return convertView;
	}
}
