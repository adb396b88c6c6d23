/*
 * Runs checkVersion and startCheckVersionAppService against a local asset server that serves a
 * temporary folder, reading each status event as CODE LEVEL from a queue. The checks keep versions
 * and a context in static fields, so @Before resets FiOSANE.LOCAL_ASSET_VERSION,
 * CheckVersionService.baseContext and the private localVersion and latestVersion of both check
 * classes. @After destroys started services and stops the server. remote writes the server's
 * version.json, local saves the device copy through saveJson, and next waits for the following
 * event.
 */
package com.sylazo.fios.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;

import assetserver.AssetServer;

import com.sylazo.fios.ane.functions.CheckVersionFunction;
import com.sylazo.fios.ane.services.CheckVersionService;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** checkVersion and startCheckVersionAppService against the asset-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Rule
    public TemporaryFolder assets = new TemporaryFolder();

    private final AirHost air = new AirHost();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void serveAssets() throws Exception {
        // A blocking queue lets next wait for events a check dispatches later.
        air.context.setStatusEventListener((code, level) -> events.add(code + " " + level));
        FiOSANE.LOCAL_ASSET_VERSION = -1;
        CheckVersionService.baseContext = null;
        for (Class<?> check : new Class<?>[] {CheckVersionFunction.class, CheckVersionService.class}) {
            for (String name : new String[] {"localVersion", "latestVersion"}) {
                Field field = check.getDeclaredField(name);
                field.setAccessible(true);
                // The private statics are set by reflection, so each test starts as if no check
                // had run.
                field.setInt(null, -1);
            }
        }
        // serve switches the folder of a server that is already running, so each test serves its
        // own folder.
        AssetServer.serve(assets.getRoot().toPath());
    }

    @After
    public void stop() {
        services.forEach(ServiceController::destroy);
        AssetServer.stop();
    }

    /** Puts version.json on the server, for both checks. */
    private void remote(int version, String apkVersion) throws Exception {
        String json = "{\"version\":" + version + ",\"apkVersion\":\"" + apkVersion + "\",\"fullAssetsPath\":\"http://a/full.zip\","
                + "\"updateAssetsPath\":\"http://a/up/\",\"date\":\"d2\",\"updateAssetZipFilePrefix\":\"fios\","
                + "\"description\":\"new\",\"maxVersionBehindAllowable\":5}";
        // Written under both folders, so either check finds the file whichever one it reads.
        for (String folder : new String[] {"fios_assets", "assets"}) {
            Path file = assets.getRoot().toPath().resolve(folder).resolve("version.json");
            Files.createDirectories(file.getParent());
            Files.write(file, json.getBytes("UTF-8"));
        }
    }

    private void local(int version) throws Exception {
        // The local copy has no URLs; its date d1 and description old tell local answers apart
        // from remote ones (d2, new).
        air.call("saveJson", "{\"version\":" + version + ",\"apkVersion\":\"1.0\",\"date\":\"d1\",\"description\":\"old\"}");
    }

    private String next() throws InterruptedException {
        // Gives null after 10 s with no event, so a silent check fails its assertion instead of
        // hanging.
        return events.poll(10, TimeUnit.SECONDS);
    }

    private String checkVersion() throws Exception {
        air.call("checkVersion", null);
        return next();
    }

    private String checkVersionService() throws Exception {
        air.call("startCheckVersionAppService", null);
        services.addAll(air.startServices());
        return next();
    }

    @Test
    public void checkVersionAsksForTheNextUpdateAndKeepsTheLocalVersion() throws Exception {
        remote(4, "1.0");
        local(3);
        // Remote 4 is one past local 3, within the limit of 5, so the URL is the update folder
        // plus prefix, underscore, version and .zip. The fields follow: a false new-install flag,
        // remote date and description, remote and local versions, both apkVersions, an empty field
        // and PROD.
        assertEquals("DOWNLOAD 4,http://a/up/fios_4.zip,false,d2,new,4,3,1.0,1.0,,PROD", checkVersion());
        // FileUtil logs the URL with the response code, showing the remote file was fetched by
        // host name over HTTPS.
        assertTrue(FiOSANETest.logged("FileUtil", "https://assets.app-server.example/fios_assets/version.json: 200"));
        // After the check, getLocalAssetVersion answers the local version it read.
        assertEquals("3", air.call("getLocalAssetVersion", null).toString());
    }

    @Test
    public void checkVersionServiceAsksForTheNextUpdate() throws Exception {
        // an AIR app's version has three parts, as GetVersionCode prints
        shadowOf(air.activity.getPackageManager()).getInternalMutablePackageInfo(air.activity.getPackageName()).versionName = "3.0.4";
        remote(4, "1.0");
        local(3);
        // The same first seven fields as checkVersion's answer, without the apkVersions, the empty
        // field and PROD.
        assertEquals("DOWNLOAD 4,http://a/up/fios_4.zip,false,d2,new,4,3", checkVersionService());
    }

    @Test
    public void checkVersionServiceStopsAtBadRemoteJson() throws Exception {
        // Only assets/version.json is served, and it lacks every field but version.
        Files.write(assets.newFolder("assets").toPath().resolve("version.json"), "{\"version\":4}".getBytes("UTF-8"));
        assertEquals("ERROR Error loading remote data.", checkVersionService());
        // After the error the service dispatches nothing more within a second.
        assertNull(events.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void bothChecksDownloadFullAssetsOnANewInstall() throws Exception {
        remote(4, "1.0");
        // No local file means local version -1, so the full zip is chosen, the new-install flag is
        // true and checkVersion also puts true in its tenth field.
        assertEquals("DOWNLOAD 4,http://a/full.zip,true,d2,new,4,-1,1.0,1.0,true,PROD", checkVersion());
        assertEquals("DOWNLOAD 4,http://a/full.zip,true,d2,new,4,-1", checkVersionService());
    }

    @Test
    public void bothChecksDownloadFullAssetsWhenTooFarBehind() throws Exception {
        remote(8, "1.0");
        local(3);
        // A gap of 8 - 3 = 5 already counts as too far at a limit of 5, so the full zip is chosen,
        // while a gap of 1 took the update.
        assertEquals("DOWNLOAD 8,http://a/full.zip,false,d2,new,8,3,1.0,1.0,,PROD", checkVersion());
        assertEquals("DOWNLOAD 8,http://a/full.zip,false,d2,new,8,3", checkVersionService());
    }

    @Test
    public void bothChecksLoadWithoutDownloadOnTheSameVersion() throws Exception {
        remote(3, "1.0");
        local(3);
        // Equal versions report the remote date and description with no URL.
        assertEquals("LOAD_WITHOUT_DOWNLOAD d2,new,1.0,1.0,,PROD", checkVersion());
        assertEquals("LOAD_WITHOUT_DOWNLOAD d2,new", checkVersionService());
    }

    @Test
    public void bothChecksReportBadLocalJson() throws Exception {
        remote(4, "1.0");
        air.call("saveJson", "{\"version\":");
        // checkVersion's message may carry more after the error text, so only the prefix is
        // compared.
        assertTrue(checkVersion().startsWith("ERROR Error loading local data"));
        next(); // the check then goes on as a new install
        assertEquals("ERROR Error loading local data.", checkVersionService());
    }

    @Test
    public void checkVersionLoadsWithoutDownloadWhenTheApkVersionsDiffer() throws Exception {
        remote(4, "2.0");
        local(3);
        // Differing apkVersions (local 1.0, remote 2.0) mean no download even though the remote
        // version is newer, and the local date and description are reported.
        assertEquals("LOAD_WITHOUT_DOWNLOAD d1,old,1.0,2.0,,PROD", checkVersion());
    }

    @Test
    public void checkVersionWithoutServerFailsANewInstall() throws Exception {
        // With the server stopped the connection fails, and FileUtil answers error_bad_connection.
        AssetServer.stop();
        assertEquals("ERROR No internet connection.", checkVersion());
    }

    @Test
    public void checkVersionWithoutServerLoadsTheLocalVersion() throws Exception {
        AssetServer.stop();
        local(3);
        // With a local copy, the check falls back to it and reports the local date and
        // description.
        assertEquals("LOAD_WITHOUT_DOWNLOAD d1,old,1.0,1.0,,PROD", checkVersion());
    }
}
