package com.RenvaNex.demo;

import static com.example.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnovia.net.SimpleGPSInfo;

/** The DVR demo screen's jobs through its buttons, on the device stand-in (the activity is never destroyed: onDestroy exits). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The demo screen, noting what the device reports to it. */
	public static class Screen extends MainActivity {
		final List<String> reports = new ArrayList<String>();

		@Override
		public int receiveSessionInfo(int nState, int nError, String strInfo) {
			reports.add("session " + nState + " " + nError);
			return super.receiveSessionInfo(nState, nError, strInfo);
		}

		@Override
		public int receiveGPSInfo(SimpleGPSInfo gps) {
			reports.add("gps");
			return super.receiveGPSInfo(gps);
		}
	}

	private Screen screen;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(Screen.class).setup().get();
	}

	private void click(int id) {
		assertTrue(screen.findViewById(id).performClick());
	}

	private List<String> log(String prefix) {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
			if (item.msg.startsWith(prefix)) {
				found.add(item.msg);
			}
		}
		return found;
	}

	@Test
	public void loginOpensSessionAndLogoutClosesIt() {
		click(R.id.login);
		assertNotNull(screen.mDvrNet);
		assertEquals(Arrays.asList("session 1 0"), screen.reports);
		assertEquals(Arrays.asList("strMap = 2"), log("strMap"));

		click(R.id.logout);
		assertNull(screen.mDvrNet);
		assertEquals(Arrays.asList("session 1 0", "session 0 0"), screen.reports);
	}

	@Test
	public void uploadShowsItsProgress() throws InterruptedException {
		click(R.id.login);
		click(R.id.startrecord);
		TextView tv = (TextView) screen.findViewById(R.id.tvpro);
		waitFor(() -> "100%".equals(tv.getText().toString()));
		assertEquals("100%", tv.getText().toString());
		assertEquals(100, ((ProgressBar) screen.findViewById(R.id.pro)).getProgress());
	}

	@Test
	public void realPlayStartsFourChannelsAndStopReleasesThem() {
		click(R.id.startrealplay);
		assertNull("no play before login", screen.mAVStream[0]);

		click(R.id.login);
		click(R.id.startrealplay);
		for (int i = 0; i < 4; i++) {
			assertNotNull(screen.mAVStream[i]);
		}
		assertNull(screen.mAVStream[4]);
		assertNull("no frames from the stand-in", screen.VideoBlt[0]);

		click(R.id.stoprealplay);
		for (int i = 0; i < 4; i++) {
			assertNull(screen.mAVStream[i]);
		}
	}

	@Test
	public void gpsAndTransparentDataComeBackFromTheDevice() {
		click(R.id.sendgpsinfo);
		click(R.id.login);
		click(R.id.sendgpsinfo);
		click(R.id.sendtransinfo);
		assertEquals(Arrays.asList("session 1 0", "gps"), screen.reports);
		assertEquals(Arrays.asList("[receiveTransData] len =8string:testdata"), log("[receiveTransData]"));
	}

	@Test
	public void motionDetectionSettingsAreStoredOnTheDevice() {
		click(R.id.login);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.mSurfaceView1.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		screen.mSurfaceView1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		screen.mSurfaceView1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(Boolean.TRUE, screen.mMDArray[0]);

		click(R.id.setmotiondetection);
		Arrays.fill(screen.mMDArray, Boolean.TRUE);
		click(R.id.getmotiondetection);
		assertEquals(Boolean.TRUE, screen.mMDArray[0]);
		assertEquals(Boolean.FALSE, screen.mMDArray[1]);
		assertEquals(Boolean.FALSE, screen.mMDArray[395]);

		click(R.id.setMDTrigger);
		click(R.id.setMDSensitivity);
		click(R.id.setMinArea);
		click(R.id.setMotionAlarmEnable);
		click(R.id.setMotionDetectionEnable);
		click(R.id.GetMotionAlarmSettings);
		String settings = log("info ={").get(0);
		for (String value : new String[] { "\"T0\":2", "\"S0\":5", "\"M0\":4", "\"A\":1", "\"E0\":1" }) {
			assertTrue(settings, settings.contains(value));
		}
	}

	@Test
	public void fileListHasOneFilePerHourOfTheSearchedDay() {
		click(R.id.login);
		click(R.id.filelist);
		List<String> names = log("name =");
		assertEquals(24, names.size());
		assertEquals("name =ch01_20160325000000.264", names.get(0));
		assertEquals("name =ch01_20160325230000.264", names.get(23));
	}
}
