/*
 * Static helpers used across the app: a share menu and the intents behind it, a screenshot saved
 * as PNG, launches of the feedback and tips screens, package presence and removal, saved setting
 * indices mapped to numbers, an external storage path, a device identifier and a daily client
 * registration. The share flow runs from showShare into share, which calls getScreenShot for
 * screenshots and copies an asset image to a file for the QR option. ClientRegister combines
 * getMyUUID, RWDBtool's per-day record and a server call, and leaves the parsed reply in the
 * shared static resultInfo.
 */
package com.example.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;

import com.e2future.widget.UUIdTool;
import com.example.hisenses.D09_SuggestActivity;
import com.example.hisenses.D10_TipsActivity;
import com.example.info.ResultInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Utils {

	/**
	 * Last parsed registration reply, overwritten by each successful parse in ClientRegister and
	 * shared by all callers.
	 */
	private static ResultInfo resultInfo;
	
	//分享
	public static void showShare(final Context context,final boolean silent,final String content){
		
		new AlertDialog.Builder(context)
		.setTitle("选择分享方式")
		.setItems(new String[]{"文字分享","截图分享", "扫描二维码下载"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Menu index maps to share mode: 0 is text (type 1), 1 is screenshot (type 2), 2
				// is the QR image (type 3). The content argument is passed on as the text
				// content.
				boolean istext = false;
				int istype = 0;
				switch (which) {
				case 0:
					istext = true;
					istype = 1;
					break;
				case 1:
					istext = false;
					istype = 2;
					break;
				case 2:
					istext = false;
					istype = 3;
					break;
				default:
					break;
				}
				share(context, istext, content, istype);
			}
		}).show();
			
	}
	   
