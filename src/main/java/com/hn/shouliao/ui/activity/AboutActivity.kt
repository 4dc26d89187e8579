/*
 * A screen that shows a fixed layout resource and does no view setup or data loading.
 */
package com.hn.shouliao.ui.activity

import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity

/**
 *    desc   : 关于界面
 */
class AboutActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.about_activity
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
