package com.allevan.android.goevent.goframework.manager.map;

import android.content.Context;
import android.content.Intent;

import com.allevan.android.goevent.goframework.map.MapSyncingService;
import com.allevan.android.goevent.goframework.util.GOFileUtils;
import com.allevan.android.goevent.root.GoeventApplication;
import com.allevan.festivaldelesarts.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the map sync's state (1 running, 0 done or nothing to do, 2 failed) and which of the
 * event's maps are installed: a folder named by the map's id under the map path.
 */
public class GOMapManager {
    private final Context context;
    private final Set<Integer> installedIds = new HashSet<>();
    private volatile int state;
    private boolean forcePending;

    public GOMapManager(Context context) {
        this.context = context;
        flush(context);
    }

    public static GOMapManager from(Context c) {
        return ((GoeventApplication) c.getApplicationContext()).getMapManager();
    }

    public synchronized void setState(int state) {
        this.state = state;
        forcePending |= state == 2;
    }

    public int getState() {
        return state;
    }

    /**
     * All of the event's maps after a forced update or a failed sync, else those not installed
     * yet. A forced request stays pending until a sync asks for its ids.
     */
    public synchronized ArrayList<Integer> getMapsIdsToUpdate() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int id : context.getResources().getIntArray(R.array.map_ids)) {
            if (forcePending || !installedIds.contains(id))
                ids.add(id);
        }
        forcePending = false;
        return ids;
    }

    public synchronized void flush(Context c) {
        installedIds.clear();
        String[] names = new File(GOFileUtils.getMapPathToApply(c)).list();
        if (names == null)
            return;
        for (String name : names) {
            try {
                installedIds.add(Integer.valueOf(name));
            } catch (NumberFormatException e) { }
        }
    }

    public void update(boolean force) {
        synchronized (this) {
            forcePending |= force;
        }
        if (state != 1)
            context.startService(new Intent(context, MapSyncingService.class));
    }

    public void update() {
        update(false);
    }
}
