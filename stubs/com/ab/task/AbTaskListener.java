// Stand-in for andbase's AbTaskListener: get() runs on AbTaskQueue's worker thread, update() then
// runs on the UI thread.
package com.ab.task;

public class AbTaskListener {
	public void get() {
	}

	public void update() {
	}
}
