/*
 * Shows a bus photo: onCreate reads route, segment, station and bus ids from the intent and starts
 * a worker thread. The thread fetches the picture URL from the server into picUrl, then messages
 * the handler, which loads that URL into the ImageView with disk caching.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.example.tools.HttpHelper;
import com.example.tools.LocalUrl;
import com.hisense.gybus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowBusPictureActivity extends Activity {
	private ImageView img;
	private String routeID;
	private String segmentID;
	private String stationID;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String busId = "";
	private String picUrl = "";

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread, where touching the ImageView is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				imageLoader.displayImage(picUrl, img, options);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageloder);
		Intent intent = getIntent();
		routeID = intent.getStringExtra("routeID");
		segmentID = intent.getStringExtra("segmentID");
		stationID = intent.getStringExtra("stationID");
		busId = intent.getStringExtra("busId");
		img = (ImageView) findViewById(R.id.imageloder);

		// Images are cached on disk but not in memory, and the nopic drawable is shown when
		// loading fails.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.nopic).cacheInMemory(false)
				.cacheOnDisc(true).build();
		new Thread(runnable).start();
	}

	private Runnable runnable = new Runnable() {
		public void run() {
			Looper.prepare();
			try {
				// The network call runs off the main thread, and its response body is used
				// directly as the image URL.
				picUrl = HttpHelper.getServerGetResult(LocalUrl.getBusPicture(
						routeID, segmentID, stationID, busId));
				System.out.println("图片地址:"
						+ LocalUrl.getBusPicture(routeID, segmentID, stationID,
								busId));
				System.out.println("图片接口返回" + picUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even after an exception, so the display is attempted with the initial empty
			// string if the request never assigned picUrl.
			handler.sendEmptyMessage(101);
			Looper.myLooper().quitSafely();
			Looper.loop();
		};
	};

}
