/*
 * Runs the OTA update service under Robolectric and checks what each run leaves behind. A receiver
 * registered before each test records the OTA broadcasts. Each run builds GOUpdateService from a
 * plain intent, handles that intent once, destroys the service and then idles the main looper.
 * Tests serve update files through FileHost and then check the recorded broadcasts, the app's
 * database list, installed images, the stored versions and the GOUpdateManager state. The After
 * hook stops whatever host a test started.
 */
package com.allevan.android.goevent.goframework.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allevan.android.goevent.goframework.manager.GOUpdateManager;
import com.allevan.android.goevent.goframework.map.MapSyncingService;
import com.allevan.android.goevent.goframework.util.GOFileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.FileHost;

@RunWith(RobolectricTestRunner.class)
public class GOUpdateServiceTest {
    /**
     * Holds a hand-built served folder for the failure test, so that single files can be replaced
     * with broken archives.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver and cleared at the start of each runUpdate.
     */
    private final List<String> broadcasts = new ArrayList<>();
    /**
     * Stays null until a test starts a host; the first run of the failure test deliberately has
     * none.
     */
    private HttpServer host;

    @Before
    public void listen() {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast carrying the finished extra is recorded as "finished" whatever else
                // it holds; any other is recorded as "type N" from its OTA type extra, or "type 0"
                // when that extra is missing.
                broadcasts.add(intent.hasExtra("com.allevan.android.goevent.gcframework.extra.EXTRA_OTA_FINISHED") ? "finished"
                        : "type " + intent.getIntExtra("com.allevan.android.goevent.gcframework.extra.OTA_TYPE", 0));
            }
        }, new IntentFilter("com.allevan.android.goevent.gcframework.action.OTA"));
    }

    @After
    public void stopHost() {
        // The version test never starts a host, so stop is called only when one exists.
        if (host != null)
            host.stop(0);
    }

    /**
     * Returns the shared list itself rather than a copy, so its contents are replaced by the next
     * call.
     */
    private List<String> runUpdate() {
        broadcasts.clear();
        Robolectric.buildIntentService(GOUpdateService.class, new Intent(app, GOUpdateService.class))
                .create().handleIntent().destroy();
        // LocalBroadcastManager delivers through a main-looper handler, so without this idle the
        // receiver would not yet have run.
        ShadowLooper.idleMainLooper();
        return broadcasts;
    }

    @Test
    public void installsTheServedVersionOnceThenOnlyFinishes() throws Exception {
        host = FileHost.start(FileHost.FILES);
        // An older schedule_24 database is created first; the next asserts show the update leaves
        // only schedule_25, so the old file must be removed.
        app.openOrCreateDatabase("schedule_24.sqlite", 0, null).close();

        // Expected order for a full update: the type 1 step, then the type 2 step, then one
        // finished broadcast.
        assertEquals(Arrays.asList("type 1", "type 2", "finished"), runUpdate());
        assertEquals(Collections.singletonList("schedule_25.sqlite"), Arrays.asList(app.databaseList()));
        try (SQLiteDatabase schedule = SQLiteDatabase.openDatabase(app.getDatabasePath("schedule_25.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(3, schedule.rawQuery("SELECT name FROM events", null).getCount());
        }
        File image = new File(GOFileUtils.getImagesPath(app), "mobile/1.png");
        assertTrue(image.isFile());
        assertEquals(25, GOUpdateService.getCurrentDatabaseVersion(app));
        assertEquals(25, GOUpdateService.getCurrentImagesVersion(app));
        assertEquals(GOUpdateManager.STATE_FINISHED, GOUpdateManager.from(app).getState());
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so this loop drains the queue of
        // services the update started.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; )
            started.add(intent.getComponent().getClassName());
        assertTrue(started.contains(MapSyncingService.class.getName()));

        // With both versions now at 25, a second run only reports finished and does not reinstall
        // the deleted image.
        image.delete();
        assertEquals(Collections.singletonList("finished"), runUpdate());
        assertFalse(image.exists());
    }

    @Test
    public void failsWithoutFinishingWhenTheHostIsDownOrAnArchiveIsBroken() throws Exception {
        // With no host listening nothing is broadcast, not even finished, and the manager ends in
        // STATE_FAILED.
        assertEquals(Collections.emptyList(), runUpdate());
        assertEquals(GOUpdateManager.STATE_FAILED, GOUpdateManager.from(app).getState());

        File ota = new File(temp.getRoot(), "event/2020/ota/latest");
        ota.mkdirs();
        // The served version file is the real one, so the service sees version 25 as available,
        // but the schedule archive it then fetches is not a zip.
        Files.copy(new File(FileHost.FILES, "event/2020/ota/latest/version").toPath(), new File(ota, "version").toPath());
        Files.write(new File(ota, "schedule.zip").toPath(), "not an archive".getBytes());
        host = FileHost.start(temp.getRoot());
        GOUpdateManager.from(app).finish();
        assertEquals(Collections.emptyList(), runUpdate());
        assertEquals(GOUpdateManager.STATE_FAILED, GOUpdateManager.from(app).getState());
        // A broken schedule archive leaves the database version unset rather than partly advanced.
        assertEquals(GOUpdateService.SCHEDULE_VERSION_NOT_SET, GOUpdateService.getCurrentDatabaseVersion(app));

        // REPLACE_EXISTING is needed because the broken schedule.zip is still there; without it
        // Files.copy throws FileAlreadyExistsException.
        Files.copy(new File(FileHost.FILES, "event/2020/ota/latest/schedule.zip").toPath(), new File(ota, "schedule.zip").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.write(new File(ota, "data-v25.zip").toPath(), "not an archive".getBytes());
        GOUpdateManager.from(app).finish();
        // The schedule step now succeeds and broadcasts type 1, but the broken data archive stops
        // the run before type 2 and finished.
        assertEquals(Collections.singletonList("type 1"), runUpdate());
        assertEquals(GOUpdateManager.STATE_FAILED, GOUpdateManager.from(app).getState());
        // After the failed data archive the images version is still unset, even though the
        // schedule step succeeded.
        assertEquals(GOUpdateService.SCHEDULE_VERSION_NOT_SET, GOUpdateService.getCurrentImagesVersion(app));
    }

    @Test
    public void versionsStartUnsetFollowTheInitialisersAndReset() {
        assertEquals(GOUpdateService.SCHEDULE_VERSION_NOT_SET, GOUpdateService.getCurrentDatabaseVersion(app));
        assertEquals(GOUpdateService.SCHEDULE_VERSION_NOT_SET, GOUpdateService.getCurrentImagesVersion(app));
        // Both initialisers set version 24 from a fresh, unset state.
        GOUpdateService.initialiseDatabaseVersionToBundleVersion(app);
        GOUpdateService.initialiseImagesVersionToBundleVersion(app);
        assertEquals(24, GOUpdateService.getCurrentDatabaseVersion(app));
        assertEquals(24, GOUpdateService.getCurrentImagesVersion(app));
        // Resetting the database version leaves the images version at 24, so the two are stored
        // separately.
        GOUpdateService.resetCurrentDatabaseVersion(app);
        assertEquals(GOUpdateService.SCHEDULE_VERSION_NOT_SET, GOUpdateService.getCurrentDatabaseVersion(app));
        assertEquals(24, GOUpdateService.getCurrentImagesVersion(app));
    }
}
