/*
 * Lists past searched places, one name per simple_list_item_1 row, through ItemAdapter's lines
 * helper. That layout has no text2, so the second line is skipped.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.View;

import com.example.info.SearchPlace;

import java.util.List;

/**
 * 选择位置的历史记录：每行显示一个地点名称。
 */
public class HistorySearchPlaceAdapter extends ItemAdapter<SearchPlace> {
	public HistorySearchPlaceAdapter(Context context, List<SearchPlace> list) {
		super(context, list, android.R.layout.simple_list_item_1);
	}

	@Override
	void bind(View row, SearchPlace place, int position) {
		lines(row, place.getKey(), null);
	}
}
