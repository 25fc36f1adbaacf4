/*
 * Downloads the images archive of the served version and unpacks each entry into the app's images
 * folder. It is the apply step of GOAbstractUpdaterTask.run, which stores the version only after
 * apply returns. Any throw here therefore leaves the old version stored, and a later run tries
 * again.
 */
package com.allevan.android.goevent.goframework.ota;

import android.content.Context;

import com.allevan.android.goevent.goframework.map.MapSyncingService;
import com.allevan.android.goevent.goframework.util.GOFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * The images archive of the new version (dataUrl formatted with it) is extracted into the app's
 * images folder.
 */
public class GOImagesUpdaterTask extends GOAbstractUpdaterTask {

    public GOImagesUpdaterTask(Context context, String versionUrl, String dataUrl, String versionKey) {
        super(context, versionUrl, dataUrl, versionKey);
    }

    @Override
    public int getOTAType() {
        return OTA_TYPE_IMAGES;
    }

    @Override
    protected void apply(int version) throws IOException {
        String images = GOFileUtils.getImagesPath(context);
        int entries = 0;

        // dataUrl is a format pattern filled with the version number, and Locale.US keeps that
        // number in ASCII digits whatever the device locale.
        try (ZipInputStream zis = new ZipInputStream(open(String.format(Locale.US, dataUrl, version)))) {
            for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry(), entries++) {
                File file = MapSyncingService.resolveEntryFile(images, entry.getName());

                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    Files.copy(zis, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }

        // The count includes folder entries. An archive with no entries at all throws, so run
        // reports FATAL_ERROR instead of storing the version.
        if (entries == 0)
            throw new ZipException("No entries in the images archive");
    }
}
