/*
 * Drives the extension from a script: it fixes the device IDs, loads the extension through
 * AirHost, starts the local asset server and traps System.exit, then runs the calls file's lines
 * in order. Function calls go through AirHost.call, and any services a call asked for are started
 * at once and kept so they can be destroyed at the end. Broadcasts and waits pump the main looper.
 * The exit status is checked after every line, so an exit from the extension ends the script, and
 * the finally block always restores the trap and stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import assetserver.AssetServer;

import com.sylazo.fios.ane.AirHost;
import com.sylazo.fios.ane.ExitTrap;
import com.sylazo.fios.ane.FiOSANE;
import com.sylazo.fios.ane.RelaunchReceiver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays AIR's part: loads the extension, then reads a calls file a line at a time.
 * <pre>
 *   NAME [ARGUMENT]    calls that function, the rest of the line as one string argument
 *   broadcast ACTION   sends that action to the extension's two receivers
 *   wait SECONDS       lets timers and services run that long
 * </pre>
 * The asset-server stand-in serves the folder given as -Dane.assets (by default example/assets).
 * Run: mvn -q test -Dtest=AirExample [-Dane.calls=FILE] [-Dane.assets=FOLDER] [-Ddevice.id=DIGITS]
 */
@RunWith(RobolectricTestRunner.class)
public class AirExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Without -Ddevice.id this sets a null ID, so getDeviceId falls back to the ANDROID_ID set
        // on the next line.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(System.getProperty("device.id"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));

        AirHost air = new AirHost();
        air.context.setStatusEventListener((code, level) -> System.out.println("status " + code + " " + level));
        List<ServiceController<?>> services = new ArrayList<>();
        AssetServer.serve(Paths.get(System.getProperty("ane.assets", "example/assets")));
        // Installed before any line runs, so an exit throws SecurityException inside the loop
        // instead of ending the JVM.
        ExitTrap exit = ExitTrap.install();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("ane.calls", "example/calls.txt")))) {
                // The limit 2 keeps the rest of the line, spaces included, as one argument; a
                // blank line gives a single empty word.
                String[] words = line.trim().split("\\s+", 2);
                String name = words[0];
                String argument = words.length > 1 ? words[1] : null;
                try {
                    if (name.isEmpty()) {
                        continue;
                    } else if (name.equals("broadcast")) {
                        app.sendBroadcast(new Intent(app, FiOSANE.class).setAction(argument));
                        app.sendBroadcast(new Intent(app, RelaunchReceiver.class).setAction(argument));
                        // Broadcasts are queued on the main looper, and idling it runs both
                        // receivers before the next line.
                        shadowOf(Looper.getMainLooper()).idle();
                    } else if (name.equals("wait")) {
                        // Seconds may be fractional: wait 1.5 gives 1500 ms.
                        long end = System.currentTimeMillis() + (long) (Double.parseDouble(argument) * 1000);
                        while (System.currentTimeMillis() < end && !exit.status.isDone()) {
                            Thread.sleep(100);
                            // Sleeping lets timer threads run in real time, and idling after each
                            // step runs whatever was posted to the main looper.
                            shadowOf(Looper.getMainLooper()).idle();
                        }
                    } else if (!air.functions.containsKey(name)) {
                        System.out.println("error: the extension has no function named " + name);
                    } else {
                        System.out.println(name + " -> " + air.call(name, argument));
                        // The shadow only records service starts; this creates and starts those
                        // services.
                        services.addAll(air.startServices());
                    }
                } catch (SecurityException e) {
                    // A SecurityException after an exit was trapped is expected; any other one is
                    // rethrown.
                    if (!exit.status.isDone()) {
                        throw e;
                    }
                }
                if (exit.status.isDone()) {
                    System.out.println("process ended with status " + exit.status.get());
                    break;
                }
            }
        } finally {
            services.forEach(ServiceController::destroy);
            exit.release();
            AssetServer.stop();
        }
    }
}
