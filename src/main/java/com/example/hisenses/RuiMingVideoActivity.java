/*
 * Shows live video from a device reached through DvrNet. onCreate reads the busId extra, and login
 * opens the device handle on a worker thread, then binds one AVStream (av1) to channel 0. Decoded
 * RGB_565 frames arrive in mRealPlayInterface, or in MultiplayCallback for channel 0, and are
 * copied into per-channel byte buffers. They are then drawn scaled onto a single SurfaceView. Four
 * buttons move the one playing stream between channels 0 to 3. The back button, back key and
 * onDestroy stop the stream and close the handle, nulling the fields so the cleanup runs once.
 * Touches on the video select or clear cells of a 22 x 18 grid held in mMDArray, which drawGrid
 * can paint.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.RenvaNex.demo.ControlSlider;
import com.ixnovia.avstream.AVStream;
import com.ixnovia.avstream.RealPlayInterface;
import com.ixnovia.net.AccInfo;
import com.ixnovia.net.AccelInfo;
import com.ixnovia.net.DvrNet;
import com.ixnovia.net.IOInfo;
import com.ixnovia.net.IRegisterIOTCListener;
import com.ixnovia.net.MultiplaybackInterface;
import com.ixnovia.net.OBDInfo;
import com.ixnovia.net.PluseInfo;
import com.ixnovia.net.SensorInfo;
import com.ixnovia.net.SimpleGPSInfo;
import com.ixnovia.net.StateInfo;
import com.ixnovia.net.X6Info;
import com.hisense.gybus.R;
import com.mdvr.BlackBox.BlackBoxFrame;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * 睿明视频播放界面
 * */
public class RuiMingVideoActivity  extends Activity  implements MultiplaybackInterface, IRegisterIOTCListener{
	
	 /**
	  * The device connection. It is created in login and set to null after its handle is closed,
	  * and every later use checks it for null first.
	  */
	 public DvrNet mDvrNet;  
    private ProgressDialog dialog;

	private static final String TAG = "MainActivity";
	
	/**
	 * Sizes every per-channel array, so channel numbers coming from the frame callbacks must lie
	 * in 0 to 31.
	 */
	private static final int MAX_CHANNEL_COUNT = 32; 
	
	/**
	 * Entries for channels 0 to 3 are stopped and closed by both back handlers; live playback
	 * itself goes through av1.
	 */
	public AVStream[] mAVStream = new AVStream[MAX_CHANNEL_COUNT];
	
	/**
	 * Per channel, VideoBlt holds the RGB_565 bitmap drawn to the screen, mPixel the frame bytes,
	 * and bytebuffer a ByteBuffer wrapping that same array, so filling mPixel changes what the
	 * bitmap copy reads.
	 */
	public Bitmap[] VideoBlt = new Bitmap[MAX_CHANNEL_COUNT];
	public byte[][] mPixel= new byte[MAX_CHANNEL_COUNT][];
	/**
	 * Size of the most recent frame from any channel; SimpleDraw sizes its bitmaps and scale from
	 * these rather than from its own width and height arguments.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	public ByteBuffer[] bytebuffer = new ByteBuffer[MAX_CHANNEL_COUNT];
	
	private ControlSlider mControlSlider;
	public SurfaceView mSurfaceView1;
	public Button mbtnLogin, mbtnLogout;
	public Button mbtnStartPlay, mbtnStopPlay;
	public Button mbtnCapture;
	public Button mbtnSetStreamType;
	public Button mbtnDevList, mbtnFileList, mbtnSetChannelBits;
	
	public Button mbtnStartRemoteplayback, mbtnStopRemoteplayback;
	
	public Button mbtnStartRecord, mbtnStopRecord;
	public Button mbtnStartVoice, mbtnStopVoice;
	public Button mbtnSetMotion, mbtnGetMotion;
	public Button mbtnsetMotionAlarmEnable, mbtnsetMotionDetectionEnable;
	public Button mbtnImportParam, mbtnExportParam;
	public Button mbtnIOStatus, mbtnAdjustSixAxis, mbtnGPS;
	public Button mBtnSetMinArea, mbtnGetMotionAlarmSettings;
	public Button mbtnSetMDSensitivity;
	public Button mbtnSetMDTrigger;
	public Button mbtnTransSend;
	
	public Button mbtnServer;
	
	
	public Paint mbgPaint;
	public Paint mfgPaint;
	/**
	 * 22 columns by 18 rows gives 396 cells, stored row by row at index y * 22 + x.
	 */
	private final static int MAX_MD_COUNT = (22 * 18);
	/**
	 * Entries start null and are read as unselected until a touch or resetArea stores a value.
	 */
	public Boolean []	mMDArray = new Boolean[MAX_MD_COUNT];

