// Stand-in for andbase's AbStringHttpResponseListener: the callbacks AbHttpUtil makes on the UI
// thread for a request whose reply is read as text.
package com.ab.http;

public abstract class AbStringHttpResponseListener {
	public abstract void onStart();

	public abstract void onSuccess(int statusCode, String content);

	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onFinish();
}
