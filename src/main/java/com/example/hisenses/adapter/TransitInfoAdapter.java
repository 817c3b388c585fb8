package com.example.hisenses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;

/**
 * 公交换乘方案：每行显示一个方案所乘的线路和步行距离。
 */
public class TransitInfoAdapter extends BaseAdapter {
	private Context context;
	private TransitRouteResult result;

	public TransitInfoAdapter(Context context, TransitRouteResult result) {
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		return result == null || result.getRouteLines() == null ? 0 : result.getRouteLines().size();
	}

	@Override
	public Object getItem(int position) {
		return result.getRouteLines().get(position);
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
		TransitRouteLine line = result.getRouteLines().get(position);
		String buses = "";
		int walk = 0;
		for (int i = 0; i < line.getAllStep().size(); i++) {
			String type = line.getAllStep().get(i).getStepType().name();
			if (type.equals("BUSLINE") || type.equals("SUBWAY")) {
				buses += (buses.length() > 0 ? " → " : "") + line.getAllStep().get(i).getVehicleInfo().getTitle();
			} else {
				walk += line.getAllStep().get(i).getDistance();
			}
		}
		TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
		TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
		text1.setText("方案" + (position + 1) + "：" + buses);
		text1.setTextColor(Color.BLACK);
		text2.setText("步行" + walk + "米");
		text2.setTextColor(Color.DKGRAY);
		return convertView;
	}
}
