// Stand-in for the mapbar location SDK's key-authorisation listener.
package com.mapbar.android.location;

public interface QFAuthResultListener {
	void onAuthResult(boolean authorised, String message);
}