/**
 * 分享文字短信或截图
 * @param context
 * @param istext 是否为分享文字短信
 * @param content 文本内容
 * @param istype 分享类型：2截图，3二维码
 */
	public static void share(final Context context, boolean istext, String content, int istype)
	{
		// One ACTION_SEND intent is filled by whichever branch matches; istext takes precedence
		// over istype, and with istext false and an istype other than 2 or 3 the intent is sent
		// with no type or content.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		if (istext)
		{
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			// A null or empty content gets the fixed sentence alone; otherwise the content is
			// placed inside it, and a download link is appended in both cases.
			if (!"".equals(content) && content!=null)
			{
				content = "我正在使用贵阳“掌上公交”掌上查询平台。 " + content+ " 随时查看公交信息，乘车出行尽在掌握。";
			}
			else
			{
				content = "我正在使用贵阳“掌上公交”掌上查询平台。随时查看公交信息，乘车出行尽在掌握。";
			}
			sendIntent.putExtra(Intent.EXTRA_TEXT, content+"欢迎大家分享使用“掌上公交”。" +
					"   http://203.0.113.10:1022/gyzhshgj/gygjapp.apk?n");
		}
		else if (istype == 2)
		{
			sendIntent.setType("image/*");
			// The context must be an Activity here, because the screenshot is taken from its
			// window.
			String tempfilepath = getScreenShot((Activity)context);
			File file = new File(tempfilepath); 
		    Uri uri = Uri.fromFile(file); 
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		else if (istype == 3){
			// Copies the bundled QR image to a timestamped PNG so it can be attached as a file
			// Uri; if an IO step fails, the chooser still opens, without an attachment.
			AssetManager am = context.getResources().getAssets();
			try {
				InputStream is = am.open("erweima.JPG");
				Bitmap image = BitmapFactory.decodeStream(is); 
				is.close();
			
				//获取Sdcard指定目录下的所有文件夹  
		        File dir = null;
				try {
					// getExternalFilesDir returns null when external storage is unavailable, and
					// the resulting exception falls back to the public storage root; mkdir then
					// creates only the last folder level.
					dir = new File(context.getExternalFilesDir(null).getAbsolutePath()+ File.separator+ "hisense");
				} catch (Exception e) {
					dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+ "hisense");
				} 	    
			      if(!dir.exists()) {//判断文件目录是否存在  
			          dir.mkdir();
			      }
			      
		        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss").format(new Date());
		        String picName = "shareErweima" + currentDateandTime + ".png";
		        File file = new File(dir, picName);  
	            FileOutputStream fOut = new FileOutputStream(file); 
	            
	            image.compress(Bitmap.CompressFormat.PNG, 100, fOut);  //Bitmap.CompressFormat类型指定文件格式
	             
		        fOut.flush();  
		        fOut.close();  
		        
		        File f = new File(file.getAbsolutePath());    
		        if (f != null && f.exists() && f.isFile()) {   
		            sendIntent.setType("image/*");   
		            Uri u = Uri.fromFile(f);   
		            sendIntent.putExtra(Intent.EXTRA_STREAM, u);
		        }
		        
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
		}
		// The new-task flag lets the chooser start from a context that is not an Activity.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(sendIntent, "分享"));
	}
	
	//意见反馈
		public static void showFeedback(final Context context){
			Intent intent = new Intent();
			intent.setClass(context, D09_SuggestActivity.class);
			context.startActivity(intent);

		}
		
		public static void showFeedback(Context context, String title) {
			Intent intent = new Intent();
			intent.setClass(context, D09_SuggestActivity.class);
			intent.putExtra("title", title);
			context.startActivity(intent);
		}
		
		//显示提示的公共activity
		public static void showNote(final Context context, int tipresourceid){
			Intent intent = new Intent();
			intent.putExtra("tipresourceid", tipresourceid);
			intent.setClass(context, D10_TipsActivity.class);
			context.startActivity(intent);
		}

	
	 // 获取指定Activity的截屏，保存到png文件  
    public static String getScreenShot(Activity activity) {  
	    
	    //获取Sdcard指定目录下的所有文件夹  
        File dir = null;
		try {
			dir = new File(activity.getExternalFilesDir(null).getAbsolutePath()+ File.separator+ "hisense");
		} catch (Exception e) {
			dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+ "hisense");
		}
      if(!dir.exists()) {//判断文件目录是否存在  
          dir.mkdir();
      }
      
        // Names have one-second resolution, so two captures within the same second write the same
        // file; the pattern's kk is the hour from 1 to 24.
        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss").format(new Date());
        String picName = "share" + currentDateandTime + ".png";
        
        File picfile = new File(dir, picName);   
    	
    	// The whole window, status bar included, is drawn into the decor view's drawing cache.
    	View dView = activity.getWindow().getDecorView();
    	dView.setDrawingCacheEnabled(true);
    	dView.buildDrawingCache();
    	Bitmap bmp = dView.getDrawingCache(true);
    	  
    	// 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is taken as the status bar height and cut from the top: a 1080 by 1920 capture
        // with top 72 becomes 1080 by 1848, starting at row 72.
        int statusBarHeight = frame.top;
        
        // 去掉状态栏
    	Bitmap bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.getWidth(), bmp.getHeight()-statusBarHeight);
    	
    	// The cache is released only after the crop, which reads from the cache bitmap.
    	dView.destroyDrawingCache();
    	    
		try {
			
			FileOutputStream out = new FileOutputStream(picfile);  
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);  
            
            out.flush();
            out.close();  
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } 
		
        // The path is returned even when writing failed, so the file it names may be missing or
        // partial.
        return picfile.getAbsolutePath();
    }
    
    public static boolean isInstallAPK(Context context,String packagename) 
    {
    	//判断程序是否安装
		PackageInfo packageInfo = null;
		
		try {
		    // An absent package throws NameNotFoundException, which maps to false.
		    packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
	    }
	    catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		    e.printStackTrace();
		   }
	//true 安装 false未安装
	return packageInfo == null ? false : true;
}
    
    public static void uninstallAPK(Context context,String packageName) {
		Uri uri = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		context.startActivity(intent);
	}
    
    
    
  //获取刷新配置的时间
  		public static int SystemRefreshTime(Context context) {
  			// Reads the saved index under HowLong; a missing key counts as index 1 and gives 5000,
  			// and an index outside 0 to 4 keeps the starting 10000.
  			int refreshTime = 10000;
  			SharedPreferences sharedPreferences_flashTime= context.getSharedPreferences(
  					"perLong", context.MODE_PRIVATE);
  			if (sharedPreferences_flashTime != null) {
  				int whatMonitorNumber = sharedPreferences_flashTime.getInt("HowLong", 1);// 取到用户选中的数据
  				switch (whatMonitorNumber) {
  				case 0:
  					refreshTime = 0;
  					break;
  				case 1:
  					refreshTime = 5000;
  					break;
  				case 2:
  					refreshTime = 10000;
  					break;
  				case 3:
  					refreshTime = 15000;
  					break;
  				case 4:
  					refreshTime = 30000;
  					break;
  				default:
  					break;
  				}
  			}
  			return refreshTime;
  		}
  		
  //取得用户配置的周边距离
  		public static int GetSystemDistance(Context context)
  		{
  			// Index 3, also the default when nothing is saved, gives 1000 metres; an index outside
  			// 0 to 6 keeps 1000 as well.
  			int whatDis = 1000;
  			//大小 单位米
  			//取得用户配置
  			SharedPreferences sharedPreferences_Station = context.getSharedPreferences("zhoubian",context.MODE_PRIVATE); 
  			if(sharedPreferences_Station!=null)
  			{
  				int whatMonitorNumber= sharedPreferences_Station.getInt("whatDis", 3);//取到用户选中的数据
  				switch (whatMonitorNumber) {
  				case 0:
  					whatDis = 100;
  					break;
  				case 1:
  					whatDis = 200;
  					break;
  				case 2:
  					whatDis = 500;
  					break;
  				case 3:
  					whatDis = 1000;
  					break;
  				case 4:
  					whatDis = 1500;
  					break;
  				case 5:
  					whatDis = 2000;
  					break;
  				case 6:
  					whatDis = 2500;
  					break;
  				default:
  					break;
  				}
  			}
  			return whatDis;
  		}
  		
  //取得系统文件路径
  		public static String GetExternalFilePath(Context context)
  		{
  			// Tries the app-specific external folder, then the public storage root, and returns an
  			// empty string if both throw.
  			String filePath = "";
  			try {
  				filePath = context.getExternalFilesDir(null).getPath(); 
  			} catch (Exception e) {
  				try {
  					filePath = Environment.getExternalStorageDirectory().getPath();
  				} catch (Exception e1) {
  					filePath = "";
  				}
  			}
  			return filePath;
  		}
  		
  	//生成设备唯一标识

  		public static String getMyUUID(Context context){  
  		    final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
  		    final String tmDevice, tmSerial, androidId;  
  		    // Concatenating with an empty string turns a null value into the text null, so
  		    // hashCode is never called on a null reference.
  		    tmDevice = "" + tm.getDeviceId();  
  		    tmSerial = "" + tm.getSimSerialNumber();  
  		    androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),  
  		          android.provider.Settings.Secure.ANDROID_ID);  

  		    // The Android ID hash forms the high 64 bits, and the device hash shifted left 32
  		    // places is ORed with the SIM serial hash for the low 64 bits. The UUID text is then
  		    // passed through UUIdTool.encryptDES, and that result is returned.
  		    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());  
  		    String deviceId = deviceUuid.toString();  
  		    return UUIdTool.encryptDES(deviceId, "changeme");
  		}
  		
  		public static void ClientRegister(Context context)
  		{
  			//获取当前日期
  			SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd");    
  			// The day-resolution date is the key for RWDBtool's check and record, so a successful
  			// registration is not repeated on the same day while that record exists.
  			String date = sDateFormat.format(new   java.util.Date());
  			
  			//判断当前设备当天是否执行过
  			boolean isRegister = RWDBtool.isClientRegister(context, date);
  			
  			if (!isRegister)
  			{
  			//开始执行
  			//获取设备UUID
  			String UUID = getMyUUID(context);
  			
  			//取得设备型号  手机品牌  手机型号  手机系统  SDK
  		    String Model = android.os.Build.MODEL;
  		    String Brand = android.os.Build.BRAND;
  	        String SDK = android.os.Build.VERSION.SDK;
  	          
  			//取得应用的版本
  			String AppVersion="";
  			PackageInfo pinfo;
  			try { 
  				// The version name read here goes into the registration request along with the
  				// identifier, brand, model, SDK level and a fixed client tag.
  				pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
  				AppVersion = pinfo.versionName;
  				 PackageManager pm = context.getApplicationContext().getPackageManager();  
  				 pm.getApplicationInfo(context.getPackageName(), 0);
  				
  				//申请注册
  				String resultStr = HttpHelper.getServerGetResult(LocalUrl.ClientRegister(UUID, Brand, Model, SDK, "TZBus", AppVersion));

  				// "error", an empty reply, "[]" or a reply that does not parse leave the day
  				// unrecorded, so a later call tries again.
  				if (resultStr.equals("error") ||  resultStr.equals("") || resultStr.equals("[]")) {
					//异常
				} 
				else {
					Gson gson = new Gson();
					resultInfo = gson.fromJson(resultStr, ResultInfo.class);
					// Only a reply whose success flag is set records today's date; a false flag
					// leaves the day unrecorded, like the failure cases above.
					if (resultInfo.getIsSuccess())
					{
							RWDBtool.ClientRegister(context, date);
					}
				}
  			} catch (Exception e) { 
  				e.printStackTrace();
  			}
  		}
  		
  	}

}
