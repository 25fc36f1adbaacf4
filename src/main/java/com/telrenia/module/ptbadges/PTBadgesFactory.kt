/*
 * Supplies the fragment for the "badges" module key, building a badge fragment from the core hub
 * and the optional template fetcher passed in at construction.
 */
package com.telrenia.module.ptbadges

import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import com.telrenia.module.ptcore.base.PTBaseFragment
import com.telrenia.module.ptcore.deeplinking.PTConfigFragmentFactory

class PTBadgesFactory(
    private val templateFetcher: IJsonConfigFetcher? = null
) : PTConfigFragmentFactory(
    "badges"
) {

    /**
     * Only moduleConfigId is used, and it becomes the badge id; eventId, moduleId and params are
     * ignored.
     */
    override fun getFragment(
        eventId: String,
        moduleConfigId: String,
        moduleId: String?,
        params: Map<String, String>
    ): PTBaseFragment {
        return badgeFragment(
            hub = PTCore.hub(),
            badgeId = moduleConfigId,
            templateFetcher = templateFetcher
        )
    }
}
