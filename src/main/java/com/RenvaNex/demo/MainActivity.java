/*
 * Drives a remote recorder through one DvrNet session from a single test screen. Each button
 * dispatches by view id to a DvrNet call: login, upload with progress polling, voice, parameter
 * files, GPS and pass-through data, live and multi-channel playback, snapshots and
 * motion-detection settings. Decoded RGB565 frames arrive through mRealPlayInterface and
 * MultiplayCallback, are copied into per-channel byte buffers and drawn scaled onto up to four
 * SurfaceViews. Motion-detection cells live in mMDArray as a 22-by-18 grid, which touch drags on
 * the first view edit and which is packed to and from a hex string for the device. Login must come
 * first, because every other action does nothing while mDvrNet is null.
 */
package com.RenvaNex.demo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnovia.avstream.AVStream;
import com.ixnovia.avstream.RealPlayInterface;
import com.ixnovia.debug.LogcatFileManager;
import com.ixnovia.net.AccInfo;
import com.ixnovia.net.AccelInfo;
import com.ixnovia.net.DvrNet;
import com.ixnovia.net.IOInfo;
import com.ixnovia.net.IRegisterIOTCListener;
import com.ixnovia.net.MultiplaybackInterface;
import com.ixnovia.net.OBDInfo;
import com.ixnovia.net.PluseInfo;
import com.ixnovia.net.RemoteFileInfo;
import com.ixnovia.net.SensorInfo;
import com.ixnovia.net.SimpleGPSInfo;
import com.ixnovia.net.StateInfo;
import com.ixnovia.net.X6Info;
import com.mdvr.BlackBox.BlackBoxFrame;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements MultiplaybackInterface,IRegisterIOTCListener {

	private final static String TAG = "MainActivity";
	/**
	 * Sizes every per-channel array, but only channels 0 to 3 have a view to draw on.
	 */
	private static final int MAX_CHANNEL_COUNT = 32;
	/**
	 * Equals 22 columns times 18 rows, the grid used by the touch mapping, drawGrid and the hex
	 * packing; cell (row, column) is stored at row*22+column.
	 */
	private static final int MAX_MD_COUNT = 396;
	public DvrNet mDvrNet;
	public  Button mbtnLogin;//登陆
	public  Button mbtnStartRecord;//开启带时限上传
	public  Button mbtnStopRecord;//停止带时限上传
	public  Button mbtnLogout;//登出
	public  Button mbtnStartVoice;//开启语音
	public  Button mbtnStopVoice;//停止语音
	public  Button mbtnStartRemoteplayback;//客户端远程回放
	public  Button mbtnStopRemoteplayback;//停止远程回放
	public  Button mbtnGPS;//发送GPS数据
	public  Button mbtnTransSend;//发送透传数据
	public  Button mbtnExportParam;//导出参数
	public  Button mbtnImportParam;//导入参数
	public  Button mbtnSetStreamType;//切换通道码流类型
	public  Button mbtnSetChannelBits;//切换播放通道
	public  Button mbtnStartPlay;//开启预览
	public  Button mbtnStopPlay;//停止预览
	public  Button mbtnCapture; //抓拍
	public  Button mbtnServer; //网络服务器状态
	public  Button mbtnDevList; //设备列表
	public  Button mbtnIOStatus; //IO状态
	public  Button mbtnGetMotion; //移动侦测状态
	public  Button mbtnSetMotion; //设置移动侦测
	public  Button mbtnSetMDTrigger; //设置移动侦测触发
	public  Button mbtnSetMDSensitivity; //设置移动侦测灵敏度
	public Button mBtnSetMinArea; //设置移动侦测最小面积
	public Button mbtnsetMotionAlarmEnable;//设置移动侦测警报可用标志
	public Button mbtnGetMotionAlarmSettings;//获得移动侦测警报
	public Button mbtnsetMotionDetectionEnable;//设置移动侦测可用
	public Button mbtnAdjustSixAxis;//矫正六轴
	public Button mbtnFileList;//时限回放列表查询
	public  SurfaceView mSurfaceView1;
	public  SurfaceView mSurfaceView2;
	public  SurfaceView mSurfaceView3;
	public  SurfaceView mSurfaceView4;
	/**
	 * One bitmap per channel, created lazily in SimpleDraw and replaced when the shared frame size
	 * changes.
	 */
	public Bitmap[] VideoBlt  = new Bitmap [MAX_CHANNEL_COUNT];
	/**
	 * Pixel buffers only grow: a smaller frame reuses the larger array, and a larger one replaces
	 * it.
	 */
	public byte[][] mPixel = new byte[MAX_CHANNEL_COUNT][];
	/**
	 * Shared by all channels: it holds the size of the most recent frame from any channel, and
	 * SimpleDraw sizes bitmaps and scaling from these rather than from its own arguments.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Wraps the matching mPixel array so copyPixelsFromBuffer reads the same memory the frame was
	 * copied into; it must be re-wrapped whenever mPixel is replaced.
	 */
	public ByteBuffer[] bytebuffer = new ByteBuffer[MAX_CHANNEL_COUNT];
	public Paint mbgPaint;
	public Paint mfgPaint;
	/**
	 * Entries start null, and every reader treats null as an unselected cell.
	 */
	public Boolean[] mMDArray = new Boolean[MAX_MD_COUNT];
	public AVStream[] mAVStream = new AVStream[MAX_CHANNEL_COUNT];
	private ControlSlider mControlSlider;
	
	private String ip = "203.0.113.10";
	private int nPort = 10000;
	private String username="demo_user";
	private String password="PASSWORD_PLACEHOLDER";
	private String mac = "00-00-00-00-00-00";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts log capture before the layout is inflated.
		LogcatFileManager.getInstance().startLogcatManager(this);
		setContentView(R.layout.activity_main);
		// Binds the buttons and listeners; clicks cannot reach mOnClickListener before this runs.
		FindViews();
	}
	
	/**
	 * 获得本机MAC地址
	 * @param context
	 * @return
	 */
	public static String getLocalMacAddressFromWifiInfo(Context context){  
        // Reads the address from the current Wi-Fi connection info and prints it before returning
        // it.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
        android.net.wifi.WifiInfo info = wifi.getConnectionInfo();  
        System.out.println("得到的MAC地址:"+info.getMacAddress());
        return info.getMacAddress();  
    }
    
	/**
	 * All buttons share mOnClickListener, which branches on the view id. Only mSurfaceView1 gets
	 * the touch listener, so grid editing works on the first view only.
	 */
	public void FindViews() {
		mbtnLogin = (Button) findViewById(R.id.login);
		mbtnStartRecord = (Button) findViewById(R.id.startrecord);
		mbtnStopRecord = (Button) findViewById(R.id.stoprecord);
		mbtnLogout = (Button) findViewById(R.id.logout);
		mbtnStartVoice = (Button) findViewById(R.id.startvoice);
		mbtnStopVoice= (Button) findViewById(R.id.stopvoice);
		mbtnStartRemoteplayback= (Button) findViewById(R.id.startremoteplay);
		mbtnStopRemoteplayback= (Button) findViewById(R.id.stopremoteplay);
		mbtnGPS= (Button) findViewById(R.id.sendgpsinfo);
		mbtnExportParam= (Button) findViewById(R.id.exportparam);
		mbtnImportParam= (Button) findViewById(R.id.importparam);
		mbtnTransSend = (Button) findViewById(R.id.sendtransinfo);
		mbtnStartPlay = (Button) findViewById(R.id.startrealplay);
		mbtnStopPlay = (Button) findViewById(R.id.stoprealplay);
		mbtnCapture = (Button) findViewById(R.id.capture);
		mbtnServer= (Button) findViewById(R.id.serverstate);
		mbtnDevList= (Button) findViewById(R.id.devicelist);
		mbtnIOStatus= (Button) findViewById(R.id.iostatus);
		mbtnGetMotion= (Button) findViewById(R.id.getmotiondetection);
		mbtnSetMotion= (Button) findViewById(R.id.setmotiondetection);
		mbtnSetMDTrigger = (Button) findViewById(R.id.setMDTrigger);
		mbtnSetMDSensitivity = (Button) findViewById(R.id.setMDSensitivity);
		mBtnSetMinArea = (Button) findViewById(R.id.setMinArea);
		mbtnsetMotionAlarmEnable = (Button) findViewById(R.id.setMotionAlarmEnable);
		mbtnGetMotionAlarmSettings = (Button) findViewById(R.id.GetMotionAlarmSettings);
		mbtnsetMotionDetectionEnable = (Button) findViewById(R.id.setMotionDetectionEnable);
		mbtnSetChannelBits=(Button) findViewById(R.id.setChannelBits);
		mbtnSetStreamType=(Button)findViewById(R.id.setStreamType);
		mbtnAdjustSixAxis=(Button)findViewById(R.id.adjustSixAxis);
		mbtnFileList=(Button)findViewById(R.id.filelist);
		mSurfaceView1 = (SurfaceView) findViewById(R.id.videoview1);
		mSurfaceView2 = (SurfaceView) findViewById(R.id.videoview2);
		mSurfaceView3 = (SurfaceView) findViewById(R.id.videoview3);
		mSurfaceView4 = (SurfaceView) findViewById(R.id.videoview4);
		mbtnLogin.setOnClickListener(mOnClickListener);
		mbtnStartRecord.setOnClickListener(mOnClickListener);
		mbtnStopRecord.setOnClickListener(mOnClickListener);
		mbtnLogout.setOnClickListener(mOnClickListener);
		mbtnStartVoice.setOnClickListener(mOnClickListener);
		mbtnStopVoice.setOnClickListener(mOnClickListener);
		mbtnStartRemoteplayback.setOnClickListener(mOnClickListener);
		mbtnStopRemoteplayback.setOnClickListener(mOnClickListener);
		mbtnExportParam.setOnClickListener(mOnClickListener);
		mbtnImportParam.setOnClickListener(mOnClickListener);
		mbtnGPS.setOnClickListener(mOnClickListener);
		mbtnTransSend.setOnClickListener(mOnClickListener);
		mbtnStartPlay.setOnClickListener(mOnClickListener);
		mbtnStopPlay.setOnClickListener(mOnClickListener);
		mbtnCapture.setOnClickListener(mOnClickListener);
		mbtnServer.setOnClickListener(mOnClickListener);
		mbtnDevList.setOnClickListener(mOnClickListener);
		mbtnIOStatus.setOnClickListener(mOnClickListener);
		mbtnGetMotion.setOnClickListener(mOnClickListener);
		mbtnSetMotion.setOnClickListener(mOnClickListener);
		mbtnSetMDTrigger.setOnClickListener(mOnClickListener);
		mbtnSetMDSensitivity.setOnClickListener(mOnClickListener);
		mBtnSetMinArea.setOnClickListener(mOnClickListener);
		mbtnsetMotionAlarmEnable.setOnClickListener(mOnClickListener);
		mbtnGetMotionAlarmSettings.setOnClickListener(mOnClickListener);
		mbtnsetMotionDetectionEnable.setOnClickListener(mOnClickListener);
		mbtnSetChannelBits.setOnClickListener(mOnClickListener);
		mbtnSetStreamType.setOnClickListener(mOnClickListener);
		mbtnAdjustSixAxis.setOnClickListener(mOnClickListener);
		mbtnFileList.setOnClickListener(mOnClickListener);
		mSurfaceView1.setOnTouchListener(mOnTouchListener);
		// The touch listener returns false, so the view's own handling decides whether later
		// events arrive; as a clickable view it consumes ACTION_DOWN and keeps receiving the MOVE
		// and UP events the drag needs.
		mSurfaceView1.setClickable(true);//测试用
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login:
				// Any existing session is closed first, so pressing login again always replaces
				// the session instead of stacking a second one.
				if (mDvrNet != null) {
					mDvrNet.CloseDeviceHandle();
					mDvrNet = null;
				}
				if (mDvrNet == null) {
					mDvrNet = new DvrNet();
					mDvrNet.RegisterIOTCListener(MainActivity.this);
				}
				// Connects with fixed endpoints and the credentials from string resources; the
				// returned map is only logged by its size.
				Map<String,Object> strMap = mDvrNet.GetDeviceHandle("203.0.113.10", 9999, "203.0.113.10", 10000, 124, "DEVICE_ID_PLACEHOLDER", getString(R.string.dvr_user), getString(R.string.dvr_password));
				if(strMap!=null)
				{
					Log.v(TAG,"strMap = "+strMap.size());
					System.out.println("得到的strmap是"+strMap.size());
				}
	            break;
			case R.id.logout:
				if (mDvrNet != null) {
					mDvrNet.CloseDeviceHandle();
					}
					mDvrNet = null;
				break;
			case R.id.startrecord:
				if (mDvrNet != null) {
					// One-element array used as an out parameter for the task id; a zero id means
					// no task started and no polling begins.
					int nTaskId[] = new int[1];
					mDvrNet.SetUpload(32, "", "", 1, nTaskId);
					if(nTaskId[0]!=0)
					{
						final int taskid = nTaskId[0];
						// The timer thread polls from time 0 at a 2000 ms period and cancels
						// itself when the session is gone, when the status call returns non-zero,
						// or when progress reaches 100.
						Timer timer = new Timer();
						// 每2秒查询一次上传进度
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								final int nPro[] = new int[1];
								// Reading mDvrNet into a local keeps a logout on the UI thread
								// from nulling it between the check and the call.
								DvrNet net = mDvrNet;
								if (net == null || net.GetEventStatus(taskid, nPro) != 0) { cancel(); return; }
								// cancel() only stops later runs, so a reading of 100 is still
								// posted and the bar ends at 100%.
								if (nPro[0] >= 100) cancel();
								// The progress widgets are touched only on the UI thread; nPro is
								// a final array so the Runnable can read the value the status call
								// wrote.
								runOnUiThread(new Runnable() { public void run() {
								ProgressBar pb=(ProgressBar) findViewById(R.id.pro);
								TextView tv = (TextView) findViewById(R.id.tvpro);
								pb.setProgress(nPro[0]); tv.setText(nPro[0] + "%"); }});
								Log.v(TAG,"taskid ="+taskid+" nPro = "+nPro[0]);
							}
						}, 0, 2000);
					}
					

				}
				break;
			case R.id.stoprecord:
				if (mDvrNet != null) {
					mDvrNet.StopDeviceVideoRecord(1);

				}
				break;
			case R.id.startvoice:
				if (mDvrNet != null) {
					mDvrNet.StartDeviceVoiceRecord(1);

				}
				break;
			case R.id.stopvoice:
				if (mDvrNet != null) {
					mDvrNet.StopDeviceVoiceRecord(1);

				}
				break;
			case R.id.exportparam:
				if (mDvrNet != null) {
					// Export and import use the same fixed path.
					mDvrNet.ExportParam("/sdcard/config");
				}
				break;
			case R.id.importparam:
				if (mDvrNet != null) {
					mDvrNet.ImportParam("/sdcard/config");	
				}
				break;
			case R.id.startremoteplay:
				if (mDvrNet != null) {
					mDvrNet.MultiPlay(15, 0, "20160228090000");
					// MultiplayCallback draws channel 0 only, whatever channels the playback
					// delivers.
					mDvrNet.SetMultiplayInterface(MainActivity.this);
					
				}
				break;
			case R.id.stopremoteplay:
				if (mDvrNet != null) {
					mDvrNet.MultiPlayStop();

				}
				break;
			case R.id.sendgpsinfo:
				if(mDvrNet != null)
				{
					// Builds {"P": {...}} and sends it as text; each put here has a non-null key
					// and finite values, so the catch blocks are not reached.
					JSONObject position = new JSONObject();
					try {
						position.put("V", 1);
						position.put("J", "-080.092000");
						position.put("W", "-80.590920");
						position.put("S", 5099);
						position.put("C", 6000);
						position.put("T", "20150117102259");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JSONObject message = new JSONObject();
					try {
						message.put("P", position);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				mDvrNet.SetGPSInfo(message.toString());
				}
				break;
			case R.id.sendtransinfo:
				if(mDvrNet != null){
				String string = "testdata";
				
				// Encodes with the platform default charset, while receiveTransData decodes
				// incoming data as UTF-8.
				mDvrNet.SetTransData(string.getBytes(),string.getBytes().length);
				}
				break;
			case R.id.startrealplay:
				if (mDvrNet != null) {
					// Existing streams are reused, so only the first start creates, binds and
					// starts the stream for each of channels 0 to 3; SetAVStream and StartRealAv
					// run on every press.
					for(int i=0;i<4;i++)
					{
						if (mAVStream[i] == null) {
							mAVStream[i] = new AVStream();
							mAVStream[i].GetHandle(i);
							mAVStream[i].SetVideoInterface(mRealPlayInterface);
							mAVStream[i].StartPlay();
						}
						mDvrNet.SetAVStream(i, mAVStream[i]);
						mDvrNet.StartRealAv(i, 0);
					}
				}
				break;
			case R.id.stoprealplay:
				if (mDvrNet != null) {
					for(int i=0;i<4;i++)
					{
						// Stops the device side first, detaches the stream, then stops and closes
						// the local stream and nulls it, so the next start builds a fresh one.
						mDvrNet.StopRealAv(i);
						mDvrNet.SetAVStream(i, null);
						if (mAVStream[i] != null) {
							mAVStream[i].StopPlay();
							mAVStream[i].CloseHandle();
							mAVStream[i] = null;
						}
					}
				}
				break;
			case R.id.capture:
				if (mDvrNet != null) {
					// The snapshot of channel 0 is written to a fixed file on external storage,
					// overwriting the previous one.
					String pStrImagePath=Environment.getExternalStorageDirectory().toString()+"/"+"snapshot.jpg";
					mDvrNet.GetCaptureFromRemote(0,pStrImagePath);
				}
				break;
			case R.id.serverstate:
				if (mDvrNet != null) {
					// Only queried; the result is ignored.
					mDvrNet.GetCmsConnectStatus();
				}
				break;
			case R.id.devicelist:
				if (mDvrNet != null) {
					String[] info = new String[1];
					int ret = mDvrNet.GetRemoteDeviceList(info);
					if(ret==0)
					{
						Log.v(TAG, "ret = "+ret);
					}
				}
				break;
			case R.id.iostatus:
				if (mDvrNet != null) {
					String[] info = new String[1];
					int ret = mDvrNet.GetUpdateIOStatus(info);
					if(ret==0)
					{
						Log.v(TAG, "info = "+info[0]);
					}
				}
				break;
				
			case R.id.getmotiondetection:
				if (mDvrNet != null) {
					String[] info = new String[1];
					// Reads channel 0's settings as JSON and takes the hex string under "R"; if
					// parsing fails rgn stays empty, the loop does nothing and the grid keeps its
					// old state.
					int ret = mDvrNet.GetMdvrMotionDetection(0, info);
					if (ret == 0) 
					{
						Log.v(TAG, "info = " + info[0]);
						
						String rgn = "";
						try {
							JSONObject json = new JSONObject(info[0]);
							rgn = json.getString("R");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// 每两个十六进制字符对应8个区域块
						for(int i=0;i<rgn.length();i+=2)
						{
							// The loop steps two characters at a time, so byte number i/2 covers
							// cells from (i/2)*8 = i*4. Bit j is cell i*4+j, least significant
							// first. For example, "03" at i=0 sets cells 0 and 1 and clears cells
							// 2 to 7, and the pair at i=2 covers cells 8 to 15.
							int value = Integer.valueOf(rgn.substring(i, i+2), 16);
							for(int j=0;j<8;j++)
							{
								// 396 cells fill only the low half of byte 49, so bits at index
								// 396 and above are dropped.
								if(i*4+j<MAX_MD_COUNT)
								{
									if(((value>>j) & 0x01)==1)
										mMDArray[i*4+j] = true;
									else
										mMDArray[i*4+j] = false;
								}
							}
						}
					}
				}
				break;
			case R.id.setmotiondetection:
				Log.v(TAG,"setmotiondetection");
				if (mDvrNet != null) {
					String rgn = "";
					// Packs exactly 50 bytes, 100 hex characters, in the same bit order as the
					// parser. For example, cells 0 and 2 selected give value 5 and "05". The break
					// leaves the high half of the last byte zero because index 396 and up has no
					// cell.
					for(int i=0;i<50;i++)
					{
						int value = 0;
						for(int j=0;j<8;j++)
						{
							
							if(i*8+j>=MAX_MD_COUNT)
								break;
							if(mMDArray[i*8+j] != null &&mMDArray[i*8+j])
								value+=(0x01)<<j;
						}
						String s = String.format("%02x", value);
						rgn+=s.toUpperCase();	
					}
					Log.v(TAG,"rgn ="+rgn);
						mDvrNet.SetMdvrMotionDetection(0, rgn);
				}
				break;
			case R.id.setMDTrigger:
				Log.v(TAG,"setMDTrigger");
				if (mDvrNet != null) {
					int nTrigger=2;
					
					// The trigger, sensitivity and minimum-area buttons each send a fixed value
					// for channel 0.
					mDvrNet.SetMotionTrigger(0, nTrigger);
				}
				break;
			case R.id.setMDSensitivity:
				Log.v(TAG,"setMDSensitivity");
				if (mDvrNet != null) {
					int nSensitivity=5;
					mDvrNet.SetMotionSensitivity(0, nSensitivity);
				}
				break;
			case R.id.setMinArea:
				Log.v(TAG,"SetMotionMinArea");
				if (mDvrNet != null) {
					int nMinArea=4;
					mDvrNet.SetMotionMinArea(0, nMinArea);
				}
				break;
			case R.id.setMotionAlarmEnable:
				Log.v(TAG,"setMotionAlarmEnable");
				if (mDvrNet != null) {
					// Unlike the other motion calls this one takes no channel argument.
					mDvrNet.SetMotionAlarmEnable(1);
				}
				break;
			case R.id.setMotionDetectionEnable:
				Log.v(TAG,"setMotionAlarmEnable");
				if (mDvrNet != null) {
					mDvrNet.SetMotionDetectionEnable(0,1);
				}
				break;
			case R.id.GetMotionAlarmSettings:
				Log.v(TAG,"setMotionAlarmEnable");
				if (mDvrNet != null) {
					String[] str=new String[1];
					// The return value is not checked; str[0] stays null unless the call fills it.
					mDvrNet.GetMotionAlarmSettings(str);
					Log.v(TAG,"info ="+str[0]);
					
				}
				break;
			case R.id.setChannelBits://测试切换通道
				Log.v(TAG, "setChannelBits");
				if (mDvrNet != null) {
					// Uses the same channel value as the multiplay start, and the stream-type
					// switch below repeats its start time.
					mDvrNet.MultiPlaySwitchChannelBits(15);
				}
				break;
			case R.id.setStreamType://测试切换码流
				Log.v(TAG, "setStreamType");
				if (mDvrNet != null) {
					mDvrNet.MultiPlaySwitchStreamType(1,15,"20160228090000");
				}
				break;
			case R.id.adjustSixAxis://测试矫正六轴
				if (mDvrNet != null) {
					mDvrNet.AdjustSixAxis();
				}
				break;
			case R.id.filelist://测试时限回放列表查询
				if (mDvrNet != null) {
					// A null result means nothing to print; otherwise each entry logs itself under
					// this tag.
					RemoteFileInfo[] filelist = mDvrNet.SearchVideoFileList(1, -1, 3, "201603250000", "20160325235959");
					if(filelist!=null)
					{
						for(int i=0;i<filelist.length;i++)
						{
							filelist[i].Print("MainActivity");
						}
					}
				}
				break;
			default:
				break;
			}
		}

	};
	
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		
		// Gesture state kept across events: start is the down point, end the latest point, and
		// mbSelect the value every touched cell receives.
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

				// 起点已选中则本次拖动取消选中，否则选中
				mbSelect = !calculatePoint(start);
				// Applying the area at ACTION_DOWN, while start equals end, lets a plain tap
				// toggle the cell under the finger without any move.
				calculateArea(start, end, mbSelect);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (mbDragging) {
					end.x = event.getX();
					end.y = event.getY();
					
					calculateArea(start, end, mbSelect);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mbDragging) {
					end.x = event.getX();
					end.y = event.getY();
					
					calculateArea(start, end, mbSelect);
					mbDragging = false;
				}
			}else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				Log.v(TAG,"ACTION_OUTSIDE");
				mbDragging = false;
				// Clears the whole grid to false, not just the current drag.
				resetArea();
			}
			return false;
		}
	};

	/**
	 * Cell sizes round up: adding 21 and 17 before dividing makes 22 columns and 18 rows cover the
	 * whole view. For example, width 640 gives (640+21)/22 = 30 and height 360 gives 377/18 = 20.
	 * Returns the stored state of the first cell containing the point, or false for a null cell or
	 * a point in no cell.
	 */
	private boolean calculatePoint(PointF start) {

		boolean selected = false;
		
		int nSurfaceWidth = mSurfaceView1.getWidth();
		int nSurafceHeight = mSurfaceView1.getHeight();

		int nCellWidth = (nSurfaceWidth + 21) / 22;
		int nCellHeight = (nSurafceHeight + 17) / 18;
		for (int row = 0; row < 18; row++) {
			for (int column = 0; column < 22; column++) {
				RectF r = new RectF(column * nCellWidth, row * nCellHeight,
						(column + 1) * nCellWidth, (row + 1) * nCellHeight);
				if (r.contains(start.x, start.y)) {
					if(mMDArray[row*22+column]!=null)
						selected=mMDArray[row*22+column];
					return selected;
				}
			}
		}
		return selected;
		
	}
	/**
	 * Sets every cell to false, so later reads never meet null.
	 */
	private void resetArea() 
	{
		for (int i = 0; i<MAX_MD_COUNT; i++) {
			mMDArray[i]=false;
		}
	}
	/**
	 * Normalising the corners lets a drag in any direction produce the same rectangle. Only
	 * overlapping cells are written, so cells covered earlier in a drag keep their new state after
	 * the finger moves back.
	 */
	private void calculateArea(PointF start, PointF end, boolean select) {

			RectF tr = new RectF();
			tr.left = start.x < end.x ? start.x : end.x;
			tr.top = start.y < end.y ? start.y : end.y;
			tr.right = start.x > end.x ? start.x : end.x;
			tr.bottom = start.y > end.y ? start.y : end.y;
			
			int nSurfaceWidth = mSurfaceView1.getWidth();
			int nSurafceHeight = mSurfaceView1.getHeight();

			int nCellWidth = (nSurfaceWidth + 21) / 22;
			int nCellHeight = (nSurafceHeight + 17) / 18;
			for (int row = 0; row < 18; row++) {
				for (int column = 0; column < 22; column++) {
					RectF r = new RectF(column * nCellWidth, row * nCellHeight,
							(column + 1) * nCellWidth, (row + 1) * nCellHeight);
					// The overlap test counts shared edges, so a tap exactly on a border marks
					// both neighbours. For example, with cell width 30 a tap at x=30 hits column 0
					// (right 30) and column 1 (left 30).
					if (!(r.left > tr.right || r.right < tr.left || r.top > tr.bottom || r.bottom < tr.top)) {
						if(mMDArray[row*22+column] == null)
							mMDArray[row*22+column] = new Boolean(select);
						else
							mMDArray[row*22+column] = select;
					}
				}
			}
	}
	
	public RealPlayInterface mRealPlayInterface = new RealPlayInterface() {
		
		@Override
		public void RealPlayRGBFrame(int nChannel, byte[] data, int nWidth,
				int nHeight) {
			
			// Frames without data or with a zero dimension are skipped before any buffer is
			// touched.
			if(data==null||nWidth==0||nHeight==0)
			{
				Log.v(TAG,"nWidth = "+nWidth+"nHeight ="+nHeight);
				return;
			}
				
			  // RGB565每像素2字节
			  int nArraySize = nWidth*nHeight*2;
				if(mPixel[nChannel] == null)
				{
					mPixel[nChannel]= new byte[nArraySize];
					bytebuffer[nChannel] = ByteBuffer.wrap(mPixel[nChannel]);
				}
				else if(mPixel[nChannel].length < nArraySize)
				{
					mPixel[nChannel] = new byte[nArraySize];
					bytebuffer[nChannel] = ByteBuffer.wrap(mPixel[nChannel]);
				}

				// Only records the latest size; SimpleDraw compares it with the bitmap and
				// recreates the bitmap on a change.
				if(mWidth != nWidth || mHeight != nHeight)
				{
					mWidth = nWidth;
					mHeight = nHeight;
				}
				if(data.length!=0)
				{
				try {
					// Copies exactly width*height*2 bytes; if data is shorter, the out-of-bounds
					// exception is logged and the draw still runs with whatever the buffer already
					// held.
					System.arraycopy(data, 0, mPixel[nChannel], 0, nArraySize);
				} catch (IndexOutOfBoundsException e) {
					Log.v(TAG,"nWidth = "+nWidth+"nHeight ="+nHeight);
					Log.v(TAG,"data.length = "+data.length+"mPixel.length = "+mPixel.length);
				}
				// Channels 4 and above are copied into their buffers but never drawn.
				if(nChannel == 0)
				{
					SimpleDraw(mSurfaceView1,nChannel, nWidth, nHeight,mPixel[nChannel]);
				}
				else if(nChannel == 1)
				{
					SimpleDraw(mSurfaceView2,nChannel, nWidth, nHeight,mPixel[nChannel]);
				}
				else if(nChannel == 2)
				{
					SimpleDraw(mSurfaceView3,nChannel, nWidth, nHeight,mPixel[nChannel]);
				}
				else if(nChannel == 3)
				{
					SimpleDraw(mSurfaceView4,nChannel, nWidth, nHeight,mPixel[nChannel]);
				}
				}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only channel 0 is stopped explicitly before the handle is closed, and System.exit then
		// ends the whole process, including any polling timer thread.
		if (mDvrNet != null) {
			mDvrNet.StopRealAv(0);
			mDvrNet.CloseDeviceHandle();
			mDvrNet = null;
			}
		System.exit(0);
		}

	@Override
	public void MultiplayCallback(int nUserData, int nChannel, int nFrameType,byte[] data, int nWidth, int nHeight,int nParams) {
		
		// Repeats the live-frame path for channel 0 only and ignores the frame type, params and
		// user data. It shares mPixel[0] and mSurfaceView1 with live channel 0, so both sources
		// draw into the same buffer and view.
		if (nChannel == 0) {
			if(data==null||nWidth==0||nHeight==0)
			{
				Log.v(TAG,"nWidth = "+nWidth+"nHeight ="+nHeight);
				return;
			}
				
				int nArraySize = nWidth*nHeight*2;
				if(mPixel[0] == null)
				{
					mPixel[0]= new byte[nArraySize];
					bytebuffer[0] = ByteBuffer.wrap(mPixel[0]);
				}
				else if(mPixel[0].length < nArraySize)
				{
					mPixel[0] = new byte[nArraySize];
					bytebuffer[0] = ByteBuffer.wrap(mPixel[0]);
				}

				if(mWidth != nWidth || mHeight != nHeight)
				{
					mWidth = nWidth;
					mHeight = nHeight;
				}
				if(data.length!=0)
				{
				try {
					System.arraycopy(data, 0, mPixel[0], 0, nArraySize);
				} catch (IndexOutOfBoundsException e) {
					Log.v(TAG,"nWidth = "+nWidth+"nHeight ="+nHeight);
					Log.v(TAG,"data.length = "+data.length+"mPixel.length = "+mPixel.length);
				}
				
				SimpleDraw(mSurfaceView1,0, nWidth, nHeight,mPixel[0]);
				}
		}
	}
	private void SimpleDraw(SurfaceView surfaceView ,int nChannel, int nWidth, int nHeight,byte[] data)
	{
		Log.v(TAG,"[SimpleDraw]nWidth = "+nWidth+"nHeight ="+nHeight);
		
		// The bitmap follows the shared mWidth and mHeight, so if channels report different sizes,
		// each size change recreates it.
		if(VideoBlt[nChannel] == null)
			VideoBlt[nChannel] = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
		else
		{
				if(VideoBlt[nChannel].getWidth() != mWidth || VideoBlt[nChannel].getHeight() != mHeight)
				{
					VideoBlt[nChannel] = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
				}
		}
		// Fallback when no buffer was wrapped yet: the data array is wrapped directly.
		if(bytebuffer[nChannel] == null)
		{
			bytebuffer[nChannel] = ByteBuffer.wrap(data);
		}
		
			
		if(VideoBlt != null)
		{
		// copyPixelsFromBuffer advances the buffer position, so without this rewind the next frame
		// would start at the end and fail.
		bytebuffer[nChannel].rewind(); 
		VideoBlt[nChannel].copyPixelsFromBuffer(bytebuffer[nChannel]);
		}
		// 按视图短边缩放并水平居中
		Matrix matrix = new Matrix();
		float zoom = 1.0f;
		float offset = 0;
        // Scales to fit the view's shorter side. For a 1280×720 view and a 640×480 frame: zoom =
        // 720/480 = 1.5, scaled width 960, offset (1280−960)/2 = 160.
        if (surfaceView.getHeight() < surfaceView.getWidth()) {
            zoom = (float) surfaceView.getHeight() / (float) mHeight;
            offset = (surfaceView.getWidth() - mWidth * zoom) / 2;
        } else {
            zoom = (float) surfaceView.getWidth() / (float) mWidth;
            offset = (surfaceView.getHeight() - mHeight * zoom) / 2;
        }
        matrix.postScale(zoom, zoom);
        matrix.postTranslate((offset), 0);
        matrix.postScale(1f, 1f);
        // lockCanvas returns null while the surface is not ready; the frame is then dropped, and
        // unlock is called only when a canvas was obtained.
        Canvas canvas = surfaceView.getHolder().lockCanvas();
    	if(VideoBlt != null && canvas!= null)
    	{
    		canvas.drawColor(Color.BLACK);
    	canvas.drawBitmap(VideoBlt[nChannel], matrix, null);
    	}
    	if (canvas != null) surfaceView.getHolder().unlockCanvasAndPost(canvas);
	}
	//画网格
	public void drawGrid(Canvas canvas) {
		// Paints are created once and reused. The cell size matches the touch mapping, so the
		// drawn grid lines line up with hit-testing. Selected cells are drawn inset by 2 pixels in
		// green, all others in dark gray.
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
		for (int row = 0; row < 18; row++) {
			for (int column = 0; column < 22; column++) {
				RectF r = new RectF(column * nCellWidth, row * nCellHeight,
						(column + 1) * nCellWidth, (row + 1) * nCellHeight);
				if (mMDArray[row*22+column] != null && mMDArray[row*22+column]) {
					r.left += 2;
					r.right -= 2;
					r.top += 2;
					r.bottom -= 2;
					canvas.drawRect(r, mfgPaint);
				} else {
					canvas.drawRect(r, mbgPaint);
				}
			}
		}

	}

	/**
	 * The listener callbacks all return 0 and ignore their arguments; only the pass-through and
	 * acceleration callbacks log anything.
	 */
	@Override
	public int receiveFrameData(int nUserData, int nChannel, int nFrameType,
			int nParams, int nSize, long timestamp) {
		return 0;
	}

	@Override
	public int receiveSessionInfo(int nSessionId, int nType, String strInfo) {
		return 0;
	}

	@Override
	public int receiveParameter(String strName, String strValue) {
		return 0;
	}

	@Override
	public int receiveTransData(byte[] data, int len) {
		String string = null;
		try {
			// The whole array is decoded regardless of len. The exception fires only for an
			// unsupported charset, which would leave string null in the log.
			string = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.v(TAG, "[receiveTransData] len ="+len+"string:"+string);
		return 0;
	}

	@Override
	public int receiveBlackBoxFrame(int nAlarmType, BlackBoxFrame[] bufadd) {
		return 0;
	}

	@Override
	public int receiveEventStatusInfo(int i, int j, int k) {
		return 0;
	}

	@Override
	public int receivePlaybackInfo(String strFileName, int nStatus,
			String strMessage) {
		return 0;
	}

	@Override
	public int receiveHearbeatInfo(int i) {
		return 0;
	}

	@Override
	public int receiveIOStatusInfo(IOInfo[] ioInfos,AccInfo accinfo,PluseInfo pluse) {
		return 0;
	}

	@Override
	public int receiveOBDInfo(OBDInfo obdInfo) {
		
		return 0;
	}

	@Override
	public int receiveGPSInfo(SimpleGPSInfo gps) {
		return 0;
	}

	@Override
	public int receiveX6Info(X6Info x6Info) {
		return 0;
	}

	@Override
	public int receiveAccelerateInfo(AccelInfo accelinfo) {
		// Logging is left to the info object's own print method.
		accelinfo.print();
		return 0;
	}

	@Override
	public int receiveStateInfo(StateInfo stateinfo) {
		return 0;
	}

	@Override
	public int receiveSensorInfo(SensorInfo sensorInfo) {
		return 0;
	}
	
}
