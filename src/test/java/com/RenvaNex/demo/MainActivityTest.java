/*
 * Drives MainActivity through its buttons under Robolectric and checks the fields they set: the
 * device handle after login and logout, four play streams, the motion-detection grid, and upload
 * progress text. ControlSlider and VideoView are also built directly on the activity, to check
 * that a day-wide timeline does not pan and that a given RGB565 frame is painted.
 */
package com.RenvaNex.demo;

import static com.example.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The DVR demo screen's jobs through its buttons, on the device stand-in (the activity is never destroyed: onDestroy exits). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity screen;

	@Before
	public void setUp() {
		// setup() runs create, start and resume, so each test gets a fresh, visible activity.
		screen = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void click(int id) {
		// performClick returns true only when a click listener is attached, so this also checks
		// that the button is wired.
		assertTrue(screen.findViewById(id).performClick());
	}

	@Test
	public void loginReachesTheDeviceAndTheScreenShowsTheUploadProgress() throws InterruptedException {
		click(R.id.login);
		assertNotNull(screen.mDvrNet);
		click(R.id.startrecord);
		TextView tv = (TextView) screen.findViewById(R.id.tvpro);
		ProgressBar pb = (ProgressBar) screen.findViewById(R.id.pro);
		// Progress arrives from background work; waitFor sleeps 50 ms and idles the main looper up
		// to 200 times.
		assertTrue(waitFor(() -> tv.getText().length() > 0));
		// The label must be the bar's value plus "%", e.g. progress 37 shows "37%".
		assertEquals(pb.getProgress() + "%", tv.getText().toString());

		click(R.id.logout);
		assertNull(screen.mDvrNet);
	}

	@Test
	public void realPlayStartsFourChannelsOnlyAfterLoginAndStopReleasesThem() {
		click(R.id.startrealplay);
		// Without a login there is no device handle, so no stream slot is filled.
		assertNull("no play before login", screen.mAVStream[0]);

		click(R.id.login);
		click(R.id.startrealplay);
		for (int i = 0; i < 4; i++) {
			assertNotNull(screen.mAVStream[i]);
		}
		// Exactly four channels: slot 4 stays empty.
		assertNull(screen.mAVStream[4]);

		click(R.id.stoprealplay);
		for (int i = 0; i < 4; i++) {
			assertNull(screen.mAVStream[i]);
		}
	}

	@Test
	public void motionRegionTappedOnTheGridComesBackFromTheDevice() {
		click(R.id.login);
		// Idling the looper lets layout run, so the surface has a width before it is touched.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.mSurfaceView1.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		// A tap at (1, 1) lands in the first grid cell, which turns mMDArray[0] on.
		screen.mSurfaceView1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		screen.mSurfaceView1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(Boolean.TRUE, screen.mMDArray[0]);

		click(R.id.setmotiondetection);
		// Every cell is set on locally, so only a real read from the device can turn cells 1 and
		// 395 back off.
		Arrays.fill(screen.mMDArray, Boolean.TRUE);
		click(R.id.getmotiondetection);
		assertEquals(Boolean.TRUE, screen.mMDArray[0]);
		assertEquals(Boolean.FALSE, screen.mMDArray[1]);
		assertEquals(Boolean.FALSE, screen.mMDArray[395]);
	}

	private static void touch(View view, int action, float x) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 200, 0));
	}

	@Test
	public void timelineAtItsFirstScaleShowsTheWholeDay() {
		ControlSlider slider = new ControlSlider(screen);
		slider.layout(0, 0, 1280, 600);
		slider.setCurPlayTime(20000);
		// mStartTime is private and is read by reflection.
		assertEquals(0, (int) ReflectionHelpers.getField(slider, "mStartTime"));
		touch(slider, MotionEvent.ACTION_DOWN, 1000);
		// Dragging from x 1000 to x 100 would move a narrower window by 900 px.
		touch(slider, MotionEvent.ACTION_MOVE, 100);
		touch(slider, MotionEvent.ACTION_UP, 100);
		assertEquals("a day-wide window cannot pan", 0, (int) ReflectionHelpers.getField(slider, "mStartTime"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void videoViewPaintsTheFrameItIsGiven() {
		VideoView view = new VideoView(screen);
		view.layout(0, 0, 6, 4);
		// A 4 x 2 frame at 2 bytes a pixel needs 16 bytes.
		byte[] red = new byte[4 * 2 * 2];
		// Odd indices hold the high bytes; 0xF8 there and 0x00 in the low bytes give 0xF800, full
		// red with no green or blue.
		for (int i = 1; i < red.length; i += 2) {
			red[i] = (byte) 0xF8; // RGB565 0xF800, low byte first
		}
		view.render(red, 4, 2);
		Bitmap shown = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(1, 1));
	}
}
