// Stand-in for the DVR vendor SDK's device listener: what the device reports back to a logged-in client.
package com.ixnovia.net;

import com.mdvr.BlackBox.BlackBoxFrame;

public interface IRegisterIOTCListener {
	int receiveIOStatusInfo(IOInfo[] ioInfos, AccInfo accInfo, PluseInfo pluse);
	int receiveOBDInfo(OBDInfo obdInfo);
	int receiveGPSInfo(SimpleGPSInfo gps);
	int receiveX6Info(X6Info x6Info);
	int receiveAccelerateInfo(AccelInfo accelInfo);
	int receiveStateInfo(StateInfo stateInfo);
	int receiveEventStatusInfo(int i, int j, int k);
	int receiveHearbeatInfo(int i);
	int receiveFrameData(int nUserData, int nChannel, int nFrameType, int nParams, int nSize, long timestamp);
	int receiveTransData(byte[] data, int len);
	int receiveBlackBoxFrame(int nAlarmType, BlackBoxFrame[] frames);
	int receiveParameter(String strName, String strValue);
	int receiveSessionInfo(int nState, int nErrorCode, String strInfo);
	int receiveSensorInfo(SensorInfo sensorInfo);
	int receivePlaybackInfo(String strFileName, int nStatus, String strMessage);
}
