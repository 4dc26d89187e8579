/*
 * Shows image paths in a three-column grid, each with a checkbox that reflects whether that path
 * is in mSelectImages. The list is kept by reference and only read, so a checkbox shows a change
 * to the selection only after its row is bound again.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.http.glide.GlideApp

class ImageSelectAdapter(context: Context, private val mSelectImages: List<String>) : AppAdapter<String?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    inner class ViewHolder : AppViewHolder(R.layout.image_select_item) {

        private val imageView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_image_select_image) }
        private val checkBox: CheckBox? by lazy { findViewById<CheckBox>(R.id.cb_image_select_check) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // If the image view isn't found in the layout, loading is skipped and only the
            // checkbox is updated.
            imageView?.let {
                GlideApp.with(context)
                    .asBitmap()
                    .load(item)
                    .into(it)
            }

            // contains compares strings with equals. A null item is never in a List<String>, so
            // its box shows unchecked.
            checkBox?.isChecked = mSelectImages.contains(item)
        }
    }
}
