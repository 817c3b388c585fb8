/*
 * Plain holder for one remote file's attributes with public fields; Print logs them at verbose
 * level under the caller's tag.
 */
package com.ixnovia.net;

import android.util.Log;

/**
 * Description :远程文件信息	 <br>
 * Note 远程文件
 */
public class RemoteFileInfo {
	public String FileTime;		// 文件时间
	public String name;			// 文件名
	public int nFileSize;		// 文件大小
	public int nChannel;		// 通道
	public int nFileType;		// 文件类型
	public int nAT;
	public int bLocked;			// 是否锁定
	
	/**
	 * Logs all seven fields, one line each, in the order they are declared.
	 */
	public void Print(String TAG){
		Log.v(TAG, "FileTime ="+FileTime);
		Log.v(TAG, "name ="+name);
		Log.v(TAG, "nFileSize ="+nFileSize);
		Log.v(TAG, "nChannel ="+nChannel);
		Log.v(TAG, "nFileType ="+nFileType);
		Log.v(TAG, "nAT ="+nAT);
		Log.v(TAG, "bLocked ="+bLocked);
	}
}
