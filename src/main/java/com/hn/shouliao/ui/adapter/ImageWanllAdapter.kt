/*
 * Shows Attachments images in cells of layout_image_wall_item, using the same CDN prefixing and
 * Glide decoding options as ImageAdapter. The difference is that it uses drawable placeholder and
 * error resources.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.ui.device.devicelist.Attachments

class ImageWanllAdapter(context: Context) : AppAdapter<Attachments?>(context) {

    /**
     * The drawable is wrapped and mutated so the colour filter does not spread to other drawables
     * sharing its constant state. SRC_IN keeps the drawable's alpha shape and fills it with color.
     * A null color throws at the !!.
     */
    fun createColoredDrawable(drawable: Drawable, color: Int?): Drawable? {
        val tintableDrawable = DrawableCompat.wrap(drawable).mutate()
        tintableDrawable.setColorFilter(color!!, PorterDuff.Mode.SRC_IN)
        return tintableDrawable
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_image_wall_item) {

        private val mIconView by lazy { findViewById<ImageView>(R.id.iv_image_select_image) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // A null item or null file_url throws here.
            var file_url = item?.file_url!!
            // Relative paths are served from the CDN
            if (!file_url.contains("https:") && !file_url.contains("http:"))
                // For example, "a.png" becomes SP_CDN followed by "a.png", while any string
                // containing "http:" or "https:" is loaded unchanged.
                file_url =  Constants.SP_CDN + file_url

            // A new options object is built on every bind. It is applied as the request manager's
            // defaults just before the load.
            val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)

            // If the view isn't found, no load starts and the cell keeps whatever it showed
            // before.
            mIconView?.let {
                GlideApp.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(file_url)
                    .into(it)
            }
        }
    }
}
