package com.telrenia.module.ptcore.preload

import android.content.Context
import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.api.templates.IPTTemplateLoader
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher

/**
 * Preloads a module's data and the media of its style template.
 */
abstract class PTTemplatePreload<T>(private val templateFetcher: IJsonConfigFetcher?) {
    protected val core: PTCore = PTCore.core

    protected fun api() = core.getApiForEvent()

    protected fun ml() = core.mediaLoader()

    abstract fun getTemplateLoader(context: Context, templateFetcher: IJsonConfigFetcher): IPTTemplateLoader<T>

    abstract suspend fun run()

    abstract suspend fun handleTemplate(template: T?)

    /**
     * Runs the preload, then hands it the loaded template, or null without a fetcher.
     */
    suspend fun preload() {
        run()
        handleTemplate(templateFetcher?.let { getTemplateLoader(core.context, it).load() })
    }
}
