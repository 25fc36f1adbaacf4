/*
 * Shows one badge in a dialog built from the badge_detail_dialog layout. It has the earned or
 * unearned image, the name and the description, with each template colour applied only when given,
 * and a close button whose background image is optional.
 */
package com.telrenia.module.ptbadges.ui.ptbadge

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.telrenia.module.ptbadges.R
import com.telrenia.module.ptbadges.types.PTBadge
import com.telrenia.module.ptcore.media.PTMediaLoader
import com.telrenia.module.ptcore.media.PTMediaTarget
import com.telrenia.module.ptcore.models.PTButton

/**
 * A badge's image, name and description, in the template's colours, with a close button.
 */
class BadgeDetailDialog {

    fun showDialog(
        activity: Activity?,
        mediaLoader: PTMediaLoader,
        badge: PTBadge,
        @ColorInt nameColor: Int?,
        @ColorInt descColor: Int?,
        @ColorInt bgColor: Int?,
        closeBtn: PTButton?
    ) {
        // Without an activity there is nothing to attach the dialog to, so the method returns
        // without showing anything.
        val dialog = Dialog(activity ?: return)
        dialog.setContentView(R.layout.badge_detail_dialog)

        val image = if (badge.isEarned) badge.earnedImageUrl else badge.unearnedImageUrl
        // The image loads asynchronously through the media loader, so the dialog can appear before
        // the picture does.
        mediaLoader.load(image, PTMediaTarget.Into(dialog.findViewById(R.id.detailImage))).asDrawable()

        dialog.findViewById<TextView>(R.id.detailName).apply {
            text = badge.name
            // A null colour leaves the colour from the layout in place, and the same holds for the
            // description and background below.
            nameColor?.let { setTextColor(it) }
        }
        dialog.findViewById<TextView>(R.id.detailDescription).apply {
            text = badge.description
            descColor?.let { setTextColor(it) }
        }
        bgColor?.let { dialog.findViewById<View>(R.id.detailLayout).setBackgroundColor(it) }
        closeBtn?.bg?.let {
            mediaLoader.load(it, PTMediaTarget.Into(dialog.findViewById(R.id.closeButtonBg))).asDrawable()
        }
        dialog.findViewById<View>(R.id.closeButton).setOnClickListener { dialog.dismiss() }

        dialog.show()
    }
}
