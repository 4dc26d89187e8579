package com.hn.shouliao.ui.fragment

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import com.hn.shouliao.tools.ExceptionTool
import timber.log.Timber

/**
 * Plays a voice message from its local file. The player releases itself when done or on failure.
 */
class VoiceClickListener(private val voice: Uri?) : View.OnClickListener {
    override fun onClick(v: View) {
        val uri = voice ?: return
        val player = MediaPlayer()
        try {
            player.setDataSource(v.context, uri)
            player.setOnCompletionListener { it.release() }
            player.prepare()
            player.start()
        } catch (e: Exception) {
            player.release()
            Timber.e("voice play %s - onFail", ExceptionTool.getExceptionDetail(e))
        }
    }
}
