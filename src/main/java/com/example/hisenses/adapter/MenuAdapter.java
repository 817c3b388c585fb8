/*
 * Draws the side-menu rows from MenuInfo entries; each entry's selected flag picks both the icon
 * resource and the row background.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.info.MenuInfo;
import com.hisense.gybus.R;

import java.util.List;

/**
 * 侧滑菜单：每行显示菜单名和图标，选中的一行用选中图标和底色标出。行id即位置。
 */
public class MenuAdapter extends ItemAdapter<MenuInfo> {
	public MenuAdapter(Context context, List<MenuInfo> list, int layout) {
		super(context, list, layout);
	}

	@Override
	void bind(View row, MenuInfo info, int position) {
		((ImageView) row.findViewById(R.id.menu_icon)).setImageResource(info.isSelect() ? info
				.getSelectIconRes() : info.getIconRes());
		((TextView) row.findViewById(R.id.menu_name)).setText(info.getName());
		// Unselected rows are set to transparent explicitly, so a row view highlighted earlier
		// loses the highlight when it is bound to an unselected entry.
		row.setBackgroundColor(info.isSelect() ? Color.rgb(0xCC, 0xE5, 0xFF) : Color.TRANSPARENT);
	}
}
