/*
 * Returns false for every key, so the dialog still handles keys itself.
 */
package com.hn.shouliao.ui.fragment

import android.view.KeyEvent

import com.hjq.base.BaseDialog

/**
 * 不拦截按键事件
 */
class MyFastDialogKeyListener : BaseDialog.OnKeyListener {
    override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
        return false
    }
}
