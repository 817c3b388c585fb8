// Stand-in for the DVR vendor SDK's DvrNet (a client session with an on-bus video recorder): no network call and
// no video frames. It opens a handle for each login, keeps the device's settings in memory, answers each request
// from its arguments with 0 on success (-1: no open handle, -2: bad argument, -3: nothing recorded), and calls the
// registered listener back.
package com.ixnovia.net;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixnovia.avstream.AVStream;

public class DvrNet {
	private static final int MAX_CHANNEL_COUNT = 32;
	private static int nNextHandle = 1;

	private int nHandle;
	private int nType;
	private String strDeviceId;
	private IRegisterIOTCListener mListener;
	private final AVStream[] mAVStream = new AVStream[MAX_CHANNEL_COUNT];
	private final boolean[] bRealAv = new boolean[MAX_CHANNEL_COUNT];
	private String strPlaybackTime;
	private final List<Integer> mTasks = new ArrayList<Integer>();
	/** The device's parameters: R<ch> motion region (hex), T/S/M/E<ch> trigger, sensitivity, minimum area, enable; A alarm enable. */
	private JSONObject mParams = new JSONObject();

	/** Where the device reports to; the code that implements the listener registers itself after creating the DvrNet. */
	public void RegisterIOTCListener(IRegisterIOTCListener listener) {
		mListener = listener;
	}

	public Map<String, Object> GetDeviceHandle(String strIp, int nPort, String strIp2, int nPort2, int nType,
			String strDeviceId, String strUser, String strPassword) {
		CloseDeviceHandle();
		Map<String, Object> map = new HashMap<String, Object>();
		synchronized (DvrNet.class) {
			nHandle = nNextHandle++;
		}
		this.nType = nType;
		this.strDeviceId = strDeviceId;
		map.put("errorcode", "0");
		map.put("handle", nHandle);
		if (mListener != null) {
			mListener.receiveSessionInfo(1, 0, "online " + strDeviceId);
		}
		return map;
	}

	public int CloseDeviceHandle() {
		if (nHandle == 0) {
			return -1;
		}
		MultiPlayStop();
		Arrays.fill(bRealAv, false);
		Arrays.fill(mAVStream, null);
		mTasks.clear();
		nHandle = 0;
		if (mListener != null) {
			mListener.receiveSessionInfo(0, 0, "offline " + strDeviceId);
		}
		return 0;
	}

	private int check(int nChannel) {
		if (nHandle == 0) {
			return -1;
		}
		return nChannel < 0 || nChannel >= MAX_CHANNEL_COUNT ? -2 : 0;
	}

	public int SetAVStream(int nChannel, AVStream stream) {
		int ret = check(nChannel);
		if (ret == 0) {
			mAVStream[nChannel] = stream;
		}
		return ret;
	}

	public int StartRealAv(int nChannel, int nStreamType) {
		int ret = check(nChannel);
		if (ret != 0) {
			return ret;
		}
		if (mAVStream[nChannel] == null) {
			return -2;
		}
		bRealAv[nChannel] = true;
		return 0;
	}

	public int StopRealAv(int nChannel) {
		int ret = check(nChannel);
		if (ret == 0) {
			bRealAv[nChannel] = false;
		}
		return ret;
	}

	/** Starts uploading the recordings of the given time span; nTaskId[0] gets the task id (0: no task). */
	public int SetUpload(int nChannelBits, String strStart, String strEnd, int nType, int[] nTaskId) {
		nTaskId[0] = 0;
		if (nHandle == 0) {
			return -1;
		}
		nTaskId[0] = nHandle * 1000 + mTasks.size() + 1;
		mTasks.add(nTaskId[0]);
		return 0;
	}

	/** Progress of an upload task in percent: the device has recorded nothing, so every task is complete. */
	public int GetEventStatus(int nTaskId, int[] nProgress) {
		if (nHandle == 0) {
			return -1;
		}
		if (!mTasks.contains(nTaskId)) {
			return -2;
		}
		nProgress[0] = 100;
		return 0;
	}

