package com.sylazo.fios.ane.functions;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Returns the telephony device id to AIR, or "No MEID - " plus ANDROID_ID when there is none.
 */
public class GetDeviceIdFunction implements FREFunction
{
	public static String TAG = "GetDeviceIdFunction";
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
    { 
		FREObject result = null;
		
		Context appcontext = context.getActivity().getApplicationContext();
		
		/*
			Use the TelephonyManager device id (MEID/IMEI), appending a check digit
			when it is shorter than 15 digits. When no device id is available,
			fall back to Secure.ANDROID_ID with a prefix so it is not confused with an MEID.
		 */
		TelephonyManager tm = (TelephonyManager) appcontext.getSystemService(Context.TELEPHONY_SERVICE);
		
		Boolean hasDeviceId = tm.getDeviceId() != null;
		
		Log.i(TAG, "hasDeviceId: "+hasDeviceId);
		
		String tmDevice;
		
		if(hasDeviceId) 
		{
			// Ids of 15 or more characters pass unchanged. Shorter ones, such as a 14-character
			// MEID, get one check digit appended.
			if( tm.getDeviceId().length() < 15 )
			{
				tmDevice = tm.getDeviceId() + calculateCheckDigit(tm.getDeviceId());
			}
			else
			{
				tmDevice = tm.getDeviceId();
			}
		}
		else
		{
			tmDevice = "";
		}
		
		String tmSerial = "" + tm.getSimSerialNumber();
		// The "" + concatenation turns a null ANDROID_ID into the text "null", so deviceId is
		// never null. tmSerial is only logged.
		String androidId = "" + Settings.Secure.getString(appcontext.getContentResolver(), Settings.Secure.ANDROID_ID); 
		String deviceId;
		
		if(hasDeviceId) {
			deviceId = tmDevice;
		}
		else {
			deviceId = "No MEID - " + androidId;
		}
	    
	    Log.i(TAG, "tmDevice: "+tmDevice);
	    Log.i(TAG, "tmSerial: "+tmSerial);
	    Log.i(TAG, "androidId: "+androidId);
	    Log.i(TAG, "deviceId: "+deviceId);
	    
		try 
		{
			result = FREObject.newObject(deviceId);
		} 
		catch (FREWrongThreadException e) 
		{
			e.printStackTrace();
		}
		return result; 
    } 
	
	/**
	 * Even positions are counted from the left. For a 14-character id this matches Luhn's doubling
	 * from the right. For example, "7992739871" gives a sum of 67 and a check digit of 3.
	 */
	private String calculateCheckDigit(String emei)
	{
		/*
		 * Derives the match (check) digit for the given id
		 * using the Luhn checksum algorithm.
		 */
		
		int sum = 0; 
		int itemdigit = 0;
		int checkdigit = 0;
		int doubleditemdigit = 0;
		
		int k = emei.length();  
		// an MEID is hex, so its digit is reckoned in base 16
		int radix = emei.matches("[0-9]*") ? 10 : 16;
		
		for(int i = 0;i<k; i++)
		{
			//item digit
			itemdigit = Integer.parseInt(""+emei.charAt(i), radix);
			
			//where i + 1 is the position of the digit, 
			//in the event that the condition is true, 
			//double the digit value and add to the total..
			if(((i + 1) % 2) == 0)
			{ 
				doubleditemdigit = itemdigit*2;
				//if the doubled digit is more than 1 character then 
				//i need to deconstruct it
				if(Integer.toString(doubleditemdigit, radix).length() == 2)
				{
					//take first digit
					int firstChar = Integer.parseInt(""+Integer.toString(doubleditemdigit, radix).charAt(0), radix);
					//take second digit
					int secondChar = Integer.parseInt(""+Integer.toString(doubleditemdigit, radix).charAt(1), radix);
					//add the two ints together
					int total = firstChar + secondChar;
					//use as quantity to add to the total sum
					sum+=total;
      			}
				else
				{
					sum+=doubleditemdigit;
				} 
			} 
			else
			{
	            sum+=itemdigit;
	        } 
		}
		
		// This finds the smallest digit from 0 to radix-1 that makes the sum a multiple of the
		// radix.
		while ((sum+checkdigit)%radix!=0)
		{
	        checkdigit++;
	    } 
		
		Log.i(TAG, "calculateCheckDigit: "+checkdigit);
		
		return ""+Character.toUpperCase(Character.forDigit(checkdigit, radix));
	}
}
