package com.sylazo.fios.ane.functions;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sylazo.fios.ane.FiOSANE;
import com.sylazo.fios.ane.helpers.FileUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one asset-version check on a timer thread and reports the outcome to AIR only through
 * status events ("DOWNLOAD", "LOAD_WITHOUT_DOWNLOAD" or "ERROR").
 */
public class CheckVersionFunction implements FREFunction
{
	//local
	private MonitorTask task;
	private Timer timer;
	private String TAG = "CheckVersionFunction";
	/**
	 * -1 means no local version.json was read, and doCheck treats that as a first install. These
	 * are static, so a value read by one call carries into later calls.
	 */
	private static int localVersion = -1;
	private static int latestVersion = -1;
	private String packageName;
	private static String ENVIRONMENT = "Not set";
	public static Context baseContext;
	
	/**
	 * baseContext is set before scheduling because doCheck reads it on the timer thread.
	 */
	@Override
	public FREObject call(FREContext ctx, FREObject[] passedArgs) 
    {
		//create context on demand
		baseContext = ctx.getActivity().getBaseContext();
		
		//start monitoring now
		task = new MonitorTask();
		
		//set timer execution interval
		Long monitorInterval = 15000L;
		
		//instantiate new timer
		timer = new Timer();
		
		//start monitoring
		timer.scheduleAtFixedRate(task, 0, monitorInterval);
		
		// Returns at once; the result reaches AIR later as a status event.
		return null; 
    } 
	
	/**
	 * The order matters: the local file sets localVersion and localApkVersion, the manifest sets
	 * isApkNew, and only then is the remote file compared against them.
	 */
	private void doCheck()
	{
		Log.i(TAG, "~~~~~ checkVersion()");
		PackageInfo pi = null;
		String currentApkVersion = "";
		String localApkVersion = "";
		String latestApkVersion = "";
		String fullPath = null;
		String updatePath = null;
		String date = null;
		String updateAssetZipFilePrefix = null;
		String description = null;
		String previousDate = null;
		String previousDesc = null;
		// Holds either "" or "true", and goes into the event payloads as that text.
		String isApkNew = "";
		int maxVersionBehindAllowable = 5;
		
		Log.i(TAG, "*** load local version ***");
		try 
		{
			//get local version file
			FileInputStream in = baseContext.openFileInput("version.json");
			
			//save contents to string
			String localJson = FileUtil.getJsonFromFile(in);
			
			//process json
			try {
				Log.i(TAG, localJson);
				JSONObject jObject = new JSONObject(localJson);
				// Keys are read in order, so a missing later key leaves localVersion set while
				// LOCAL_ASSET_VERSION and localApkVersion keep their earlier values.
				localVersion = jObject.getInt("version");
				previousDate = jObject.getString("date");
				previousDesc = jObject.getString("description");
				localApkVersion = jObject.getString("apkVersion");
				//now save local version to public static that can be recalled later by ane
				FiOSANE.LOCAL_ASSET_VERSION = localVersion;
				Log.i(TAG, "local version: " + localVersion);
			} 
			catch (JSONException e) 
			{
				Log.e(TAG, e.getMessage());
				FiOSANE.myContext.dispatchStatusEventAsync("ERROR","Error loading local data: "+e.getMessage());
				e.printStackTrace();
			}
		} 
		catch (FileNotFoundException e) 
		{
			// A missing file is the first-install case: localVersion stays -1 and localApkVersion
			// stays "", so isApkNew becomes "true" below.
			Log.e(TAG, "Load local version failed: " + e.getMessage());
			e.printStackTrace();
		}
			
		//get current apk version from manifest
		Log.i(TAG, "get apk version from app's manifest");
		try
		{
			Log.i(TAG, "baseContext.getPackageManager().getPackageInfo");
			
			//get package information
			pi = baseContext.getPackageManager().getPackageInfo(baseContext.getPackageName(), 0);
			Log.i(TAG, "pi.versionName: " + pi.versionName);
			currentApkVersion = pi.versionName;
			
			//flag the apk as new if it differs from the apk version saved locally
			if(!localApkVersion.equals(currentApkVersion)) isApkNew = "true";
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "get manifest failed: " + e.getMessage());
		}
		Log.i(TAG, "localApkVersion: " + localApkVersion);
		Log.i(TAG, "currentApkVersion: " + currentApkVersion);
		Log.i(TAG, "isApkNew: " + isApkNew);
		
		//check remote version
		Log.i(TAG, "*** load remote version ****** ");
		packageName = pi.packageName;
		Log.i(TAG, "packageName: " + packageName);
		
		// determine which server to use to load version.json file
		String versionFilePath;
		// A package name containing "debug" selects the dev server and the *Dev path keys further
		// down.
		if(packageName.indexOf("debug") > -1)
		{
			versionFilePath = "https://dev-assets.app-server.example/fios_assets/version.json";
			ENVIRONMENT = "DEV";
		}
		else
		{
			versionFilePath = "https://assets.app-server.example/fios_assets/version.json";
			ENVIRONMENT = "PROD";
		}
		
