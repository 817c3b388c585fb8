/*
 * Draws a fixed bitmap centered horizontally, with its bottom edge on the view's vertical center;
 * the offsets are kept in static fields. For example, a 200x300 view and a 40x50 bitmap give w =
 * 100 - 20 = 80 and h = 150 - 50 = 100.
 */
package com.example.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.hisense.gybus.R;

public class MyIcon extends View
{
	public static int w;//x方向位移
	public static int h;//y方向位移
	public static Bitmap mBitmap;
	public MyIcon(Context context)
	{
		super(context);
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.taxi_dangqian);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		w = this.getWidth() / 2 - mBitmap.getWidth() / 2;
		h = this.getHeight() / 2 - mBitmap.getHeight();
		canvas.drawBitmap(mBitmap, w, h, null);

	}

}
