package com.example.hisenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.info.LostInfo;
import com.hisense.gybus.R;

import java.util.List;

/**
 * 失物列表：每行显示物品名、拾取线路和日期、是否领取。列表由调用者清空和追加；行id即位置。
 */
public class LostListAdapter extends BaseAdapter {
	private Context context;
	private List<LostInfo> list;
	private int layout;

	public LostListAdapter(Context context, List<LostInfo> list, int layout, String[] from, int[] to) {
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
		LostInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.lost_goods)).setText(info.getGoodsName());
		((TextView) convertView.findViewById(R.id.lost_route)).setText("拾取线路：" + info.getRouteName());
		((TextView) convertView.findViewById(R.id.lost_time)).setText("拾取日期：" + info.getLostTime());
		((TextView) convertView.findViewById(R.id.lost_state)).setText("1".equals(info.getIsGet()) ? "已领取"
				: "未领取");
		return convertView;
	}
}
