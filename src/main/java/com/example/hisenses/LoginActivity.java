/*
 * Checks the user's name and password against the server and routes the outcome through a Handler.
 * The login button validates both fields, shows a progress dialog and calls login. login's worker
 * thread performs the request and parses the reply into a Message. handleMessage then closes the
 * dialog and either stores the session or shows the reason.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.example.info.LoginInfo;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.util.LinkedList;

/**
 * Account login. On success it writes the "login" prefs the app reads (islogin, Appuserid, and the
 * plain password EditPasswordActivity compares) and opens AccountActivity; on failure it shows the
 * server's message. It also opens RegistActivity and FindPasswordActivity.
 */
public class LoginActivity extends Activity {
	/**
	 * Message codes from the worker thread to the handler: CHENGGONG for an accepted login, SHIBAI
	 * for any refusal or error.
	 */
	private static final int CHENGGONG = 1;
	private static final int SHIBAI = 0;
	private EditText txt_username, txt_password;
	private ProgressDialog dialog;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		txt_username = (EditText) findViewById(R.id.txt_username);
		txt_password = (EditText) findViewById(R.id.txt_password);
		// Created in onCreate on the main thread, so handleMessage runs there and may touch views
		// and dialogs.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed first on both branches, so the dialog, set just before login starts,
				// never stays up after a reply or an error.
				dialog.dismiss();
				if (msg.what == CHENGGONG) {
					Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
					editor.putBoolean("islogin", true);
					editor.putString("Appuserid", msg.obj.toString());
					// The password is read from the field again when the reply arrives, not taken
					// from the value that was sent.
					editor.putString("password", txt_password.getText().toString().trim());
					// commit writes synchronously, so the prefs are stored before the next screen
					// opens.
					editor.commit();
					startActivity(new Intent(LoginActivity.this, AccountActivity.class));
					finish();
				} else {
					T.showLong(getApplicationContext(), msg.obj.toString());
				}
			}
		};
		findViewById(R.id.btn_login).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String name = txt_username.getText().toString().trim();
				String password = txt_password.getText().toString().trim();
				// Both fields are trimmed before the emptiness checks, and the name is checked
				// first.
				if (name.equals("")) {
					Toast.makeText(LoginActivity.this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
				} else if (password.equals("")) {
					Toast.makeText(LoginActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
				} else {
					dialog = ProgressDialog.show(LoginActivity.this, "提示", "登录中...");
					login(name, password);
				}
			}
		});
		findViewById(R.id.btn_regist).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegistActivity.class));
			}
		});
		findViewById(R.id.btn_findpassword).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
			}
		});
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** The reply is a LoginInfo list: Sucess "1" with the Appuserid as Message, else the reason. */
	private void login(final String name, final String password) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					String jstr = HttpHelper.getServerGetResult(LocalUrl.getLoginUrl(name, password));
					LinkedList<LoginInfo> info = new Gson().fromJson(jstr, new TypeToken<LinkedList<LoginInfo>>() {
					}.getType());
					// Only the first entry of the reply list is used. A Sucess value other than
					// "1" is a refusal, and its Message is shown to the user.
					msg.what = info.get(0).getSucess().equals("1") ? CHENGGONG : SHIBAI;
					msg.obj = info.get(0).getMessage();
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = SHIBAI;
					msg.obj = "连接服务端异常";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
