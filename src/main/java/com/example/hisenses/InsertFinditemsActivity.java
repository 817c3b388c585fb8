/*
 * Collects one free-text lost-item request and submits it through a queued task, reporting the
 * result with a toast. get() stores the raw server reply, and update() treats only the exact
 * string "true" as success.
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
 * 招寻录入: posts a lost-item request to the server. D02 started it for result 0 and reloads its
 * 招寻 tab when it returns.
 */
public class InsertFinditemsActivity extends AbActivity {
	private EditText txt_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_insert_finditems);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setVisibility(View.GONE);
		txt_content = (EditText) findViewById(R.id.txt_content);
		findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Trimmed, so spaces alone count as empty; the trimmed text is what gets
				// submitted.
				if (txt_content.getText().toString().trim().equals("")) {
					showToast("留言内容不能为空!");
				} else {
					submit(txt_content.getText().toString().trim());
				}
			}
		});
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void submit(final String content) {
		showProgressDialog();
		AbTaskItem item = new AbTaskItem();
		item.listener = new AbTaskListener() {
			private String result;

			@Override
			public void get() {
				result = HttpHelper.getServerGetResult(LocalUrl.getInsertFindUrl(content));
			}

			@Override
			public void update() {
				removeProgressDialog();
				// A null result, as when get() never assigned one, also counts as failure. The
				// screen then stays open so the text can be resubmitted.
				if ("true".equals(result)) {
					showToast("提交成功!");
					// Set before finish so the caller sees RESULT_OK; leaving by the back button
					// returns the default RESULT_CANCELED.
					setResult(RESULT_OK);
					finish();
				} else {
					showToast("提交失败,请稍后再试!");
				}
			}
		};
		AbTaskQueue.getInstance().execute(item);
	}
}
