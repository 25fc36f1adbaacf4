package com.telrenia.module.ptcore.api.templates.fetchers

import com.telrenia.module.ptcore.PTCore
import kotlinx.android.parcel.Parcelize

/**
 * Reads a config file of the event through the PT API.
 */
@Parcelize
class PTApiJsonFetcher(private val configPath: String) : CachedJsonFetcher(configPath) {
    override suspend fun loadConfig(): String? = PTCore.core.getApiForEvent().getConfig(path).string()
}
