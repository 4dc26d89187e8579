package com.hn.shouliao.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity

/**
 * The settings page's "rate us" prompt, shown as a dialog card: "rate now" opens this app's page in
 * the phone's app market, "later" (or a tap outside the card) closes it.
 */
class DialogActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_activity
    }

    override fun initView() {
        findViewById<View>(R.id.fl_dialog_rate_root)?.setOnClickListener { finish() }
        findViewById<View>(R.id.btn_dialog_rate_cancel)?.setOnClickListener { finish() }
        findViewById<View>(R.id.btn_dialog_rate_ok)?.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                finish()
            } catch (e: ActivityNotFoundException) {
                toast(R.string.dialog_rate_no_market)
            }
        }
    }

    override fun initData() {}
}