	private String ip = "203.0.113.10";
	private int nPort = 10000;
	private String username = "demo_user";
	private String password = "PASSWORD_PLACEHOLDER";
	private String mac = "00-00-00-00-00-00";
	/**
	 * Filled from the busId intent extra in FindViews; its length picks the login form, and an
	 * empty value leaves login without a reply.
	 */
	private String busid = "";
	
	
	private ImageButton back_btn; 
	/**
	 * The single stream currently playing; it is replaced on every channel switch and closed by
	 * each exit path.
	 */
	private AVStream av1 = null;
	
	private Button btn1,btn2,btn3,btn4;
	
	/**
	 * Channel 0 to 3 that av1 is bound to, used to stop the right channel before a switch and in
	 * onDestroy.
	 */
	private int currentChannel = 0;
	/**
	 * FindViews must run before login, because it sets busid, which login needs to open the
	 * device.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ruiming_video);
		
		FindViews();
		
		login();
	}
	
	//登录
	private Map<String, Object> strMap = null;
	/**
	 * Shows a progress dialog, then on a worker thread replaces any existing DvrNet, opens the
	 * device handle and, on success, starts live video on channel 0. The reply map is read for its
	 * "errorcode" and "handle" keys.
	 */
	private void login(){
		//进度条
		dialog = ProgressDialog.show(this, "提示", "登录中,请稍后...");
		// The device login runs on its own thread, so the progress dialog shows meanwhile.
		new Thread() { public void run() {
		// Toast.makeText needs a Looper on the calling thread, so this worker thread prepares its
		// own.
		Looper.prepare();
		// Closing any previous handle first keeps a single device connection open.
		if(mDvrNet!=null){
			mDvrNet.CloseDeviceHandle(); 
			mDvrNet = null;
		}
		if(mDvrNet == null){
			mDvrNet = new DvrNet();
		}
		// A 6-character busid and a 10-character one pass different numeric arguments to
		// GetDeviceHandle; an empty or other-length busid never calls it, so strMap stays null and
		// the failure toast shows.
		if(busid == null || busid.equals("")){
			
		}
		else{
			if(busid.length() == 6){
				System.out.println("进来6里了");
				System.out.println("传递的busid是"+busid);
				strMap = mDvrNet.GetDeviceHandle("203.0.113.10", 9999, "203.0.113.10", 17891, 121, busid, getString(R.string.dvr_user), getString(R.string.dvr_password));
			}
			else if(busid.length() == 10){
				strMap = mDvrNet.GetDeviceHandle("203.0.113.10", 9999, "203.0.113.10", 17891, 124, busid, getString(R.string.dvr_user), getString(R.string.dvr_password));
			}
			
		}
		
		if(strMap != null){
			// An "errorcode" of "0" marks success; any other value is reported as a failed login.
			if(strMap.get("errorcode").toString().equals("0")){
				System.out.println("得到的handle是"+strMap.get("handle").toString());
				Toast.makeText(RuiMingVideoActivity.this, "登录成功,开始预览!", Toast.LENGTH_SHORT).show();
				//登录成功后，获取handle，
	        	
	        	if(mDvrNet == null)
	        		return;

	        	// The stream gets its channel handle and frame callback and starts playing before
	        	// DvrNet is given it and asked for live data on that channel; each channel button
	        	// repeats this order.
	        	av1 = new AVStream();
	        	av1.GetHandle(0);
				av1.SetVideoInterface(mRealPlayInterface);   
				av1.StartPlay(); 
				mDvrNet.SetAVStream(0, av1);
				mDvrNet.StartRealAv(0, 0);
			}
			else{
				Toast.makeText(RuiMingVideoActivity.this, "登录失败!", Toast.LENGTH_SHORT).show();
			}
			Log.v(TAG, "strMap = " + strMap.size());
			System.out.println("得到的strmap是"+strMap.size());
			
		}else{
			Toast.makeText(RuiMingVideoActivity.this, "登录失败!", Toast.LENGTH_SHORT).show();
		}
		
		dialog.dismiss();
		// quitSafely is set before loop, so loop handles only the messages already due and then
		// returns, letting the thread end.
		Looper.myLooper().quitSafely();
		Looper.loop();
		} }.start();
	}
	
	
	
	
	/**
	 * Reads the MAC address of the current Wi-Fi connection from WifiManager and logs it before
	 * returning it.
	 */
	public static String getLocalMacAddressFromWifiInfo(Context context){  
	    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
	    WifiInfo winfo = wifi.getConnectionInfo();  
	    String mac = winfo.getMacAddress(); 
	    System.out.println("得到的MAC地址:"+mac);
	    return winfo.getMacAddress();  
	}
	
