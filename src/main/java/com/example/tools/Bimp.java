package com.example.tools;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;

/**
 * The photos picked for feedback: their bitmaps, their paths and the count shown.
 */
public class Bimp
{

	public static int max = 0;

	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	public static List<String> paths = new ArrayList<String>();

}
