package com.hn.shouliao.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import timber.log.Timber

/**
 * Typing in et_message. The watcher holds nothing of the screen, so it only logs the length; the
 * send button reads the field itself.
 */
class EtMessageTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        Timber.d("etMessage length %d", s?.length ?: 0)
    }
}
