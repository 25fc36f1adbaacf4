/*
 * Runs a fixed list of update tasks in order on the IntentService worker thread and reports
 * progress through local broadcasts. Each task that reports DONE causes a flush of the
 * application's managers, a broadcast carrying that task's OTA type and a map update. A
 * FATAL_ERROR marks the update manager as failed and ends the run. When the list is done, the
 * update manager is told it finished, a broadcast with the finished flag goes out and a map update
 * is requested. Static helpers read and set the stored schedule and image versions in secure
 * preferences.
 */
package com.allevan.android.goevent.goframework.ota;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allevan.android.goevent.goframework.manager.GOUpdateManager;
import com.allevan.android.goevent.goframework.manager.map.GOMapManager;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.root.GoeventApplication;
import com.telrenia.GOPTPreloadTask;

public class GOUpdateService extends IntentService
{
	private static final String serviceName = GOUpdateService.class.getSimpleName();
	
    /**
     * Returned when no version is stored, and also written back by the reset method.
     */
    public static int SCHEDULE_VERSION_NOT_SET = -1;
	
	/**
	 * Returns the stored schedule version, or -1 when none has been saved.
	 */
	public static int getCurrentDatabaseVersion(Context c)
	{
		SecureSharedPreferences settings = new SecureSharedPreferences("goevent", c);
		return settings.getInt("current_database_version_festivaldelesarts-2020", SCHEDULE_VERSION_NOT_SET);
	}
	
	public static void resetCurrentDatabaseVersion(Context c)
	{
		SecureSharedPreferences settings = new SecureSharedPreferences("goevent", c);
		settings.edit().putInt("current_database_version_festivaldelesarts-2020", SCHEDULE_VERSION_NOT_SET).apply();
	}
	
	public static int getCurrentImagesVersion(Context c)
	{
		SecureSharedPreferences settings = new SecureSharedPreferences("goevent", c);
		return settings.getInt("current_image_version_festivaldelesarts-2020", SCHEDULE_VERSION_NOT_SET);
	}
    /**
     * Stores the fixed value 24 as the schedule version.
     */
    public static void initialiseDatabaseVersionToBundleVersion(Context c){
    	SecureSharedPreferences settings = new SecureSharedPreferences("goevent", c);
		settings.edit().putInt("current_database_version_festivaldelesarts-2020", 24).apply();
    }
    /**
     * Stores the fixed value 24 as the image version, under the key that getCurrentImagesVersion
     * reads.
     */
    public static void initialiseImagesVersionToBundleVersion(Context c){ 
    	SecureSharedPreferences settings = new SecureSharedPreferences("goevent", c);
		settings.edit().putInt("current_image_version_festivaldelesarts-2020", 24).apply();
    }

	public GOUpdateService()
	{
		super(serviceName);
	}
	
    /**
     * The order of this array is the run order. The second and third tasks are built with the same
     * version URL, data URL pattern and image version key.
     */
    protected GOAbstractUpdaterTask[] getTasks()
    {
        return new GOAbstractUpdaterTask[]{
				new GOScheduleUpdaterTask(this, "https://downloads.example/event/2020/ota/latest/version", "https://downloads.example/event/2020/ota/latest/schedule.zip", "current_database_version_festivaldelesarts-2020"),
				new GOImagesUpdaterTask(this, "https://downloads.example/event/2020/ota/latest/version", "https://downloads.example/event/2020/ota/latest/data-v%d.zip", "current_image_version_festivaldelesarts-2020"),
				new GOPTPreloadTask(this, "https://downloads.example/event/2020/ota/latest/version", "https://downloads.example/event/2020/ota/latest/data-v%d.zip", "current_image_version_festivaldelesarts-2020")
		};
    }
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		
        for (GOAbstractUpdaterTask task : getTasks())
        {
            GOAbstractUpdaterTask.Result result = task.run();

            // Results other than DONE and FATAL_ERROR match no case, so the loop just moves on to
            // the next task.
            switch (result)
            {
                case DONE:
                    ((GoeventApplication) getApplicationContext()).flushManagers();

                    Intent finish = new Intent("com.allevan.android.goevent.gcframework.action.OTA");
                    finish.putExtra("com.allevan.android.goevent.gcframework.extra.OTA_TYPE", task.getOTAType());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(finish);


                	//Sync maps
                	GOMapManager mapManager = GOMapManager.from(getApplicationContext());
                	if (mapManager != null) {
                		// Each task that completes requests its own map update, with true, in
                		// addition to the plain one at the end.
                		mapManager.update(true);
                	}
                    
                    break;
                case FATAL_ERROR:
                	// Returning here skips the remaining tasks, the finish call, the final
                	// broadcast and the last map update.
                	GOUpdateManager.from(this).error();
                    return;
            }
        }

		// This is reached only when no task returned FATAL_ERROR.
		GOUpdateManager.from(this).finish();

		//Announce that everything has been done.
		Intent finish = new Intent("com.allevan.android.goevent.gcframework.action.OTA");
		finish.putExtra("com.allevan.android.goevent.gcframework.extra.EXTRA_OTA_FINISHED", true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(finish);
		
		//Sync maps
		GOMapManager mapManager = GOMapManager.from(getApplicationContext());
		if (mapManager != null) {
			mapManager.update();
		}
	}
}
