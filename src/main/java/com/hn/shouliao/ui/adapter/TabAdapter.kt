package com.hn.shouliao.ui.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Tab strip adapter. The app builds no tab strip of its own; IndexFragment only implements the
 * selection callback, so that is all this class carries.
 */
class TabAdapter private constructor() {

    interface OnTabListener {
        /**
         * A tab was tapped.
         *
         * @return whether the tab becomes the selected one
         */
        fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean
    }
}
