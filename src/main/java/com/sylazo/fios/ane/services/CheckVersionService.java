/*
 * Decides whether the app's assets must be downloaded and reports the decision as status events
 * through FiOSANE.myContext. Each start command runs checkVersion on an AsyncTask thread.
 * checkVersion fetches the remote version.json, reads the local version.json from app-private
 * storage, compares the two versions and dispatches DOWNLOAD, LOAD_WITHOUT_DOWNLOAD or ERROR. The
 * results live in static fields, which persist across checks in the same process. Separately, a
 * 15-second timer exits the process just after midnight.
 */
package com.sylazo.fios.ane.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.sylazo.fios.ane.FiOSANE;
import com.sylazo.fios.ane.helpers.FileUtil;
import com.sylazo.fios.ane_android.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionService extends Service {
	/**
	 * Set in onCreate, before any start command can run checkVersion, and again by MonitorTask.
	 */
	public static Context baseContext;
	
	private String TAG = "CheckVersionService";
	/**
	 * -1 means no local version has been read. A value read by an earlier check in the same
	 * process stays set.
	 */
	private static int localVersion	= -1;
	private static int latestVersion = -1;
	
	/**
	 * Set by onStartCommand and checkVersion, and cleared only in checkVersion's no-update branch.
	 */
	public static Boolean IS_CHECKING_VERSION = false; // prevent checking for version at same time
	/**
	 * Starts true and is set false after the first comparison that runs with FiOSANE.myContext
	 * present. Later checks that find no local version or an older one exit the process instead of
	 * dispatching.
	 */
	public static Boolean IS_ON_APP_STARTUP = true; // able to reinstall if check version fails on init
	
	private MonitorTask task;
	private Timer timer;
	private final Long monitorInterval = 15000L;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand");
		Log.i(TAG, "IS_ON_APP_STARTUP: " + IS_ON_APP_STARTUP);
		Log.i(TAG, "IS_CHECKING_VERSION: " + IS_CHECKING_VERSION);
		
		IS_CHECKING_VERSION = true;
		// checkVersion does network and file I/O, so it runs on the AsyncTask's background thread.
		// The "" argument is ignored.
		new CheckVersionTask().execute("");
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
		// Set before the timer starts and before any start command, because checkVersion reads the
		// package manager and files through this context.
		baseContext = getBaseContext();
		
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
	}
	
	private void checkVersion() {
		Log.i(TAG, "~~~~~ checkVersion()");
		
		IS_CHECKING_VERSION = true;
		
		String url = null;
		
		String fullPath = null;
		String updatePath = null;
		String date = null;
		String updateAssetZipFilePrefix = null;
		String description = null;
		// The comparison is reached only after the remote JSON has supplied this key, so the 5 is
		// always overwritten by then.
		int maxVersionBehindAllowable = 5; 
		
		JSONObject jObject;
		
		PackageInfo pi = null;
		
		try {
			pi = baseContext.getPackageManager().getPackageInfo(baseContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
		
		// Only logged, never compared.
		Float versionCode = 0.0f;
		if (pi != null) {
			versionCode = (float) pi.versionCode;
		}
		
		Log.i(TAG, "apk versionCode: " + versionCode);
		
		String packageName = pi.packageName;
		Log.i(TAG, "packageName: " + packageName);
		
		// A package name containing "debug" selects the dev feed; every other name selects prod.
		if (packageName.indexOf("debug") > -1) {
			// dev
			url = "https://dev-assets.example/assets/version.json"; 
		} else {
			// prod
			url = "https://assets.example/assets/version.json"; 
		}
		
		String remoteResponse = FileUtil.getJSON(url, 3000);
	
		// parse remote json
		Log.i(TAG, "*** load remote version ****** ");
		
		try {
			jObject = new JSONObject(remoteResponse);
			// Any missing key ends the parse at that key, and the check with an ERROR.
			latestVersion = jObject.getInt("version");
			fullPath = jObject.getString("fullAssetsPath");
			updatePath = jObject.getString("updateAssetsPath");
			date = jObject.getString("date");
			updateAssetZipFilePrefix = jObject.getString("updateAssetZipFilePrefix");
			description = jObject.getString("description");
			maxVersionBehindAllowable = jObject.getInt("maxVersionBehindAllowable");
			
			Log.i(TAG, "Latest version: " + latestVersion);
			Log.i(TAG, "fullPath: " + fullPath);
			Log.i(TAG, "updatePath: " + updatePath);
			Log.i(TAG, "updateAssetZipFilePrefix: " + updateAssetZipFilePrefix);
			Log.i(TAG, "date: " + date);
			Log.i(TAG, "description: " + description);
			
		} catch (JSONException je) {
			je.printStackTrace();
			
			// Returns before either flag changes, so IS_CHECKING_VERSION stays true and
			// IS_ON_APP_STARTUP keeps its value.
			FiOSANE.myContext.dispatchStatusEventAsync("ERROR", "Error loading remote data.");	
			return;
		}
		
		// load local version
		Log.i(TAG, "*** load local version ***");

		if (remoteResponse != null) {
			// remote data exists - parse local data
			try {
				// A missing file means a new install: localVersion is left as it was, which is -1
				// on the first check.
				FileInputStream fin = baseContext.openFileInput("version.json");
				String localResponse = FileUtil.getJsonFromFile(fin);
				
				try {
					jObject = new JSONObject(localResponse);
					localVersion = jObject.getInt("version");
					// Also published for FiOSANE to read.
					FiOSANE.LOCAL_ASSET_VERSION = CheckVersionService.localVersion;
					
					Log.i(TAG, "local version: " + localVersion);
					
				} catch (JSONException je) {
					// The check does not stop here: the comparison below still runs with whatever
					// localVersion already holds.
					Log.i(TAG, "1. " + je.getMessage());
					
					// error with local data - fail gracefully
					FiOSANE.myContext.dispatchStatusEventAsync("ERROR", "Error loading local data.");	
					
					je.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.i(TAG, "no local version - NEW INSTALL");
			}
		}
		
		Log.i(TAG, "** **");
		
		// compare remote and local versions & download path
		if (FiOSANE.myContext != null) {
			// The payload is comma-separated: target version, path, full-install flag, date,
			// description, latest, local. Example: latest 12 with no local copy gives
			// "12,<fullPath>,true,<date>,<description>,12,-1".
			if (localVersion == -1) {
				Log.i(TAG, "tell AS3 to d/l full path");
				
				if (IS_ON_APP_STARTUP) {
					FiOSANE.myContext.dispatchStatusEventAsync(
						"DOWNLOAD", 
						(latestVersion + "," + fullPath + "," + "true," + date + "," + description + "," + latestVersion + "," + localVersion)
					);	
				} else {
					// not on app startup - kill app
					System.exit(0);
				}
			} else if (localVersion > -1) {
				
				// check to see if we have a download zip or full download
				if (localVersion < latestVersion) {
					Log.i(TAG, "tell AS3 to d/l update path");
					Log.i(TAG, "IS_ON_APP_STARTUP: " + IS_ON_APP_STARTUP);
					if (IS_ON_APP_STARTUP) {
						// Example with the limit at 5: local 3 and latest 9 differ by 6, so the
						// full package is sent with flag "false". Local 7 and latest 9 differ by
						// 2, so only release 8 is requested.
						if ((latestVersion - localVersion) >= maxVersionBehindAllowable) {
							Log.i(TAG, "maxVersionBehindAllowable reached - download full path");
							// too many updates since install or last update, download full path
							FiOSANE.myContext.dispatchStatusEventAsync(
								"DOWNLOAD", 
								(latestVersion + "," + fullPath + "," + "false," + date + "," + description + "," + latestVersion + "," + localVersion)
							);
						} else {
							// download single release
							int singleUpdate = localVersion + 1;
							// Joined with no separator, so updatePath must already end with its
							// own "/"; for example the prefix "assets" and version 8 yield
							// updatePath + "assets_8.zip".
							String singleReleaseUpdatePath = updatePath + updateAssetZipFilePrefix + "_" + singleUpdate + ".zip";
							
							FiOSANE.myContext.dispatchStatusEventAsync(
								"DOWNLOAD", 
								(singleUpdate + "," + singleReleaseUpdatePath + "," + "false," + date + "," + description + "," + latestVersion + "," + localVersion)
							);
						}
					}  else {
						// local version is < remote version and not on app startup - kill app
						System.exit(0);
					}
				} else {
					// Reached when the local version equals or exceeds the remote one.
					Log.i(TAG, "no update avail");
					if (IS_ON_APP_STARTUP) {
						Log.i(TAG, "tell AS3 to load w/o download");
						FiOSANE.myContext.dispatchStatusEventAsync("LOAD_WITHOUT_DOWNLOAD", (date + "," + description));	
					}
					
					if (IS_CHECKING_VERSION) {
						Log.i(TAG, "switch IS_CHECKING_VERSION to false");
						IS_CHECKING_VERSION = false;
					}
				}
			}
			
			// switch IS_ON_APP_STARTUP to false
			IS_ON_APP_STARTUP = false;
		}
	}
	
	/**
	 * Builds an auto-cancelling notification that opens the launch activity. Id 0 makes each post
	 * replace the previous one.
	 */
	private void sendNotification() {
		Notification.Builder mBuilder = new Notification.Builder(baseContext)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle("notificationTitle")
			.setContentText("notificationMsg")
			.setAutoCancel(true);
		
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(baseContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		int mId = 0;
		mNotificationManager.notify(mId, mBuilder.build());
	}
	
	private class MonitorTask extends TimerTask {
		
		@TargetApi(11)
		public void run() {
			// Refreshed on every tick, so checkVersion always reads this service's current
			// context.
			baseContext = getBaseContext();
			
			Calendar now = Calendar.getInstance();
			int hr = now.get(Calendar.HOUR_OF_DAY);
			int min = now.get(Calendar.MINUTE);
			int sec = now.get(Calendar.SECOND);
			
			Log.i(TAG, "current time: " + hr + ":" + min + ":" + sec);
			
			if (!IS_CHECKING_VERSION && !IS_ON_APP_STARTUP && hr == 0 && min == 0) {
			}
			
			// The window covers seconds 0 through 15, one more than the 15-second period, so some
			// tick always falls inside it. For example, ticks at 23:59:52 and 00:00:07 mean the
			// second tick exits.
			if (hr == 0 && min == 0 && sec <= 15) {
				// exit app at midnight
				// manually stop the service
				stopService(new Intent(baseContext, CheckVersionService.class));
				// Ends the whole process, including the app's other services.
				System.exit(0);
			}
		}
	}
	
	/**
	 * Used only to run checkVersion off the main thread. The result string is unused.
	 */
	private class CheckVersionTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			checkVersion();
			return "";
		}
		
		@Override
		protected void onPostExecute(String result) {
		}
	}
}
