/*
 * A dialog key listener that returns false for every key, leaving each event unhandled.
 */
package com.hn.shouliao.ui.fragment

import android.view.KeyEvent
import com.hjq.base.BaseDialog

internal class ShowShopGoodsKeyListener : BaseDialog.OnKeyListener {
    override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
        return false
    }
}
