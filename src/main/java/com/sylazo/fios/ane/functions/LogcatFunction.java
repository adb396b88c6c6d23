/*
 * Writes the first argument from AIR to the Android log at info level and returns null.
 */
package com.sylazo.fios.ane.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LogcatFunction implements FREFunction
{
	public static String TAG = "LogcatFunction";
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
    { 
		try 
		{
			Log.i(TAG, passedArgs[0].getAsString());
		} 
		catch (Exception e) 
		{
			// Any failure, such as a call with no argument, is printed and swallowed.
			e.printStackTrace();
		}
		
		return null; 
    } 
}
