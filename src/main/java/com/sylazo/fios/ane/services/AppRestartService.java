/*
 * Relaunches the app's launch activity if the process stops running. From onCreate, a timer runs
 * every 15 seconds, and each run sets a wake-up alarm 20 seconds ahead for the same PendingIntent.
 * AlarmManager.set replaces an alarm already set for an equal PendingIntent, so the alarm fires
 * only after the runs stop. Stopping the service cancels the timer but not the last alarm.
 */
package com.sylazo.fios.ane.services;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class AppRestartService extends Service {
	
	private String TAG = "AppRestartService";
	private MonitorTask task;
	private Timer timer;
	/**
	 * Serves as both the timer period and the base of the alarm delay: 15000 + 5000 = 20000 ms
	 * after each run.
	 */
	private final Long monitorInterval = 15000L;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Started only; binding is refused.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.d(TAG, "onCreate");
		Log.d(TAG, "monitorInterval: " + monitorInterval);
		
		task = new MonitorTask();
		timer = new Timer();
		// First run is immediate, then every 15000 ms; the alarm below fires 5 s after the next run
		// is due, so a live service keeps pushing it forward.
		timer.scheduleAtFixedRate(task, 0, monitorInterval);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The alarm set by the last run stays pending, so the app is relaunched about 20 s after
		// the service is destroyed.
		Log.i(TAG, "onDestroy");
		
		// cleanup
		task.cancel();
		task = null;
		
		timer.cancel();
		timer = null;
	}
	
	private class MonitorTask extends TimerTask {
		
		@TargetApi(11)
		public void run() {
			Log.i(TAG, "Timer Task Run"); // this is called every 15 seconds...
			Log.i(TAG, "Setting up a " + monitorInterval/1000 + "seconds restart alarm");
			Context context = getBaseContext();
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// Request code 0 and the same launch intent give an equal PendingIntent on every run,
			// and FLAG_UPDATE_CURRENT reuses it, so each set() below replaces the previous alarm
			// rather than adding one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Log.i(TAG, pendingIntent.toString());
			AlarmManager mgr;
			mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + monitorInterval + 5000, pendingIntent); // 5 seconds after the next run
		}
	}
}
