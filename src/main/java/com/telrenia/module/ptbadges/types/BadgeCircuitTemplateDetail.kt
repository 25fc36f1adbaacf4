/*
 * Holds the optional assets, labels and close button for a badge detail view. Each field defaults
 * to null when it is not configured.
 */
package com.telrenia.module.ptbadges.types

import com.telrenia.module.ptcore.api.types.raw.Asset
import com.telrenia.module.ptcore.api.types.raw.Button
import com.telrenia.module.ptcore.api.types.raw.Label

data class BadgeCircuitTemplateDetail(
    val header: Asset? = null,
    val background: Asset? = null,
    val title: Label? = null,
    val description: Label? = null,
    val closeBtn: Button? = null
)
