package com.telrenia.module.ptbadges

import android.os.Bundle
import com.telrenia.module.ptbadges.ui.ptbadge.PTBadgeFragment
import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import com.telrenia.module.ptcore.base.PTBaseFragment

/**
 * The fragment of one badge circuit, styled by the template the fetcher gives.
 */
fun badgeFragment(hub: PTCore, badgeId: String, templateFetcher: IJsonConfigFetcher?): PTBaseFragment =
    PTBadgeFragment().apply {
        arguments = Bundle().apply {
            putString("data.badgeId", badgeId)
            putParcelable("TEMPLATE_FETCHER", templateFetcher)
        }
    }
