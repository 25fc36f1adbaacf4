package com.telrenia.module.ptbadges.support

import com.telrenia.module.ptbadges.types.PTBadge
import com.telrenia.module.ptbadges.types.PTBadgeTemplate
import com.telrenia.module.ptcore.api.PTApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

class BadgeRepository(private val api: PTApi, private val scope: CoroutineScope = GlobalScope) {

    suspend fun getBadges(badgeId: String): List<PTBadge> = api.getBadges(badgeId)

    /**
     * Sends the circuit's badges with the given template, then closes; a failed request closes
     * the channel with its error.
     */
    @ExperimentalCoroutinesApi
    fun getAll(badgeId: String, template: PTBadgeTemplate?): ReceiveChannel<Pair<List<PTBadge>, PTBadgeTemplate?>> =
        scope.produce {
            send(Pair(getBadges(badgeId), template))
        }
}
