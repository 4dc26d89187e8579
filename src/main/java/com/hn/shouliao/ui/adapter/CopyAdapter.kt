/*
 * Shows a fixed count of rows from R.layout.copy_item and binds nothing into them, so the
 * adapter's data has no effect on what appears.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup

import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter

class CopyAdapter(context: Context) : AppAdapter<String>(context) {

    /**
     * The count is fixed at 10 regardless of how many items were set.
     */
    override fun getItemCount(): Int {
        return 10
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.copy_item) {

        override fun onBindView(position: Int) {
        }
    }
}
