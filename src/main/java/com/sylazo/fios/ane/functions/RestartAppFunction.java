/*
 * Starts AppRestartService with an explicit Intent and returns null at once; any restart work
 * happens inside that service, not in this call.
 */
package com.sylazo.fios.ane.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sylazo.fios.ane.services.AppRestartService;

public class RestartAppFunction implements FREFunction
{
	public static String TAG = "RestartAppFunction";
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
    { 
		Log.i(TAG, "RestartAppFunction CALL");
		
		Activity act = context.getActivity();
		// The application context ties the start request to the app rather than to this activity.
		Context basecontext = act.getApplicationContext();
		Intent myIntent = new Intent(basecontext, AppRestartService.class);
		basecontext.startService(myIntent);
		
		return null; 
    } 
}
