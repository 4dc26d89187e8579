/*
 * Lets the user view and replace the scale domain kept by NetUtil. The field is prefilled with the
 * current value, and the button saves the trimmed entry and closes the screen.
 */
package com.hn.shouliao.ui.device

import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.hn.shouliao.R
import com.hn.shouliao.ui.device.okhttp.NetUtil

class SetHostActivity : AppCompatActivity() {

    private val mEnterHostEdit: EditText by lazy { findViewById(R.id.mEnterHostEdit) }

    private val mEnterHostBtn: Button by lazy { findViewById(R.id.mEnterHostBtn) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_host)
        mEnterHostEdit?.setText(NetUtil.getScaleDomain())
        mEnterHostBtn?.setOnClickListener {
            val host = mEnterHostEdit.text.trim().toString()
            // Blank or whitespace-only input is ignored and the screen stays open.
            if (host.isNotEmpty()) {
                NetUtil.setScaleDomain(host)
                finish()
            }
        }
    }

}
