/*
 * Shows the application's label and the versionName from its own package info, and finishes when
 * back is tapped.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.hisense.gybus.R;

/**
 * About: the app's name and version, read from the package.
 */
public class D07_InformationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		((TextView) findViewById(R.id.tv_appname)).setText(getApplicationInfo().loadLabel(getPackageManager()));
		// If the package lookup throws, the error is only printed and the version view keeps its
		// layout text.
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText("版本号：" + version);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
