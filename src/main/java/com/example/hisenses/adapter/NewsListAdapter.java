/*
 * Lists news items with title, content and release time, and marks each unread one with a new
 * icon.
 */
package com.example.hisenses.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.info.NewsInfo;
import com.example.service.NewsService;
import com.hisense.gybus.R;

import java.util.List;

/**
 * 资讯列表：每行显示标题和发布时间，未读的标新图标。列表由调用者清空和追加；行id即位置。
 */
public class NewsListAdapter extends ItemAdapter<NewsInfo> {
	public NewsListAdapter(Context context, List<NewsInfo> list, int layout, String[] from, int[] to) {
		super(context, list, layout);
	}

	@Override
	void bind(View row, NewsInfo info, int position) {
		((TextView) row.findViewById(R.id.tv_title)).setText(info.getTitle());
		((TextView) row.findViewById(R.id.textView2)).setText(info.getContent());
		((TextView) row.findViewById(R.id.tv_time)).setText(info.getRealeaseTime());
		// An item counts as read if its in-memory flag is set or NewsService finds its ID stored
		// in preferences; INVISIBLE rather than GONE keeps the icon's space, so every row keeps
		// one layout.
		row.findViewById(R.id.iv_new).setVisibility(info.isRead() || new NewsService().getRead(context, info.getID()) ? View.INVISIBLE : View.VISIBLE);
	}
}
