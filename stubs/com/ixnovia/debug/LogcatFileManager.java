// Stand-in for the DVR vendor SDK's LogcatFileManager (copies the device log to a file); here the host's own log is kept, no logcat process is started.
package com.ixnovia.debug;

import android.content.Context;
import android.util.Log;

public class LogcatFileManager {
	private static LogcatFileManager instance;

	public static synchronized LogcatFileManager getInstance() {
		if (instance == null) {
			instance = new LogcatFileManager();
		}
		return instance;
	}

	public void startLogcatManager(Context context) {
		Log.v("LogcatFileManager", "log kept by the host for " + context.getPackageName());
	}
}
