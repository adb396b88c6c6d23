/*
 * Supplies the table the AIR runtime uses to route a function name called from ActionScript to a
 * native handler. getFunctions builds a new HashMap on each call, binding eleven string keys to
 * fresh handler instances, so no handler object is shared between calls. dispose does nothing
 * because the context itself keeps no state.
 */
package com.sylazo.fios.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.sylazo.fios.ane.functions.CheckVersionFunction;
import com.sylazo.fios.ane.functions.GetDeviceIdFunction;
import com.sylazo.fios.ane.functions.GetDeviceModelFunction;
import com.sylazo.fios.ane.functions.GetDeviceOSFunction;
import com.sylazo.fios.ane.functions.GetLocalAssetVersionFunction;
import com.sylazo.fios.ane.functions.LogcatFunction;
import com.sylazo.fios.ane.functions.RestartAppFunction;
import com.sylazo.fios.ane.functions.ShutdownFunction;
import com.sylazo.fios.ane.functions.StartCheckVersionServiceFunction;
import com.sylazo.fios.ane.functions.StartShutDownServiceFunction;
import com.sylazo.fios.ane.functions.WriteJsonFunction;

import java.util.HashMap;
import java.util.Map;

public class FiOSANEContext extends FREContext {


    @Override
    public void dispose() {
        
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Keys must match exactly the names the ActionScript side calls. A name with no key has no
        // handler, and a repeated put would silently replace the earlier entry.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("logcat", new LogcatFunction());
        functionMap.put("shutdown", new ShutdownFunction());
        functionMap.put("getDeviceId", new GetDeviceIdFunction());
        // This key is bound to RestartAppFunction, whose class name differs from the key.
        functionMap.put("startRestartAppService", new RestartAppFunction() );
        functionMap.put("startCheckVersionAppService", new StartCheckVersionServiceFunction() );
        functionMap.put("saveJson", new WriteJsonFunction() );
        functionMap.put("getLocalAssetVersion", new GetLocalAssetVersionFunction() );
        functionMap.put("checkVersion", new CheckVersionFunction() );
        functionMap.put("startShutDownService", new StartShutDownServiceFunction() );
        functionMap.put("getDeviceModel", new GetDeviceModelFunction() );
        functionMap.put("getDeviceOS", new GetDeviceOSFunction() );
        return functionMap;
    }

}
