// Stand-in for the Baidu voice SDK's AudioRecordThread (the app only stops it; no audio is recorded here).
package com.baidu.android.voice;

public class AudioRecordThread {
	public void exit() {
	}
}