		//fetch remote version.json contents as string
		String remoteJson = FileUtil.getJSON(versionFilePath,3000);
		if(remoteJson != "error_bad_connection" && remoteJson != "error_bad_status")
		{
			try 
			{
				JSONObject jObject = new JSONObject(remoteJson);
				latestVersion = jObject.getInt("version");
				latestApkVersion = jObject.getString("apkVersion");
				if(ENVIRONMENT == "DEV")
				{
					fullPath = jObject.getString("fullAssetsPathDev");
				}
				else
				{
					fullPath = jObject.getString("fullAssetsPath");
				}
				
				if(ENVIRONMENT == "DEV")
				{
					updatePath = jObject.getString("updateAssetsPathDev");
				}
				else
				{
					updatePath = jObject.getString("updateAssetsPath");
				}
				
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
				Log.i(TAG, "server apkVersion: " + latestApkVersion);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
				FiOSANE.myContext.dispatchStatusEventAsync("ERROR","Error loading remote data.");
				// Any missing or malformed remote key ends the check here, after one ERROR event
				// and no load or download event.
				return;
			}
			//first install (local version doesn't exist)
			if(localVersion == -1)
			{
				Log.i(TAG, "NEW INSTALL - tell AIR to d/l full path");
				// Payload order is target version, path, full-install flag, date, description,
				// latest, local, current APK, server APK, isApkNew, environment. The third field
				// is "true" only here.
				FiOSANE.myContext.dispatchStatusEventAsync("DOWNLOAD",latestVersion+","+fullPath+","+"true,"+date+","+description+","+latestVersion+","+localVersion+","+currentApkVersion+","+latestApkVersion+","+isApkNew+","+ENVIRONMENT);
			}
			//if the APK versions don't match tell AIR to load w/o download
			else if(!currentApkVersion.equals(latestApkVersion))
			{
				// An APK mismatch wins over every asset comparison, so no assets are downloaded
				// until the installed APK matches the server's apkVersion.
				Log.i(TAG, "APK versions don't match - tell AIR to load w/o download.");
				// params: previousDate,previousDesc,localApkVersion,remoteApkVersion,apk is new,environment
				FiOSANE.myContext.dispatchStatusEventAsync("LOAD_WITHOUT_DOWNLOAD",previousDate+","+previousDesc+","+currentApkVersion+","+latestApkVersion+","+isApkNew+","+ENVIRONMENT);
			}
			//check if we need an update
			else if(localVersion < latestVersion)
			{
				Log.i(TAG, "update avail - tell AIR d/l update path");
				// now check if remote version - local version is bigger or equal to the max version behind allowable
				// then download the full assets instead of a chain of diff zip files
				if( (latestVersion - localVersion) >= maxVersionBehindAllowable)
				{
					Log.i(TAG, "maxVersionBehindAllowable reached - download full path");
					// send full path to download
					FiOSANE.myContext.dispatchStatusEventAsync("DOWNLOAD",latestVersion+","+fullPath+","+"false,"+date+","+description+","+latestVersion+","+localVersion+","+currentApkVersion+","+latestApkVersion+","+isApkNew+","+ENVIRONMENT);
				}
				else
				{
					//add increment local version
					int newVersion = localVersion + 1;
					//construct update path
					String path = updatePath + updateAssetZipFilePrefix + "_" + newVersion + ".zip";
					
					// send updated path to download
					FiOSANE.myContext.dispatchStatusEventAsync("DOWNLOAD",newVersion+","+path+","+"false,"+date+","+description+","+latestVersion+","+localVersion+","+currentApkVersion+","+latestApkVersion+","+isApkNew+","+ENVIRONMENT);
				}
			}
			//if local version is the same
			else if(localVersion == latestVersion)
			{
				Log.i(TAG, "no update avail - tell AIR load w/o download");
				
				// The equal and newer branches send the server's date and description, while the
				// APK-mismatch and offline branches send the locally saved ones.
				FiOSANE.myContext.dispatchStatusEventAsync("LOAD_WITHOUT_DOWNLOAD",date+","+description+","+currentApkVersion+","+latestApkVersion+","+isApkNew+","+ENVIRONMENT);
			}
			//if local version is bigger
			else if(localVersion > latestVersion)
			{
				Log.i(TAG, "local version newer than server version - tell AIR load w/o download");
				
				FiOSANE.myContext.dispatchStatusEventAsync("LOAD_WITHOUT_DOWNLOAD",date+","+description+","+currentApkVersion+","+latestApkVersion+","+isApkNew+","+ENVIRONMENT);
			}
		}
		//if error connection to server
		else
		{
			Log.e(TAG, remoteJson);
			
			//if no version is present and all connections to server fail, need to quit w/ error
			if(localVersion == -1)
			{
				Log.i(TAG, "new install, need internet connection to proceed.");
				// On a first install there is nothing local to load, so only an ERROR is sent.
				FiOSANE.myContext.dispatchStatusEventAsync("ERROR",remoteJson == "error_bad_status" ? "Please make sure internet connection is activated." : "No internet connection.");
			}
			else
			{
				Log.i(TAG, "tell AIR to load w/o download, and pass current APK versions only since we could not get remote apk version");
				// The remote APK version is unknown here, so currentApkVersion fills both APK
				// slots.
				FiOSANE.myContext.dispatchStatusEventAsync("LOAD_WITHOUT_DOWNLOAD",previousDate+","+previousDesc+","+currentApkVersion+","+currentApkVersion+","+isApkNew+","+ENVIRONMENT);
			}
		}
	}
	
	/**
	 * Runs only once: after the first run it cancels itself and the timer, so the 15000 ms period
	 * never repeats.
	 */
	private class MonitorTask extends TimerTask 
	{
		@Override
		@TargetApi(11)
		public void run() 
		{
			doCheck();
			
			//stop task and timer now since we are done
			task.cancel();
			task = null;
			timer.cancel();
			timer = null;
		}
	}
}
