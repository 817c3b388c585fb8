/*
 * Posts one notification announcing that an offline map package has finished downloading, then
 * stops itself. onStartCommand reads which package finished, builds the notification and the
 * screen a tap opens, and starts MessageThread. The thread waits one second and takes the
 * non-empty reply from getServerMessage. It then picks the text for package 1 or 2, posts the
 * notification and ends its loop.
 */
package com.example.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.hisenses.D06_SettingActivity;
import com.hisense.gybus.R;

public class DownloadMessageService extends Service
{
	private MessageThread messageThread = null;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	/**
	 * Base notification id. It is raised by 100 or 200 before posting and by 1 after: for package
	 * 1, 1000 becomes 1100, then 1101.
	 */
	private int messageNotificationID = 1000;
	private Notification messageNotification = null;
	private NotificationManager messageNotificationManager = null;

	private int completedIndex = 0;

	// 消息线程
	class MessageThread extends Thread
	{
		// 标志位
		public boolean isRunning = true;

		@Override
		public void run()
		{
			while (isRunning)
			{
				try
				{
					// 线程休眠1000毫秒
					Thread.sleep(1000);
					// 调用取得服务器数据子程序
					String serverMessage = getServerMessage();
					// getServerMessage returns a fixed non-empty string, so this branch runs on
					// the first pass, one second after start.
					if (serverMessage != null && !"".equals(serverMessage))
					{
						messageNotification.flags = Notification.FLAG_AUTO_CANCEL;

						if (completedIndex == 1)
						{
							messageNotificationID=messageNotificationID+100;
							// 加新数据
							messageNotification.setLatestEventInfo(DownloadMessageService.this, "新消息", "离线地图包1下载完成!",
									messagePendingIntent);
						} else
						{
							messageNotificationID=messageNotificationID+200;
							// 加新数据
							messageNotification.setLatestEventInfo(DownloadMessageService.this, "新消息", "离线地图包2下载完成!",
									messagePendingIntent);

						}

						// 设值
						messageNotificationManager.notify(messageNotificationID, messageNotification);
						messageNotificationID = messageNotificationID + 1;
						// Clearing the flag ends the loop after this pass, and stopSelf then ends
						// the service.
						isRunning = false;

						DownloadMessageService.this.stopSelf();

					}
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	// 取得消息
	public String getServerMessage()
	{

		String msg = null;

		msg = "YES!";

		return msg;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Any value other than 1 selects the package 2 text; a missing extra counts as 1.
		completedIndex = intent.getIntExtra("ComplatedIndex", 1);

		messageNotification = new Notification();

		// 设置图标
		messageNotification.icon = R.drawable.icon;
		// 设置文字
		messageNotification.tickerText = "新消息";
		// 设置声音,仅仅使用系统默认提示音
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 生成Intent,Notification退出后跳转界面
		messageIntent = new Intent(this, D06_SettingActivity.class);
		// 设置PendingIntent
		messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, 0);
		// 开启更新线程
		messageThread = new MessageThread();
		messageThread.isRunning = true;
		messageThread.start();

		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

}
