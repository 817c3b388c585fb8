package com.example.hisenses;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Spinner;

import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings: one control for each setting the app reads. perLong.HowLong is stored as the index
 * Utils.SystemRefreshTime reads (0 off, 1 5 s, 2 10 s, 3 15 s, 4 30 s); zhoubian.whatDis as the
 * index of Utils.GetSystemDistance; tixing.edi_tixing as the number of stations; VoiceFile as a
 * sound file's path.
 */
public class D06_SettingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		bindSpinner(R.id.spin_refresh, new String[] { "关闭", "5秒", "10秒", "15秒", "30秒" }, "perLong", "HowLong", 1, 0);
		bindSpinner(R.id.spin_distance, new String[] { "100米", "200米", "500米", "1000米", "1500米", "2000米", "2500米" },
				"zhoubian", "whatDis", 3, 0);
		bindSpinner(R.id.spin_tixing, new String[] { "1站", "2站", "3站", "4站", "5站" }, "tixing", "edi_tixing", 1, 1);
		bindCheck(R.id.cb_voice, "isVoiceOP", "isVoiceOP");
		bindCheck(R.id.cb_shock, "isShockOP", "isShockOP");
		bindCheck(R.id.cb_news, "news", "news");
		bindVoice();
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Shows the stored value minus offset as the selection and stores position plus offset. */
	private void bindSpinner(int id, String[] items, String file, final String key, int def, final int offset) {
		final SharedPreferences sp = getSharedPreferences(file, MODE_PRIVATE);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setAdapter(adapter);
		spinner.setSelection(Math.max(0, Math.min(items.length - 1, sp.getInt(key, def) - offset)));
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				sp.edit().putInt(key, position + offset).commit();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void bindCheck(int id, String file, final String key) {
		final SharedPreferences sp = getSharedPreferences(file, MODE_PRIVATE);
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(sp.getBoolean(key, true));
		box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.edit().putBoolean(key, isChecked).commit();
			}
		});
	}

	/**
	 * VoiceFile is a file path (MessageService checks that the file exists, else plays its own
	 * sound): the choice is the device's sound files, or "" for the default.
	 */
	private void bindVoice() {
		final SharedPreferences sp = getSharedPreferences("VoiceFile", MODE_PRIVATE);
		final List<String> paths = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		paths.add("");
		titles.add("默认铃声");
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA }, null, null, null);
		} catch (SecurityException e) {
			e.printStackTrace();// no storage permission: only the default sound
		}
		while (cursor != null && cursor.moveToNext()) {
			titles.add(cursor.getString(0));
			paths.add(cursor.getString(1));
		}
		if (cursor != null) {
			cursor.close();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, titles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(R.id.spin_voice);
		spinner.setAdapter(adapter);
		spinner.setSelection(Math.max(0, paths.indexOf(sp.getString("VoiceFile", ""))));
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				sp.edit().putString("VoiceFile", paths.get(position)).commit();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
