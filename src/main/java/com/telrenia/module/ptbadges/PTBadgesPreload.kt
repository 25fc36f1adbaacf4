/*
 * Preloads a badge screen's media before it is shown. The base preload uses BadgesLoader to load
 * the template, then passes the result to handleTemplate.
 */
package com.telrenia.module.ptbadges

import android.content.Context
import com.telrenia.module.ptbadges.support.BadgeRepository
import com.telrenia.module.ptbadges.support.BadgesLoader
import com.telrenia.module.ptbadges.types.PTBadgeTemplate
import com.telrenia.module.ptcore.api.templates.IPTTemplateLoader
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import com.telrenia.module.ptcore.models.PTMedia
import com.telrenia.module.ptcore.preload.PTTemplatePreload

class PTBadgesPreload(
    private val badgeId: String,
    templateFetcher: IJsonConfigFetcher? = null
) : PTTemplatePreload<PTBadgeTemplate>(templateFetcher) {

    override fun getTemplateLoader(
        context: Context,
        templateFetcher: IJsonConfigFetcher
    ): IPTTemplateLoader<PTBadgeTemplate> {
        return BadgesLoader(templateFetcher)
    }

    /**
     * Intentionally empty, so all work happens in handleTemplate.
     */
    override suspend fun run() { }
    override suspend fun handleTemplate(template: PTBadgeTemplate?) {
        // The badge list is fetched even when the template is null, so badge images are still
        // preloaded without a template.
        val badges = BadgeRepository(api()).getBadges(badgeId)

        // A missing template or an unset asset skips only that preload.
        template?.bg?.let {
            ml().preload(PTMedia(it))
        }

        template?.header?.let {
            ml().preload(PTMedia(it))
        }

        template?.closeBtn?.bg?.let {
            ml().preload(PTMedia(it))
        }

        // Each badge queues two preloads, its earned and unearned images.
        badges.forEach {
            ml().preload(PTMedia(it.earnedImageUrl))
            ml().preload(PTMedia(it.unearnedImageUrl))
        }
    }
}