	public void FindViews() {
		
		busid = getIntent().getStringExtra("busId");
		System.out.println("得到的busid是"+busid);
		
		back_btn =  (ImageButton)findViewById(R.id.back_btn);
		// Stops and unregisters channels 0 to 3, closes av1, then closes the device handle.
		// Setting av1 and mDvrNet to null makes the cleanup in onDestroy skip them, so nothing is
		// closed twice.
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				System.out.println("开始返回");
				if(mDvrNet == null){
					System.out.println("空退出");
					return;
				}
				for (int i=0; i<4; i++) {
					System.out.println("开始循环");
					mDvrNet.StopRealAv(i);
					mDvrNet.SetAVStream(i, null);
					if (mAVStream[i] != null) {
						mAVStream[i].StopPlay();
						mAVStream[i].CloseHandle();
						mAVStream[i] = null;
					}
				}
				if (av1 != null) {
					av1.StopPlay();
					av1.CloseHandle();
					av1 = null;
				}
				System.out.println("循环完了");
				if(mDvrNet != null){
					System.out.println("进来注销了");
					mDvrNet.CloseDeviceHandle(); 
				}
							
				mDvrNet = null;
				
				RuiMingVideoActivity.this.finish();
			}
		});
		
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn3 = (Button) findViewById(R.id.btn3);
		btn4 = (Button) findViewById(R.id.btn4);
		
		
		mSurfaceView1 = (SurfaceView) findViewById(R.id.videoview1);
		
		btn1.setOnClickListener(mOnClickListener);
		btn2.setOnClickListener(mOnClickListener);
		btn3.setOnClickListener(mOnClickListener);
		btn4.setOnClickListener(mOnClickListener);
		
		mSurfaceView1.setOnTouchListener(mOnTouchListener);
		// Being clickable lets the view consume ACTION_DOWN itself, so the touch listener, which
		// returns false, still receives the MOVE and UP events of a drag.
		mSurfaceView1.setClickable(true);

	}
	
	/**
	 * Returns whether the grid cell under the point is selected; a null cell or a point outside
	 * the grid gives false. Cell sizes round up, e.g. a 1080 x 600 surface gives (1080+21)/22 = 50
	 * by (600+17)/18 = 34 pixels, so the 22 x 18 cells cover the whole surface.
	 */
	private boolean calculatePoint(PointF start){
		int nSurfaceWidth = mSurfaceView1.getWidth();
    	int nSurafceHeight = mSurfaceView1.getHeight();
		int nCellWidth = (nSurfaceWidth + 21) / 22;
		int nCellHeight = (nSurafceHeight + 17) / 18;
		for (int y=0; y<18; y++) {
			for (int x=0; x<22; x++) {
				RectF r = new RectF(x * nCellWidth, y * nCellHeight, 
						(x + 1) * nCellWidth, (y + 1) * nCellHeight);
				if (r.contains(start.x, start.y)) {
					boolean bSelect = false;
					if (mMDArray[y * 22 + x] != null)
						bSelect = mMDArray[y * 22 + x].booleanValue();
					return bSelect;
				}
			}
		}
		return false;
	}
	
	/**
	 * Marks all 396 cells unselected, replacing any null entries with false.
	 */
	private void resetArea(){
		for (int i=0; i<MAX_MD_COUNT; i++) {
			mMDArray[i] = false;
		}
	}
	
	/**
	 * Normalises the drag into a rectangle whatever its direction, then gives select to every cell
	 * overlapping it. The comparisons are strict, so a cell that only touches an edge counts, and
	 * the zero-size rectangle of a tap still marks the cell under it.
	 */
	private void calculateArea(PointF start, PointF end, boolean select){
		RectF tr = new RectF();
		tr.left = (start.x < end.x) ? start.x : end.x;
		tr.top = (start.y < end.y) ? start.y : end.y;
		tr.right = (start.x > end.x) ? start.x : end.x;
		tr.bottom = (start.y > end.y) ? start.y : end.y;
		
		int nSurfaceWidth = mSurfaceView1.getWidth();
		int nSurafceHeight = mSurfaceView1.getHeight();
		int nCellWidth = (nSurfaceWidth + 21) / 22;
		int nCellHeight = (nSurafceHeight + 17) / 18;
		for (int y=0; y<18; y++) {
			for (int x=0; x<22; x++) {
				RectF r = new RectF(x * nCellWidth, y * nCellHeight, 
						(x + 1) * nCellWidth, (y + 1) * nCellHeight);
				if (r.left > tr.right || r.right < tr.left ||
					r.top > tr.bottom || r.bottom < tr.top) {
				}
				else{
					if (mMDArray[y * 22 + x] == null){
						mMDArray[y * 22 + x] = new Boolean(select);
					}else{
						mMDArray[y * 22 + x] = select;
					}
				}
			}
		}
	}
	
	/**
	 * A drag over the video paints grid cells: the new state is chosen on ACTION_DOWN and applied
	 * to the growing rectangle on each MOVE and on UP. Earlier cells stay marked even if the drag
	 * shrinks. ACTION_OUTSIDE ends the drag and clears every cell.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener(){
		private boolean mbDragging = false;
		private PointF start = new PointF();
		private PointF end = new PointF();
		private boolean mbSelect = false;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mbDragging = true;
				start.x = event.getX();
				start.y = event.getY();
				end.set(start);
				// Starting on a selected cell makes the drag clear cells; starting on an
				// unselected one makes it select them.
				mbSelect = !calculatePoint(start);
				calculateArea(start, end, mbSelect);
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (mbDragging == true) {
					end.x = event.getX();
					end.y = event.getY();
					calculateArea(start, end, mbSelect);
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mbDragging == true) {
					end.x = event.getX();
					end.y = event.getY();
					calculateArea(start, end, mbSelect);
					mbDragging = false;
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				Log.v(TAG, "ACTION_OUTSIDE");
				mbDragging = false;
				resetArea();
			}
			return false;
		}
	};

	/**
	 * For the back key, tears down the same way as the back button and finishes, then still calls
	 * super; without a DvrNet it returns false without calling super. Other keys go straight to
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			System.out.println("进来了");
			if(mDvrNet == null){
				return false;
			}
			//各通道关闭，关闭设备句柄
			for (int i=0; i<4; i++) {
				mDvrNet.StopRealAv(i);
				mDvrNet.SetAVStream(i, null);
				if (mAVStream[i] != null) {
					mAVStream[i].StopPlay();
					mAVStream[i].CloseHandle();
					mAVStream[i] = null;
				}
			}
			if (av1 != null) {
				av1.StopPlay();
				av1.CloseHandle();
				av1 = null;
			}
			
			if(mDvrNet != null){
				mDvrNet.CloseDeviceHandle(); 
			}
			
			mDvrNet = null;
			
			RuiMingVideoActivity.this.finish();
		}
	
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only currentChannel is stopped here, since av1 is the one stream that can still be playing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen any other way than its back button or key (a rotation, the system)
		// still stops the stream in use and closes the device handle.
		if (av1 != null) {
			av1.StopPlay();
			av1.CloseHandle();
			av1 = null;
		}
		if (mDvrNet != null) {
			mDvrNet.StopRealAv(currentChannel);
			mDvrNet.CloseDeviceHandle();
			mDvrNet = null;
		}
	}
	
	/**
	 * Frame callback given to each AVStream: copies an RGB_565 frame into its channel's buffer and
	 * draws it. Frames with null data or a zero width or height are only logged.
	 */
	public RealPlayInterface mRealPlayInterface = new RealPlayInterface() {
		@Override
		public void RealPlayRGBFrame(int nChannel, byte[] data, int nWidth, int nHeight) { 
			if(data == null || nWidth == 0 || nHeight == 0)
			{
				
				Log.v(TAG, "nWidth = " + nWidth + "nHeight =" + nHeight);
				
				return;
			}
    		
			// RGB_565 uses 2 bytes per pixel, e.g. a 704 x 576 frame needs 811008 bytes.
			int nArraySize = nWidth * nHeight * 2;
			// The array is reallocated only when too small, so a smaller frame reuses a larger
			// array; bytebuffer is rewrapped with each new array so both stay on the same storage.
			if (mPixel[nChannel] == null)
			{
				mPixel[nChannel] = new byte[nArraySize];
				bytebuffer[nChannel] = ByteBuffer.wrap(mPixel[nChannel]);
			}
			else if (mPixel[nChannel].length < nArraySize)
			{
				mPixel[nChannel] = new byte[nArraySize];
				bytebuffer[nChannel] = ByteBuffer.wrap(mPixel[nChannel]);
			}
			if (mWidth != nWidth || mHeight != nHeight) {
				mWidth = nWidth;
				mHeight = nHeight;
			}
			
			
			if(data.length != 0)
			{
				try {
					// If data is shorter than nArraySize, arraycopy throws before copying
					// anything, the sizes are logged, and the draw below shows whatever the buffer
					// held before.
					System.arraycopy(data, 0, mPixel[nChannel], 0, nArraySize);
				} catch (IndexOutOfBoundsException e) {
					Log.v(TAG, "nWidth = " + nWidth + "nHeight =" + nHeight);
					Log.v(TAG, "data.length = " + data.length + "mPixel.length = " + mPixel.length);
				}
				SimpleDraw(mSurfaceView1, nChannel, nWidth, nHeight, mPixel[nChannel]);
			}
		}
	};
	
	
	/**
	 * Same copy-and-draw path as RealPlayRGBFrame but fixed to slot 0; frames for any other
	 * channel are dropped.
	 */
	@Override
	public void MultiplayCallback(int nUserData, int nChannel,
			int nFrameType, byte[] data, int nWidth, int nHeight, int nParams) {
		if (nChannel == 0 ) 
		{
			if(data == null || nWidth == 0 || nHeight == 0)
			{
				
				Log.v(TAG, "nWidth = " + nWidth + "nHeight =" + nHeight);
				
				return;
			}
    		
			int nArraySize = nWidth * nHeight * 2;
			if (mPixel[0] == null)
			{
				mPixel[0] = new byte[nArraySize];
				bytebuffer[0] = ByteBuffer.wrap(mPixel[0]);
			}
			else if (mPixel[0].length < nArraySize)
			{
				mPixel[0] = new byte[nArraySize];
				bytebuffer[0] = ByteBuffer.wrap(mPixel[0]);
			}
			if (mWidth != nWidth || mHeight != nHeight) {
				mWidth = nWidth;
				mHeight = nHeight;
			}
			
			
			if(data.length != 0)
			{
				try {
					System.arraycopy(data, 0, mPixel[0], 0, nArraySize);
				} catch (IndexOutOfBoundsException e) {
					Log.v(TAG, "nWidth = " + nWidth + "nHeight =" + nHeight);
					Log.v(TAG, "data.length = " + data.length + "mPixel.length = " + mPixel.length);
				}
				SimpleDraw(mSurfaceView1, 0, nWidth, nHeight, mPixel[0]);
			}
		}

	}
	/**
	 * Loads the frame into the channel's bitmap and draws it on the surface scaled to fit. The
	 * bitmap is recreated whenever mWidth or mHeight no longer match it.
	 */
	private void SimpleDraw(SurfaceView surfaceView, int nChannel, int nWidth, int nHeight, byte[] data) {
		Log.v(TAG, "[SimpleDraw]nWidth = " + mWidth + "nHeight =" + mHeight);
		if (VideoBlt[nChannel] == null) {
			VideoBlt[nChannel] = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);

		} else if ((VideoBlt[nChannel].getWidth() != mWidth) || (VideoBlt[nChannel].getHeight() != mHeight)) {
			VideoBlt[nChannel] = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
		}
		
		if (bytebuffer == null)
		{	
			bytebuffer[nChannel] = ByteBuffer.wrap(data);
		}

		if(VideoBlt != null)
		{
			// copyPixelsFromBuffer reads from the buffer's position and advances it, so rewinding
			// lets each frame be read from its first byte.
			bytebuffer[nChannel].rewind();
			VideoBlt[nChannel].copyPixelsFromBuffer(bytebuffer[nChannel]);
		}
		
		Matrix matrix = new Matrix();
		float x = 0.0f;
		float y = 0.0f;
		float scale = 0.0f;
		// A wide surface fits the frame to its height, otherwise to its width; with a 1280 x 720
		// surface and a 704 x 576 frame, scale = 720 / 576 = 1.25.
		if (surfaceView.getHeight() < surfaceView.getWidth()) {
			scale = (float)surfaceView.getHeight() / (float)mHeight;
			x = (surfaceView.getWidth() - (float)mWidth * scale) / 2.0f;
		}
		else {
			scale = (float)surfaceView.getWidth() / (float)mWidth;
			y = (surfaceView.getHeight() - (float)mHeight * scale) / 2.0f;
		}
		
		
		// The vertical scale is 1.2 times the horizontal one, so that frame is drawn 880 wide and
		// 864 tall from the top-left corner.
		matrix.postScale(scale, 1.2f *scale );
		matrix.postScale(1.0f, 1.0f );
		
		Canvas canvas = surfaceView.getHolder().lockCanvas();
		// lockCanvas can return null when the surface is not available. Drawing and the unlock are
		// skipped in that case.
		if ((VideoBlt != null) && (canvas != null))
		{
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(VideoBlt[nChannel], matrix, null);
		}
		if (canvas != null) surfaceView.getHolder().unlockCanvasAndPost(canvas);
	}
	
	/**
	 * Paints the grid with the same cell sizes as calculatePoint and calculateArea: selected cells
	 * as green 1-pixel outlines inset by 2 pixels, others as dark gray 2-pixel outlines. The two
	 * paints are made on first use and then reused.
	 */
	public void drawGrid(Canvas canvas) {
		if (mbgPaint == null) {
			mbgPaint = new Paint();
			mbgPaint.setColor(Color.DKGRAY);
			mbgPaint.setStyle(Paint.Style.STROKE);
			mbgPaint.setStrokeWidth(2);
		}
		if (mfgPaint == null) {
			mfgPaint = new Paint();
			mfgPaint.setColor(Color.GREEN);
			mfgPaint.setStyle(Paint.Style.STROKE);
			mfgPaint.setStrokeWidth(1);
		}
		int nSurfaceWidth = mSurfaceView1.getWidth();
    	int nSurafceHeight = mSurfaceView1.getHeight();
		int nCellWidth = (nSurfaceWidth + 21) / 22;
		int nCellHeight = (nSurafceHeight + 17) / 18;
		for (int y=0; y<18; y++) {
			for (int x=0; x<22; x++) {
				RectF r = new RectF(x * nCellWidth, y * nCellHeight, 
							(x + 1) * nCellWidth, (y + 1) * nCellHeight);
				if (mMDArray[y * 22 + x] != null && mMDArray[y * 22 + x].booleanValue()) {
					r.left += 2;
					r.right -= 2;
					r.top += 2;
					r.bottom -= 2;
					canvas.drawRect(r, mfgPaint);
				} 
				else {
					canvas.drawRect(r, mbgPaint);
				}
			}
		}
	}
	
	/**
	 * Each channel button stops and unregisters the channel now playing, closes av1, then opens a
	 * new stream for channel 0, 1, 2 or 3 in the same order as login and records it in
	 * currentChannel. Nothing happens before a DvrNet exists.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//通道1
			case R.id.btn1:{
				if(mDvrNet == null){
					System.out.println("空退出");
					return;
				}
				mDvrNet.StopRealAv(currentChannel);
				mDvrNet.SetAVStream(currentChannel, null);
				if (av1 != null) {
					av1.StopPlay();
					av1.CloseHandle();
					av1 = null;
				}
				if (av1 == null) {
					av1 = new AVStream();
					av1.GetHandle(0);
					av1.SetVideoInterface(mRealPlayInterface);
					av1.StartPlay();
					mDvrNet.SetAVStream(0, av1);
					mDvrNet.StartRealAv(0, 0);
				}
				currentChannel = 0;
				
				}
				break;
				//通道2
			case R.id.btn2:{
				if(mDvrNet == null){
					System.out.println("空退出");
					return;
				}
				mDvrNet.StopRealAv(currentChannel);
				mDvrNet.SetAVStream(currentChannel, null);
				if (av1 != null) {
					av1.StopPlay();
					av1.CloseHandle();
					av1 = null;
				}
				if (av1 == null) {
					av1 = new AVStream();
					av1.GetHandle(1);
					av1.SetVideoInterface(mRealPlayInterface);
					av1.StartPlay();
					mDvrNet.SetAVStream(1, av1);
					mDvrNet.StartRealAv(1, 0);
				}
				currentChannel = 1;
				}
				break;
				//通道3
			case R.id.btn3:{
				if(mDvrNet == null){
					System.out.println("空退出");
					return;
				}
				mDvrNet.StopRealAv(currentChannel);
				mDvrNet.SetAVStream(currentChannel, null);
				if (av1 != null) {
					av1.StopPlay();
					av1.CloseHandle();
					av1 = null;
				}
				if (av1 == null) {
					av1 = new AVStream();
					av1.GetHandle(2);
					av1.SetVideoInterface(mRealPlayInterface);
					av1.StartPlay();
					mDvrNet.SetAVStream(2, av1);
					mDvrNet.StartRealAv(2, 0);
				}
				currentChannel = 2;
				}
				break;
				//通道4
			case R.id.btn4:{
				if(mDvrNet == null){
					System.out.println("空退出");
					return;
				}
				mDvrNet.StopRealAv(currentChannel);
				mDvrNet.SetAVStream(currentChannel, null);
				if (av1 != null) {
					av1.StopPlay();
					av1.CloseHandle();
					av1 = null;
				}
				if (av1 == null) {
					av1 = new AVStream();
					av1.GetHandle(3);
					av1.SetVideoInterface(mRealPlayInterface);
					av1.StartPlay();
					mDvrNet.SetAVStream(3, av1);
					mDvrNet.StartRealAv(3, 0);
				}
				currentChannel = 3;
				}
				break;
				default:
					break;
			}
		}
	};
	
	/**
	 * The listener callbacks from here on ignore their data and return 0; only
	 * receiveAccelerateInfo and receiveTransData act, printing or logging what they receive.
	 */
	@Override
	public int receiveIOStatusInfo(IOInfo[] arg0, AccInfo arg1, PluseInfo arg2) {
		return 0;
	}

	@Override
	public int receiveOBDInfo(OBDInfo obdInfo) {
		return 0;
	}

	@Override
	public int receiveGPSInfo(SimpleGPSInfo gpsInfo) {
		return 0;
	}

	@Override
	public int receiveX6Info(X6Info x6Info) {
		return 0;
	}

	@Override
	public int receiveAccelerateInfo(AccelInfo accelinfo) {
		accelinfo.print();
		return 0;
	}

	@Override
	public int receiveStateInfo(StateInfo stateinfo) {
		return 0;
	}

	@Override
	public int receiveEventStatusInfo(int arg0, int arg1, int arg2) {
		return 0;
	}

	@Override
	public int receiveHearbeatInfo(int arg0) {
		return 0;
	}

	@Override
	public int receiveFrameData(int arg0, int arg1, int arg2, int arg3, int arg4,
			long arg5) {
		return 0;
	}

	@Override
	public int receiveTransData(byte[] data, int len) {
		
		String receiveData = null;
		try {
			// The whole array is decoded as UTF-8. len is only logged and does not limit the
			// length.
			receiveData = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} 
		Log.v(TAG, "[receiveTransData] len =" + len + "string:" + receiveData);
		
		return 0;
	}

	@Override
	public int receiveBlackBoxFrame(int arg0, BlackBoxFrame[] arg1) {
		return 0;
	}

	@Override
	public int receiveParameter(String arg0, String arg1) {
		return 0;
	}
	
	@Override
	public int receiveSessionInfo(int sessionstate, int errcode, String description) {
		return 0;
	}

	@Override  
	public int receiveSensorInfo(SensorInfo sensorInfo) {
		return 0;
	}

	@Override
	public int receivePlaybackInfo(String name, int state, String value) {
		return 0;
	}

}
