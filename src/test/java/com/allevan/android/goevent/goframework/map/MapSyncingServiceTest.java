/*
 * Robolectric tests of the map sync against a local HTTP file host, covering a full install of
 * maps 1 and 2 and a sync in which one archive is missing or unusable. They check the installed
 * map folders, GOMapManager's state and the ids it reports as due, including a forced update made
 * while a sync runs.
 */
package com.allevan.android.goevent.goframework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.allevan.android.goevent.goframework.manager.map.GOMapManager;
import com.allevan.android.goevent.goframework.util.GOFileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.FileHost;

@RunWith(RobolectricTestRunner.class)
public class MapSyncingServiceTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs one sync against the file host serving the folder; gives the maps installed. */
    private TreeSet<String> sync(File served) throws Exception {
        HttpServer host = FileHost.start(served);
        try {
            // The intent service runs synchronously on the test thread, so the sync is over before
            // the host stops. Stopping the host in finally frees it even when the sync throws.
            Robolectric.buildIntentService(MapSyncingService.class, new Intent()).create().handleIntent().destroy();
        } finally {
            host.stop(0);
        }
        // Comparing sorted sets makes the result independent of the order in which the file system
        // lists folders.
        return new TreeSet<>(Arrays.asList(new File(GOFileUtils.getMapPathToApply(app)).list()));
    }

    @Test
    public void installsEveryMapThroughTheTempFolder() throws Exception {
        assertEquals(new TreeSet<>(Arrays.asList("1", "2")), sync(FileHost.FILES));
        File maps = new File(GOFileUtils.getMapPathToApply(app));
        assertTrue(new File(maps, "1/thumbnail.png").isFile());
        assertTrue(new File(maps, "2/tiles/0_0.png").isFile());
        assertEquals(0, new File(GOFileUtils.getTempMapPath(app)).list().length);

        GOMapManager manager = GOMapManager.from(app);
        assertEquals(0, manager.getState());
        // Both maps are installed and no update was forced, so no id is due.
        assertEquals(Collections.emptyList(), manager.getMapsIdsToUpdate());

        shadowOf(app).clearStartedServices();
        // While the state says running, update(true) only records the forced request and starts no
        // service. The next update, once the state is 0, starts the service, and the pending force
        // makes both ids due again.
        manager.setState(1);
        manager.update(true);
        assertNull(shadowOf(app).getNextStartedService());
        manager.setState(0);
        manager.update();
        assertEquals(MapSyncingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Arrays.asList(1, 2), manager.getMapsIdsToUpdate());
    }

    @Test
    public void aFailingArchiveLeavesTheOtherToInstall() throws Exception {
        File served = new File(temp.getRoot(), "event/2020/maps");
        served.mkdirs();
        Files.copy(new File(FileHost.FILES, "event/2020/maps/map-2.zip").toPath(), new File(served, "map-2.zip").toPath());
        // Only map 2's archive is served, so the sync installs map 2 and ends in state 2. That
        // failure forces both ids on the next request, which also clears the force.
        assertEquals(new TreeSet<>(Collections.singleton("2")), sync(temp.getRoot()));
        assertEquals(2, GOMapManager.from(app).getState());
        assertEquals(Arrays.asList(1, 2), GOMapManager.from(app).getMapsIdsToUpdate());

        // map-1.zip now holds one entry whose name points above the extraction folder. After the
        // forced sync, map 1 is still not installed, no escape.txt appears in the files folder,
        // and the state is 0.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "map-1.zip")))) {
            zip.putNextEntry(new ZipEntry("../escape.txt"));
            zip.write('x');
        }
        GOMapManager.from(app).update(true);
        assertEquals(new TreeSet<>(Collections.singleton("2")), sync(temp.getRoot()));
        assertFalse(new File(app.getFilesDir(), "escape.txt").exists());
        assertEquals(0, GOMapManager.from(app).getState());
    }
}
