/*
 * Displays raw RGB_565 video frames. render copies each frame into a reusable byte array wrapped
 * by bytebuffer, records its size and posts a redraw. onDraw then copies those bytes into a cached
 * Bitmap and draws it scaled to the view. clear resets the size and bitmap, so nothing is drawn
 * until the next frame.
 */
package com.RenvaNex.demo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.nio.ByteBuffer;

public class VideoView extends ImageView{
    private final static String TAG = "VideoView";
    private final static int MOTIONAREAITEMNUM = 55;
    public Bitmap VideoBlt;
    public byte[] mPixel;
    public ByteBuffer bytebuffer;
    private int mWidth                             = 0;                  //图像宽
    private int mHeight                            = 0;                  //图像高 
    private float mScales                          = 1.0f;               //缩放 
    private int mBkColor                           = 0xff000000;         //背景黑色
    private PointF mTranslate                      = new PointF(0.0f, 0.0f); // 平移
    private Paint mPaint                           = new Paint();
    
    
	/**
	 * Each constructor sets up a red, 1-pixel, anti-aliased stroke paint and centred scaling; the
	 * four differ only in which superclass constructor they call.
	 */
	public VideoView(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1.0F);
		setScaleType(ScaleType.CENTER);	
	}
	
	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1.0F);
		setScaleType(ScaleType.CENTER);	

	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1.0F);
		setScaleType(ScaleType.CENTER);	

	}
	
	@SuppressLint("NewApi")
	public VideoView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1.0F);
		setScaleType(ScaleType.CENTER);	

	}

	public void render(byte[] data, int nWidth, int nHeight)
    {
			
	    if (data != null && nWidth != 0 && nHeight != 0) {
	        // Two bytes per pixel match the RGB_565 bitmap in drawImage; e.g. 640x480 gives 614400
	        // bytes.
	        int nArraySize = nWidth*nHeight*2;
	        //1.分配内存
	        if (mPixel == null) {
	            mPixel = new byte[nArraySize];
	            bytebuffer = ByteBuffer.wrap(mPixel);
	        } else {
	            // The array only grows, so after a smaller frame it is longer than needed;
	            // copyPixelsFromBuffer later reads just the bitmap's byte count.
	            if (mPixel.length < nArraySize) {
	                mPixel = new byte[nArraySize];
	                bytebuffer = ByteBuffer.wrap(mPixel);
	            }
	        }
	        //2.刷新数据
	        if (mWidth != nWidth || mHeight != nHeight) {
	            mWidth = nWidth;
	            mHeight = nHeight;
	        }
	
	        if (data.length != 0) {
				try {
					// If data holds fewer than nArraySize bytes, arraycopy throws before copying
					// anything, so mPixel keeps the previous frame and the error is only logged.
					System.arraycopy(data, 0, mPixel, 0, nArraySize);
				} catch (IndexOutOfBoundsException e) {
					Log.v(TAG, "nWidth = " + nWidth + "nHeight =" + nHeight);
					Log.v(TAG, "data.length = " + data.length + "mPixel.length = " + mPixel.length);
				}
	            //3.绘图
	            postInvalidate();
	        }
	    } else {
            Log.v(TAG, "nWidth = " + nWidth + "nHeight =" + nHeight);
	    }
    }
	@Override 
	protected void onDraw(Canvas canvas)
    {
        // The ImageView's own content is drawn first so the frame lands on top of it.
        super.onDraw(canvas);    
        drawImage(canvas);
    }

	public void clear(Canvas canvas)
    {
        // A zero size makes drawImage return at once until render supplies a new frame.
        mWidth = 0;
        mHeight = 0;

        if (VideoBlt != null) {
            VideoBlt.recycle();
            VideoBlt = null;
        }
        
        postInvalidate();
    }
	
	public void drawGrid(Canvas canvas)
	{
	
		
	}
	
    public void drawImage(Canvas canvas) {
        if ((mWidth == 0) || (mHeight == 0)) return;
        
	//1.生成bitmap
	if (VideoBlt == null) {
	   // The bitmap is rebuilt only when the frame size changes, so frames of equal size reuse it.
	   VideoBlt = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
	} else {
	   if (VideoBlt.getWidth() != mWidth || VideoBlt.getHeight() != mHeight) {
	       VideoBlt = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
      	   }
	}
	if (bytebuffer == null) return;
		        
        //2.copy像素到bitmap
	if (VideoBlt != null) {
	    // copyPixelsFromBuffer advances the buffer's position, so without rewinding each later
	    // draw would start past the data and fail.
	    bytebuffer.rewind();
	    VideoBlt.copyPixelsFromBuffer(bytebuffer);
	}
        
        //3.平移缩放
        Matrix matrix = new Matrix();
        PointF point = new PointF();
        // A negative mScales skips this block and leaves an identity matrix, drawing the frame
        // unscaled.
        if (mScales >= 0) {
            // The base scale fits the frame into the view less two pixels; e.g. a view 642 wide
            // and a frame 640 wide give 1.0.
            float scaleWidth = (float) (this.getWidth() - 2) / mWidth;
            float scaleHeight = (float) (this.getHeight() - 2) / mHeight;
            
            float DignitalscaleWidth = scaleWidth * mScales; //根据比例算出图片宽度 
            float DignitalscaleHeight = scaleHeight * mScales; 
            
            // Dividing by the zoomed scale turns the view-pixel translation into frame pixels.
            float TranslateX = mTranslate.x / DignitalscaleWidth; //偏移坐标
            float TranslateY = mTranslate.y / DignitalscaleHeight;
	        
            
            if (DignitalscaleWidth > scaleWidth) {
                // This is the zoom pivot; e.g. with scaleWidth 1 and mScales 2, x =
                // (2-1)*640/(2*2) = 160, plus TranslateX.
                point.x = (DignitalscaleWidth - scaleWidth) * mWidth / (2 * DignitalscaleWidth) + TranslateX;
                point.y = (DignitalscaleHeight - scaleHeight) * mHeight / (2 * DignitalscaleHeight) + TranslateY;
            } else {
                point.x = (scaleWidth - DignitalscaleWidth) * mWidth / (2 * DignitalscaleWidth) + TranslateX;
                point.y = (scaleHeight - DignitalscaleHeight) * mHeight / (2 * DignitalscaleHeight) + TranslateY;
            }
            
            matrix.setScale(DignitalscaleWidth, DignitalscaleHeight, point.x, point.y);
        }
        
        //4.绘制
        canvas.drawColor(mBkColor);
        if (VideoBlt !=null )
        canvas.drawBitmap(VideoBlt, matrix, null);
    }
    
}
