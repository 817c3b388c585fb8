/*
 * Lets a logged-in user change their password. It reads the user id and stored password from the
 * "login" preferences, checks the three fields in a fixed order, and compares the old password
 * with the stored one. It then sends the new password with a GET built by LocalUrl.udatePassword.
 * A "true" reply clears the login flag and opens LoginActivity. The AbIocView annotations name
 * each view id and the clear-button handlers below. MyTextWatcher shows a field's clear button
 * while it holds text.
 */
package com.example.hisenses;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;
import com.example.tools.LocalUrl;
import com.hisense.gybus.R;

public class EditPasswordActivity extends AbActivity {
	@AbIocView(id = R.id.pwd_old)
	private EditText pwd_old;
	@AbIocView(id = R.id.pwd_new)
	private EditText pwd_new;
	@AbIocView(id = R.id.pwd_new_replay)
	private EditText pwd_new_replay;
	@AbIocView(click = "clearPwdOld_OnClick", id = R.id.clearPwdOld)
	private ImageButton clearPwdOld;
	@AbIocView(click = "clearPwdNew_OnClick", id = R.id.clearPwdNew)
	private ImageButton clearPwdNew;
	@AbIocView(click = "clearPwdReplay_OnClick", id = R.id.clearPwdReplay)
	private ImageButton clearPwdReplay;
	
	private AbTitleBar mAbTitleBar = null;
	private ImageButton back_left;
	private Button ok_button;
	SharedPreferences sharedPreferences_login;
	String appuserid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password_layout);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setVisibility(View.GONE);
		initEvent();
		
	}

	private void initEvent()
	{
		// Opened here rather than per click, since the OK handler reads the stored password from
		// this same object.
		sharedPreferences_login=EditPasswordActivity.this.getSharedPreferences("login", MODE_PRIVATE);
		appuserid=sharedPreferences_login.getString("Appuserid", "");
		back_left=(ImageButton)findViewById(R.id.back_left);
		ok_button=(Button)findViewById(R.id.ok_button);
        pwd_old.addTextChangedListener(new MyTextWatcher(pwd_old, clearPwdOld));
		pwd_new.addTextChangedListener(new MyTextWatcher(pwd_new, clearPwdNew));
		pwd_new_replay.addTextChangedListener(new MyTextWatcher(pwd_new_replay, clearPwdReplay));	
		
		back_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EditPasswordActivity.this.finish();
			}
		});
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order, and only the first failing one shows its toast. For
				// example, a new password "abc12" (5 characters after trimming) fails the 8–16
				// length check before the confirmation field is looked at.
				if((pwd_old.getText().toString().trim().equals(""))||(pwd_old.getText().toString().trim()==null))
				{
					showToast("旧密码不能为空!");
				}else if((pwd_new.getText().toString().trim().equals(""))||(pwd_new.getText().toString().trim()==null)){
					showToast("新密码不能为空!");
				}else if(pwd_new.getText().toString().trim().length()<8||pwd_new.getText().toString().trim().length()>16)
				{
					showToast("密码长度在8位-16位之间!");
				}else if((pwd_new_replay.getText().toString().trim().equals(""))||(pwd_new_replay.getText().toString().trim()==null))
				{
					showToast("请再次输入新密码!");
				}else if(!(pwd_new.getText().toString().trim().equals(pwd_new_replay.getText().toString().trim()))){
					showToast("2次输入的密码不一致,请重新输入!");
					// After a mismatch, focus moves to the confirmation field so it can be
					// retyped.
					pwd_new_replay.setFocusable(true);
					pwd_new_replay.requestFocus();
				}else if(!(sharedPreferences_login.getString("password", "").equals(pwd_old.getText().toString().trim()))){
					showToast("旧密码不正确,请重新输入!");
				}else{
					String url=LocalUrl.udatePassword(pwd_new.getText().toString().trim(), appuserid);
					AbHttpUtil.getInstance(EditPasswordActivity.this).get(url, new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							System.out.println("成功后接口返回的数据是"+content);
							// Only the exact body "true" counts as success; any other reply shows
							// the failure toast.
							if(content.equals("true"))
							{
								Toast.makeText(EditPasswordActivity.this, "密码修改成功,请重新登录！", Toast.LENGTH_LONG).show();
								SharedPreferences.Editor editor = sharedPreferences_login.edit();
								// Clearing islogin means the user must sign in again with the new
								// password; commit writes it before LoginActivity starts.
								editor.putBoolean("islogin", false);
								editor.commit();
								Intent intent = new Intent(EditPasswordActivity.this,LoginActivity.class);
								intent.putExtra("bj", 999);
								startActivity(intent);
								EditPasswordActivity.this.finish(); 
							}else{
								showToast("密码修改失败");
							}			
						}
						
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							error.printStackTrace();
							showToast("服务端连接异常");
						}

						@Override
						public void onStart() {
							// The progress dialog stays up from the request's start until
							// onFinish, whether it succeeds or fails.
							showProgressDialog();
						}

						@Override
						public void onFinish() {
							removeProgressDialog();
						}
					});			
				}
			}
		});
	}
	public void clearPwdOld_OnClick(View v) {
		pwd_old.setText("");
	}

	public void clearPwdNew_OnClick(View v) {
		pwd_new.setText("");
	}

	public void clearPwdReplay_OnClick(View v) {
		pwd_new_replay.setText("");
	}
	
	public void ib_left_OnClick(View view) {
		try {
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();		
		}
	}
	
	/**
	 * Closes this screen, then opens A00IndexPageActivity.
	 */
	public void ib_right_OnClick(View view) {
		try {
			this.finish();
			Intent intent = new Intent();
			intent.setClass(EditPasswordActivity.this, A00IndexPageActivity.class);
			startActivity(intent);	
		} catch (Exception e) {
			e.printStackTrace();		
		}
	}
    
	public class MyTextWatcher implements TextWatcher {
		private EditText editText;
		private ImageButton imageButton;

		public MyTextWatcher(EditText editText, ImageButton imageButton) {
			this.editText = editText;
			this.imageButton = imageButton;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Works on the trimmed text, so leading and trailing spaces neither show the button
			// nor count as content.
			String str = editText.getText().toString().trim();
			int length = str.length();
			if (length > 0) {
				imageButton.setVisibility(View.VISIBLE);
				// 判断密码是否符合格式
				if (!AbStrUtil.isNumberLetter(str)) {
					str = str.substring(0, length - 1);
					editText.setText(str);
					String newStr = editText.getText().toString().trim();
					editText.setSelection(newStr.length());
					showToast(R.string.error_pwd_expr);
				}
				// Every change posts its own hide 5000 ms later and earlier posts are not removed,
				// so the button can disappear 5 seconds after the first keystroke of a burst.
				imageButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						imageButton.setVisibility(View.INVISIBLE);
					}
				}, 5000);
			} else {
				imageButton.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
