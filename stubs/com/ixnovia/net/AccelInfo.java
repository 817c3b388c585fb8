// Stand-in for the DVR vendor SDK's AccelInfo (acceleration the device reports).
package com.ixnovia.net;

import android.util.Log;

public class AccelInfo {
	public void print() {
		Log.v("AccelInfo", "AccelInfo");
	}
}
