/*
 * Downloads an APK through the system DownloadManager and opens the installer once the file passes
 * a check. onStartCommand takes the url extra. startDownload then enqueues a request that saves
 * the file to the public Downloads folder as GYPT.apk and stores the download id in the down_bj
 * preferences. DownloadReceiver, a static receiver, handles the completion broadcast and looks up
 * the finished download's local file. Only when that archive has this app's package name and the
 * same signature set as the installed app does it set the is_update flag and start the package
 * installer.
 */
package com.example.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@SuppressLint("NewApi")
public class DownloadService extends Service
{
	@SuppressWarnings("unused")
	private BroadcastReceiver receiver;
	private DownloadManager dm;
	private long enqueue;
	private String downurl = "";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{

		// A sticky restart may pass a null intent; downurl then keeps whatever value this instance
		// already had.
		if (intent != null)
		{
			downurl = intent.getStringExtra("url");
		}
		// 开启下载
		startDownload();

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	// 开始下载
	private void startDownload()
	{
		try
		{
			dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downurl));
			request.setMimeType("application/vnd.android.package-archive");

			// 设置下载路径
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "GYPT.apk");

			long enqueue = dm.enqueue(request);

			System.out.println("下载id是" + enqueue);

			// The id is read back right after commit only to log it.
			SharedPreferences downloadPrefs = getSharedPreferences("down_bj", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = downloadPrefs.edit().putLong("down_id", enqueue);
			editor.commit();

			Long savedId = downloadPrefs.getLong("down_id", 0);
			System.out.println("得到的值" + savedId);
		} catch (Exception ex)
		{

		}

	}

	// 设立广播接收下载信息

	public static class DownloadReceiver extends BroadcastReceiver
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// 下载完成
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
			{
				DownloadManager.Query query = new DownloadManager.Query();
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				query.setFilterById(downloadId);
				// 获取下载管理
				Cursor c = dm.query(query);
				// An empty cursor, as for an unknown id, skips the install; the cursor is closed
				// either way.
				if (c.moveToFirst())
				{

					// 文件路径
					String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

					// The file this download was saved to is checked and installed. The download
					// manager gives it another name when an earlier GYPT.apk is still there.
					File apkFile = new File(fileName == null ? "" : fileName);
					// A null path or a failed check ends here with no message, so the installer
					// opens only for an archive that would update this same app.
					if (fileName != null && isSignedAsInstalled(context, apkFile))
					{
						Toast.makeText(context, "文件已经存在了!", Toast.LENGTH_SHORT).show();
						SharedPreferences mypreference = context.getSharedPreferences("update_version", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = mypreference.edit();
						editor.putBoolean("is_update", true);
						editor.commit();
						Intent intent2 = new Intent(Intent.ACTION_VIEW);
						// NEW_TASK is needed because a receiver's context is not an activity.
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						intent2.setDataAndType(Uri.fromFile(apkFile),
								"application/vnd.android.package-archive");
						context.startActivity(intent2);
					}
				}
				c.close();
			}
			// 点击通知
			else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction()))
			{
			}
		}

		// 安装包须与当前应用包名一致且签名相同
		private static boolean isSignedAsInstalled(Context context, File apkFile)
		{
			try
			{
				PackageManager pm = context.getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				if (archive == null || archive.signatures == null || archive.signatures.length == 0
						|| !context.getPackageName().equals(archive.packageName))
				{
					return false;
				}
				PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				if (installed.signatures == null)
				{
					return false;
				}
				// The sets compare regardless of order: archive {A, B} matches installed {B, A},
				// but {A} does not match {A, B}.
				return new HashSet<Signature>(Arrays.asList(archive.signatures))
						.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
			} catch (Exception ex)
			{
				// Any failure to read either package counts as a mismatch.
				return false;
			}
		}
	}

}