	public int StopDeviceVideoRecord(int nChannel) {
		return check(nChannel);
	}

	public int StartDeviceVoiceRecord(int nChannel) {
		return check(nChannel);
	}

	public int StopDeviceVoiceRecord(int nChannel) {
		return check(nChannel);
	}

	public int ExportParam(String strPath) {
		if (nHandle == 0) {
			return -1;
		}
		try {
			FileOutputStream out = new FileOutputStream(strPath);
			try {
				out.write(mParams.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return 0;
		} catch (IOException e) {
			return -2;
		}
	}

	public int ImportParam(String strPath) {
		if (nHandle == 0) {
			return -1;
		}
		try {
			File file = new File(strPath);
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			mParams = new JSONObject(new String(data, "UTF-8"));
		} catch (IOException e) {
			return -2;
		} catch (JSONException e) {
			return -2;
		}
		if (mListener != null) {
			for (Iterator<String> keys = mParams.keys(); keys.hasNext();) {
				String key = keys.next();
				mListener.receiveParameter(key, mParams.opt(key).toString());
			}
		}
		return 0;
	}

	/** Plays back the recordings of the channels in nChannelBits from strTime (yyyyMMddHHmmss). */
	public int MultiPlay(int nChannelBits, int nStreamType, String strTime) {
		if (nHandle == 0) {
			return -1;
		}
		strPlaybackTime = strTime;
		if (mListener != null) {
			mListener.receivePlaybackInfo(strTime, 1, "playing channels " + nChannelBits);
		}
		return 0;
	}

	/** No frames are sent, so the interface is not kept. */
	public int SetMultiplayInterface(MultiplaybackInterface multiplayInterface) {
		return 0;
	}

	public int MultiPlayStop() {
		if (strPlaybackTime == null) {
			return -1;
		}
		if (mListener != null) {
			mListener.receivePlaybackInfo(strPlaybackTime, 0, "stopped");
		}
		strPlaybackTime = null;
		return 0;
	}

	public int MultiPlaySwitchChannelBits(int nChannelBits) {
		return strPlaybackTime == null ? -1 : 0;
	}

	public int MultiPlaySwitchStreamType(int nStreamType, int nChannelBits, String strTime) {
		if (strPlaybackTime == null) {
			return -1;
		}
		return MultiPlay(nChannelBits, nStreamType, strTime);
	}

	/** Sends the client's position ({"P":{...}}); the device reports it back as its GPS info. */
	public int SetGPSInfo(String strJson) {
		if (nHandle == 0) {
			return -1;
		}
		try {
			new JSONObject(strJson).getJSONObject("P");
		} catch (JSONException e) {
			return -2;
		}
		if (mListener != null) {
			mListener.receiveGPSInfo(new SimpleGPSInfo());
		}
		return 0;
	}

	/** Sends transparent data through the device; the device echoes it back. */
	public int SetTransData(byte[] data, int nLength) {
		if (nHandle == 0) {
			return -1;
		}
		if (data == null || nLength < 0 || nLength > data.length) {
			return -2;
		}
		if (mListener != null) {
			mListener.receiveTransData(Arrays.copyOf(data, nLength), nLength);
		}
		return 0;
	}

	/** The stand-in device has no picture to take. */
	public int GetCaptureFromRemote(int nChannel, String strPath) {
		int ret = check(nChannel);
		return ret != 0 ? ret : -3;
	}

	/** 1 while the session through the server is up, 0 otherwise. */
	public int GetCmsConnectStatus() {
		return nHandle != 0 ? 1 : 0;
	}

	public int GetRemoteDeviceList(String[] info) {
		if (nHandle == 0) {
			return -1;
		}
		try {
			JSONArray list = new JSONArray();
			list.put(new JSONObject().put("id", strDeviceId).put("type", nType).put("online", 1));
			info[0] = list.toString();
		} catch (JSONException e) {
			return -2;
		}
		return 0;
	}

	/** The stand-in device has no inputs or outputs wired. */
	public int GetUpdateIOStatus(String[] info) {
		if (nHandle == 0) {
			return -1;
		}
		info[0] = "{\"IO\":[]}";
		if (mListener != null) {
			mListener.receiveIOStatusInfo(new IOInfo[0], new AccInfo(), new PluseInfo());
		}
		return 0;
	}

	private int set(int nChannel, String key, Object value) {
		int ret = check(nChannel);
		if (ret == 0) {
			try {
				mParams.put(key, value);
			} catch (JSONException e) {
				return -2;
			}
		}
		return ret;
	}

	/** info[0] gets {"R":region}, the region as hex bytes, one bit per cell, low bit first (all clear until set). */
	public int GetMdvrMotionDetection(int nChannel, String[] info) {
		int ret = check(nChannel);
		if (ret != 0) {
			return ret;
		}
		String rgn = mParams.optString("R" + nChannel, null);
		if (rgn == null) {
			char[] zeros = new char[100];
			Arrays.fill(zeros, '0');
			rgn = new String(zeros);
		}
		try {
			info[0] = new JSONObject().put("R", rgn).toString();
		} catch (JSONException e) {
			return -2;
		}
		return 0;
	}

	public int SetMdvrMotionDetection(int nChannel, String strRegion) {
		return set(nChannel, "R" + nChannel, strRegion);
	}

	public int SetMotionTrigger(int nChannel, int nTrigger) {
		return set(nChannel, "T" + nChannel, nTrigger);
	}

	public int SetMotionSensitivity(int nChannel, int nSensitivity) {
		return set(nChannel, "S" + nChannel, nSensitivity);
	}

	public int SetMotionMinArea(int nChannel, int nMinArea) {
		return set(nChannel, "M" + nChannel, nMinArea);
	}

	public int SetMotionDetectionEnable(int nChannel, int nEnable) {
		return set(nChannel, "E" + nChannel, nEnable);
	}

	public int SetMotionAlarmEnable(int nEnable) {
		return set(0, "A", nEnable);
	}

	/** info[0] gets the motion-alarm settings made so far (all but the regions) as a JSON object. */
	public int GetMotionAlarmSettings(String[] info) {
		if (nHandle == 0) {
			return -1;
		}
		JSONObject settings = new JSONObject();
		try {
			for (Iterator<String> keys = mParams.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!key.startsWith("R")) {
					settings.put(key, mParams.get(key));
				}
			}
		} catch (JSONException e) {
			return -2;
		}
		info[0] = settings.toString();
		return 0;
	}

	/** Recalibrates the six-axis sensor; the device reports its acceleration afterwards. */
	public int AdjustSixAxis() {
		if (nHandle == 0) {
			return -1;
		}
		if (mListener != null) {
			mListener.receiveAccelerateInfo(new AccelInfo());
		}
		return 0;
	}

	/**
	 * The recordings of the channels in nChannelBits between strStart and strEnd (yyyyMMddHHmm[ss]): the device
	 * records each channel in files of one hour. nFileType -1 means any type (files are then type 0).
	 */
	public RemoteFileInfo[] SearchVideoFileList(int nChannelBits, int nFileType, int nAT, String strStart, String strEnd) {
		if (nHandle == 0) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date start, end;
		try {
			start = format.parse((strStart + "00").substring(0, 14));
			end = format.parse((strEnd + "00").substring(0, 14));
		} catch (ParseException e) {
			return null;
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
		List<RemoteFileInfo> list = new ArrayList<RemoteFileInfo>();
		for (int ch = 0; ch < MAX_CHANNEL_COUNT; ch++) {
			if ((nChannelBits >> ch & 1) == 0) {
				continue;
			}
			for (long t = start.getTime(); t <= end.getTime(); t += 3600000L) {
				RemoteFileInfo info = new RemoteFileInfo();
				info.FileTime = format.format(new Date(t));
				info.name = String.format("ch%02d_%s.264", ch + 1, info.FileTime);
				info.nChannel = ch;
				info.nFileType = nFileType < 0 ? 0 : nFileType;
				info.nAT = nAT;
				list.add(info);
			}
		}
		return list.toArray(new RemoteFileInfo[list.size()]);
	}
}
