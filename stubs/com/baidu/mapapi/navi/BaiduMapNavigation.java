// Stand-in for the Baidu map SDK's BaiduMapNavigation, which hands navigation to the Baidu Maps app. That app is
// not installed here, so the call fails (returns false) and the caller's own fallback runs.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
	public static boolean openBaiduMapWalkNavi(NaviParaOption option, Context context) {
		return false;
	}
}
