/*
 * Hands out named file caches under the app's cache folder, each cache a folder of one file per
 * key.
 */
package com.telrenia.module.ptcore.cache

import android.content.Context
import java.io.File
import java.net.URLEncoder

class PTCacheFactory(private val context: Context) {
    fun getCacheProvider(name: String) = PTCacheProvider(File(context.cacheDir, name))
}

/**
 * One file a key, in a folder of the app's cache dir.
 */
class PTCacheProvider(private val folder: File) {
    /**
     * Keys are URL-encoded into flat file names, so a/b.png becomes a%2Fb.png. Each call creates
     * the folder if it is missing.
     */
    fun file(key: String) = File(folder.apply { mkdirs() }, URLEncoder.encode(key, "UTF-8"))

    fun has(key: String) = file(key).exists()

    fun getString(key: String): String? = file(key).takeIf { it.exists() }?.readText()

    fun storeString(key: String, value: String?) {
        value?.let { file(key).writeText(it) }
    }
}
