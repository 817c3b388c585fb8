/*
 * Shows the legal notice and records consent in the private isAppear preferences before moving on
 * to the index page.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.hisense.gybus.R;

/**
 * 法律声明，首次启动时显示。同意后记下isAppear，以后启动不再显示，并进入首页；不同意则退出。
 */
public class M03_LegalNoticesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.legal_notices);
		findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is stored before the next screen
				// starts.
				getSharedPreferences("isAppear", Context.MODE_PRIVATE).edit().putBoolean("isAppear", true)
						.commit();
				startActivity(new Intent(M03_LegalNoticesActivity.this, A00IndexPageActivity.class));
				finish();
			}
		});
		findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without writing leaves isAppear unset.
				finish();
			}
		});
	}
}
