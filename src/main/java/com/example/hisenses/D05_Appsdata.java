/*
 * Shows data traffic figures in KB: today's and this month's totals, both worked out by TimeJiSuan
 * from the current received and sent counters, plus the "theLast" value stored in the
 * "TimeAndLiuliang" preferences. The screen is kept on and has no title bar.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.tools.TimeJiSuan;
import com.example.tools.Utils;
import com.hisense.gybus.R;

public class D05_Appsdata extends Activity{
	private Button back;
	private TextView todayText = null, monthText = null, lastText = null;
	private SharedPreferences sharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
		.setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appsdatemain);
		initUI();
		show_data_onlistviw();
	}

	private void initUI() {
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		todayText = (TextView) findViewById(R.id.show_rxdata);
		monthText = (TextView) findViewById(R.id.show_txdata);
		lastText = (TextView) findViewById(R.id.show_totaldata);
	}

	private void show_data_onlistviw() {
		sharedPreferences = getSharedPreferences("TimeAndLiuliang", MODE_PRIVATE);
		// The two counters are summed before each call; integer division by 1024 turns 5000 into
		// "4KB".
		long[] traffic = TimeJiSuan.getLiuliang(getApplicationContext());
		todayText.setText(TimeJiSuan.getTodayLiuliang(getApplicationContext(),
				traffic[0] + traffic[1]) / 1024 + "KB");
		monthText.setText(TimeJiSuan.getThisMouthLiuliang(getApplicationContext(),
				traffic[0] + traffic[1]) / 1024 + "KB");
		// With no stored "theLast" value the default 0 shows "0KB".
		lastText.setText(sharedPreferences.getLong("theLast", 0) / 1024 + "KB");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Utils.ClientRegister runs on every resume, not only on the first start.
		Utils.ClientRegister(this);
	}

}
