/*
 * Sends an arrival reminder for a chosen route, station and bus. After a set delay it polls the
 * server every six seconds, and when a reply names a bus it posts one insistent notification with
 * sound, vibration or both, then stops. onStartCommand stores the intent and builds the
 * notification and the screen a tap opens. A delay thread then starts messagethread, which parses
 * each reply into busAryInfo and signals the main-thread handler. onDestroy clears the loop flag.
 * The two favourite-news methods work on the FavouriteNews table and touch no service state.
 */
package com.example.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;

import com.example.hisenses.A02_StationList1Activity;
import com.example.info.BusAryInfo;
import com.example.tools.DBHelper;
import com.example.tools.HttpHelper;
import com.example.tools.L;
import com.example.tools.LocalUrl;
import com.example.tools.RWDBtool;
import com.google.gson.Gson;
import com.hisense.gybus.R;

import java.io.File;

//到站提醒服务

public class MessageService extends Service {
	private messagethread messagethread = null;
	private Intent messageintent = null;
	private PendingIntent messagependingintent = null;// 执行Intent动作
	/**
	 * First reminder id; each post increments it, but a fresh service instance starts again at
	 * 8090.
	 */
	private int messagenotificationid = 8090;
	private Notification messagenotification = null;
	private Vibrator mVibrator;// 手机震动
	private NotificationManager messagenotificationmanager = null;

	private String jStr;
	private String StationID;
	private String RouteID;
	private Intent intent;
	private BusAryInfo busAryInfo;
	private Gson gson;

