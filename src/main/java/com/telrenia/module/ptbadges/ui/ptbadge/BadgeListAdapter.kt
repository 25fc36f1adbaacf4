/*
 * Feeds a fixed list of badges to a RecyclerView. Each row inflates badge_list_item, and binding
 * picks the earned or unearned image from the badge's flag and hands it to the media loader to
 * draw into the row's ImageView.
 */
package com.telrenia.module.ptbadges.ui.ptbadge

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.module.ptbadges.R
import com.telrenia.module.ptbadges.types.PTBadge
import com.telrenia.module.ptcore.media.PTMediaLoader
import com.telrenia.module.ptcore.media.PTMediaTarget
import com.telrenia.module.ptcore.models.PTImage

class BadgeListAdapter(private val activity: Activity, private val mediaLoader: PTMediaLoader, private val badgeList: List<PTBadge>, private val columns: Int) : RecyclerView.Adapter<BadgeListAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes positions from 0 until getItemCount, so this index stays within the
        // list.
        val badge = badgeList[position]
        holder.bindItems(badge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent's
        // layout params still apply.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.badge_list_item, parent, false)

        return ViewHolder(activity, mediaLoader, view, columns)
    }

    override fun getItemCount(): Int {
        return badgeList.size
    }

    class ViewHolder(private val activity: Activity, private val mediaLoader: PTMediaLoader, itemView: View, columns: Int) :
        RecyclerView.ViewHolder(itemView) {

        fun bindItems(badge: PTBadge) {
            val badgeImage = itemView.findViewById(R.id.badge_item_image) as ImageView

            // Both image fields are non-null, so every row gets an image whichever branch runs.
            val image: PTImage = if (badge.isEarned) {
                badge.earnedImageUrl
            } else {
                badge.unearnedImageUrl
            }

            mediaLoader.load(image, PTMediaTarget.Into(badgeImage)).asDrawable()
        }
    }
}
