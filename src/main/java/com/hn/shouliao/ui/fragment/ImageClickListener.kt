package com.hn.shouliao.ui.fragment

import android.view.View
import com.hn.shouliao.ui.activity.ImagePreviewActivity

/**
 * Opens the bubble's image(s) in the preview. position is the message's row in the chat, and each
 * row hands in only its own images, so the preview starts at that list's first image.
 */
class ImageClickListener(
    private val fragment: AiQaFragment,
    private val urls: ArrayList<String>,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (urls.isEmpty()) {
            return
        }
        val activity = fragment.attachActivity ?: return
        ImagePreviewActivity.start(activity, ArrayList<String?>(urls), 0)
    }
}
