package com.example.hisenses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;

import java.util.List;

/**
 * 地点联想结果：每行显示地点名称和它离中心点的距离。
 */
public class PoiSearchAdapter extends BaseAdapter {
	private Context context;
	private List<SuggestionInfo> list;
	private LatLng center;

	public PoiSearchAdapter(Context context, List<SuggestionInfo> list, LatLng center) {
		this.context = context;
		this.list = list;
		this.center = center;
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
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent,
					false);
		}
		SuggestionInfo info = list.get(position);
		TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
		TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
		text1.setText(info.key);
		text1.setTextColor(Color.BLACK);
		text2.setTextColor(Color.DKGRAY);
		if (center != null && info.pt != null) {
			float[] d = new float[1];
			Location.distanceBetween(center.latitude, center.longitude, info.pt.latitude, info.pt.longitude, d);
			text2.setText(d[0] < 1000 ? (int) d[0] + "米" : String.format("%.1f公里", d[0] / 1000));
		} else {
			text2.setText("");
		}
		return convertView;
	}
}
