/*
 * Logs a user in against a remote service, then fetches that user's vehicle and opens the map
 * screen with its device id. A login-button click runs loginFun, which validates the fields and
 * starts submit on a worker thread; submit posts the parsed result to the static handler. The
 * handler's CHENGGONG branch saves the credentials to the "remeberpassword" preferences and calls
 * GetBusData, whose CHENGGONG2 message starts A06_BaiduMapActivity. The handler must exist before
 * either worker posts, which onCreate ensures because requests start only from clicks.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.info.RMBusInfo;
import com.example.info.RMLoginInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.google.gson.Gson;
import com.hisense.gybus.R;

public class RMLoginActivity extends Activity{

	private EditText password;
	private EditText cardid;
	private ImageButton back_btn;
	private Button login_btn;
	private ProgressDialog dialog;
	/**
	 * Raw body of the login response, written on the worker thread in submit.
	 */
	private String jStr = "";
	/**
	 * Raw body of the vehicle-info response, written on the worker thread in GetBusData.
	 */
	private String jStr2 = "";
	private M00_BMapApiDemoApp application;
	private CheckBox login_check;
	//消息处理隔离
	private final static int CHENGGONG = 1; 
	private final static int SHIBAI = 0; 
	private final static int TUSI = 7; 
	//消息处理隔离
	private final static int CHENGGONG2 = 11; 
	private final static int SHIBAI2 = 44; 
	private final static int TUSI2 = 71;
	/**
	 * Static, so workers post to whichever handler the latest onCreate assigned.
	 */
	private static Handler handler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or the call fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rmlogin_layout);
		application = (M00_BMapApiDemoApp) this.getApplicationContext();
		initView();
		setCallBack();
	}
	
	private void setCallBack(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every branch reads msg.obj, so each sender must set it to a non-null value.
				switch (msg.what) {
				case CHENGGONG:
					System.out.println("成功了，得到的主键是:"+msg.obj.toString());
					T.showLong(getApplicationContext(), "登录成功!");
					// The login name is always saved, and the password is saved only when the
					// checkbox is ticked, otherwise it is overwritten with "" so initView restores
					// an empty password.
					SharedPreferences sharedPreferences = getSharedPreferences("remeberpassword",MODE_PRIVATE); 
					Editor editor = sharedPreferences.edit();//获取编辑器 
					editor.putString("rm_loginname", cardid.getText().toString().trim());//存入用户名 
					editor.commit();//提交修改 
					SharedPreferences sharedPreferences2 = getSharedPreferences("remeberpassword",MODE_PRIVATE); 
					Editor editor2 = sharedPreferences2.edit();//获取编辑器 
					editor2.putString("rm_loginpassword", login_check.isChecked() ? password.getText().toString().trim() : "");//记住密码时存入密码
					editor2.commit();//提交修改 
					// msg.obj is loginInfo.getData(), used as the key for the second request, so
					// the vehicle lookup runs only after a successful login.
					GetBusData(msg.obj.toString());
					break;
				case CHENGGONG2:
					System.out.println("得到的设备id是"+msg.obj.toString());
					// The device id goes out as the "BusName" extra, and finish removes the login
					// screen from the back stack.
					Intent intent = new Intent(RMLoginActivity.this,A06_BaiduMapActivity.class);	    
					intent.putExtra("BusName",msg.obj.toString());
					startActivity(intent);
					finish();
				   break;
				case SHIBAI: 
					System.out.println("登陆失败原因:"+msg.obj.toString());
					T.showLong(getApplicationContext(), msg.obj.toString());
				 break;
				case SHIBAI2: 
					System.out.println("登陆失败原因:"+msg.obj.toString());
					T.showLong(getApplicationContext(), msg.obj.toString());
				 break;
				case TUSI: 
					T.showLong(getApplicationContext(), msg.obj.toString());
				 break;
				case TUSI2: 
					T.showLong(getApplicationContext(), msg.obj.toString());
				 break;
				}
			}
			
		};
	}
	
	
	/**
	 * Asks the server for the vehicle of key and reports through the handler: CHENGGONG2 with a
	 * device id on errorcode 0, SHIBAI2 on any other code, TUSI2 otherwise.
	 */
	private void GetBusData(final String key){
        new Thread(new Runnable() { 
            public void run() { 
                try { 
                    System.out.println("瑞明登陆url:"+LocalUrl.getBusData(key));
                    jStr2 = HttpHelper.getServerGetResult(LocalUrl.getBusData(key));
                    System.out.println("瑞明车辆信息返回:"+jStr2);
                    // A body of "error" or "" is treated like a connection failure.
                    if(!jStr2.equals("error")&&!jStr2.equals("")){
                    	 Gson gson = new Gson();  
                     	 RMBusInfo businfo=gson.fromJson(jStr2, RMBusInfo.class);
                     	 if(businfo.getErrorcode()==0){
                     		Message msg = new Message();
    	 					msg.what= CHENGGONG2;  
    	 					// Only the first vehicle's device id is used.
    	 					msg.obj = businfo.getData().get(0).getDeviceid();
    						handler.sendMessage(msg);
                     	 }else{
                     	    Message msg = new Message();
    	 					msg.what= SHIBAI2;  
    	 					msg.obj ="获取车辆信息失败!"; 
    						handler.sendMessage(msg);
                     	 }
                    }else{
                    	Message msg = new Message();
	 					msg.what= TUSI2;  
	 					msg.obj ="连接服务端异常"; 
						handler.sendMessage(msg);
                    }  
                } catch (Exception e) { 
                    	e.printStackTrace();
                    	Message msg = new Message();
	 					msg.what= TUSI2;  
	 					msg.obj ="连接服务端异常"; 
						handler.sendMessage(msg);
                } 
            } }).start(); 
	}
	private void initView(){
		// Restores the saved name, password and the "is_checked" flag, all from the same
		// preferences file the handler writes.
		String RMNAME = getSharedPreferences("remeberpassword",MODE_PRIVATE).getString("rm_loginname",""); 
		String RMPASSWORD = getSharedPreferences("remeberpassword",MODE_PRIVATE).getString("rm_loginpassword",""); 
		boolean userPwdRemember = this.getSharedPreferences("remeberpassword",MODE_PRIVATE).getBoolean("is_checked", false);
		back_btn = (ImageButton) this.findViewById(R.id.back_btn);
		login_check = (CheckBox) this.findViewById(R.id.login_check);
		cardid = (EditText)this.findViewById(R.id.cardid);
		password = (EditText) this.findViewById(R.id.pwd);
		login_btn = (Button)this.findViewById(R.id.login_btn);
		// The checkbox state is written to preferences and to application.userPasswordRemember as
		// soon as it changes, not only on login.
		login_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Editor ed=RMLoginActivity.this.getSharedPreferences("remeberpassword",MODE_PRIVATE).edit();
				ed.putBoolean("is_checked", isChecked);   //对Preferences进行操作的函数
				ed.commit();
				application.userPasswordRemember = isChecked;
			}
		});
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
	            finish();
			}
		});
	    login_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				loginFun();
			}});
	    
	    // setChecked(true) below fires the listener above, which writes the same flag back.
	    if (userPwdRemember) {
			cardid.setText(RMNAME);
			password.setText(RMPASSWORD);
			login_check.setChecked(true);
		} else {
			cardid.setText("");
			password.setText("");
			login_check.setChecked(false);
		} 	
	}

	/**
	 * Checks the trimmed fields in order; the first empty one gets a toast and focus, and no
	 * request is sent.
	 */
	private void loginFun(){
		String cardidStr = cardid.getText().toString().trim();
		String passwordStr = password.getText().toString().trim();
		if (TextUtils.isEmpty(cardidStr)){//判断用户名是否为空
             Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_LONG).show();
             cardid.setFocusable(true);    //用户名编辑框获得焦点
             cardid.requestFocus();
		}else if (TextUtils.isEmpty(passwordStr)){//判断密码是否为空
             Toast.makeText(this, "密码不能为空!", Toast.LENGTH_LONG).show();
             password.setFocusable(true);
             password.requestFocus();
		}else{
			// The dialog shown here is dismissed by the worker in submit.
			dialog = ProgressDialog.show(this, "提示","登录中...");
			submit(cardid.getText().toString().trim(),password.getText().toString().trim());
		}
			
		
	}
	
	private void submit(final String username,final String password){
        new Thread(new Runnable() { 
            public void run() { 
                try { 
                    jStr = HttpHelper.getServerGetResult(LocalUrl.rmLogin(username,password));
                    System.out.println("登陆接口返回:"+jStr);
                    // Dismissed as soon as the request returns, before the body is inspected.
                    dialog.dismiss();
                    if(!jStr.equals("error")&&!jStr.equals("")){
                    	 Gson gson = new Gson();  
                     	RMLoginInfo loginInfo=gson.fromJson(jStr, RMLoginInfo.class);
                     	// Errorcode 0 means success; any other code is reported as a wrong name or
                     	// password.
                     	if(loginInfo.getErrorcode()==0){
                     		Message msg = new Message();
    	 					msg.what= CHENGGONG;  
    	 					msg.obj = loginInfo.getData();
    						handler.sendMessage(msg);
                     	}else{
                     	    Message msg = new Message();
    	 					msg.what= SHIBAI;  
    	 					msg.obj = "用户名或密码错误!"; 
    						handler.sendMessage(msg);
                     	}
                    }else{
                    	Message msg = new Message();
	 					msg.what= TUSI;  
	 					msg.obj = "连接服务端异常"; 
						handler.sendMessage(msg);
                    }    
                } catch (Exception e) { 
                    	e.printStackTrace();
                    	Message msg = new Message();
	 					msg.what= TUSI;  
	 					msg.obj = "连接服务端异常"; 
						handler.sendMessage(msg);
                } 
            } }).start(); 
	}
	
}
