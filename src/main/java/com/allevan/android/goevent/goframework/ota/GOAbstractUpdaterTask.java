package com.allevan.android.goevent.goframework.ota;

import android.content.Context;

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * One OTA update: the file at versionUrl holds the served version; only when it is newer than
 * the one stored under versionKey is the data downloaded, applied and its version stored.
 */
public abstract class GOAbstractUpdaterTask {
    public static final int OTA_TYPE_SCHEDULE = 1;
    public static final int OTA_TYPE_IMAGES = 2;
    public static final int OTA_TYPE_PT_PRELOAD = 3;

    public enum Result { DONE, UP_TO_DATE, FATAL_ERROR }

    protected final Context context;
    protected final String versionUrl;
    protected final String dataUrl;
    protected final String versionKey;

    public GOAbstractUpdaterTask(Context context, String versionUrl, String dataUrl, String versionKey) {
        this.context = context;
        this.versionUrl = versionUrl;
        this.dataUrl = dataUrl;
        this.versionKey = versionKey;
    }

    public abstract int getOTAType();

    /**
     * Downloads and applies the data of the given version; throws when it can't.
     */
    protected abstract void apply(int version) throws IOException;

    public Result run() {
        SecureSharedPreferences settings = new SecureSharedPreferences("goevent", context);
        try {
            int served;
            try (InputStream in = open(versionUrl)) {
                served = new Scanner(in).nextInt();
            }
            if (served <= settings.getInt(versionKey, GOUpdateService.SCHEDULE_VERSION_NOT_SET))
                return Result.UP_TO_DATE;

            apply(served);
            settings.edit().putInt(versionKey, served).apply();
            return Result.DONE;
        } catch (IOException | RuntimeException e) {
            return Result.FATAL_ERROR;
        }
    }

    protected static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        return connection.getInputStream();
    }
}
