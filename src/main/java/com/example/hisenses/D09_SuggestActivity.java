/*
 * Lets the user send a feedback message and lists earlier messages with their replies from a local
 * cache file. onCreate binds the list to the adapter and loads the cache. The send button checks
 * the text and calls send. In send, get() posts the text, then fetches the full feedback list and
 * overwrites the cache; update() reports the outcome and reloads the list from the cache.
 */
package com.example.hisenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.example.info.FeedBInfo;
import com.example.tools.FileTool;
import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.example.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisense.gybus.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Feedback: the title comes from title2, the text field is prefilled from title. Sending posts
 * the text under the device's UUID, then syncs the user's feedback and replies into the "Suggest"
 * file as the side menu does; the list shows that file, and a row opens D090.
 */
public class D09_SuggestActivity extends AbActivity {
	private EditText txt_suggest;
	/**
	 * Handed to the adapter by reference. loadList clears and refills it in place, so assigning a
	 * new list here would leave the adapter showing the old one.
	 */
	private List<FeedBInfo> list = new ArrayList<FeedBInfo>();
	private ArrayAdapter<FeedBInfo> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_suggest);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setVisibility(View.GONE);
		String title2 = getIntent().getStringExtra("title2");
		if (title2 != null) {
			((TextView) findViewById(R.id.tv_Title)).setText(title2);
		}
		txt_suggest = (EditText) findViewById(R.id.txt_suggest);
		txt_suggest.setText(getIntent().getStringExtra("title"));
		ListView lv_suggest = (ListView) findViewById(R.id.lv_suggest);
		// text1 is the field the base class fills. getView lets the base inflate or reuse the row,
		// then overwrites both lines.
		adapter = new ArrayAdapter<FeedBInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				FeedBInfo info = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText("反馈内容:" + info.getContent());
				// A feedback with no reply yet has a null answer and shows as "回复:" with nothing
				// after it, not the word null.
				String answer = info.getAnsContent();
				((TextView) view.findViewById(android.R.id.text2)).setText("回复:" + (answer == null ? "" : answer));
				return view;
			}
		};
		lv_suggest.setAdapter(adapter);
		lv_suggest.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FeedBInfo info = list.get(position);
				Intent intent = new Intent(D09_SuggestActivity.this, D090_SuggestConActivity.class);
				intent.putExtra("bj", "suggest");
				intent.putExtra("Quescontent", info.getContent());
				intent.putExtra("QuesDate", info.getQueTime());
				intent.putExtra("Answcontent", info.getAnsContent());
				// Only the reply time is defaulted to an empty string here; the reply text is
				// passed as is and may be null.
				intent.putExtra("AnswDate", info.getAnsTime() == null ? "" : info.getAnsTime());
				startActivity(intent);
			}
		});
		// Loads the cached file before any send, so earlier feedback shows even with no network.
		loadList();
		findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String content = txt_suggest.getText().toString().trim();
				// Trimmed first, so text of only spaces counts as empty and is not sent.
				if (content.equals("")) {
					showToast("反馈内容不能为空!");
				} else {
					send(content);
				}
			}
		});
		findViewById(R.id.back_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Shows the "Suggest" file (a LinkedList of FeedBInfo); a missing file is an empty list. */
	private void loadList() {
		// Cleared first so a reload after a send does not append the same entries twice; if
		// reading or parsing fails the list stays empty.
		list.clear();
		try {
			String json = FileTool.read(this, "Suggest");
			if (json != null && !json.equals("")) {
				List<FeedBInfo> infos = new Gson().fromJson(json, new TypeToken<LinkedList<FeedBInfo>>() {
				}.getType());
				list.addAll(infos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a failure, so stale rows disappear and an empty list shows.
		adapter.notifyDataSetChanged();
	}

	private void send(final String content) {
		showProgressDialog();
		AbTaskItem item = new AbTaskItem();
		item.listener = new AbTaskListener() {
			// Set by get() and read by update(). It stays false when the post throws or the server
			// answers anything but "true".
			private boolean sent;

			@Override
			public void get() {
				try {
					String uuid = Utils.getMyUUID(D09_SuggestActivity.this);
					sent = "true".equals(HttpHelper.getServerGetResult(LocalUrl.getSuggestUrl(uuid, content)));
					String jstr = HttpHelper.getServerGetResult(LocalUrl.getSuggestInfo(uuid));
					// The cache is overwritten only after a successful send and only with a real
					// list: a reply of "error", "" or "[]" keeps the older file. A null reply
					// makes equals throw; the catch absorbs it after sent was already set.
					if (sent && !jstr.equals("error") && !jstr.equals("") && !jstr.equals("[]")) {
						FileTool.save(D09_SuggestActivity.this, "Suggest", jstr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void update() {
				removeProgressDialog();
				if (sent) {
					showToast("发送成功!");
					// The text field is cleared only on success, so a failed message can be sent
					// again unchanged.
					txt_suggest.setText("");
					loadList();
				} else {
					showToast("发送失败,请稍后再试!");
				}
			}
		};
		AbTaskQueue.getInstance().execute(item);
	}
}
