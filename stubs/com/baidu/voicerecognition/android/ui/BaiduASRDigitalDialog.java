// Stand-in for the Baidu speech recognition dialog: a dialog whose text field (android.R.id.edit) stands for the
// microphone. Its OK button (android.R.id.button1) hands the typed words to the listener as the recognition
// result ("results_recognition", a string list: the words, or empty if none were typed) and closes the dialog.
package com.baidu.voicerecognition.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class BaiduASRDigitalDialog extends Dialog {
	private final Bundle params;
	private DialogRecognitionListener listener;

	public BaiduASRDigitalDialog(Context context, Bundle params) {
		super(context);
		this.params = params;
		setTitle("请说话");
		final EditText speech = new EditText(context);
		speech.setId(android.R.id.edit);
		speech.setHint("说出要查询的内容");
		Button ok = new Button(context);
		ok.setId(android.R.id.button1);
		ok.setText("说完了");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle results = new Bundle();
				ArrayList<String> words = new ArrayList<String>();
				if (speech.getText().length() > 0)
					words.add(speech.getText().toString());
				results.putStringArrayList("results_recognition", words);
				speech.setText("");
				dismiss();
				if (listener != null)
					listener.onResults(results);
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(speech);
		layout.addView(ok);
		setContentView(layout);
	}

	public void setDialogRecognitionListener(DialogRecognitionListener listener) {
		this.listener = listener;
	}

	/** The stand-in takes one typed utterance per showing, whatever the mode. */
	public void setSpeechMode(int mode) {
	}

	public Bundle getParams() {
		return params;
	}
}
