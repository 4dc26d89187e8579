/*
 * Shows a plain list of strings, one status_item row each, with every holder writing its string
 * into the tv_status_text view.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter

/**
 *    desc   : 一个状态 RecyclerView 列表适配器的实现
 */
class StatusAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.status_item) {

        private val textView: TextView? by lazy { findViewById(R.id.tv_status_text) }

        override fun onBindView(position: Int) {
            // The safe call leaves the row unchanged when the layout has no tv_status_text view.
            textView?.text = getItem(position)
        }
    }
}
