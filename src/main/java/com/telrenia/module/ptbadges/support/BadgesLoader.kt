/*
 * Builds a PTBadgeTemplate from the badge circuit's template JSON. Gson parses it, the list part
 * gives the columns, header and background, and the detail part gives the colours and the close
 * button.
 */
package com.telrenia.module.ptbadges.support

import android.graphics.Color
import com.google.gson.Gson
import com.telrenia.module.ptbadges.types.BadgeCircuitTemplate
import com.telrenia.module.ptbadges.types.PTBadgeTemplate
import com.telrenia.module.ptcore.api.templates.IPTTemplateLoader
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import com.telrenia.module.ptcore.models.PTButton
import com.telrenia.module.ptcore.models.PTImage

/**
 * Turns the badge circuit's template JSON into a PTBadgeTemplate; null when there is no JSON.
 */
class BadgesLoader(private val fetcher: IJsonConfigFetcher) : IPTTemplateLoader<PTBadgeTemplate> {

    override suspend fun load(): PTBadgeTemplate? {
        val json = fetcher.fetchConfig() ?: return null
        val template = Gson().fromJson(json, BadgeCircuitTemplate::class.java)
        val list = template.list
        val detail = template.detail

        // Every missing part yields null except the column count, which falls back to 2.
        // Color.parseColor throws on a colour string it can't parse, which fails the whole load.
        return PTBadgeTemplate(
            columns = list?.columnCount?.toInt() ?: 2,
            header = list?.header?.image?.let(::PTImage),
            bg = list?.background?.image?.let(::PTImage),
            nameColor = detail?.title?.color?.let(Color::parseColor),
            descColor = detail?.description?.color?.let(Color::parseColor),
            bgColor = detail?.background?.color?.let(Color::parseColor),
            closeBtn = detail?.closeBtn?.let { PTButton(it.background?.image?.let(::PTImage)) }
        )
    }
}
