/*
 * Runs a two-step password reset: the user enters a phone number to have a verification code sent,
 * has that code checked, then enters and confirms a new password. The send and check requests run
 * on background threads and post Message objects to the shared handler, which shows toasts and
 * switches panels on the main thread. The password update goes through AbHttpUtil callbacks
 * instead. The steps depend on order: lin_2 only appears after a successful check, and that check
 * also replaces appuserid, which submit then sends.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.example.info.LoginInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class FindPasswordActivity extends Activity {

	private EditText txt_phone;
	private EditText txt_new, txt_new2, txt_yanzhengma;
	private ImageButton back_left;
	private Button btn_submit, btn_next, btn_getyzm;
	private LinearLayout lin_1, lin_2, ll3, ll4;
	private TextView txt1;
	SharedPreferences sharedPreferences_login;
	private ProgressDialog dialog;// 对话框
	/**
	 * Message codes read by the handler; TUSI and SHIBAI both just show msg.obj as a long toast.
	 */
	private static final int CHENGGONG = 1;
	/**
	 * Assigned in setCallBack from onCreate, before any button can start a request, and used by
	 * the worker threads to get results back to the main thread.
	 */
	private static Handler handler = null;
	private static final int TUSI = 7;
	private static final int GETSUCCESS = 8;
	private static final int SHIBAI = 0;
	/**
	 * Raw response bodies of the send-code and check-code requests, written from worker threads.
	 */
	private String jstr = "";
	private String jstr2 = "";
	/**
	 * Starts as the saved Appuserid and is overwritten with the server message when the code check
	 * succeeds; submit sends whatever it holds at that moment.
	 */
	String appuserid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		initView();
		setCallBack();
	}

	private void setCallBack() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case CHENGGONG:
					// On a successful check the server message is kept as the id for the update
					// request, and the new-password panel replaces the phone and code panel.
					appuserid = msg.obj.toString();
					lin_1.setVisibility(View.GONE);
					lin_2.setVisibility(View.VISIBLE);
					break;
				case TUSI:
					T.showLong(getApplicationContext(),
							msg.obj.toString());
					break;
				case SHIBAI:
					T.showLong(getApplicationContext(),
							msg.obj.toString());
					break;
				case GETSUCCESS:
					T.showLong(getApplicationContext(), "发送成功!");
					// Hides the send row and its hint and shows the code row and next button, so a
					// code can only be checked after a send succeeded.
					ll3.setVisibility(View.GONE);
					txt1.setVisibility(View.GONE);
					ll4.setVisibility(View.VISIBLE);
					btn_next.setVisibility(View.VISIBLE);
					// The send response body is written straight into the code field with any
					// quotes stripped, so a body of "1234" in quotes becomes 1234.
					String temp = msg.obj.toString();
					if (temp.contains("\"")) {
						temp = temp.replaceAll("\"", "");
					}
					txt_yanzhengma.setText(temp);
					break;

				default:
					break;
				}
			}
		};
	}

	private void initView() {
		sharedPreferences_login = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// Empty string when no login was saved.
		appuserid = sharedPreferences_login.getString("Appuserid", "");
		txt_yanzhengma = (EditText) findViewById(R.id.txt_yanzhengma);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		ll4 = (LinearLayout) findViewById(R.id.ll4);
		txt1 = (TextView) findViewById(R.id.txt1);
		back_left = (ImageButton) findViewById(R.id.back_left);
		txt_phone = (EditText) findViewById(R.id.txt_phone);
		txt_new = (EditText) findViewById(R.id.txt_new);
		txt_new2 = (EditText) findViewById(R.id.txt_new2);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_getyzm = (Button) findViewById(R.id.btn_getyzm);
		lin_1 = (LinearLayout) findViewById(R.id.lin_1);
		lin_2 = (LinearLayout) findViewById(R.id.lin_2);


		back_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_getyzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// trim() never returns null, so what this rejects is empty or whitespace-only
				// input.
				if (txt_phone.getText().toString().trim() == null
						|| txt_phone.getText().toString().trim().equals("")) {
					Toast.makeText(FindPasswordActivity.this, "请输入绑定的手机号码!",
							Toast.LENGTH_SHORT).show();
				} else {

					// The blocking HttpHelper call runs on a new thread, and its result reaches
					// the UI only through handler.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {

								jstr = HttpHelper
										.getServerGetResult(LocalUrl
												.sendCheckMa(txt_phone.getText()
														.toString().trim()));
								System.out.println("验证码接口返回:" + jstr);
								// A helper result of "error" or an empty body both count as a
								// failed send.
								if (jstr.equals("error") || jstr.equals("")) {
									Message msg = new Message();
									msg.what = SHIBAI;
									msg.obj = "发送失败!";
									handler.sendMessage(msg);

								} else {
									Message msg = new Message();
									msg.what = GETSUCCESS;
									msg.obj = jstr;
									handler.sendMessage(msg);

								}

							} catch (Exception e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.what = SHIBAI;
								msg.obj = "发送失败!";
								handler.sendMessage(msg);

							}
						}
					}).start();

				}
			}
		});
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (txt_yanzhengma.getText().toString().trim() == null
						|| txt_yanzhengma.getText().toString().trim()
								.equals("")) {
					Toast.makeText(FindPasswordActivity.this, "请输入验证码!", Toast.LENGTH_SHORT)
							.show();
				} else {

					// The phone number is passed as the username for the check.
					CheckPin(txt_phone.getText().toString().trim(),
							txt_yanzhengma.getText().toString().trim());
				}

			}
		});
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order (empty first field, empty second field, mismatch), and
				// submit is reached only when all three pass.
				if (txt_new.getText().toString().trim() == null
						|| txt_new.getText().toString().trim().equals("")) {
					Toast.makeText(FindPasswordActivity.this, "请输入新密码!", Toast.LENGTH_SHORT)
							.show();
				} else if (txt_new2.getText().toString().trim() == null
						|| txt_new2.getText().toString().trim().equals("")) {
					Toast.makeText(FindPasswordActivity.this, "请再次输入新密码!", Toast.LENGTH_SHORT)
							.show();
				} else if (!txt_new2.getText().toString().trim()
						.equals(txt_new.getText().toString().trim())) {
					Toast.makeText(FindPasswordActivity.this, "两次输入的密码必须一致!", Toast.LENGTH_SHORT)
							.show();
				} else {
					submit();
				}
			}
		});
	}

	private void submit() {
		// The trimmed new password goes with appuserid, which after a successful check holds the
		// server message rather than the saved id.
		String url = LocalUrl.udatePassword(txt_new.getText().toString()
				.trim(), appuserid);
		// The progress dialog is created in onStart and dismissed in onFinish of this same
		// request.
		AbHttpUtil.getInstance(this).get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				System.out.println("成功后接口返回的数据是" + content);
				// Only an exact body of "true" counts as success; it clears islogin so the user
				// must log in again, then closes the screen.
				if (content.equals("true")) {
					Toast.makeText(FindPasswordActivity.this, "修改密码成功,请重新登录！",
							Toast.LENGTH_LONG).show();
					Editor editor = sharedPreferences_login.edit();
					editor.putBoolean("islogin", false);
					// commit writes the flag synchronously before finish closes the activity.
					editor.commit();
					finish();
				} else {
					Toast.makeText(FindPasswordActivity.this, "密码修改失败！", Toast.LENGTH_LONG)
							.show();
				}

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				error.printStackTrace();

				Toast.makeText(FindPasswordActivity.this, "服务端连接异常！", Toast.LENGTH_SHORT)
						.show();

			}

			@Override
			public void onStart() {

				dialog = ProgressDialog.show(FindPasswordActivity.this, "提示",
						"提交中...");

			}

			@Override
			public void onFinish() {

				dialog.dismiss();

			}
		});
	}

	/**
	 * 验证码校验
	 * 
	 * @param username
	 * @param pin
	 */
	private void CheckPin(final String username, final String pin) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					System.out.println("校验验证码地址:"
							+ LocalUrl.CheckPin(username, pin));
					jstr2 = HttpHelper.getServerGetResult(LocalUrl.CheckPin(
							username, pin));
					System.out.println("校验返回" + jstr2);

					// An "error" or empty result is reported as a connection problem under TUSI,
					// not as a wrong code.
					if (jstr2.equals("error")||jstr2.equals("")) {
						Message msg = new Message();
						msg.what = TUSI;
						msg.obj = "连接服务端异常";
						handler.sendMessage(msg);

					} else {
						Gson gson = new Gson();
						// The body is parsed as a JSON array of LoginInfo, and only its first
						// element is read; a Sucess of "1" means the code matched.
						Type listType = new TypeToken<LinkedList<LoginInfo>>() {
						}.getType();
						LinkedList<LoginInfo> logininfo = gson.fromJson(jstr2,
								listType);
						if (logininfo.get(0).getSucess().equals("1")) {
							Message msg = new Message();
							msg.what = CHENGGONG;
							msg.obj = logininfo.get(0).getMessage();
							handler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = SHIBAI;
							msg.obj = logininfo.get(0).getMessage();
							handler.sendMessage(msg);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
