/*
 * Loads the extension through a fresh AirHost for each test and checks the simpler functions: the
 * function table, logging, shutdown's exit status, the OS release, the saved version file, the
 * starting local asset version and the two broadcast receivers. Log output is checked through
 * ShadowLog with logged, which VersionCheckTest also uses.
 */
package com.sylazo.fios.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.sylazo.fios.ane.helpers.FileUtil;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FiOSANETest {

    private final AirHost air = new AirHost();

    /**
     * True if any entry under the tag has exactly that message; package-private so
     * VersionCheckTest can reuse it.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> message.equals(log.msg));
    }

    @Test
    public void loadingTheExtensionGivesAContextWithAllFunctions() {
        // createContext also keeps its context in the static FiOSANE.myContext.
        assertSame(air.context, FiOSANE.myContext);
        // The exact set of eleven names, so any added or removed function fails here.
        assertEquals(new HashSet<>(Arrays.asList("logcat", "shutdown", "getDeviceId", "getDeviceModel", "getDeviceOS",
                "saveJson", "getLocalAssetVersion", "checkVersion", "startCheckVersionAppService",
                "startRestartAppService", "startShutDownService")), air.functions.keySet());
    }

    @Test
    public void logcatWritesItsArgumentToTheLog() throws Exception {
        assertNull(air.call("logcat", "hello from AIR"));
        assertTrue(logged("LogcatFunction", "hello from AIR"));
    }

    @Test
    public void shutdownEndsTheProcessWithStatusZero() throws Exception {
        // The trap is installed only around the call, so exit throws SecurityException instead of
        // ending the test JVM.
        ExitTrap exit = ExitTrap.install();
        try {
            air.call("shutdown", null);
        } catch (SecurityException expected) {
        } finally {
            exit.release();
        }
        // getNow(null) gives null if exit was never reached, so the assertion fails instead of
        // blocking.
        assertEquals(Integer.valueOf(0), exit.status.getNow(null));
    }

    @Test
    public void getDeviceOSAnswersTheRelease() throws Exception {
        assertEquals(Build.VERSION.RELEASE, air.call("getDeviceOS", null).toString());
    }

    @Test
    public void saveJsonWritesTheVersionFileTheChecksRead() throws Exception {
        String json = "{\"version\":7,\"apkVersion\":\"1.0\"}";
        air.call("saveJson", json);
        // Reading back through openFileInput and FileUtil's UTF-8 reader checks that the bytes
        // round-trip exactly.
        assertEquals(json, FileUtil.getJsonFromFile(air.activity.getBaseContext().openFileInput("version.json")));
    }

    @Test
    public void getLocalAssetVersionIsMinusOneBeforeAnyCheck() throws Exception {
        assertEquals("-1", air.call("getLocalAssetVersion", null).toString());
    }

    @Test
    public void receiversLogTheActionAndThatTheAppRuns() {
        FiOSANE.myContext = null; // a broadcast can come before AIR makes a context
        air.activity.sendBroadcast(new Intent(air.activity, FiOSANE.class).setAction("test.ACTION"));
        air.activity.sendBroadcast(new Intent(air.activity, RelaunchReceiver.class).setAction("test.ACTION"));
        // Both broadcasts stay queued until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("FiOSANE", "test.ACTION"));
        assertTrue(logged("RelaunchReceiver", "test.ACTION"));
        assertTrue(logged("RelaunchReceiver", "isRunning: true"));
    }
}
