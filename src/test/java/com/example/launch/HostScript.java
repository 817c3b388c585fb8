package com.example.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.tools.LocalUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of the start, run inside the sandbox: starts the stub bus server and the activity
 * -Dapp.activity (default the splash), plays -Dapp.steps (comma separated: type:ID=TEXT, click:ID,
 * row:ID=POSITION, back, wait:MS), follows the activities the app starts and finishes, then prints
 * the visible screen's texts and saves a PNG of it (-Dapp.screenshot).
 */
public final class HostScript {
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private static final List<Integer> requestCodes = new ArrayList<Integer>();

	public static void run() throws Exception {
		String activity = System.getProperty("app.activity", "com.example.hisenses.M01_StartActivity");
		String steps = System.getProperty("app.steps", "");
		String png = System.getProperty("app.screenshot", "target/screenshots/app.png");
		busserver.BusServer server = busserver.BusServer.start(0);
		LocalUrl.server = "http://127.0.0.1:" + server.port();
		System.out.println("APP bus server " + LocalUrl.server);
		try {
			open(new Intent(RuntimeEnvironment.getApplication(), Class.forName(activity)), -1);
			settle(300);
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
			server.stop();
		}
	}

	private static Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private static void step(String step) throws Exception {
		String[] kv = step.split(":", 2);
		String arg = kv.length > 1 ? kv[1] : "";
		System.out.println("APP step " + step);
		if (kv[0].equals("type")) {
			((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
		} else if (kv[0].equals("click")) {
			find(arg).performClick();
		} else if (kv[0].equals("row")) {
			AdapterView<?> list = (AdapterView<?>) find(arg.substring(0, arg.indexOf('=')));
			int pos = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
			View row = list.getChildAt(pos - list.getFirstVisiblePosition());
			if (row != null && row.hasOnClickListeners()) {
				row.performClick();
			} else {
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
			}
		} else if (kv[0].equals("back")) {
			back();
		} else if (kv[0].equals("wait")) {
			settle(Long.parseLong(arg));
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	private static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() && owner(p.getContentView().getContext()) ? p : null;
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && owner(d.getContext()) ? d : null;
	}

	/** Whether a window made with this context belongs to the top activity (or to no activity). */
	private static boolean owner(Context c) {
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return !(c instanceof Activity) || c == top() || ((Activity) c).getParent() == top();
	}

	private static void back() {
		PopupWindow popup = popup();
		Dialog dialog = dialog();
		if (popup != null) {
			popup.dismiss();
		} else if (dialog != null) {
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
	}

	/** The windows on screen, front first: the top activity's showing popup and dialog, itself. */
	private static List<View> windows() {
		List<View> roots = new ArrayList<View>();
		PopupWindow popup = popup();
		Dialog dialog = dialog();
		if (popup != null) {
			roots.add(popup.getContentView());
		}
		if (dialog != null) {
			roots.add(dialog.getWindow().getDecorView());
		}
		roots.add(top().getWindow().getDecorView());
		return roots;
	}

	private static View find(String idName) {
		for (String pkg : new String[] { top().getPackageName(), "android" }) { // android: e.g. a dialog's button1
			int id = top().getResources().getIdentifier(idName, "id", pkg);
			for (View root : windows()) {
				View v = id == 0 ? null : root.findViewById(id);
				if (v != null) {
					return v;
				}
			}
		}
		throw new IllegalArgumentException("no view with id " + idName + " on screen");
	}

	/** Lets the given time pass: the background threads run and the main looper follows the clock. */
	private static void settle(long ms) throws Exception {
		long done = 0;
		do {
			long slice = Math.min(100, ms - done);
			Thread.sleep(slice);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
			done += slice;
			while (follow()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		} while (done < ms && !stack.isEmpty());
	}

	/** Opens what the app started and closes what it finished; true if anything changed. */
	private static boolean follow() throws Exception {
		if (stack.isEmpty()) {
			return false;
		}
		ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
		if (started != null) {
			if (started.intent.getComponent() == null) {
				System.out.println("APP not started (outside the app): " + started.intent);
			} else {
				open(started.intent, started.requestCode);
			}
			return true;
		}
		for (int i = stack.size() - 2; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				close(i);
				return true;
			}
		}
		if (top().isFinishing()) {
			int i = stack.size() - 1;
			ShadowActivity finished = shadowOf(top());
			close(i);
			if (!stack.isEmpty()) {
				if (requestCodes.get(i) >= 0) {
					shadowOf(top()).callOnActivityResult(requestCodes.get(i), finished.getResultCode(),
							finished.getResultIntent());
				}
				stack.get(stack.size() - 1).restart().resume();
				System.out.println("APP back to " + top().getClass().getName());
			}
			return true;
		}
		return false;
	}

	private static void open(Intent intent, int requestCode) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).stop();
		}
		stack.add(c);
		requestCodes.add(requestCode);
		System.out.println("APP started " + cls.getName());
	}

	private static void close(int i) {
		ActivityController<? extends Activity> c = stack.remove(i);
		requestCodes.remove(i);
		try {
			if (i == stack.size()) {
				c.pause().stop();
			}
			c.destroy();
		} catch (RuntimeException e) {
			System.out.println("APP closing " + c.get().getClass().getName() + ": " + e);
		}
		System.out.println("APP finished " + c.get().getClass().getName());
	}

	private static void printScreen() {
		System.out.println("APP screen " + top().getClass().getName());
		for (View root : windows()) {
			printTexts(root);
		}
	}

	private static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0) {
				t = ((TextView) v).getHint();
			}
			if (t != null && t.length() > 0) {
				String id = "";
				try {
					id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
				} catch (RuntimeException e) {
					// an id made in code has no name
				}
				System.out.println("APP   " + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
						+ " \"" + t.toString().replace('\n', ' ') + "\"");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static void screenshot(String png) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File f = new File(png);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("APP screenshot " + png + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
	}
}
