/*
 * Collects a registration form, checks it field by field, and sends it to the server on a worker
 * thread. The submit click applies nested checks, encrypts the password through ErpEncryptHelper
 * with the login name as second argument, shows a progress dialog and calls GetRegist. GetRegist
 * parses the reply as a JSON list of LoginInfo and posts one of three codes to the static handler,
 * which finishes the activity on success and otherwise shows the message it receives. The class
 * also holds helpers that test or filter characters by Unicode block.
 */
package com.example.hisenses;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.example.info.LoginInfo;
import com.example.tools.ErpEncryptHelper;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.lang.Character.UnicodeBlock;
import java.lang.reflect.Type;
import java.util.LinkedList;

public class RegistActivity extends AbActivity {
	private EditText txt_yanzhengma;
	private EditText txt_login;
	private EditText txt_loginpassword;
	private EditText txt_shenfenzheng;
	private EditText txt_truename;
    private EditText txt_qq;
    private EditText txt_weixin;
    private EditText txt_email;
    private EditText txt_phonenum;
    private EditText txt_querenpassword;
    private EditText txt_iccard;
	private Spinner spin_sex;
	private Button login_btn;
	private ImageButton back_left;
	private ProgressDialog dialog;
	private String jstr;
	/**
	 * Starts at 1 before any selection; the spinner listener sets 1 or 2, and any other label
	 * leaves the previous value.
	 */
	private int sexint = 1;
	private final static int CHENGGONG = 1; 
	private final static int SHIBAI = 0; 
	private final static int TUSI = 7; 
	private static Handler handler = null;
	/**
	 * True when c lies in one of six Unicode blocks that include punctuation and half/fullwidth
	 * forms as well as ideographs, so '中' and the fullwidth comma '，' both pass while 'a' does
	 * not.
	 */
	public boolean isChinese(char c){
        UnicodeBlock ub=UnicodeBlock.of(c);
        if(ub==UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                ||ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                ||ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                ||ub == UnicodeBlock.GENERAL_PUNCTUATION
                ||ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                ||ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
              return true;
        }
        return false;
 }  
 /**
  * True only when every character passes isChinese; an empty name also yields true because the
  * loop never runs.
  */
 public boolean checkNameChinese(String name){  
      boolean res=true;  
      char [] cTemp = name.toCharArray();  
      for(int i=0;i<name.length();i++){  
          if(!isChinese(cTemp[i])){  
              res=false;  
              break;  
          }  
      }  
      return res;  
  }   
 /**
  * The regex first drops everything except ASCII letters, digits and U+4E00–U+9FA5, then each
  * character below U+00FF becomes a space and the ends are trimmed; for example "ab中c文1" becomes "
  * 中 文 " and then "中 文".
  */
 private String clearNotChinese(String buff){
        String tmpString=buff.replaceAll("(?i)[^a-zA-Z0-9\u4E00-\u9FA5]", "");
        char[] carr=tmpString.toCharArray();
        for (int i=0;i<tmpString.length();i++){
               if(carr[i]<'\u00ff'){
                      carr[i]=' ';
               }
        }
        return String.copyValueOf(carr).trim();
 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.regist_layout);
		initView();
		// The handler is assigned here, before any click can start GetRegist.
		setCallBack();
	}
	private void setCallBack(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Code 1 is success, 0 is a rejection carrying the server's message, and 7 is a
				// connection failure.
				switch (msg.what) {
				case CHENGGONG:
					System.out.println("成功了，得到的主键是:"+msg.obj.toString());
					com.example.tools.T.showLong(getApplicationContext(), "注册成功!");
					RegistActivity.this.finish();
					break;
				case SHIBAI: 
					System.out.println("登陆失败原因:"+msg.obj.toString());
					com.example.tools.T.showLong(getApplicationContext(), msg.obj.toString());
				 break;
				case TUSI: 
					com.example.tools.T.showLong(getApplicationContext(), msg.obj.toString());
				 break;
				}
			}
			
		};
	}
	private void initView(){
		txt_yanzhengma = (EditText)this.findViewById(R.id.txt_yanzhengma);
		txt_login = (EditText)this.findViewById(R.id.txt_login);
		txt_shenfenzheng = (EditText)this.findViewById(R.id.txt_shenfenzheng);
		txt_truename = (EditText)this.findViewById(R.id.txt_truename);
		txt_iccard = (EditText)this.findViewById(R.id.txt_iccard);
		txt_qq = (EditText)this.findViewById(R.id.txt_qq);
		txt_weixin = (EditText)this.findViewById(R.id.txt_weixin);
		txt_email = (EditText)this.findViewById(R.id.txt_email);
		txt_phonenum = (EditText)this.findViewById(R.id.txt_phonenum);
		txt_loginpassword = (EditText)this.findViewById(R.id.txt_loginpassword);
		txt_querenpassword = (EditText)this.findViewById(R.id.txt_querenpassword);
		back_left = (ImageButton)this.findViewById(R.id.back_left);
		spin_sex = (Spinner)this.findViewById(R.id.spin_sex);
		// Items come from the affair_level array; only the exact labels "男" and "女" change sexint
		// in the listener below.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistActivity.this,R.layout.simple_spinner_item);  
		String sexes[] = getResources().getStringArray(R.array.affair_level);
		for (int i = 0; i < sexes.length; i++) {
			adapter.add(sexes[i]);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		spin_sex.setAdapter(adapter);
		login_btn = (Button)this.findViewById(R.id.login_btn);
		back_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RegistActivity.this.finish();
			}
		});
		spin_sex.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The label of the selected item is compared, not its position, so reordering the
				// array does not break the mapping.
				String sex = spin_sex.getSelectedItem().toString();
				if (sex.equals("男")) {
					sexint = 1;
				} else if (sex.equals("女")) {
					sexint = 2;
				}
				System.out.println("性别:"+sex);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		login_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {//注册
				if (txt_login.getText().toString().trim() != null
						&& !txt_login.getText().toString().trim().equals("")) {
					if (txt_loginpassword.getText().toString().trim() != null
							&& !txt_loginpassword.getText().toString().trim().equals("")) {
						if (txt_loginpassword.getText().toString().trim().length() >= 8
								&& txt_loginpassword.getText().toString().trim().length() <= 16) {
							if (!txt_loginpassword.getText().toString().trim().equals(txt_querenpassword.getText().toString().trim())) {
								Toast.makeText(RegistActivity.this, "两次输入的密码不一致!",Toast.LENGTH_SHORT).show();
								return;
							}
							if (txt_phonenum.getText().toString().trim() != null
									&& !txt_phonenum.getText().toString().trim().equals("")) {
											if (txt_shenfenzheng.getText().toString().trim() != null
													&& !txt_shenfenzheng.getText().toString().trim().equals("")) {
												if(txt_shenfenzheng.getText().toString().trim().length()!=18){
													Toast.makeText(RegistActivity.this, "身份证号必须为18位!",Toast.LENGTH_SHORT).show();
												}else{
													if (txt_truename.getText().toString().trim() != null
															&& !txt_truename.getText().toString().trim().equals("")) {
														String loginname = txt_login.getText().toString().trim();
															// The login name is the second argument to Encrypt,
															// so the value sent depends on both fields.
															String password = ErpEncryptHelper.Encrypt(txt_loginpassword.getText().toString().trim(),txt_login.getText().toString().trim());
														String phone = txt_phonenum.getText().toString().trim();
														String shenfenzheng = txt_shenfenzheng.getText().toString().trim();
														String truename = txt_truename.getText().toString().trim();
														// Optional fields default to "" and keep that value
														// when their box is blank.
														String iccard="";
														String qq="";
														String weixin="";
														String email = "";
														if(txt_iccard.getText().toString().trim() != null
																&& !txt_iccard.getText().toString().trim().equals("")){
															iccard = txt_iccard.getText().toString().trim();
														}
														if(txt_qq.getText().toString().trim() != null
																&& !txt_qq.getText().toString().trim().equals("")){
															qq = txt_qq.getText().toString().trim();
														}
														if(txt_weixin.getText().toString().trim() != null
																&& !txt_weixin.getText().toString().trim().equals("")){
															weixin = txt_weixin.getText().toString().trim();
														}
														if(txt_email.getText().toString().trim() != null
																&& !txt_email.getText().toString().trim().equals("")){
															email = txt_email.getText().toString().trim();
														}
														// The verification code is sent as typed, with no
														// check for emptiness.
														String pin = txt_yanzhengma.getText().toString().trim();
														 // The dialog shown here is dismissed by the worker
														 // in GetRegist.
														 dialog = ProgressDialog.show(RegistActivity.this, "提示","提交中...");
														 GetRegist(loginname,password,sexint,phone,
																 shenfenzheng,truename,iccard,qq,weixin,
																 									email,pin);
													}else{
														Toast.makeText(RegistActivity.this, "请填写真实姓名!",Toast.LENGTH_SHORT).show();
													}
												}
												
											}else{
												Toast.makeText(RegistActivity.this, "身份证号不能为空!",Toast.LENGTH_SHORT).show();
											}
							}else{
								Toast.makeText(RegistActivity.this, "手机号不能为空!",Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(RegistActivity.this, "登录密码必须在8位-16位之间!",Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(RegistActivity.this, "登录密码不能为空!",Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(RegistActivity.this, "用户名不能为空!",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Sends all fields through LocalUrl.getRegist with HttpHelper and turns the reply into a
	 * handler message; only the first element of the returned list is read.
	 */
	private void GetRegist(final String loginname,final String password,final int sex,final String phone,final String shenfenzheng,final String truename,final String iccard,final String qq,final String weixin,final String email,final String pin){
        new Thread(new Runnable() { 
            public void run() { 
                try { 	
                    jstr = HttpHelper.getServerGetResult(LocalUrl.getRegist(loginname,password,sex,phone,shenfenzheng,truename,iccard,qq,weixin,email,pin));
                    System.out.println("注册接口返回:"+jstr); 
                    // Dismissed as soon as the request returns, before the body is inspected.
                    dialog.dismiss();
                    // A body of "error" or "" is treated as a connection failure and posts TUSI.
                    if(!jstr.equals("error")&&!jstr.equals("")){
                   	 	Gson gson = new Gson();  
                   	 	// A TypeToken is needed because a plain LinkedList.class would lose the
                   	 	// element type, and Gson would not build LoginInfo objects.
                   	 	Type listType = new TypeToken<LinkedList<LoginInfo>>() {}.getType();  
                   	 	LinkedList<LoginInfo> logininfo = gson.fromJson(jstr, listType);
                   	 	// Success is the string "1" from getSucess; in both branches the server's
                   	 	// message is passed on for display.
                   	 	if(logininfo.get(0).getSucess().equals("1")){
                   	 	    Message msg = new Message();
	  						msg.what= CHENGGONG;  
	  						msg.obj = logininfo.get(0).getMessage(); 
	 						handler.sendMessage(msg);
                   	 	}else{
                   	 		Message msg = new Message();
	  						msg.what= SHIBAI;  
	  						msg.obj = logininfo.get(0).getMessage();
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
