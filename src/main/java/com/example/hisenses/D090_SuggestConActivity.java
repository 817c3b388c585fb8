/*
 * Chooses labels for the feedback or lost-item view from the bj extra. It shows the question and
 * the answer with their dates, and shows a placeholder when there is no answer.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.hisense.gybus.R;

/**
 * A question and its answer. bj tells the caller: "xunwu" for a lost-item request (D02), anything
 * else for a feedback entry (D09).
 */
public class D090_SuggestConActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_con);
		Intent intent = getIntent();
		// equals is called on the literal, so a missing bj extra counts as feedback and does not
		// throw.
		boolean xunwu = "xunwu".equals(intent.getStringExtra("bj"));
		((TextView) findViewById(R.id.tv_Title)).setText(xunwu ? "寻物详情" : "反馈详情");
		((TextView) findViewById(R.id.tv_ques)).setText((xunwu ? "留言内容：" : "反馈内容：") + intent.getStringExtra("Quescontent"));
		((TextView) findViewById(R.id.tv_quesdate)).setText(intent.getStringExtra("QuesDate"));
		// A null or "" answer shows the no-reply text.
		String answer = intent.getStringExtra("Answcontent");
		((TextView) findViewById(R.id.tv_answ)).setText("回复：" + (answer == null || answer.equals("") ? "暂无回复" : answer));
		((TextView) findViewById(R.id.tv_answdate)).setText(intent.getStringExtra("AnswDate"));
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
