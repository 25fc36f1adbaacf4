/*
 * Parcelable bundle of display settings: a column count, optional header and background images,
 * optional packed ARGB colors and an optional close button.
 */
package com.telrenia.module.ptbadges.types

import android.os.Parcelable
import androidx.annotation.ColorInt
import com.telrenia.module.ptcore.models.PTButton
import com.telrenia.module.ptcore.models.PTImage
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PTBadgeTemplate(
  val columns: Int,
  val header: PTImage?,
  val bg: PTImage?,
  @ColorInt val nameColor: Int?,
  @ColorInt val descColor: Int?,
  @ColorInt val bgColor: Int?,
  val closeBtn: PTButton?
): Parcelable
