/*
 * Holds the badge list's optional header, background and column count.
 */
package com.telrenia.module.ptbadges.types

import com.telrenia.module.ptcore.api.types.raw.Asset

data class BadgeCircuitTemplateList(
    val header: Asset? = null,
    val background: Asset? = null,
    val columnCount: Long? = null
)
