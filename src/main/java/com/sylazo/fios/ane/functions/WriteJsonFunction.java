/*
 * Stores the JSON string from AIR as the app's local version record: it is logged, then written as
 * UTF-8 to version.json in the activity's private files, replacing any earlier copy.
 */
package com.sylazo.fios.ane.functions;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.FileOutputStream;

public class WriteJsonFunction implements FREFunction
{
	public static String TAG = "WriteJsonFunction";
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
    { 
		try 
		{
			String json = passedArgs[0].getAsString();
			Log.i(TAG, json);
			
			//save to the file the version checks read
			FileOutputStream out = context.getActivity().openFileOutput("version.json", Context.MODE_PRIVATE);
			out.write(json.getBytes("UTF-8"));
			out.close();
		} 
		catch (Exception e) 
		{
			// Any failure, including a missing argument or a context with no activity, is printed,
			// and the call returns null.
			e.printStackTrace();
		}
		
		return null; 
    } 
}
