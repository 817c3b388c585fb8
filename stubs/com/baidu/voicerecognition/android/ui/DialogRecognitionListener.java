// Stand-in for the Baidu speech dialog's listener: results come as the string list "results_recognition".
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

public interface DialogRecognitionListener {
	void onResults(Bundle results);
}
