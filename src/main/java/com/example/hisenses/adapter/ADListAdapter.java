package com.example.hisenses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hisenses.ImagePageDetailActivity;
import com.example.info.ADDateInfo;
import com.hisense.gybus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 本地生活（广告）列表：每行显示图片、标题、地址和价格，点击一行打开详情页。列表由调用者清空和追加。
 */
public class ADListAdapter extends BaseAdapter {
	private Activity activity;
	private List<ADDateInfo> list;
	private int layout;
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	public ADListAdapter(Activity activity, List<ADDateInfo> list, int layout, String[] from, int[] to,
			String type) {
		this.activity = activity;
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
			convertView = LayoutInflater.from(activity).inflate(layout, parent, false);
		}
		final ADDateInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.ad_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.ad_address)).setText(info.getAddress());
		((TextView) convertView.findViewById(R.id.ad_price)).setText(info.getPrice());
		ImageLoader.getInstance().displayImage(info.getImgurl(),
				(ImageView) convertView.findViewById(R.id.ad_image), options);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ImagePageDetailActivity.class);
				intent.putExtra("ADinfo", info);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
