// Stand-in for the DVR vendor SDK's live-video frame callback: RGB565 frames, width*height*2 bytes (the stand-in device sends none).
package com.ixnovia.avstream;

public interface RealPlayInterface {
	void RealPlayRGBFrame(int nChannel, byte[] data, int nWidth, int nHeight);
}
