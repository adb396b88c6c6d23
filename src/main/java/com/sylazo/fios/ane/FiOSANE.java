/*
 * Serves both as the Adobe AIR native extension entry point and as a broadcast receiver. The
 * runtime calls createContext to get the native context; broadcasts are only logged.
 */
package com.sylazo.fios.ane;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FiOSANE extends BroadcastReceiver implements FREExtension {
    
    private static final String TAG = "FiOSANE";
    
    public static FREContext myContext;
    /**
     * Starts at -1, and nothing in this class changes it.
     */
    public static int LOCAL_ASSET_VERSION = -1;


    @Override
    public FREContext createContext(String extId) {
        // Each call builds a new context and overwrites the static field, so it holds only the
        // most recent one.
        myContext = new FiOSANEContext();
        return myContext;
    }

    @Override
    public void dispose() {
        
    }

    @Override
    public void initialize() {
        
    }

    @Override
    public void onReceive(Context context, Intent data) {
        Log.i(TAG, "onReceive!!!!!!!!!!!!!!!!!!!!!");
        Log.i(TAG, data.getAction());
    }
    

}
