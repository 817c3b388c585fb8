// Stand-in for the DVR vendor SDK's remote-playback frame callback (the stand-in device sends no frames).
package com.ixnovia.net;

public interface MultiplaybackInterface {
	void MultiplayCallback(int nUserData, int nChannel, int nFrameType, byte[] data, int nWidth, int nHeight, int nParams);
}
