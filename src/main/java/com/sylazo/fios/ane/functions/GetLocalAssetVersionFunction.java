/*
 * Reads the static FiOSANE.LOCAL_ASSET_VERSION when called and returns it as an FREObject, so the
 * result is whatever value was last stored there.
 */
package com.sylazo.fios.ane.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.sylazo.fios.ane.FiOSANE;

public class GetLocalAssetVersionFunction implements FREFunction
{
	private String TAG = "GetLocalAssetVersionFunction";
	
	@Override
	public FREObject call(FREContext ctx, FREObject[] passedArgs) 
    {
		FREObject result = null;
		
		Log.i(TAG, "FiOSANE.LOCAL_ASSET_VERSION: "+FiOSANE.LOCAL_ASSET_VERSION);
		
		try 
		{
			result = FREObject.newObject(FiOSANE.LOCAL_ASSET_VERSION);
		} 
		catch (FREWrongThreadException e) 
		{
			// On a wrong-thread error, null is returned.
			e.printStackTrace();
		}
		
		return result;
	}
}
