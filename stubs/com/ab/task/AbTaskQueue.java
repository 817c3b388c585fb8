// Stand-in for andbase's AbTaskQueue: one worker thread runs each item's get() in the order given,
// and each item's update() follows on the UI thread.
package com.ab.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.os.Handler;
import android.os.Looper;

public class AbTaskQueue {
	private static AbTaskQueue instance;
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AbTaskQueue");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized AbTaskQueue getInstance() {
		if (instance == null) {
			instance = new AbTaskQueue();
		}
		return instance;
	}

	public void execute(AbTaskItem item) {
		final AbTaskListener listener = item.listener;
		final Handler handler = new Handler(Looper.getMainLooper());
		worker.execute(new Runnable() {
			@Override
			public void run() {
				listener.get();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.update();
					}
				});
			}
		});
	}
}
