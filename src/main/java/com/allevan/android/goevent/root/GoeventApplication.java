/*
 * Creates the PT core and both managers once per process and starts the OTA update at launch. The
 * managers' from methods reach them by casting the application context to this class.
 */
package com.allevan.android.goevent.root;

import android.app.Application;

import com.allevan.android.goevent.goframework.manager.GOUpdateManager;
import com.allevan.android.goevent.goframework.manager.map.GOMapManager;
import com.allevan.festivaldelesarts.R;
import com.telrenia.module.ptcore.PTCore;

/**
 * Creates and holds the managers and the PT core, and starts the OTA update at launch.
 */
public class GoeventApplication extends Application {
    private GOUpdateManager updateManager;
    private GOMapManager mapManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // PTCore registers itself as the shared core in its constructor, so this instance needn't
        // be kept here.
        new PTCore(this, getString(R.string.pt_api_base_url), getString(R.string.pt_event_id));
        updateManager = new GOUpdateManager(this);
        mapManager = new GOMapManager(this);

        updateManager.start();
    }

    public GOUpdateManager getUpdateManager() {
        return updateManager;
    }

    public GOMapManager getMapManager() {
        return mapManager;
    }

    public void flushManagers() {
        mapManager.flush(this);
    }
}
