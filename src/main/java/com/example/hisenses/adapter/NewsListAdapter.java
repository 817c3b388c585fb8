package com.example.hisenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.info.NewsInfo;
import com.example.service.NewsService;
import com.hisense.gybus.R;

import java.util.List;

/**
 * 资讯列表：每行显示标题和发布时间，未读的标新图标。列表由调用者清空和追加；行id即位置。
 */
public class NewsListAdapter extends BaseAdapter {
	private Context context;
	private List<NewsInfo> list;
	private int layout;

	public NewsListAdapter(Context context, List<NewsInfo> list, int layout, String[] from, int[] to) {
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		NewsInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.textView2)).setText(info.getContent());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getRealeaseTime());
		convertView.findViewById(R.id.iv_new).setVisibility(info.isRead() || new NewsService().getRead(context, info.getID()) ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
}
