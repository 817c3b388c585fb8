// Stand-in for andbase's AbHttpUtil: runs a GET through Apache httpclient on a worker thread and
// reports start, success or failure, and finish to an AbStringHttpResponseListener on the UI thread.
package com.ab.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The context passed to getInstance is ignored. Each get starts a new thread with a new client and
 * 20-second timeouts, and calls onStart at once on the caller's thread. A non-2xx status counts as
 * failure, but the body is still passed on.
 */
public class AbHttpUtil {
	private static AbHttpUtil instance;

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	public void get(String url, AbStringHttpResponseListener listener) {
		get(url, null, listener);
	}

	public void get(String url, AbRequestParams params, final AbStringHttpResponseListener listener) {
		if (params != null) {
			String query = params.toQueryString();
			if (url.endsWith("?") || url.endsWith("&")) {
				url = url + query;
			} else {
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
		}
		final String requestUrl = url;
		final Handler handler = new Handler(Looper.getMainLooper());
		listener.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int statusCode = 0;
				String content = null;
				Throwable error = null;
				DefaultHttpClient client = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 20 * 1000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 20 * 1000);
				try {
					HttpResponse response = client.execute(new HttpGet(requestUrl));
					statusCode = response.getStatusLine().getStatusCode();
					content = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (statusCode < 200 || statusCode >= 300) {
						error = new Exception("HTTP " + statusCode + " for " + requestUrl);
					}
				} catch (Exception e) {
					error = e;
				} finally {
					client.getConnectionManager().shutdown();
				}
				final int code = statusCode;
				final String text = content;
				final Throwable failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (failure == null) {
								listener.onSuccess(code, text);
							} else {
								listener.onFailure(code, text, failure);
							}
						} finally {
							listener.onFinish();
						}
					}
				});
			}
		}).start();
	}
}
