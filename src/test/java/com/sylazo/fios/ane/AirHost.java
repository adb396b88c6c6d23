package com.sylazo.fios.ane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Plays the AIR runtime's part for the tests and the example: builds the activity AIR runs in,
 * registers the AIR app's launch activity as the AIR app's manifest does, loads the extension as
 * AIR does, and calls its functions by name.
 */
public final class AirHost {

    /**
     * setup() takes the activity through create, start and resume.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final ComponentName launcher = new ComponentName(activity, Activity.class);
    public final FREContext context;
    public final Map<String, FREFunction> functions;

    public AirHost() {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // A MAIN/LAUNCHER filter makes launch lookups resolve to this component, and the restart
        // alarm is expected to open it.
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);

        FiOSANE extension = new FiOSANE();
        // initialize runs before createContext, in AIR's order, and the context type is empty.
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(activity);
        // call looks names up in this map, so an unknown name fails with a NullPointerException.
        functions = context.getFunctions();
    }

    /** Calls the function of that name, with the argument as one string, or none when it is null. */
    public FREObject call(String name, String argument) throws Exception {
        FREObject[] args = argument == null ? new FREObject[0] : new FREObject[] {FREObject.newObject(argument)};
        return functions.get(name).call(context, args);
    }

    /** Creates and starts each service that was asked for since the last call, as Android does. */
    public List<ServiceController<? extends Service>> startServices() throws Exception {
        List<ServiceController<? extends Service>> started = new ArrayList<>();
        Intent intent;
        // Each start request is taken off the queue, so a later call finds only newer ones.
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // startId counts from 1 within each call: 1 for the first service, 2 for the second.
            started.add(Robolectric.buildService(service, intent).create().startCommand(0, started.size() + 1));
        }
        return started;
    }
}
