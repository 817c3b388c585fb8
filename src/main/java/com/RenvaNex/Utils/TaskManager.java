package com.RenvaNex.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//维护ActivityList的类
public class TaskManager {
	private List<Activity> list = new ArrayList<Activity>();
	private Timer mTimer;
	public void registerActivity(Activity activity){
		// Runs at most once, so a duplicate is never added and never restarts the timer.
		while(!list.contains(activity)){
			list.add(activity);
			ResetTimer();
		}
	}
	
	public void unregisterActivity(Activity activity){
		while(list.contains(activity)){
			list.remove(activity);
		}
		if (list.size()==0) ResetTimer();
	}
	
	// 60秒后若没有Activity则退出进程
	private void ResetTimer(){
		if(mTimer!=null){
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		// One-shot check 60000 ms after the latest new registration or after the list empties; it
		// exits only if no Activity is registered at that moment.
		mTimer.schedule(new TimerTask(){

			@Override
			public void run() {
				if (list.size()==0) System.exit(0);
			}	
		},60000);
	}
	
	private void StopTimer(){
		if(mTimer!=null){
			mTimer.cancel();
			mTimer = null;
		}
	}
}
