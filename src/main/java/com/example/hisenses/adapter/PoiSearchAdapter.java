/*
 * Lists place suggestions in the two-line system row, with the name first and its distance from a
 * given centre second.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;

import java.util.List;

/**
 * 地点联想结果：每行显示地点名称和它离中心点的距离。
 */
public class PoiSearchAdapter extends ItemAdapter<SuggestionInfo> {
	private LatLng center;

	public PoiSearchAdapter(Context context, List<SuggestionInfo> list, LatLng center) {
		super(context, list, android.R.layout.simple_list_item_2);
		this.center = center;
	}

	@Override
	void bind(View row, SuggestionInfo info, int position) {
		// Stays empty when the centre or the suggestion's point is missing, so the second line is
		// blank.
		String distance = "";
		if (center != null && info.pt != null) {
			float[] d = new float[1];
			Location.distanceBetween(center.latitude, center.longitude, info.pt.latitude, info.pt.longitude, d);
			// Below 1000 m it shows whole metres, e.g. 742.6 gives 742米; otherwise it shows
			// kilometres to one decimal, e.g. 1530 gives 1.5公里.
			distance = d[0] < 1000 ? (int) d[0] + "米" : String.format("%.1f公里", d[0] / 1000);
		}
		lines(row, info.key, distance);
	}
}
