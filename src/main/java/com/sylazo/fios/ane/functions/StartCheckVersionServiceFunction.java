/*
 * Resets two static flags on CheckVersionService, then starts that service through an explicit
 * Intent on the application context and returns null.
 */
package com.sylazo.fios.ane.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sylazo.fios.ane.services.CheckVersionService;

public class StartCheckVersionServiceFunction implements FREFunction
{
	public static String TAG = "StartCheckVersionServiceFunction";
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
    { 
		// Both statics are written before startService is called, so code that reads them after
		// the request sees true and false.
		CheckVersionService.IS_ON_APP_STARTUP = true;
		CheckVersionService.IS_CHECKING_VERSION = false;
		
		Activity act = context.getActivity();
		Context basecontext = act.getApplicationContext();
		Intent myIntent = new Intent(basecontext, CheckVersionService.class);
		basecontext.startService(myIntent);
		
		return null; 
    } 
}
