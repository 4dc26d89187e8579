/*
 * Shows a one-column list of poster images from Attachments items, each loaded through Glide into
 * the row's ImageView. A relative file_url gets the Constants.SP_CDN prefix first, and every
 * request shares the adapter's listener, which reports each successful load to the
 * OnArticleListener given to setListener.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.Attachments

// 海报列表适配器
class PosterListItemAdapter(context: Context) : AppAdapter<Attachments>(context) {

    /**
     * Stays null until setListener is called, and in that case a finished load notifies no one.
     */
    private var mListener: OnArticleListener? = null

    fun setListener(listener: OnArticleListener?) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

    var listener: RequestListener<Drawable> = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide go on to show the error drawable set in the request
            // options.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            if (ValueUtils.isNotEmpty(mListener)) {
                mListener?.run {
                    loadSuccess()
                }
            }
            // Returning false lets Glide still put the drawable into the ImageView itself; the
            // callback only adds a notification.
            return false
        }
    }


    inner class ViewHolder : AppAdapter<Attachments>.AppViewHolder(R.layout.layout_show_poster_item) {

        private val mIconView by lazy { findViewById<ImageView>(R.id.item_iv) }
        override fun onBindView(position: Int) {
            // The scheme test is a substring check, so "http:" or "https:" anywhere in the value
            // leaves it as is; for example img/a.png becomes Constants.SP_CDN followed by
            // img/a.png, and a null file_url stays null.
            var url = getItem(position)?.file_url
            // 非完整地址时拼接 CDN 前缀
            if (url != null && !url.contains("https:") && !url.contains("http:")) {
                url = Constants.SP_CDN + url
            }
            if (getItem(position) != null) {
                // These become the default options of the request manager for this context: cache
                // at every disk level, decode at the image's own size, prefer RGB_565 (2 bytes per
                // pixel instead of 4), and show the placeholder and then the error drawable.
                GlideApp.with(context).setDefaultRequestOptions(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.mipmap.ic_img_loading_1920)
                    .error(R.mipmap.image_error_ic_960)).load(url).listener(listener).into(mIconView!!)
            }
        }

    }

    interface OnArticleListener {
        fun loadSuccess()
        fun setOnArticleListener(position: Int): Boolean
    }
}
