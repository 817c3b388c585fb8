/*
 * Drives the app through a scripted session in a Robolectric sandbox, configured by system
 * properties. run() prepares the phone and the stub server, opens the first activity, plays each
 * step and finally prints the screen. settle() is the heartbeat after every action: it lets real
 * and looper time pass, then calls follow() until it reports no change, turning the starts and
 * finishes Robolectric recorded into lifecycle calls on controllers kept in the static stack.
 * Views are looked up by id through windows(), front window first, and marker and notification
 * indexes in steps match the numbers printed by print() and report().
 */
package com.example.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.example.tools.LocalUrl;
import com.mapbar.map.Annotation;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalTime;
import java.util.TimeZone;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of the start, run inside the sandbox, as a phone would do it: a mounted memory card, the
 * permissions the manifest asks for, a last known position (-Dapp.location=LAT,LON, a GPS fix; default 喷水池).
 * The time of day of the phone and the stub bus server is -Dapp.time=HH:MM (default the machine's). Starts the stub
 * bus server and the activity -Dapp.activity (default the splash, with -Dapp.extras=K=V;K=V as
 * string extras), plays -Dapp.steps (see the README), follows the activities and services the app starts and
 * finishes, prints the toasts, notifications and intents that leave the app as they come, then prints the
 * visible screen (texts and map contents, front window first) and saves a PNG of it (-Dapp.screenshot).
 */
public final class HostScript {
	/**
	 * The activity back stack; the last entry is the top activity, and every lookup through top()
	 * or windows() needs it non-empty.
	 */
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Runs in parallel with stack, same index: the request code each activity was opened with, -1
	 * for a plain start.
	 */
	private static final List<Integer> requestCodes = new ArrayList<Integer>();
	/**
	 * Running services keyed by class name, so a second start of the same class reuses the created
	 * service.
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	/**
	 * Notifications in the order first seen; a notification:N step indexes this list.
	 */
	private static final List<Notification> notifications = new ArrayList<Notification>();
	/**
	 * How many of the application's shown toasts have already been printed.
	 */
	private static int toasts;

	public static void run() throws Exception {
		String activity = System.getProperty("app.activity", "com.example.hisenses.M01_StartActivity");
		String steps = System.getProperty("app.steps", "");
		String png = System.getProperty("app.screenshot", "target/screenshots/app.png");
		phone(System.getProperty("app.location", "26.5776,106.7113"));
		if (System.getProperty("app.time") != null) { // the time of day of the phone and the server: a time zone that has it now
			long day = 24 * 60, now = System.currentTimeMillis() / 60000 % day;
			// Offset in minutes that makes local time equal app.time, folded into -720..719 so the
			// nearer zone is used; e.g. app.time 08:00 (480) at 23:00 UTC (now 1380):
			// floorMod(480-1380+720, 1440) - 720 = 540, so GMT+09:00.
			long offset = Math.floorMod(LocalTime.parse(System.getProperty("app.time")).toSecondOfDay() / 60 - now + day / 2, day) - day / 2;
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
			// Must follow setDefault, since systemDefaultZone captures the default zone at the
			// moment it is called.
			busserver.BusServer.clock = Clock.systemDefaultZone();
		}
		busserver.BusServer server = busserver.BusServer.start(0);
		// Set before any activity opens, so the app's requests go to this server's port.
		LocalUrl.server = "http://127.0.0.1:" + server.port();
		System.out.println("APP bus server " + LocalUrl.server);
		try {
			Intent first = new Intent(RuntimeEnvironment.getApplication(), Class.forName(activity));
			// Entries without '=' are skipped; the split is at the first '=', so "k=a=b" gives key
			// k and value "a=b".
			for (String extra : System.getProperty("app.extras", "").split(";")) {
				if (extra.contains("=")) {
					first.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
				}
			}
			// -1 as request code: the first activity is not started for a result.
			open(first, -1);
			settle(300);
			// Steps after the last activity has closed are skipped without a message.
			for (String step : steps.split(",")) {
				if (!step.trim().isEmpty() && !stack.isEmpty()) {
					step(step.trim());
					settle(300);
				}
			}
			if (stack.isEmpty()) {
				System.out.println("APP no activity left");
			} else {
				printScreen();
				screenshot(png);
			}
		} finally {
			// Stopped even when a step throws, so the server does not outlive the run.
			server.stop();
		}
	}

	/** The phone's state: memory card, granted permissions (the manifest's target is below 23), a position. */
	private static void phone(String location) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		// An app that requests no permissions gets null here, which is replaced by an empty array.
		shadowOf(app).grantPermissions(permissions == null ? new String[0] : permissions);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Both providers are enabled with the same fix, so the app finds a last known position
		// whichever one it asks.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location fix = new Location(provider);
			fix.setLatitude(Double.parseDouble(location.split(",")[0]));
			fix.setLongitude(Double.parseDouble(location.split(",")[1]));
			fix.setAccuracy(20);
			fix.setTime(System.currentTimeMillis());
			shadowOf(manager).setProviderEnabled(provider, true);
			shadowOf(manager).setLastKnownLocation(provider, fix);
		}
	}

	/**
	 * The top activity; throws IndexOutOfBoundsException on an empty stack.
	 */
	private static Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Plays one step "name:arg"; arg is either "id" or "id=value", e.g. "row:list=3" gives id list
	 * and value 3.
	 */
	private static void step(String step) throws Exception {
		String[] kv = step.split(":", 2);
		String arg = kv.length > 1 ? kv[1] : "";
		String id = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
		// Without '=' indexOf is -1, so value is the whole arg: "click:ok" gives id and value both
		// "ok".
		String value = arg.substring(arg.indexOf('=') + 1);
		System.out.println("APP step " + step);
		if (kv[0].equals("type")) {
			((TextView) find(id)).setText(value);
		} else if (kv[0].equals("click")) {
			find(id).performClick();
		} else if (kv[0].equals("long") && !arg.contains("=")) {
			find(id).performLongClick();
		} else if (kv[0].equals("long")) {
			AdapterView<?> list = (AdapterView<?>) find(id);
			int pos = Integer.parseInt(value);
			// Calls the list's long-click listener directly, with the row view scrolled into place
			// by row().
			list.getOnItemLongClickListener().onItemLongClick(list, row(list, pos), pos, list.getItemIdAtPosition(pos));
		} else if (kv[0].equals("marker") || kv[0].equals("map") || kv[0].equals("info")) {
			// Markers are counted among overlays in overlay order, the same numbering print() uses
			// for "marker N".
			com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) find(id)).getMap();
			List<Marker> markers = new ArrayList<Marker>();
			for (Overlay o : map.getOverlays()) {
				if (o instanceof Marker) {
					markers.add((Marker) o);
				}
			}
			if (kv[0].equals("marker")) {
				map.performMarkerClick(markers.get(Integer.parseInt(value)));
			} else if (kv[0].equals("map")) {
				map.performMapClick(new LatLng(Double.parseDouble(value.split(",")[0]), Double.parseDouble(value.split(",")[1])));
			} else {
				map.performInfoWindowClick();
			}
		} else if (kv[0].equals("row")) {
			AdapterView<?> list = (AdapterView<?>) find(id);
			int pos = Integer.parseInt(value);
			// A spinner selects the position; a row with its own click listener is clicked itself;
			// otherwise the list's item click runs.
			if (list instanceof AbsSpinner) {
				list.setSelection(pos);
			} else if (row(list, pos) != null && row(list, pos).hasOnClickListeners()) {
				row(list, pos).performClick();
			} else {
				list.performItemClick(row(list, pos), pos, list.getItemIdAtPosition(pos));
			}
		} else if (kv[0].equals("item")) {
			// "item:id=N" clicks the N-th shown clickable view inside the given view, counted as
			// clickable() collects them.
			List<View> items = new ArrayList<View>();
			clickable(find(id), items);
			items.get(Integer.parseInt(value)).performClick();
		} else if (kv[0].equals("swipe")) {
			((ViewPager) find(id)).setCurrentItem(Integer.parseInt(value));
		} else if (kv[0].equals("notification")) {
			// Reuses the intent saved in the notification's content PendingIntent and opens it as
			// a plain start.
			PendingIntent content = notifications.get(Integer.parseInt(arg)).contentIntent;
			open(shadowOf(content).getSavedIntent(), -1);
		} else if (kv[0].equals("back")) {
			View front = windows().get(0);
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			// On the activity's own window the key goes to the activity, so its back handling
			// runs; a dialog or popup in front gets it on its own decor view.
			if (front == top().getWindow().getDecorView()) {
				top().dispatchKeyEvent(down);
				top().dispatchKeyEvent(up);
			} else {
				front.dispatchKeyEvent(down);
				front.dispatchKeyEvent(up);
			}
		} else if (kv[0].equals("wait")) {
			settle(Long.parseLong(arg));
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** Row pos of a list, scrolled onto the screen first if it is off it. */
	private static View row(AdapterView<?> list, int pos) throws Exception {
		// A null child means the row is not laid out on screen; after setSelection the list needs
		// a settle before the child exists.
		if (list.getChildAt(pos - list.getFirstVisiblePosition()) == null) {
			list.setSelection(pos);
			settle(100);
		}
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** The shown clickable views inside v (v excluded), in layout order. */
	private static void clickable(View v, List<View> found) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				// A clickable view is taken whole and not searched further; other views are
				// searched for clickable children.
				if (child.isShown() && child.isClickable()) {
					found.add(child);
				} else {
					clickable(child, found);
				}
			}
		}
	}

	/** Whether a window made with this context belongs to the top activity (or to no activity). */
	private static boolean owner(Context c) {
		// Unwraps wrapper contexts until an activity or a plain context is reached.
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		// Windows of non-activity contexts, of the top activity and of its child activities count;
		// those of activities lower in the stack do not.
		return !(c instanceof Activity) || c == top() || ((Activity) c).getParent() == top();
	}

	/** The windows on screen, front first: the top activity's showing popups and dialogs, then itself. */
	private static List<View> windows() {
		// Decor views of every stacked activity are excluded below, since only the top activity's
		// decor is added, and at the end.
		List<View> decors = new ArrayList<View>();
		for (ActivityController<? extends Activity> c : stack) {
			decors.add(c.get().getWindow().getDecorView());
		}
		List<View> roots = new ArrayList<View>();
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (!decors.contains(root) && root.getVisibility() == View.VISIBLE && owner(root.getContext())) {
				// Inserting at index 0 reverses the window manager's order, so the last window
				// listed comes first.
				roots.add(0, root);
			}
		}
		roots.add(top().getWindow().getDecorView());
		return roots;
	}

	/** The view with this id in the front-most window that has one, one on screen before a hidden one. */
	private static View find(String idName) {
		for (View root : windows()) {
			List<View> found = new ArrayList<View>();
			for (String pkg : new String[] { top().getPackageName(), "android" }) { // android: e.g. a dialog's button1
				int id = top().getResources().getIdentifier(idName, "id", pkg);
				// getIdentifier returns 0 when the package has no id of that name.
				if (id != 0) {
					withId(root, id, found);
				}
			}
			for (View v : found) {
				if (v.isShown() && v.getGlobalVisibleRect(new Rect())) { // on screen, not on a pager's other page
					return v;
				}
			}
			// Nothing in this window is visible on screen, so its first match is used before
			// trying the windows behind it.
			if (!found.isEmpty()) {
				return found.get(0);
			}
		}
		throw new IllegalArgumentException("no view with id " + idName + " on screen");
	}

	/**
	 * Collects v and all its descendants with this id, depth first, parent before children.
	 */
	private static void withId(View v, int id, List<View> found) {
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				withId(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}

	/** Lets the given time pass: the background threads run and the main looper follows the clock. */
	private static void settle(long ms) throws Exception {
		long done = 0;
		do {
			// Time passes in slices of at most 100 ms: 300 gives three slices, 250 gives 100, 100
			// and 50; 0 still runs one pass.
			long slice = Math.min(100, ms - done);
			// The real sleep lets background threads work while the looper clock advances by the
			// same amount.
			Thread.sleep(slice);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
			for (View root : stack.isEmpty() ? new ArrayList<View>() : windows()) { // a frame: scrolls move on
				if (root.getWidth() > 0 && root.getHeight() > 0) {
					root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
				}
			}
			done += slice;
			// follow() handles one change per call, so it repeats, with the looper drained after
			// each, until nothing is left to open or close.
			while (follow()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Printed after follow(), so toasts and notifications made while activities opened or
			// closed are included.
			report();
		} while (done < ms && !stack.isEmpty());
	}

	/** Prints the toasts and notifications that came since the last call. */
	private static void report() {
		Application app = RuntimeEnvironment.getApplication();
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			// The toast text is read from the shadow's private field named text.
			Object text = ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text");
			System.out.println("APP toast \"" + text + "\"");
		}
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			// Notifications already listed keep their index; only new ones are added and printed.
			if (!notifications.contains(n)) {
				notifications.add(n);
				System.out.println("APP notification " + (notifications.size() - 1) + " \"" + shadowOf(n).getContentTitle()
						+ "\" \"" + shadowOf(n).getContentText() + "\"");
			}
		}
	}

	/** Opens what the app started and closes what it finished, services too; true if anything changed. */
	private static boolean follow() throws Exception {
		// Checks run in a fixed order: started service, stopped service, self-stopped service,
		// started activity, finishing lower activity, finishing top activity.
		if (stack.isEmpty()) {
			return false;
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			String name = service.getComponent().getClassName();
			// The first start of a class creates the service; each later start only delivers
			// another start command.
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
				System.out.println("APP service started " + name);
			}
			services.get(name).withIntent(service).startCommand(0, 1);
			// Refreshes what the activity manager reports as running, after each start here and
			// each stop in stopService.
			running();
			return true;
		}
		Intent stopped = shadowOf(app).getNextStoppedService();
		if (stopped != null) {
			stopService(stopped.getComponent().getClassName());
			return true;
		}
		for (String name : services.keySet()) {
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
				stopService(name);
				return true;
			}
		}
		// Read from the top activity, which is the one that can have started something since the
		// last call.
		ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
		if (started != null) {
			// An intent without a component is implicit, so it is only printed, not opened.
			if (started.intent.getComponent() == null) {
				System.out.println("APP leaves the app: " + describe(started.intent));
			} else {
				open(started.intent, started.requestCode);
			}
			return true;
		}
		// Lower activities that are finishing are closed without any result or resume.
		for (int i = stack.size() - 2; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				close(i);
				return true;
			}
		}
		if (top().isFinishing()) {
			int i = stack.size() - 1;
			// Request code and shadow are taken before close(), which removes them and changes
			// what top() returns.
			int requestCode = requestCodes.get(i);
			ShadowActivity finished = shadowOf(top());
			close(i);
			if (!stack.isEmpty()) {
				// A negative request code means a plain start, so no result is delivered.
				if (requestCode >= 0) {
					shadowOf(top()).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
				}
				// The activity that is now on top goes through restart and resume.
				stack.get(stack.size() - 1).restart().resume();
				System.out.println("APP back to " + top().getClass().getName());
			}
			return true;
		}
		return false;
	}

	/**
	 * A name that is not running is ignored.
	 */
	private static void stopService(String name) {
		ServiceController<? extends Service> c = services.remove(name);
		if (c != null) {
			c.destroy();
			System.out.println("APP service stopped " + name);
			running();
		}
	}

	/** What the app sees of its running services. */
	private static void running() {
		Application app = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (String name : services.keySet()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app.getPackageName(), name);
			// Every entry is reported as started, since services here only exist through a start
			// intent.
			info.started = true;
			running.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
	}

	/** An intent that leaves the app: action, type, data, extras, and a chooser's inner intent. */
	private static String describe(Intent intent) {
		// A null action prints as "null".
		StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getType() != null) {
			s.append(" type=").append(intent.getType());
		}
		if (intent.getData() != null) {
			s.append(" data=").append(intent.getData());
		}
		Bundle extras = intent.getExtras();
		for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
			Object value = extras.get(key);
			// An extra that is itself an intent, such as a chooser's inner intent, is described
			// recursively in brackets.
			s.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
		}
		return s.toString();
	}

	private static void open(Intent intent, int requestCode) throws Exception {
		// Needs an explicit component; the class must exist and be an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		// The old top pauses before the new activity is set up and stops after it, the order in
		// which the platform switches activities.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).stop();
		}
		stack.add(c);
		// Added together with the controller, keeping the two lists at the same indices.
		requestCodes.add(requestCode);
		System.out.println("APP started " + cls.getName());
	}

	private static void close(int i) {
		ActivityController<? extends Activity> c = stack.remove(i);
		requestCodes.remove(i);
		try {
			// After removal i equals the size only when the closed activity was the top, the only
			// one not yet paused and stopped by open().
			if (i == stack.size()) {
				c.pause().stop();
			}
			c.destroy();
		} catch (RuntimeException e) {
			// A failing lifecycle call is printed and the run goes on; the activity is removed
			// from the stack either way.
			System.out.println("APP closing " + c.get().getClass().getName() + ": " + e);
		}
		System.out.println("APP finished " + c.get().getClass().getName());
	}

	private static void printScreen() {
		System.out.println("APP screen " + top().getClass().getName());
		for (View root : windows()) {
			// A window that is neither the activity's decor nor a PopupDecorView is labelled
			// dialog.
			System.out.println("APP  window " + (root == top().getWindow().getDecorView() ? "activity"
					: root.getClass().getSimpleName().equals("PopupDecorView") ? "popup" : "dialog"));
			print(root);
		}
	}

	/** Prints the texts and what each map view holds (the map stand-ins draw no tiles). */
	private static void print(View v) {
		// Skips hidden views, and pages of a ViewPager that are not on screen, together with
		// everything inside them.
		if (!v.isShown() || v.getParent() instanceof ViewPager && !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		String id = "";
		try {
			id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		} catch (RuntimeException e) {
			// an id made in code has no name
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// An empty text view prints its hint instead; one with neither is not printed, but its
			// children, if any, still are.
			if (t.length() == 0) {
				t = ((TextView) v).getHint();
			}
			if (t != null && t.length() > 0) {
				System.out.println("APP   " + v.getClass().getSimpleName() + id + " \"" + t.toString().replace('\n', ' ') + "\"");
			}
		} else if (v instanceof com.baidu.mapapi.map.MapView) {
			com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) v).getMap();
			System.out.println("APP   map" + id + " centre " + map.getMapStatus().target.latitude + ","
					+ map.getMapStatus().target.longitude + " zoom " + map.getMapStatus().zoom + (map.isTrafficEnabled() ? " traffic" : ""));
			// Numbered like the marker step's index, counting only markers.
			int n = 0;
			for (Overlay o : map.getOverlays()) {
				if (o instanceof Marker) {
					System.out.println("APP     marker " + n++ + title(((Marker) o).getTitle()) + " at "
							+ ((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude);
				} else if (o instanceof Polyline) {
					System.out.println("APP     line of " + ((Polyline) o).getPoints().size() + " points");
				}
			}
		} else if (v instanceof com.mapbar.map.MapView) {
			com.mapbar.map.MapRenderer map = ((com.mapbar.map.MapView) v).getMapRenderer();
			// Prints the world centre's y and then x, each divided by 100000, in the same order as
			// the other map's centre lines.
			System.out.println("APP   map" + id + " centre " + map.getWorldCenter().y / 1e5 + ","
					+ map.getWorldCenter().x / 1e5 + " zoom " + map.getZoomLevel());
			for (Annotation a : map.getAnnotations()) {
				System.out.println("APP     marker" + title(a.getTitle()) + " at " + a.getPosition().y / 1e5 + ","
						+ a.getPosition().x / 1e5);
			}
		}
		// Map views and text views are searched too, if they are view groups.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/**
	 * Empty for no title, otherwise a leading space and the title quoted on one line.
	 */
	private static String title(String title) {
		return title == null ? "" : " \"" + title.replace('\n', ' ') + "\"";
	}

	/**
	 * Draws only the top activity's own window, not dialogs or popups in front of it.
	 */
	private static void screenshot(String png) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File f = new File(png);
		// A bare file name has no parent, so no folder is made.
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("APP screenshot " + png + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
	}
}
