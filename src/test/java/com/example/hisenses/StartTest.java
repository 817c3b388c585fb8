/*
 * Walks the app's start the way a user meets it: the splash, the legal notice on a first start,
 * and the home grid. The splash helper runs the splash for about four seconds of real and looper
 * time, then returns the one activity it started. acceptNotice taps agree, and its side effect,
 * the isAppear preference, is what sends a later splash straight home. Each test starts from fresh
 * preferences, so a first start is always a new install.
 */
package com.example.hisenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.example.StubServer;
import com.hisense.gybus.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start as a user meets it: splash, legal notice on the first start, home grid. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The rule answers the background loads the splash starts.
	 */
	@Rule
	public StubServer server = new StubServer();

	/** Starts the splash and lets its 3 seconds pass; returns the one screen it opened. */
	private Intent splash(Intent intent) throws Exception {
		M01_StartActivity splash = Robolectric.buildActivity(M01_StartActivity.class, intent).setup().get();
		// 40 rounds of 100 ms in both real sleep and looper time: the sleep lets the network
		// threads reply, and the idle runs the delayed start.
		for (int i = 0; i < 40; i++) { // background loads answer in real time
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		// A second pop must be empty, which proves the splash started exactly one screen.
		assertNull("the splash opens one screen only", shadowOf(splash).getNextStartedActivity());
		return next;
	}

	private Intent acceptNotice(Intent intent) {
		M03_LegalNoticesActivity notice = Robolectric.buildActivity(M03_LegalNoticesActivity.class, intent)
				.setup().get();
		notice.findViewById(R.id.btn_agree).performClick();
		// Agreeing must close the notice as well as start the next screen.
		assertTrue(notice.isFinishing());
		return shadowOf(notice).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsNoticeThenHomeGrid() throws Exception {
		Intent next = splash(null);
		assertEquals(M03_LegalNoticesActivity.class.getName(), next.getComponent().getClassName());

		Intent home = acceptNotice(next);
		assertEquals(A00IndexPageActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("isAppear", Context.MODE_PRIVATE)
				.getBoolean("isAppear", false));

		A00IndexPageActivity a00 = Robolectric.buildActivity(A00IndexPageActivity.class, home).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) a00.findViewById(R.id.gridview);
		// The home grid has 16 tiles, and the first is the line search.
		assertEquals(16, grid.getAdapter().getCount());
		assertEquals("线路查询", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_title))
				.getText().toString());
	}

	@Test
	public void secondStartGoesStraightHome() throws Exception {
		// The first splash and the accepted notice store isAppear, so the second splash skips the
		// notice.
		acceptNotice(splash(null));
		Intent next = splash(null);
		assertEquals(A00IndexPageActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void closedAdSplashOpensNothing() throws Exception {
		M01_StartActivity splash = Robolectric.buildActivity(M01_StartActivity.class,
				new Intent().putExtra("show", true)).setup().get();
		// Started with "show" true, the splash shows an ad; tapping it and letting 4 s pass must
		// finish the splash without starting any screen.
		splash.findViewById(R.id.show_ad).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
