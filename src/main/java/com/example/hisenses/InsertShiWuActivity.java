/*
 * Takes the details of a found item and submits them as one request through a queued task; only
 * the name and the contact number are required. The click handler validates the fields and submit
 * builds the URL from their trimmed values. get() fetches the reply, and update() closes the
 * screen only when the reply is exactly "true".
 */
package com.example.hisenses;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.hisense.gybus.R;

/**
 * 失物录入: posts a found item (the fields of LostInfo) to the server; D02's 失物 tab lists it on
 * return.
 */
public class InsertShiWuActivity extends AbActivity {
	private EditText txt_goodsname, txt_routename, txt_describe, txt_person, txt_tel, txt_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_insert_shiwu);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setVisibility(View.GONE);
		txt_goodsname = (EditText) findViewById(R.id.txt_goodsname);
		txt_routename = (EditText) findViewById(R.id.txt_routename);
		txt_describe = (EditText) findViewById(R.id.txt_describe);
		txt_person = (EditText) findViewById(R.id.txt_person);
		txt_tel = (EditText) findViewById(R.id.txt_tel);
		txt_address = (EditText) findViewById(R.id.txt_address);
		findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The name is checked before the phone number, so with both empty only the name
				// message appears.
				if (text(txt_goodsname).equals("")) {
					showToast("物品名称不能为空!");
				} else if (text(txt_tel).equals("")) {
					showToast("联系方式不能为空!");
				} else {
					submit();
				}
			}
		});
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shared trim helper, so validation and the submitted URL see the same trimmed text.
	 */
	private static String text(EditText editText) {
		return editText.getText().toString().trim();
	}

	private void submit() {
		// Built before the task is queued, so the values are fixed at click time; optional fields
		// may be empty strings.
		final String url = LocalUrl.getInsertLostUrl(text(txt_routename), text(txt_goodsname), text(txt_describe),
				text(txt_person), text(txt_tel), text(txt_address));
		showProgressDialog();
		AbTaskItem item = new AbTaskItem();
		item.listener = new AbTaskListener() {
			private String result;

			@Override
			public void get() {
				result = HttpHelper.getServerGetResult(url);
			}

			@Override
			public void update() {
				removeProgressDialog();
				if ("true".equals(result)) {
					showToast("提交成功!");
					// No setResult here, so the caller receives the default RESULT_CANCELED even
					// after a successful submit.
					finish();
				} else {
					showToast("提交失败,请稍后再试!");
				}
			}
		};
		AbTaskQueue.getInstance().execute(item);
	}
}
