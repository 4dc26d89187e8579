package com.hn.shouliao.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Shares a saved picture through the system share sheet.
 */
class DataShareManager {

    companion object {
        /** Opens the share sheet for the image at uri, with text as the message when not empty. */
        fun sharePicUri(activity: Activity, uri: Uri?, text: String) {
            if (uri == null) return
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            if (text.isNotEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, "分享到"))
        }
    }
}
