/*
 * On each broadcast, logs the action, then checks whether a process named like this app's package
 * is among the running processes the system reports. The answer goes into isRunning and the log.
 */
package com.sylazo.fios.ane;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class RelaunchReceiver extends BroadcastReceiver {
	
	public static String TAG = "RelaunchReceiver";
	public boolean isRunning;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "onReceive!!!!!!!!!!!!!!!!!!!!!");
		Log.i(TAG, intent.getAction());
		// Reset first so a true from an earlier broadcast never carries over.
		this.isRunning = false;
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
	    // Stops at the first name match. If none matches, isRunning stays false.
	    for (int i = 0; i < procInfos.size(); i++) {
	        if (procInfos.get(i).processName.equals(context.getPackageName())) {
	        	this.isRunning = true;
	        	break;
	        }
	    }
	    Log.i(TAG, "isRunning: "+isRunning);
	}
	

}
