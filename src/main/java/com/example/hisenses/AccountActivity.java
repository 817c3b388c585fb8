/*
 * Shows the account screen: a fixed avatar image, a logout button, three rows that open other
 * account screens, and a back button. initView runs once from onCreate after the layout is set. It
 * looks up the views, opens the private "login" preferences and wires every click listener. The
 * logout listener writes to those preferences, so they must be opened before any click can happen.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.example.tools.CircularImage;
import com.hisense.gybus.R;

public class AccountActivity extends Activity {

	SharedPreferences sharedPreferences_login;
	private Button btn_exit;
	private RelativeLayout rel_person;
	private RelativeLayout rel_find;
	private RelativeLayout rel_update;
	private ImageButton back_left;
	private CircularImage cover_user_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_fragment);

		// Must follow setContentView, since every findViewById in initView returns null before the
		// layout is inflated.
		initView();
	}

	private void initView() {
		sharedPreferences_login = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		rel_person = (RelativeLayout) findViewById(R.id.rel_person);
		rel_find = (RelativeLayout) findViewById(R.id.rel_find);
		rel_update = (RelativeLayout) findViewById(R.id.rel_update);
		back_left = (ImageButton) findViewById(R.id.back_left);
		cover_user_photo = (CircularImage) findViewById(R.id.cover_user_photo);

		// The avatar is always the same bundled drawable; nothing here reads the stored user to
		// choose it.
		cover_user_photo.setImageResource(R.drawable.boy3);

		btn_exit.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Editor editor = sharedPreferences_login.edit();// 获取编辑器
				// Logout resets the login flag and blanks the stored user id and password; commit
				// writes synchronously, so the values are saved before finish closes the screen.
				editor.putBoolean("islogin", false);
				editor.putString("Appuserid", "");
				editor.putString("password", "");
				editor.commit();// 提交修改
				AccountActivity.this.finish();
			}
		});

		// Each row starts its screen on top of this one, which stays in the back stack and
		// reappears when that screen finishes.
		rel_person.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(AccountActivity.this,
						MyAccountActivity.class);
				startActivity(intent);
			}
		});

		rel_find.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				Intent intent = new Intent(AccountActivity.this,
						FindPasswordActivity.class);
				startActivity(intent);
			}
		});

		rel_update.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				Intent intent = new Intent(AccountActivity.this,
						EditPasswordActivity.class);
				startActivity(intent);
			}
		});

		back_left.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				AccountActivity.this.finish();
			}
		});
	}
}
