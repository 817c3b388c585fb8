/*
 * Binds each GridMenu's icon resource and title into a cell of the caller's layout, which must
 * contain grid_icon and grid_title. Cells are reused, so every bind sets both views.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hisense.gybus.R;
import com.zxing.view.GridMenu;

import java.util.List;

/**
 * 首页菜单表格：每格显示一个GridMenu的图标和标题。列表由调用者原地修改。
 */
public class IndexGridViewAdapter extends ItemAdapter<GridMenu> {
	public IndexGridViewAdapter(Context context, List<GridMenu> list, int layout) {
		super(context, list, layout);
	}

	@Override
	void bind(View row, GridMenu item, int position) {
		((ImageView) row.findViewById(R.id.grid_icon)).setImageResource(item.getIcon());
		((TextView) row.findViewById(R.id.grid_title)).setText(item.getTitle());
	}
}
