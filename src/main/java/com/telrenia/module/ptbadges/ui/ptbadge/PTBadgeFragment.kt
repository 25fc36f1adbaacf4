/*
 * Shows a grid of badges for one badge id and opens a detail dialog when a badge is tapped. Once
 * the activity exists, the fragment builds its view model from the "data.badgeId" argument,
 * attaches a tap listener, then loads badges paired with an optional style template. The result
 * handler stores that pair for the tap listener, applies the template's columns, header,
 * background color and image, then installs a new adapter.
 */
package com.telrenia.module.ptbadges.ui.ptbadge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.telrenia.module.ptbadges.R
import com.telrenia.module.ptbadges.types.PTBadge
import com.telrenia.module.ptbadges.types.PTBadgeTemplate
import com.telrenia.module.ptcore.base.PTBaseFragment
import com.telrenia.module.ptcore.logging.error
import com.telrenia.module.ptcore.logging.verbose
import com.telrenia.module.ptcore.media.PTMediaTarget

import kotlinx.android.synthetic.main.ptbadge_fragment.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

class PTBadgeFragment : PTBaseFragment() {


    private lateinit var root: View
    private lateinit var viewModel: PTBadgeViewModel
    private lateinit var adapter: BadgeListAdapter
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Null until the first load result arrives, so taps made before then do nothing.
     */
    private var badgesAndTemplate: Pair<List<PTBadge>, PTBadgeTemplate?>? = null

    @ExperimentalCoroutinesApi
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = getConfiguredViewModel(
            PTBadgeViewModel::class.java,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    // Both requireNotNull calls throw IllegalArgumentException when the fragment
                    // has no arguments or no "data.badgeId" string, so the fragment must be
                    // created with that key.
                    return PTBadgeViewModel(requireNotNull(requireNotNull(arguments).getString("data.badgeId"))) as T
                }
            }
        )

        badgeView.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int, x: Float, y: Float) {
                        // The tapped position indexes straight into the stored list, and the
                        // template's colors and close button are passed as nulls when no template
                        // was loaded.
                        badgesAndTemplate?.let { (badges, template) ->
                            BadgeDetailDialog()
                                .showDialog(
                                    activity,
                                    ml(),
                                    badges[position],
                                    template?.nameColor,
                                    template?.descColor,
                                    template?.bgColor,
                                    template?.closeBtn,
                                )

                        }
                    }
                }
            ),
        )

        // initialize layout manager
        layoutManager = GridLayoutManager(activity, 3)
        badgeView.apply {
            // The label is needed because inside apply the bare name resolves to the
            // RecyclerView's own layoutManager, so this assigns the fragment's grid manager to the
            // view.
            layoutManager = this@PTBadgeFragment.layoutManager
        }


        // The background lambda returns the view model's channel; the span count then changes from
        // the initial 3 to the template's columns, or to 2 when there is no template or it sets no
        // columns.
        onUIChannel(
            background = {
                viewModel.loadBadges()
            },
            resultHandler = { (badges, template) ->
                badgesAndTemplate = Pair(badges, template)
                verbose("Badges:\n$badgesAndTemplate")

                // set column count
                val columnCount = template?.columns ?: 2
                layoutManager.spanCount = columnCount

                template?.run {
                    // set header image if present
                    header?.let {
                        ml().load(it, PTMediaTarget.Into(hdrImageView))
                            .asDrawable()
                    }

                    bgColor?.let {
                        bgLayout.setBackgroundColor(it)
                    }
                    bg?.let {
                        ml().load(it, PTMediaTarget.Into(bgimageView))
                            .asDrawable()
                    }
                }
                // set base adapter
                adapter = BadgeListAdapter(
                    activity!!, ml(), badges, columnCount
                )

                // add item decoration
                if (badgeView.adapter == null) {
                    // Decorations are added only while no adapter is attached yet, so a later
                    // result that swaps in a new adapter does not stack another
                    // BadgeListItemDecoration.
                    badgeView.invalidateItemDecorations()
                    badgeView.addItemDecoration(BadgeListItemDecoration(10))
                }
                badgeView.adapter = adapter
            },
            onException = { e ->
                error(e, "Error while loading badges")
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater
        .inflate(R.layout.ptbadge_fragment, container, false)
        .also { root = it }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
