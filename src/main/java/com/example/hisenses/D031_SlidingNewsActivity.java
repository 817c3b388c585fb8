/*
 * Shows a swipeable news list, one inflated page per item. The list comes from the JSON "value"
 * extra when present, else from the application's news list, and an empty list replaces null.
 * showFav reads whether the current item is a favourite and labels the button to match. It runs at
 * start, on each page change and after each toggle. The toggle acts on the item at the pager's
 * current position.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.info.NewsInfo;
import com.example.service.MessageService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a news list from position num. The list comes from the value extra (D04's
 * favourites as JSON), else from the app's news list (D03). The button adds the shown item to the
 * FavouriteNews table, or takes it out again.
 */
public class D031_SlidingNewsActivity extends Activity {
	/**
	 * Never null once onCreate has run, so getCount, the click and showFav can call size, get and
	 * isEmpty.
	 */
	private List<NewsInfo> list = null;
	private ViewPager news_pager;
	private Button btn_fav;
	private MessageService messageService = new MessageService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_news);
		String value = getIntent().getStringExtra("value");
		if (value != null) {
			// The value extra wins over the app list; the TypeToken lets Gson build a generic List
			// of NewsInfo.
			list = new Gson().fromJson(value, new TypeToken<List<NewsInfo>>() {
			}.getType());
		} else {
			list = ((M00_BMapApiDemoApp) getApplicationContext()).getNewsList();
		}
		// Either source can yield null, for example the JSON text "null".
		if (list == null) {
			list = new ArrayList<NewsInfo>();
		}
		news_pager = (ViewPager) findViewById(R.id.news_pager);
		btn_fav = (Button) findViewById(R.id.btn_fav);
		news_pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so the view and its key are the
				// same object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.item_news_page, container, false);
				NewsInfo news = list.get(position);
				((TextView) page.findViewById(R.id.tv_title)).setText(news.getTitle());
				((TextView) page.findViewById(R.id.tv_time)).setText(news.getRealeaseTime());
				((TextView) page.findViewById(R.id.tv_content)).setText(news.getContent());
				// The page must be added to the container here, because the pager does not add it.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		news_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				showFav();
			}

			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		// ViewPager clamps num into range; a value of 7 with 3 items shows the last item.
		news_pager.setCurrentItem(getIntent().getIntExtra("num", 0));
		// Called directly because selecting the page that is already shown, such as 0 at start,
		// fires no onPageSelected.
		showFav();
		btn_fav.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With no items there is no current item to save.
				if (list.isEmpty()) {
					return;
				}
				NewsInfo news = list.get(news_pager.getCurrentItem());
				boolean saved = messageService.saveFavouriteNews(D031_SlidingNewsActivity.this, news.getID(),
						news.getTitle(), news.getContent(), news.getRealeaseTime());
				// The returned flag chooses the toast, added or removed, and showFav then reads
				// the stored state again for the label.
				Toast.makeText(D031_SlidingNewsActivity.this, saved ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
				showFav();
			}
		});
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showFav() {
		// isEmpty is tested first, so get is never called on an empty list.
		boolean fav = !list.isEmpty()
				&& messageService.IsFavouriteNews(this, list.get(news_pager.getCurrentItem()).getID());
		btn_fav.setText(fav ? "取消收藏" : "收藏");
	}
}
