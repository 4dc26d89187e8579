/*
 * Key listener for a BaseDialog that returns false for every key event, so it never consumes one.
 */
package com.hn.shouliao.ui.user

import android.view.KeyEvent
import com.hjq.base.BaseDialog

class FaqDialogKeyListener : BaseDialog.OnKeyListener {
    override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
        return false
    }
}
