/*
 * Fills eight text views from the intent extras of the same names, and finishes when back is
 * tapped.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.hisense.gybus.R;

/**
 * Detail of one found item; D02 hands every field over already labelled.
 */
public class D020_LostConActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lost_con);
		// A missing extra gives null, which TextView shows as empty text.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_goodsname)).setText(intent.getStringExtra("GoodsName"));
		((TextView) findViewById(R.id.tv_routename)).setText(intent.getStringExtra("RouteName"));
		((TextView) findViewById(R.id.tv_losttime)).setText(intent.getStringExtra("LostTime"));
		((TextView) findViewById(R.id.tv_describe)).setText(intent.getStringExtra("GoodsDescribe"));
		((TextView) findViewById(R.id.tv_person)).setText(intent.getStringExtra("ContactPerson"));
		((TextView) findViewById(R.id.tv_tel)).setText(intent.getStringExtra("Telephone"));
		((TextView) findViewById(R.id.tv_address)).setText(intent.getStringExtra("AddressInfo"));
		((TextView) findViewById(R.id.tv_isget)).setText(intent.getStringExtra("IsGet"));
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
