package com.hn.shouliao.ui.user

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import timber.log.Timber

/**
 * Chat images. sendMsg skips the scroll for messages with an image, so once a picture is ready
 * the list scrolls to the bottom (while isScrollToBottom is set). Returning false lets Glide show
 * the picture or its error drawable as usual.
 */
class ChatAdapterListener(private val activity: ChatActivity) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
    ): Boolean {
        Timber.e("chat image %s - onFail", e?.message)
        return false
    }

    override fun onResourceReady(
        resource: Drawable?, model: Any?, target: Target<Drawable>?,
        dataSource: DataSource?, isFirstResource: Boolean
    ): Boolean {
        if (activity.isScrollToBottom) {
            activity.scrollToBottom()
        }
        return false
    }
}
