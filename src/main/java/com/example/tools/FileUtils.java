package com.example.tools;

import java.io.File;

import android.os.Environment;

/**
 * The folder of the photos picked for feedback.
 */
public class FileUtils
{

	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/gybus/photo/";

	/**
	 * Deletes the photo folder and its files.
	 */
	public static void deleteDir()
	{
		File dir = new File(SDPATH);
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				file.delete();
			}
		}
		dir.delete();
	}

}
