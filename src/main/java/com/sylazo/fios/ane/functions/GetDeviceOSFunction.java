/*
 * Returns Build.VERSION.RELEASE, the user-visible Android version string, to the AIR side after
 * logging the codename, incremental build and SDK level.
 */
package com.sylazo.fios.ane.functions;

import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetDeviceOSFunction implements FREFunction
{
	public static String TAG = "GetDeviceOSFunction";
	
	/*
	 * CUPCAKE = "1.5"
	 * DONUT = "1.6"
	 * ECLAIR = "2"
	 * ECLAIR_0_1 = "2.0.1"
	 * ECLAIR_MR1 = "2.1"
	 * FROYO = "2.2.x"
	 * GINGERBREAD = "2.3"
	 * GINGERBREAD_MR1 = "2.3.3"
	 * HONEYCOMB = "3.0"
	 * HONEYCOMB_MR1 = "3.1"
	 */
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
    { 
		FREObject result = null;
		
		Log.i(TAG, "Build.VERSION.CODENAME: "+Build.VERSION.CODENAME);
		Log.i(TAG, "Build.VERSION.INCREMENTAL: "+Build.VERSION.INCREMENTAL);
		Log.i(TAG, "Build.VERSION.RELEASE: "+Build.VERSION.RELEASE);
		Log.i(TAG, "Build.VERSION.SDK_INT: "+Build.VERSION.SDK_INT);
		
		try 
		{
			// The release string is returned, not SDK_INT; if newObject throws
			// FREWrongThreadException, the stack trace is printed and null goes back to the
			// caller.
			result = FREObject.newObject(Build.VERSION.RELEASE);
		} 
		catch (FREWrongThreadException e) 
		{
			e.printStackTrace();
		}
		
		return result; 
    } 
}
