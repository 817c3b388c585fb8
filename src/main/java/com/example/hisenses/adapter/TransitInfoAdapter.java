/*
 * Summarises each plan of a Baidu transit route search in a two-line row: the vehicles ridden,
 * joined by arrows, and the total walking distance.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;

/**
 * 公交换乘方案：每行显示一个方案所乘的线路和步行距离。
 */
public class TransitInfoAdapter extends ItemAdapter<TransitRouteLine> {
	public TransitInfoAdapter(Context context, TransitRouteResult result) {
		super(context, result == null ? null : result.getRouteLines(), android.R.layout.simple_list_item_2);
	}

	@Override
	void bind(View row, TransitRouteLine line, int position) {
		String buses = "";
		int walk = 0;
		for (int i = 0; i < line.getAllStep().size(); i++) {
			String type = line.getAllStep().get(i).getStepType().name();
			// Bus and subway steps add their vehicle title, and every other step type counts as
			// walking; e.g. walk 300 m, bus K1, walk 150 m gives K1 and 步行450米.
			if (type.equals("BUSLINE") || type.equals("SUBWAY")) {
				buses += (buses.length() > 0 ? " → " : "") + line.getAllStep().get(i).getVehicleInfo().getTitle();
			} else {
				walk += line.getAllStep().get(i).getDistance();
			}
		}
		lines(row, "方案" + (position + 1) + "：" + buses, "步行" + walk + "米");
	}
}
