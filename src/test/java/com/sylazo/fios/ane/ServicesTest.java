/*
 * Starts the restart and shutdown services through their AIR functions and watches what they do
 * afterwards: the alarm the restart service schedules, and whether the shutdown service calls exit
 * at a chosen local time of day. start has AirHost launch the one service a call asked for and
 * keeps its controller. The @After method destroys every kept service and restores the default
 * time zone, which shutDownServiceAt changes. waitFor polls because the services act
 * asynchronously.
 */
package com.sylazo.fios.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;

import com.sylazo.fios.ane.services.AppRestartService;
import com.sylazo.fios.ane.services.ShutDownService;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final AirHost air = new AirHost();
    private final TimeZone zone = TimeZone.getDefault();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @After
    public void stopServices() {
        services.forEach(ServiceController::destroy);
        TimeZone.setDefault(zone);
    }

    /**
     * Exactly one service must start per function; its instance is returned so the caller can
     * check its type.
     */
    private Service start(String function) throws Exception {
        air.call(function, null);
        List<ServiceController<? extends Service>> started = air.startServices();
        assertEquals(1, started.size());
        services.addAll(started);
        return started.get(0).get();
    }

    /**
     * Polls every 20 ms for up to 5 s and returns either way, so a condition that never holds
     * fails on the assertion that follows.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    @Test
    public void restartServiceSetsAnAlarmPastItsNextRunThatOpensTheLaunchActivity() throws Exception {
        assertTrue(start("startRestartAppService") instanceof AppRestartService);
        ShadowAlarmManager alarms = shadowOf(air.activity.getSystemService(AlarmManager.class));
        // The alarm is set some time after the service starts, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> !alarms.getScheduledAlarms().isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger is expected 20 s from now, within 1000 ms.
        assertEquals(System.currentTimeMillis() + 20000, alarm.triggerAtTime, 1000);
        // The alarm's PendingIntent opens the launcher activity that AirHost registered.
        assertEquals(air.launcher, shadowOf(alarm.operation).getSavedIntent().getComponent());
    }

    /** Starts the shutdown service with the local time at that second of the day; the exit status, or null. */
    private Integer shutDownServiceAt(int secondOfDay) throws Exception {
        // Milliseconds since UTC midnight; at 00:10:00 UTC this is 600000.
        long utc = System.currentTimeMillis() % TimeUnit.DAYS.toMillis(1);
        // An offset of secondOfDay*1000 - utc puts local time exactly secondOfDay seconds past
        // midnight. For 5 and 600000 the offset is -595000 ms, so local time reads 00:00:05.
        TimeZone.setDefault(new SimpleTimeZone((int) (secondOfDay * 1000L - utc), "test"));
        // Cleared so the wait below sees only this run's log, since one test calls this twice.
        ShadowLog.clear();
        ExitTrap exit = ExitTrap.install();
        try {
            assertTrue(start("startShutDownService") instanceof ShutDownService);
            waitFor(() -> ShadowLog.getLogsForTag("ShutDownService").stream().anyMatch(log -> log.msg.startsWith("current time")));
            // completeOnTimeout fills in null if no exit arrives within a further 500 ms, so get
            // returns at once.
            return exit.status.completeOnTimeout(null, 500, TimeUnit.MILLISECONDS).get();
        } finally {
            exit.release();
        }
    }

    @Test
    public void shutDownServiceEndsTheProcessJustAfterMidnight() throws Exception {
        // Local 00:00:05 is expected to end the process with status 0.
        assertEquals(Integer.valueOf(0), shutDownServiceAt(5));
    }

    @Test
    public void shutDownServiceLetsTheProcessRunAtOtherTimes() throws Exception {
        assertNull(shutDownServiceAt(12 * 3600));
        // 20 seconds past midnight is already too late, so whatever window the service exits in
        // ends before then.
        assertNull(shutDownServiceAt(20));
    }
}
