package com.allevan.android.goevent.goframework.util;

/**
 * Build flags, like a BuildConfig constant.
 */
public class Build {
    private static final boolean SERVER_PRODUCTION_MODE = true;

    public static boolean isServerProductionMode() {
        return SERVER_PRODUCTION_MODE;
    }
}
