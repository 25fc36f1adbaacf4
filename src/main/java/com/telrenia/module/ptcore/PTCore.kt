package com.telrenia.module.ptcore

import android.content.Context
import com.telrenia.module.ptcore.api.PTApi
import com.telrenia.module.ptcore.cache.PTCacheFactory
import com.telrenia.module.ptcore.media.PTMediaLoader
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The PT modules' core: the event's API client, the caches and the media loader. The instance
 * created last is the one every module uses.
 */
class PTCore(val context: Context, baseUrl: String, eventId: String) {
    val cacheFactory = PTCacheFactory(context)

    private val api: PTApi by lazy {
        Retrofit.Builder()
            .baseUrl("${baseUrl}events/$eventId/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PTApi::class.java)
    }

    private val mediaLoader by lazy { PTMediaLoader(cacheFactory.getCacheProvider("media"), baseUrl) }

    init {
        core = this
    }

    fun getApiForEvent(): PTApi = api

    fun mediaLoader(): PTMediaLoader = mediaLoader

    companion object {
        lateinit var core: PTCore
            private set

        fun hub(): PTCore = core
    }
}