	/**
	 * 0 means sound, 1 vibration and 2 both, as the handler reads it; a missing extra means 1.
	 */
	private int messageType;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startid) {
		this.intent = intent;
		RouteID = intent.getStringExtra("RouteID");
		StationID = intent.getStringExtra("StationID");
		messageType = intent.getIntExtra("MessageType", 1);
		messagenotificationmanager = (NotificationManager) MessageService.this
				.getSystemService(NOTIFICATION_SERVICE);
		messageintent = new Intent(this, A02_StationList1Activity.class);

		messageintent.putExtra("RouteID", RouteID);
		messageintent.putExtra("StationID", StationID);
		messageintent.putExtra("IsRemind", true);
		// CANCEL_CURRENT replaces any earlier pending intent, so a tap opens the station list with
		// this route and station.
		messagependingintent = PendingIntent.getActivity(this, 0,
				messageintent, PendingIntent.FLAG_CANCEL_CURRENT);
		messagenotification = new Notification();
		// 设置图标
		messagenotification.icon = R.drawable.icon;
		// 设置文字
		messagenotification.tickerText = "新消息";
		// 延时后开启更新线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// After holds minutes as text, so "5" sleeps 300000 ms. A missing or
					// non-numeric value throws NumberFormatException, which is logged, and polling
					// starts at once.
					Thread.sleep(Integer.parseInt(intent.getStringExtra("After")) * 60000);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				messagethread = new messagethread();
				messagethread.isrunning = true;
				messagethread.start();
			}
		}).start();

		// If the process is killed, the same intent is delivered again, so route, station and
		// delay are restored.
		return START_REDELIVER_INTENT;
	}

	/**
	 * Created on the main thread along with the service, so handleMessage runs there and can build
	 * and post the notification.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 如果是声音或语音就加入语音，不然就不加语音
			if (messageType == 0 || messageType == 2) {

				SharedPreferences sp_voicefile = getSharedPreferences("VoiceFile", Context.MODE_PRIVATE);
				// 如果有语音就拿出来语音
				String voicefile = sp_voicefile.getString("VoiceFile", "");
				// 判断是否为空字符
				if (!"".equals(voicefile)) {
					messagenotification.sound = Uri.parse(voicefile);
				} else {
					// 如果语音包为空加入默认铃声
					messagenotification.sound = Uri.parse("android.resource://" + getPackageName() + "/"
							+ R.raw.przl);

				}

				// A stored path that names no existing file also falls back to the bundled przl
				// sound.
				File file = new File(voicefile);
				// 如果文件不存在
				if (!file.exists()) {
					// 加入默认铃声
					messagenotification.sound = Uri.parse("android.resource://" + getPackageName() + "/"
							+ R.raw.przl);

				}

			}
			// 如果是震动或者震动加声音那么就开启震动
			if (messageType == 1 || messageType == 2) {
				mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
				mVibrator.vibrate(5000);
			}

			// INSISTENT repeats the sound until the notification is cancelled or its window is
			// opened.
			messagenotification.flags |= Notification.FLAG_INSISTENT;

			// 加新数据
			messagenotification.setLatestEventInfo(MessageService.this, "到站提醒", busAryInfo.getExpInfo(),
					messagependingintent);
			// 设值
			messagenotificationmanager.notify(messagenotificationid, messagenotification);
			jStr = null;
			messagenotificationid = messagenotificationid + 1;
			// Stopping the service triggers onDestroy, which ends the polling loop after its
			// current sleep.
			MessageService.this.stopSelf();
		}

	};

	// 消息线程
	class messagethread extends Thread {
		// 标志位
		public boolean isrunning = true;

		// 判断循环标志，调用发送数据函数

		@Override
		public void run() {
			while (isrunning) {
				try {
					// 线程休眠6000毫秒
					Thread.sleep(6000);
					// 调用取得服务器数据子程序
					String jstr2 = getservermessage();

					// Null, empty and "error" replies are skipped, and the server is polled again
					// six seconds later.
					if (jstr2 != null && !"".equals(jstr2)) {
						if(!jstr2.equals("error")){
						
						gson = new Gson();
						// 将Json转为对象
						busAryInfo = gson.fromJson(jstr2, BusAryInfo.class);
						// Only a reply with a BusID is posted; the server's empty form, with BusID
						// null, keeps the loop polling.
						if(busAryInfo.getBusID()!=null){
							// 发送消息到handler处理
							handler.sendEmptyMessage(0);
						}
					
					}
				}
				} catch (Exception e) {
					// A reply that does not parse is skipped like a failed one.
				}
			}

		}
	}

	// 从服务器端取得数据
	public String getservermessage() {

		try {
			// The reply is kept in jStr and returned; if the request throws, jStr keeps its
			// earlier value, which is null at first.
			jStr = HttpHelper.getServerGetResult(LocalUrl.getBusArrayInfoUrl(RouteID, StationID,
					intent.getIntExtra("AdvanceNum", 0), intent.getStringExtra("BusID")));
			L.v("json", jStr);
			L.v("url", LocalUrl.getBusArrayInfoUrl(RouteID, StationID, intent.getIntExtra("AdvanceNum", 0),
					intent.getStringExtra("BusID")));
			if (jStr != null
					&& !jStr.equals("{\"RouteID\":0,\"BusID\":null,\"BusName\":null,\"ExpInfo\":null}")) {
				if (jStr.equals("error")) {

				} else {

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jStr;
	}

	@Override
	public void onDestroy() {
		if (messagethread != null) messagethread.isrunning = false;
		super.onDestroy();
	}
	
	/**
	 * 功能描述：收藏资讯
	 * 
	 * @param context
	 *            上下文件
	 * @param ID
	 *            编号，用新闻的编号
	 * @param key1
	 *            标题
	 * @param key2
	 *            内容
	 * @param key3
	 *            时间
	 * @return 成功true，不成功false
	 */
	public boolean saveFavouriteNews(Context context, String ID, String key1, String key2, String key3) {
		boolean saved = false;
		// Only when RWDBtool.del_repeat returns 0 for this ID is a new row written and true
		// returned; any other result writes nothing and returns false.
		int i = RWDBtool.del_repeat(context, "FavouriteNews", ID);
		if (i == 0) {
			ContentValues values = new ContentValues();
			// The news ID goes in the name column, which IsFavouriteNews searches.
			values.put("name", ID);
			values.put("key1", key1);
			values.put("key2", key2);
			values.put("key3", key3);
			RWDBtool.writeInDB(context, "FavouriteNews", values);
			saved = true;
		}
		return saved;
	}
	
	/**
	 * 判断是否收藏
	 * 
	 * @param context
	 * @param ID
	 * @return 收藏true，没有收藏false
	 */
	public Boolean IsFavouriteNews(Context context, String ID) {
		Boolean isFavourite = false;
		DBHelper dbHelper = new DBHelper(context, "FavouriteNews");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		String sql = "select * from FavouriteNews where name=?";
		Cursor co = db.rawQuery(sql, new String[] { String.valueOf(ID) });
		// Any matching row, even one of several duplicates, makes the answer true.
		while (co.moveToNext()) {
			isFavourite = true;
		}
		co.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		// Both the database and its helper are closed here, so each call opens its own.
		dbHelper.close();
		return isFavourite;
	}

}
