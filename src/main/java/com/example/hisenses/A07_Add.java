/*
 * Starts the MessageService arrival reminder for the route and station passed in the launching
 * intent. onCreate reads the stored advance count and the voice and shock flags, and builds the
 * two spinners, which sets messageType. It then starts the service at once with the form values,
 * records the route and station in the application object, returns result 11 and finishes. onClick
 * handles three buttons: close asks for confirmation and stops the service through listener, open
 * rebuilds the intent from the current selections, and cancel just finishes. isServiceRunning
 * decides whether close or open is shown.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.service.MessageService;
import com.example.tools.T;
import com.example.tools.Utils;
import com.hisense.gybus.R;

import java.util.List;

public class A07_Add extends Activity implements View.OnClickListener{
	private Spinner remindTypeSpinner;// 提醒类型
	private Spinner advanceSpinner;// 提前站数
	private EditText afterEdit;// 多站提醒输入
	private EditText busIdEdit;// Buse编号
	private Button closeButton;// 关闭
	private Button openButton;// 开启
	private Button cancelButton;// 取消
	private Intent intent;
	/**
	 * Reminder mode sent as "MessageType": 0 ring, 1 vibrate, 2 both, 3 message only; it equals
	 * the index in remindTypeTexts.
	 */
	private int messageType;
	/**
	 * Read from preferences in onCreate and used as the spinner index advanceNum - 1, so only 1 to
	 * 5 map to an entry.
	 */
	private int advanceNum = 1;// 提前站数（默认1）
	private SharedPreferences.Editor voiceEditor;
	private SharedPreferences.Editor shockEditor;
	private SharedPreferences shared_tixing;
	private SharedPreferences sharedPreferences_voice;
	private SharedPreferences sharedPreferences_shock;
	/**
	 * The application object, which holds the route and station of the running reminder; the close
	 * dialog reads them back.
	 */
	private M00_BMapApiDemoApp appState;

	private String[] remindTypeTexts = { "仅响铃", "仅震动", "响铃+震动","消息提醒" };
	private String[] advanceTexts = { "提前1站提醒", "提前2站提醒", "提前3站提醒", "提前4站提醒",
			"提前5站提醒" };

	/**
	 * Only the positive button stops MessageService. The negative button does
	 * nothing here, so the dialog just closes.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:// 取消提醒
				try {
					A07_Add.this.stopService(new Intent(A07_Add.this,
							MessageService.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				T.showLong(getApplicationContext(), "已关闭到站提醒！");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add);
		sharedPreferences_voice = getSharedPreferences("isVoiceOP", 0);
		sharedPreferences_shock = getSharedPreferences("isShockOP", 0);
		// 获取提前站数的sp
		shared_tixing = getSharedPreferences("tixing", 0);
		// Defaults to 1 station when nothing has been stored yet.
		advanceNum = shared_tixing.getInt("edi_tixing", 1);
		voiceEditor = sharedPreferences_voice.edit();
		shockEditor = sharedPreferences_shock.edit();

		// initUI must run first because setListener and setAdapter use the spinners. setAdapter
		// must run before the service intent is built, since it sets messageType from the
		// preferences.
		initUI();
		setListener();
		setAdapter();

		appState = ((M00_BMapApiDemoApp) this.getApplicationContext());
		intent = new Intent(getApplicationContext(), MessageService.class);
		// Uses the stored count, not the spinner, so the first start reflects the saved setting.
		intent.putExtra("AdvanceNum", advanceNum);// 提前站数
		// An empty field stores "0" and any other text stores the String itself.
		intent.putExtra("After",afterEdit.getText().toString() != null && !afterEdit.getText().toString().equals("") ? afterEdit.getText().toString() : "0" );// 用于终点站提醒
		intent.putExtra("BusID", busIdEdit.getText().toString());// Buse编号
		intent.putExtra("RouteID", getIntent().getStringExtra("RouteID"));
		intent.putExtra("RouteName", getIntent().getStringExtra("RouteName"));
		intent.putExtra("StationName", getIntent().getStringExtra("StationName"));
		intent.putExtra("StationID", getIntent().getStringExtra("StationID"));
		intent.putExtra("MessageType", messageType);// 消息提醒方式（响铃，震动，响铃+震动）		
		startService(intent);
		T.showLong(getApplicationContext(), "提前一站或多站提醒已打开");
		// Stores the reminder's route and station so a later close dialog can name them.
		appState.setRouteNameInService(getIntent().getStringExtra("RouteName"));
		appState.setStationNameInService(getIntent().getStringExtra(
				"StationName"));
		appState.setStationIDInService(getIntent().getStringExtra("StationID"));
		// Result code 11 carries the service intent back to the caller.
		setResult(11, intent);
		
		finish();
		}catch(Exception e)
		{
			Log.e("ERROR", "ERROR IN CODE: "  + e.toString());  
	        e.printStackTrace();  
		}
	}

	private void setListener() {
		remindTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each position maps one to one onto messageType; onNothingSelected keeps the
				// previous value.
				switch (position) {
				case 0:// 仅响铃
					messageType = 0;
					break;
				case 1:// 仅震动
					messageType = 1;
					break;
				case 2:// 响铃+震动
					messageType = 2;
					break;
				case 3:// 消息提醒
					messageType = 3;
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
			
		});

	}

	@Override
	public void onResume()
	{
		super.onResume();
		Utils.ClientRegister(this);

	}

	private void setAdapter() {
		remindTypeSpinner.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Ignores convertView and builds a fresh row on every call.
				LinearLayout ll = new LinearLayout(A07_Add.this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				TextView tv = new TextView(A07_Add.this);
				tv.setText(remindTypeTexts[position]);
				tv.setTextSize(17);
				tv.setPadding(10, 10, 5, 10);
				ll.addView(tv);
				tv.setTextColor(Color.BLACK);
				return ll;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				// Must match the length of remindTypeTexts; a larger count would index past the array in
				// getView.
				return 4;
			}

		});
		// Both flags default to true when unset. For example, voice true and shock false skips the
		// first two branches and selects 0, ring only. Voice false and shock true reaches the last
		// branch and selects 1.
		if (sharedPreferences_voice.getBoolean("isVoiceOP", true) && sharedPreferences_shock.getBoolean("isShockOP", true)) {
			messageType = 2;
			remindTypeSpinner.setSelection(2);// 响铃+震动
		} else if (!sharedPreferences_voice.getBoolean("isVoiceOP", true) && !sharedPreferences_shock.getBoolean("isShockOP", true)) {
			messageType = 3;
			remindTypeSpinner.setSelection(3);// 消息提醒
		}		
		else if(sharedPreferences_voice.getBoolean("isVoiceOP", true)){
			remindTypeSpinner.setSelection(0);// 响铃方式
			messageType = 0;
		}
		else if (sharedPreferences_shock.getBoolean("isShockOP", true)) 
		{
			messageType = 1;
			remindTypeSpinner.setSelection(1);// 仅震动
		}
		
		advanceSpinner.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout ll = new LinearLayout(A07_Add.this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				TextView tv = new TextView(A07_Add.this);
				tv.setText(advanceTexts[position]);
				tv.setTextSize(17);
				tv.setPadding(10, 10, 5, 10);
				tv.setTextColor(Color.BLACK);
				ll.addView(tv);
				return ll;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				// Must match the length of advanceTexts, which has 5 entries.
				return 5;
			}

		});
		// A stored 3 selects index 2, "提前3站提醒"; a stored value outside 1 to 5 gives an index
		// outside the adapter's range.
		advanceSpinner.setSelection(advanceNum - 1);
	}

	private void initUI() {
		remindTypeSpinner = (Spinner) findViewById(R.id.spinner1);
		advanceSpinner = (Spinner) findViewById(R.id.spinner2);
		afterEdit = (EditText) findViewById(R.id.editText1);
		busIdEdit = (EditText) findViewById(R.id.editText2);
		closeButton = (Button) findViewById(R.id.button1);
		openButton = (Button) findViewById(R.id.button2);
		
		// Close is shown while the service runs and Open while it does not. Both buttons
		// always get the listener.
		if(isServiceRunning(this, "com.example.service.MessageService"))
		{
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(this);
			openButton.setVisibility(View.GONE);
			openButton.setOnClickListener(this);
		}else{
			closeButton.setVisibility(View.GONE);
			closeButton.setOnClickListener(this);
			openButton.setVisibility(View.VISIBLE);
			openButton.setOnClickListener(this);
		}
		
		
		cancelButton = (Button) findViewById(R.id.button3);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try
		{
		switch (v.getId()) {
		case R.id.button1:// 关闭
			// The dialog text names the route and station saved in appState when the reminder was
			// started.
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			isExit.setTitle("系统提示");
			isExit.setMessage("确定要取消“" + appState.getRouteNameInService()
					+ "," + appState.getStationNameInService() + "”的提醒？");
			// Both buttons share listener, and only BUTTON_POSITIVE acts there.
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			isExit.show();
			// Sets the result before the user answers the dialog.
			setResult(11, intent);

			break;
		case R.id.button2:// 开启
			intent = new Intent(getApplicationContext(), MessageService.class);
			// Converts the zero-based position into a station count, so index 2 sends 3.
			intent.putExtra("AdvanceNum", advanceSpinner.getSelectedItemPosition() + 1);// 提前站数
			intent.putExtra("After",afterEdit.getText().toString() != null && !afterEdit.getText().toString().equals("") ? afterEdit.getText().toString() : "0" );// 用于终点站提醒
			intent.putExtra("BusID", busIdEdit.getText().toString());// Buse编号
			intent.putExtra("RouteID", getIntent().getStringExtra("RouteID"));
			intent.putExtra("RouteName", getIntent()
					.getStringExtra("RouteName"));
			intent.putExtra("StationName", getIntent().getStringExtra(
					"StationName"));
			intent.putExtra("StationID", getIntent().getStringExtra(
					"StationID"));
			
			intent.putExtra("MessageType", messageType);// 消息提醒方式（响铃，震动，响铃+震动）		
			startService(intent);
			T.showLong(getApplicationContext(), "提前一站或多站提醒已打开");
			appState.setRouteNameInService(getIntent().getStringExtra(
					"RouteName"));
			appState.setStationNameInService(getIntent().getStringExtra(
					"StationName"));
			appState.setStationIDInService(getIntent()
					.getStringExtra("StationID"));
			setResult(11, intent);
			
			finish();
			break;
		case R.id.button3:// 退出到站提醒
			
			// Leaves the running service and any result already set unchanged.
			finish();
			break;
		default:
			break;
		}
		}catch(Exception e)
		{
			Log.e("ERROR", "ERROR IN CODE: "  + e.toString());  
	        e.printStackTrace();      
		}

	}
	/**
	 * Matches the fully qualified class name against at most 30 entries from getRunningServices
	 * and returns false when that list is empty.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {  
        
        boolean isRunning = false;  
        ActivityManager activityManager = (ActivityManager)  
                mContext.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningServiceInfo> serviceList   
                = activityManager.getRunningServices(30);  
          
        if (!(serviceList.size()>0)) {  
            return false;  
        }  
          
        for (int i=0; i<serviceList.size(); i++) {  
            if (serviceList.get(i).service.getClassName().equals(className) == true) {   
                isRunning = true;  
                break;  
            }  
        }  
        return isRunning;  
    }  
}
