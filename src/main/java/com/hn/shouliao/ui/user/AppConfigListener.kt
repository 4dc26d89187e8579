/*
 * Implements the dialog-show callback with an empty onSucceed, so a successful load triggers
 * nothing.
 */
package com.hn.shouliao.ui.user

import com.hn.shouliao.app.AppActivity

/**
 * 获取数据成功的监听
 */

class AppConfigListener : AppActivity.IndexDialogShowListener {
    override fun onSucceed() {

    }
}
