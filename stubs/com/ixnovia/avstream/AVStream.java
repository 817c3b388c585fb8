// Stand-in for the DVR vendor SDK's AVStream (decodes one channel's live video): keeps the stream's state; the stand-in device sends no frames.
package com.ixnovia.avstream;

public class AVStream {
	private int nChannel = -1;
	private boolean bPlaying;
	private RealPlayInterface mVideoInterface;

	public int GetHandle(int nChannel) {
		this.nChannel = nChannel;
		return 0;
	}

	public int SetVideoInterface(RealPlayInterface videoInterface) {
		mVideoInterface = videoInterface;
		return 0;
	}

	public int StartPlay() {
		if (nChannel < 0) {
			return -1;
		}
		bPlaying = true;
		return 0;
	}

	public int StopPlay() {
		bPlaying = false;
		return 0;
	}

	public int CloseHandle() {
		bPlaying = false;
		nChannel = -1;
		mVideoInterface = null;
		return 0;
	}
}
