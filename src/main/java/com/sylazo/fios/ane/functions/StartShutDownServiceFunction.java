/*
 * Starts ShutDownService through an explicit Intent on the application context and returns null at
 * once, without waiting on the service.
 */
package com.sylazo.fios.ane.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sylazo.fios.ane.services.ShutDownService;

public class StartShutDownServiceFunction implements FREFunction
{
	public static String TAG = "StartShutDownServiceFunction";
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
    { 
		Log.i(TAG, "CALL");
		
		Activity act = context.getActivity();
		Context basecontext = act.getApplicationContext();
		Intent myIntent = new Intent(basecontext, ShutDownService.class);
		// If the service is already running, startService delivers another start request to it
		// instead of creating a second instance.
		basecontext.startService(myIntent);
		
		return null; 
    } 
}
