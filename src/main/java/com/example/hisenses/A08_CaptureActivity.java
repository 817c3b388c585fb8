/*
 * Opens the camera while the activity is in the foreground and tries to read a barcode from the
 * luminance plane of each preview frame. The surface and the camera can become ready in either
 * order, so onResume and surfaceCreated both attach the display. A text made only of digits ends
 * the activity with that code, any other text only updates the hint, and a frame with no code is
 * ignored. onPause stops and releases the camera.
 */
package com.example.hisenses;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hisense.gybus.R;

/**
 * 二维码扫描: the camera preview frames are decoded with zxing; a station code (the station ID)
 * is returned to the caller with result code 2122 and the extra StationID.
 */
public class A08_CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Opened in onResume and released in onPause; it is null while paused or after a failed open,
	 * and the surface callbacks check for that.
	 */
	private Camera camera;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume attaches the display only
	 * when the surface already exists.
	 */
	private SurfaceHolder holder;
	private TextView tv_hint;
	/**
	 * One reader is reused for every frame, and reset in the finally block keeps one frame's state
	 * from reaching the next.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			// The callback is registered before startPreview so that the first frame already
			// reaches onPreviewFrame.
			camera.setPreviewCallback(this);
			if (holder != null) {
				camera.setPreviewDisplay(holder);
			}
			camera.startPreview();
		} catch (Exception e) {
			// Clearing the field stops onPause and surfaceCreated from using a camera that did not
			// open.
			camera = null;
			tv_hint.setText("无法打开摄像头");
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed before stopPreview and release, so no further frame is
			// delivered with this camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// The crop is the whole frame (left 0, top 0, full width and height), so only the
			// first width*height bytes, the Y plane, are read; a 640x480 preview uses bytes 0 to
			// 307199.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
			String text = result.getText().trim();
			// "1024" passes; a link or "A12" only shows the hint, and scanning goes on with the
			// next frame.
			if (!text.matches("\\d+")) {
				tv_hint.setText("不是站点二维码");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("StationID", text);
			setResult(2122, intent);
			finish();
		} catch (Exception e) {
			// no code in this frame: wait for the next one
		} finally {
			// Runs after success, after a rejected text and after a frame with no code alike.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		holder = h;
		try {
			if (camera != null) {
				// Covers the case where the camera opened before the surface existed and onResume
				// skipped setPreviewDisplay; an error here is only printed.
				camera.setPreviewDisplay(h);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		// Cleared so that a later onResume does not attach a surface that has been destroyed.
		holder = null;
	}
}
