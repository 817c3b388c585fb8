// Stand-in for the Baidu mobile statistics SDK (usage analytics): records and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
