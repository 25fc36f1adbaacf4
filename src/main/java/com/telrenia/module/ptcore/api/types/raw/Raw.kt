package com.telrenia.module.ptcore.api.types.raw

/**
 * Parts of the templates' JSON. Colours are "#RRGGBB" strings; images are URLs.
 */
data class Asset(val image: String? = null, val color: String? = null)

data class Label(val color: String? = null)

data class Button(val background: Asset? = null)
