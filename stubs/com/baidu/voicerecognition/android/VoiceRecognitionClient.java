// Stand-in for the Baidu speech recognition client. No microphone or recognition server is used; speech comes in
// through the BaiduASRDigitalDialog stand-in, so the client has nothing running to stop or measure.
package com.baidu.voicerecognition.android;

import android.content.Context;

public class VoiceRecognitionClient {
	public interface VoiceClientStatusChangeListener {
		void onClientStatusChange(int status, Object obj);

		void onError(int errorType, int errorCode);

		void onNetworkStatusChange(int status, Object obj);
	}

	private static VoiceRecognitionClient instance;

	public static synchronized VoiceRecognitionClient getInstance(Context context) {
		if (instance == null)
			instance = new VoiceRecognitionClient();
		return instance;
	}

	public void setTokenApis(String apiKey, String secretKey) {
	}

	public int getCurrentDBLevelMeter() {
		return 0;
	}

	public void stopVoiceRecognition() {
	}
}
