/*
 * Key listener for BaseDialog that returns false, leaving every key event unhandled.
 */
package com.hn.shouliao.ui.user

import android.view.KeyEvent

import com.hjq.base.BaseDialog

class SaveChartKeyListener : BaseDialog.OnKeyListener {
    override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
        return false
    }
}
