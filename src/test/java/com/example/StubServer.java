package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import busserver.BusServer;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.example.hisenses.A00IndexPageActivity;
import com.example.tools.LocalUrl;
import com.hisense.gybus.R;
import com.zxing.view.GridMenu;

/**
 * Test rule: runs the bus-server stand-in in-process on a free port, with fresh state for each test, and points the
 * app's server root (LocalUrl.server) at it. Use {@code @Rule public StubServer server = new StubServer();} and
 * {@code server.at(8, 0)} to pin the server's time of day. Also the tests' shared steps (waiting, home tiles, texts, rows).
 */
public class StubServer extends ExternalResource {
	private BusServer server;

	@Override
	protected void before() {
		server = BusServer.start(0);
		LocalUrl.server = "http://127.0.0.1:" + server.port();
	}

	@Override
	protected void after() {
		// The news and lost-item lists fetch on one shared queue. What the test's screens left in it runs against
		// this server, and its answers reach those screens now, not a later test's.
		boolean[] drained = { false };
		AbTaskItem last = new AbTaskItem();
		last.listener = new AbTaskListener() {
			@Override
			public void update() {
				drained[0] = true;
			}
		};
		AbTaskQueue.getInstance().execute(last);
		try {
			if (!waitFor(() -> drained[0], 600))
				throw new AssertionError("the shared fetch queue did not drain in 30 s");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		server.stop();
		BusServer.clock = Clock.systemDefaultZone();
	}

	/** Pins the server's clock to today at hour:minute. */
	public void at(int hour, int minute) {
		ZoneId zone = ZoneId.systemDefault();
		BusServer.clock = Clock.fixed(LocalDate.now(zone).atTime(hour, minute).atZone(zone).toInstant(), zone);
	}

	/** Lets the main looper and the app's background threads run until done holds or 10 s pass; whether it holds. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		return waitFor(done, 200);
	}

	/** The same for at most this many steps of 50 ms. */
	public static boolean waitFor(BooleanSupplier done, int steps) throws InterruptedException {
		for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	/** Taps the tile with this title on a home screen; returns the screen it started, or null. */
	public static Intent tapTile(Activity home, String title) {
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getCount(); i++)
			if (title.equals(((GridMenu) grid.getItemAtPosition(i)).getTitle()))
				grid.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Taps the tile with this title on a new home screen; returns the screen it started, or null. */
	public static Intent tile(String title) {
		return tapTile(Robolectric.buildActivity(A00IndexPageActivity.class).setup().get(), title);
	}

	public static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	public static String text(Activity in, int id) {
		return text(in.getWindow().getDecorView(), id);
	}

	/** The rows of a list, without the header MyListView adds. */
	public static Adapter rows(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
