/*
 * Binds ADDateInfo items to rows through ItemAdapter, loading each image by URL and opening the
 * detail page on a tap.
 */
package com.example.hisenses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
public class ADListAdapter extends ItemAdapter<ADDateInfo> {
	/**
	 * One options object shared by all rows. Images are cached in memory and on disk, so scrolling
	 * back does not download them again.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	public ADListAdapter(Activity activity, List<ADDateInfo> list, int layout, String[] from, int[] to,
			String type) {
		super(activity, list, layout);
	}

	@Override
	void bind(View row, final ADDateInfo info, int position) {
		((TextView) row.findViewById(R.id.ad_title)).setText(info.getTitle());
		((TextView) row.findViewById(R.id.ad_address)).setText(info.getAddress());
		((TextView) row.findViewById(R.id.ad_price)).setText(info.getPrice());
		ImageLoader.getInstance().displayImage(info.getImgurl(),
				(ImageView) row.findViewById(R.id.ad_image), options);
		// Set on every bind because ItemAdapter reuses rows; the listener must capture the item
		// now shown, not the one the row held before.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context is the Activity passed in, so startActivity works without a new-task
				// flag.
				Intent intent = new Intent(context, ImagePageDetailActivity.class);
				intent.putExtra("ADinfo", info);
				context.startActivity(intent);
			}
		});
	}
}
