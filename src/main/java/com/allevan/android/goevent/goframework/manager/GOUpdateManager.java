/*
 * Records the OTA update's state and starts GOUpdateService to run it. The application holds the
 * one instance, and from reaches it through the application context. start sets the state to
 * running before it starts the service, while error and finish only change the state.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.content.Intent;

import com.allevan.android.goevent.goframework.ota.GOUpdateService;
import com.allevan.android.goevent.root.GoeventApplication;

/**
 * Starts the OTA update and keeps its state.
 */
public class GOUpdateManager {
    public static final int STATE_FINISHED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FAILED = 2;

    private final Context context;
    /**
     * Volatile, so a state set on one thread is read by getState on another without locking.
     */
    private volatile int state = STATE_FINISHED;

    public GOUpdateManager(Context context) {
        this.context = context;
    }

    public static GOUpdateManager from(Context c) {
        return ((GoeventApplication) c.getApplicationContext()).getUpdateManager();
    }

    public void start() {
        state = STATE_RUNNING;
        context.startService(new Intent(context, GOUpdateService.class));
    }

    public void error() {
        state = STATE_FAILED;
    }

    public void finish() {
        state = STATE_FINISHED;
    }

    public int getState() {
        return state;
    }
}
