/*
 * Shows found items in a list, writing the goods name, the pick-up route and date with fixed
 * prefixes, and the claimed state into four text views of the row layout.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.info.LostInfo;
import com.hisense.gybus.R;

import java.util.List;

/**
 * 失物列表：每行显示物品名、拾取线路和日期、是否领取。列表由调用者清空和追加；行id即位置。
 */
public class LostListAdapter extends ItemAdapter<LostInfo> {
	public LostListAdapter(Context context, List<LostInfo> list, int layout, String[] from, int[] to) {
		super(context, list, layout);
	}

	/**
	 * The state reads claimed only when IsGet equals "1"; because the literal is compared first,
	 * any other value, null included, shows unclaimed.
	 */
	@Override
	void bind(View row, LostInfo info, int position) {
		((TextView) row.findViewById(R.id.lost_goods)).setText(info.getGoodsName());
		((TextView) row.findViewById(R.id.lost_route)).setText("拾取线路：" + info.getRouteName());
		((TextView) row.findViewById(R.id.lost_time)).setText("拾取日期：" + info.getLostTime());
		((TextView) row.findViewById(R.id.lost_state)).setText("1".equals(info.getIsGet()) ? "已领取"
				: "未领取");
	}
}
