package com.allevan.android.goevent.goframework.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders and file moves.
 */
public class GOFileUtils {

    private static String folder(Context context, String name) {
        File folder = new File(context.getFilesDir(), name);
        folder.mkdirs();
        return folder.getPath();
    }

    public static String getTempMapPath(Context context) {
        return folder(context, "maps_tmp");
    }

    public static String getMapPathToApply(Context context) {
        return folder(context, "maps");
    }

    public static String getImagesPath(Context context) {
        return folder(context, "images");
    }

    /**
     * Empties the folder; the folder itself stays.
     */
    public static void deleteHierarchy(File folder) {
        deleteHierarchy(folder, false);
    }

    /**
     * Empties the folder, and removes it too when deleteFolder is true.
     */
    public static void deleteHierarchy(File folder, boolean deleteFolder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory())
                    deleteHierarchy(child, true);
                else
                    child.delete();
            }
        }
        if (deleteFolder)
            folder.delete();
    }

    /**
     * Moves the tree under from over the tree under to, replacing the files that stand there.
     */
    public static void moveFiles(File from, File to) throws IOException {
        File[] children = from.listFiles();
        if (children == null)
            return;
        to.mkdirs();
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                moveFiles(child, target);
            } else {
                target.delete();
                if (!child.renameTo(target))
                    throw new IOException("Cannot move " + child + " to " + target);
            }
        }
    }
}
