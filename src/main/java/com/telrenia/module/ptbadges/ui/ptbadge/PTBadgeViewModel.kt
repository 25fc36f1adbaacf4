/*
 * Supplies the badge screen's data for one badge id. loadBadges passes that id and the result of
 * the base class's getStyleTemplate to a BadgeRepository built on the inherited api and this view
 * model's scope, and returns the repository's channel of badge lists with an optional template.
 */
package com.telrenia.module.ptbadges.ui.ptbadge

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.telrenia.module.ptbadges.support.BadgeRepository
import com.telrenia.module.ptbadges.support.BadgesLoader
import com.telrenia.module.ptbadges.types.PTBadge
import com.telrenia.module.ptbadges.types.PTBadgeTemplate
import com.telrenia.module.ptcore.api.templates.IPTTemplateLoader
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import com.telrenia.module.ptcore.base.PTBaseViewModel

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel

class PTBadgeViewModel(private val badgeId: String) : PTBaseViewModel<PTBadgeTemplate>() {

    private val repository = BadgeRepository(api, viewModelScope)

    @ExperimentalCoroutinesApi
    suspend fun loadBadges(): ReceiveChannel<Pair<List<PTBadge>, PTBadgeTemplate?>> =
        repository.getAll(badgeId, getStyleTemplate())

    /**
     * Supplies BadgesLoader, wrapping the given fetcher, as this view model's loader for
     * PTBadgeTemplate.
     */
    override fun makeTemplateLoader(
        context: Context,
        templateFetcher: IJsonConfigFetcher
    ): IPTTemplateLoader<PTBadgeTemplate> = BadgesLoader(templateFetcher)
}
