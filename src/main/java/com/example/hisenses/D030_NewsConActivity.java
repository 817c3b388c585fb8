package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.example.service.NewsService;
import com.hisense.gybus.R;

/**
 * One news item, as A02's route notice line opens it: title, time and content; opening it marks
 * the item read, as D03 does.
 */
public class D030_NewsConActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_con);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.tv_time)).setText(intent.getStringExtra("time"));
		((TextView) findViewById(R.id.tv_content)).setText(intent.getStringExtra("content"));
		new NewsService().setRead(this, intent.getStringExtra("id"));
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
