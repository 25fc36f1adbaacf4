package com.telrenia

import android.content.Context
import com.allevan.android.goevent.goframework.ota.GOAbstractUpdaterTask
import com.allevan.festivaldelesarts.R
import com.telrenia.module.ptbadges.PTBadgesPreload
import com.telrenia.module.ptcore.api.templates.fetchers.PTApiJsonFetcher
import com.telrenia.module.ptcore.logging.error
import kotlinx.coroutines.runBlocking

/**
 * Runs the app's PT preloads during the OTA update. It downloads no versioned data, so it never
 * reports DONE, and a failed preload is logged, never fatal.
 */
class GOPTPreloadTask(context: Context, versionUrl: String, dataUrl: String, versionKey: String) :
    GOAbstractUpdaterTask(context, versionUrl, dataUrl, versionKey) {

    override fun getOTAType() = GOAbstractUpdaterTask.OTA_TYPE_PT_PRELOAD

    override fun apply(version: Int) = Unit

    override fun run(): GOAbstractUpdaterTask.Result {
        try {
            runBlocking {
                PTBadgesPreload(
                    context.getString(R.string.pt_badge_circuit_id),
                    PTApiJsonFetcher(context.getString(R.string.pt_badges_template_path))
                ).preload()
            }
        } catch (ex: Exception) {
            error(ex, "PT preload failed")
        }
        return GOAbstractUpdaterTask.Result.UP_TO_DATE
    }
}
