/*
 * Ends the whole process with System.exit(0), so the return null after it is never reached.
 */
package com.sylazo.fios.ane.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ShutdownFunction implements FREFunction
{
	//local
	private static String TAG = "InitFunction";
	
	@Override
	public FREObject call(FREContext ctx, FREObject[] passedArgs) 
    {
		Log.i(TAG, "SHUT DOWN");
		System.exit(0);
		
		return null;
	}
}
