/*
 * Ends the app's process each night. From onCreate, a timer checks the wall clock every 15
 * seconds. On a tick between 00:00:00 and 00:00:15, it stops this service and calls System.exit.
 * The static baseContext is refreshed on every tick and cleared in onDestroy.
 */
package com.sylazo.fios.ane.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ShutDownService extends Service {
	public static Context baseContext;
	
	private String TAG = "ShutDownService";
	
	private MonitorTask task;
	private Timer timer;
	private final Long monitorInterval = 15000L;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
		
		task = new MonitorTask();
		timer = new Timer();
		timer.scheduleAtFixedRate(task, 0, monitorInterval);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		
		// cleanup
		task.cancel();
		task = null;
		timer.cancel();
		timer = null;
		// Cleared so the static field does not keep the destroyed service's context.
		baseContext = null;
	}
	
	private class MonitorTask extends TimerTask {
		
		@TargetApi(11)
		public void run() {
			baseContext = getBaseContext();
			
			// every 15 seconds, get the current time 
			Calendar now = Calendar.getInstance();
			int hr = now.get(Calendar.HOUR_OF_DAY);
			int min = now.get(Calendar.MINUTE);
			int sec = now.get(Calendar.SECOND);
			
			Log.i(TAG, "current time: " + hr + ":" + min + ":" + sec);
			
			// The 16-second window is longer than the 15-second period, so a tick always lands in
			// it; for example, ticks at 23:59:58 and 00:00:13 mean the second tick exits.
			if (hr == 0 && min == 0 && sec <= 15) {
				// exit app at midnight
				// manually stop the service
				stopService(new Intent(baseContext, ShutDownService.class));
				// Exits without waiting for onDestroy from the stop request.
				System.exit(0);
			}
		}
	}
}
