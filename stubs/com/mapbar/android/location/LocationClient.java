// Stand-in for the mapbar location SDK's LocationClient. Its use needs a mapbar key, and the key check is a licence
// that stays in force: authorisation always refuses (reported to the QFAuthResultListener on the main thread when
// started), so no location is ever delivered to the listeners.
package com.mapbar.android.location;

import android.content.Context;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final QFAuthResultListener authListener;

	public LocationClient(Context context, String key, QFAuthResultListener authListener) {
		this.authListener = authListener;
	}

	public void setOption(LocationClientOption option) {
	}

	public void addListener(LocationListener listener) {
	}

	public void removeListener(LocationListener listener) {
	}

	public void stop() {
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (authListener != null)
					authListener.onAuthResult(false, "key not authorised");
			}
		});
	}
}
