/*
 * Base view model that resolves an optional style template. After creation a JSON config fetcher
 * is assigned, the subclass's makeTemplateLoader turns it into a loader, and getStyleTemplate
 * calls that loader. Core, context, API and media loader all come from the shared PTCore instance.
 */
package com.telrenia.module.ptcore.base

import android.content.Context
import androidx.lifecycle.ViewModel
import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.api.PTApi
import com.telrenia.module.ptcore.api.templates.IPTTemplateLoader
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher

abstract class PTBaseViewModel<StyleTemplate> : ViewModel() {
    protected val core: PTCore = PTCore.core

    protected fun context() = core.context

    /**
     * A template loader to load the style template, if a template fetcher
     * has been provided
     */
    internal var templateLoader: IPTTemplateLoader<StyleTemplate>? = null

    /**
     * Assigning a fetcher rebuilds templateLoader from it, and assigning null clears the loader,
     * so the two always change together.
     */
    internal var templateFetcher: IJsonConfigFetcher? = null
    set(value) {
        templateLoader = value?.let {
            makeTemplateLoader(context(), it)
        }
        field = value
    }

    fun getTemplateFetcher(): IJsonConfigFetcher? = templateFetcher

    /**
     * Read from the core on every access rather than held.
     */
    protected val api: PTApi get() = core.getApiForEvent()

    /**
     * Returns the media loader instance owned by PTCore
     */
    protected fun ml() = core.mediaLoader()

    protected abstract fun makeTemplateLoader(context: Context, templateFetcher: IJsonConfigFetcher): IPTTemplateLoader<StyleTemplate>

    /**
     * Returns null when no fetcher has been set.
     */
    suspend fun getStyleTemplate(): StyleTemplate? {
        return templateLoader?.load()
    }
}
