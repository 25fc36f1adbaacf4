/*
 * Downloads the schedule archive and copies its schedule database entry to the database path named
 * for the served version, then deletes every other schedule database. GOAbstractUpdaterTask.run
 * calls this and stores the version only once it returns.
 */
package com.allevan.android.goevent.goframework.ota;

import android.content.Context;

import com.allevan.android.goevent.goframework.util.GOWebServiceUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The schedule archive holds one database file; it becomes the schedule database of the new
 * version, and the older ones are removed.
 */
public class GOScheduleUpdaterTask extends GOAbstractUpdaterTask {

    public GOScheduleUpdaterTask(Context context, String versionUrl, String dataUrl, String versionKey) {
        super(context, versionUrl, dataUrl, versionKey);
    }

    @Override
    public int getOTAType() {
        return OTA_TYPE_SCHEDULE;
    }

    @Override
    protected void apply(int version) throws IOException {
        String name = String.format(Locale.US, GOWebServiceUtils.OTA_FILE_SCHEDULE_SQLITE_FORMAT, version);
        File database = context.getDatabasePath(name);

        // Unlike the images task, dataUrl is opened as it is, with no version formatted into it.
        try (ZipInputStream zis = new ZipInputStream(open(dataUrl))) {
            ZipEntry entry;
            // Skips entries until one whose name matches the schedule pattern. Reaching the end of
            // the archive first throws before any file is written.
            do {
                entry = zis.getNextEntry();
                if (entry == null)
                    throw new IOException("No schedule database in " + dataUrl);
            } while (!entry.getName().matches(GOWebServiceUtils.OTA_FILE_SCHEDULE_SQLITE));

            database.getParentFile().mkdirs();
            Files.copy(zis, database.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        // Deletion comes after the copy, so a failed download leaves the existing databases in
        // place. The new file is kept because its name is excluded exactly.
        for (String old : context.databaseList()) {
            if (old.matches(GOWebServiceUtils.OTA_FILE_SCHEDULE_SQLITE) && !old.equals(name))
                context.deleteDatabase(old);
        }
    }
}
