/*
 * Caches a subclass's loadConfig result under path in the "cache_json" cache. A cached string is
 * returned without loading; otherwise the loaded config is stored and then returned.
 */
package com.telrenia.module.ptcore.api.templates.fetchers

import com.telrenia.module.ptcore.PTCore

abstract class CachedJsonFetcher(val path: String): IJsonConfigFetcher {
    private val cacheProvider by lazy {
        PTCore.core.cacheFactory.getCacheProvider("cache_json")
    }

    override suspend fun fetchConfig(): String?
    = if (cacheProvider.has(path)) cacheProvider.getString(path)
    else {
        val config = loadConfig()

        cacheProvider.storeString(path, config)

        config
    }

    abstract suspend fun loadConfig(): String?
}
