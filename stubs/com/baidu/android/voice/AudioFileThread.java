// Stand-in for the Baidu voice SDK's AudioFileThread (the app only stops it; no audio file is read here).
package com.baidu.android.voice;

public class AudioFileThread {
	public void exit() {
	}
}
