/*
 * Returns a readable device name to the AIR side, built from the Build manufacturer and model
 * strings. call wraps the result of getDeviceName in an FREObject, getDeviceName chooses how to
 * join the two strings, and capitalize turns the first letter of each whitespace-separated word to
 * upper case.
 */
package com.sylazo.fios.ane.functions;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetDeviceModelFunction implements FREFunction
{
	public static String TAG = "GetDeviceModelFunction";
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
    { 
		FREObject result = null;
		
		try 
		{
			result = FREObject.newObject(getDeviceName());
		} 
		catch (FREWrongThreadException e) 
		{
			e.printStackTrace();
		}
		
		return result; 
    } 
	
	/** Returns the consumer friendly device name */
	public static String getDeviceName() 
	{
		Log.i(TAG, "getDeviceName");
		
	    String manufacturer = Build.MANUFACTURER;
	    Log.i(TAG, "manufacturer: "+manufacturer);
	    String model = Build.MODEL;
	    Log.i(TAG, "model: "+model);
	    
	    // startsWith is case-sensitive, so the maker is dropped only on an exact prefix match;
	    // manufacturer "samsung" with model "SM-G900" falls to the last branch and gives "Samsung
	    // SM-G900".
	    if (model.startsWith(manufacturer)) 
	    {
	        return capitalize(model);
	    } 
	    else if ( manufacturer.equalsIgnoreCase("HTC") ) 
	    {
	        // make sure "HTC" is fully capitalized.
	        return "HTC " + model;
	    } 
	    else 
	    {
	        return capitalize(manufacturer) + " " + model;
	    }
	}
	
	private static String capitalize(String str) 
	{
	    // Null and empty strings come back unchanged.
	    if (!TextUtils.isEmpty(str))
	    {
		    char[] arr = str.toCharArray();
		    boolean capitalizeNext = true;
		    
		    String phrase = "";
		    
		    for (char c : arr) 
		    {
		        // Only a letter clears the flag, so leading digits or symbols don't use it up:
		        // "1st ed" becomes "1St Ed".
		        if (capitalizeNext && Character.isLetter(c)) 
		        {
		            phrase += Character.toUpperCase(c);
		            capitalizeNext = false;
		            
		            continue;
		        } 
		        else if (Character.isWhitespace(c)) 
		        {
		            capitalizeNext = true;
		        }
		        
		        phrase += c;
		    }
		    
		    return phrase;
	    }
	    else
	    {
	    	return str;
	    }
	}
}
