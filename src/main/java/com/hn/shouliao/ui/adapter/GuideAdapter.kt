/*
 * Shows guide pages whose items are drawable resource ids. Each item is set directly as the image
 * of the row's root view.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter

class GuideAdapter(context: Context) : AppAdapter<Int>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<Int>.AppViewHolder(R.layout.guide_item) {

        /**
         * The cast throws if the root view of guide_item is not an ImageView.
         */
        private val imageView by lazy { itemView as ImageView }

        override fun onBindView(position: Int) {
            imageView.setImageResource(getItem(position))
        }
    }
}
