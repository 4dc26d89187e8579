/*
 * Loads the image at each Attachments item's file_url into a one-column grid through GlideApp. A
 * URL with no http or https scheme first gets Constants.SP_CDN put in front of it. The image is
 * then decoded at full size in RGB_565 with full disk caching.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.ui.device.devicelist.Attachments

class ImageAdapter  (context: Context  ) : AppAdapter<Attachments>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder  : AppAdapter<Attachments>.AppViewHolder(R.layout.layout_item_viewpage_image) {

        private val imageView by lazy { findViewById<ImageView>(R.id.imageView) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // The !! requires every item and its file_url to be non-null; a null throws here,
            // before any loading.
            var file_url = item?.file_url!!
            // Relative paths are served from the CDN
            if (!file_url.contains("https:") && !file_url.contains("http:"))
                // For example, "img/a.jpg" becomes SP_CDN followed by "img/a.jpg". The check is a
                // contains test, so a scheme anywhere in the string skips the prefix.
                file_url =  Constants.SP_CDN + file_url
            if (item != null) {
                // SIZE_ORIGINAL keeps the source dimensions. RGB_565 uses two bytes per pixel
                // instead of four. DiskCacheStrategy.ALL caches both the source and the decoded
                // result.
                val options: RequestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override( Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.mipmap.ic_img_loading_1920)
                    .error(R.mipmap.image_error_ic_960)

                // The options are installed as defaults on the request manager for this context
                // and then apply to this load.
                GlideApp.with(context).setDefaultRequestOptions(options).load(file_url).into(imageView!!)
            }
          

        }
    }
}
