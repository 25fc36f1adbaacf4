/*
 * Groups the optional list and detail templates for a badge circuit.
 */
package com.telrenia.module.ptbadges.types

data class BadgeCircuitTemplate(
    val list: BadgeCircuitTemplateList? = null,
    val detail: BadgeCircuitTemplateDetail? = null
)
