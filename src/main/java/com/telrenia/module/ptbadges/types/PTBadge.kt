/*
 * Immutable, Parcelable record for one badge: an id, optional name and description, an earned flag
 * and one image per state.
 */
package com.telrenia.module.ptbadges.types

import android.os.Parcelable
import com.telrenia.module.ptcore.models.PTImage
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PTBadge(
  val badgeId: String,
  val description: String?,
  val name: String?,
  val isEarned: Boolean,
  val earnedImageUrl: PTImage,
  val unearnedImageUrl: PTImage
): Parcelable
