/*
 * Fills each row of the pop-up menu from an AbMenuItem; ItemAdapter holds the list and row layout
 * and calls bind for each row.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.global.AbMenuItem;
import com.hisense.gybus.R;

import java.util.List;

/**
 * “更多”弹出菜单（设置、关于）：每行显示图标和文字。行id即位置，调用者据此区分菜单项。
 */
public class ListPopAdapter extends ItemAdapter<AbMenuItem> {
	public ListPopAdapter(Context context, List<AbMenuItem> list, int layout) {
		super(context, list, layout);
	}

	/**
	 * Both views are looked up by ID inside the row, so the layout passed in must contain pop_icon
	 * and pop_text.
	 */
	@Override
	void bind(View row, AbMenuItem item, int position) {
		((ImageView) row.findViewById(R.id.pop_icon)).setImageResource(item.getIconId());
		((TextView) row.findViewById(R.id.pop_text)).setText(item.getText());
	}
}
