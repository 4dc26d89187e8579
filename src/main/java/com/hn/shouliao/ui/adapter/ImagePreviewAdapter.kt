/*
 * Shows each string item as an image in a PhotoView, passing the string straight to GlideApp as
 * the source.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.http.glide.GlideApp

/**
 *    desc   : 图片预览适配器
 */
class ImagePreviewAdapter(context: Context) : AppAdapter<String?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.image_preview_item) {

        /**
         * The cast requires the root view of image_preview_item to be a PhotoView; any other root
         * throws ClassCastException on first access.
         */
        private val photoView: PhotoView? by lazy { itemView as PhotoView }

        override fun onBindView(position: Int) {
            // No size or cache options are set here, so Glide's defaults apply.
            GlideApp.with(context)
                    .load(getItem(position))
                    .into(photoView!!)
        }
    }
}
