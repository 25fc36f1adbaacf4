package com.allevan.android.goevent.goframework.ota;

import android.content.Context;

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
        File images = new File(GOFileUtils.getImagesPath(context));
        String base = images.getCanonicalPath() + File.separator;
        int entries = 0;

        try (ZipInputStream zis = new ZipInputStream(open(String.format(Locale.US, dataUrl, version)))) {
            for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry(), entries++) {
                File file = new File(images, entry.getName());
                if (!file.getCanonicalPath().startsWith(base))
                    throw new IOException("Zip entry outside of the images folder: " + entry.getName());

                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    Files.copy(zis, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }

        if (entries == 0)
            throw new ZipException("No entries in the images archive");
    }
}
