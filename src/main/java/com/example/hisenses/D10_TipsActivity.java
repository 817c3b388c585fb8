package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.hisense.gybus.R;

/**
 * Shows the tip resource given in tipresourceid (Utils.showNote): a string as text, any other
 * resource as a picture.
 */
public class D10_TipsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		int tip = getIntent().getIntExtra("tipresourceid", 0);
		if ("string".equals(getResources().getResourceTypeName(tip))) {
			((TextView) findViewById(R.id.tv_tip)).setText(tip);
		} else {
			((ImageView) findViewById(R.id.iv_tip)).setImageResource(tip);
		}
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
