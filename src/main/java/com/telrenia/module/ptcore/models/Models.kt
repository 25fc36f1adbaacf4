package com.telrenia.module.ptcore.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An image by its URL, absolute or relative to the PT API's host.
 */
@Parcelize
data class PTImage(val url: String) : Parcelable

@Parcelize
data class PTButton(val bg: PTImage?) : Parcelable

data class PTMedia(val image: PTImage)
