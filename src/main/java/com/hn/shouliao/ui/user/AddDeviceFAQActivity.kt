/*
 * Shows the add-device FAQ layout, with no view setup and no data loading.
 */
package com.hn.shouliao.ui.user

import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity

class AddDeviceFAQActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_index_add_device_faq
    }

    override fun initView() {

    }

    override fun initData() {
    }
}
