/*
 * Fetches images into a file cache, resolving relative URLs against the PT base URL, and either
 * shows them in an ImageView or, when preloading, only fills the cache. load only builds a
 * request, and asDrawable fetches on the IO dispatcher and then sets the bitmap on the main
 * thread.
 */
package com.telrenia.module.ptcore.media

import android.graphics.BitmapFactory
import com.telrenia.module.ptcore.cache.PTCacheProvider
import com.telrenia.module.ptcore.logging.error
import com.telrenia.module.ptcore.models.PTImage
import com.telrenia.module.ptcore.models.PTMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Fetches images into the media cache and shows them in their targets.
 */
class PTMediaLoader(private val cache: PTCacheProvider, private val baseUrl: String) {

    inner class Request(private val image: PTImage, private val target: PTMediaTarget) {
        /**
         * Shows the image in the target once it is in the cache; an image that can't be
         * fetched is logged.
         */
        fun asDrawable() = GlobalScope.launch(Dispatchers.Main) {
            try {
                // decodeFile returns null for a file that isn't an image, and setting that null
                // clears the view instead of throwing.
                val bitmap = BitmapFactory.decodeFile(withContext(Dispatchers.IO) { fetch(image) }.path)
                when (target) {
                    is PTMediaTarget.Into -> target.view.setImageBitmap(bitmap)
                }
            } catch (ex: IOException) {
                error(ex, "Cannot load ${image.url}")
            }
        }
    }

    fun load(image: PTImage, target: PTMediaTarget) = Request(image, target)

    suspend fun preload(media: PTMedia) {
        withContext(Dispatchers.IO) { fetch(media.image) }
    }

    private fun fetch(image: PTImage): File {
        val file = cache.file(image.url)
        // A file already cached under the key is returned without any request.
        if (!file.exists()) {
            // The download is written to a temporary file in the same folder and then renamed, so
            // a failed download leaves no partial file under the key's name.
            val part = File.createTempFile("media", ".part", file.parentFile)
            part.writeBytes(URL(URL(baseUrl), image.url).readBytes())
            part.renameTo(file)
        }
        return file
    }
}

sealed class PTMediaTarget {
    class Into(val view: android.widget.ImageView) : PTMediaTarget()
}
