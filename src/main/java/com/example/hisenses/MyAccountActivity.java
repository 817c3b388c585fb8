/*
 * Fetches the logged-in user's record as a flat JSON object on a worker thread. It formats the
 * record as labelled lines and posts the text to the main thread for display.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.util.Map;

/**
 * The logged-in user's profile as the server knows it: the fields RegistActivity registers.
 */
public class MyAccountActivity extends Activity {
	/**
	 * Pairs of server key and label, in display order; adding a pair adds a line.
	 */
	private static final String[][] FIELDS = { { "LoginName", "用户名" }, { "TrueName", "真实姓名" }, { "Sex", "性别" },
			{ "Phone", "手机号" }, { "IdNo", "身份证号" }, { "ICCard", "IC卡号" }, { "QQ", "QQ" }, { "Weixin", "微信" },
			{ "Email", "邮箱" } };
	private TextView tv_account;

	/**
	 * Created as a field initialiser, so it is bound to the main thread, where setting the text is
	 * allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			tv_account.setText(msg.obj.toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		tv_account = (TextView) findViewById(R.id.tv_account);
		// Empty when no login was stored; the request is still sent with it.
		final String appuserid = getSharedPreferences("login", MODE_PRIVATE).getString("Appuserid", "");
		new Thread(new Runnable() {
			public void run() {
				String text;
				try {
					String jstr = HttpHelper.getServerGetResult(LocalUrl.getMyAccountUrl(appuserid));
					Map<String, String> account = new Gson().fromJson(jstr, new TypeToken<Map<String, String>>() {
					}.getType());
					StringBuilder sb = new StringBuilder();
					for (String[] field : FIELDS) {
						String value = account.get(field[0]);
						if (field[0].equals("Sex")) {
							// "1" shows 男 and "2" shows 女; any other code is shown as received.
							value = "1".equals(value) ? "男" : "2".equals(value) ? "女" : value;
						}
						// Missing keys show an empty value. Example: {"LoginName":"u1","Sex":"2"}
						// yields 用户名：u1, then 真实姓名： blank, 性别：女, and so on down to 邮箱.
						sb.append(field[1]).append("：").append(value == null ? "" : value).append("\n");
					}
					// trim drops the newline after the last field.
					text = sb.toString().trim();
				} catch (Exception e) {
					// Any failure, including a null reply that Gson parses to null, ends in the
					// same message.
					e.printStackTrace();
					text = "获取用户信息失败!";
				}
				handler.sendMessage(handler.obtainMessage(0, text));
			}
		}).start();
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
