/*
 * Drives a bottom bar of menu items, each with an icon, a title and an unread badge, and keeps one
 * item highlighted. The adapter registers itself as its own click listener. A tap on a different
 * item asks the optional OnNavigationListener and moves the highlight unless the listener returns
 * false. setSelectedPosition stores the index and rebinds every row, and onBindView compares each
 * position with it to set the selected state and colour.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter

/**
 * HomeActivity's bottom bar: icon, title and unread badge per item. NavigationAdapter2 (MainFragment's
 * text-only top tabs: icon hidden, no badge, other layout) cannot stand in for it.
 */
class NavigationAdapter(context: Context) : AppAdapter<NavigationAdapter.MenuItem>(context),
    BaseAdapter.OnItemClickListener {

    /**
     * Starts at 0, so the first item is highlighted until told otherwise.
     */
    private var selectedPosition = 0
    private var listener: OnNavigationListener? = null

    init {
        setOnItemClickListener(this)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full rebind is needed because both the old and the new highlighted rows change.
        notifyDataSetChanged()
    }

    fun setOnNavigationListener(listener: OnNavigationListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // maxOf keeps the span count at least 1, since GridLayoutManager rejects a smaller one.
        return GridLayoutManager(context, maxOf(count, 1), GridLayoutManager.VERTICAL, false)
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Re-tapping the current item neither calls the listener nor rebinds.
        if (selectedPosition == position) {
            return
        }
        // The listener decides whether the highlight moves; with none it always does.
        if (listener?.onNavigationItemSelected(position) != false) {
            setSelectedPosition(position)
        }
    }

    inner class ViewHolder : AppViewHolder(R.layout.home_navigation_item) {

        private val iconView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_home_navigation_icon) }
        private val titleView: TextView? by lazy { findViewById<TextView>(R.id.tv_home_navigation_title) }
        private val pointView: TextView? by lazy { findViewById<TextView>(R.id.tv_home_navigation_point) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            val selected = selectedPosition == position
            iconView?.setImageDrawable(item.drawable)
            iconView?.isSelected = selected
            titleView?.text = item.text
            titleView?.isSelected = selected
            // Selected titles use colorPrimary and the rest use _969696.
            titleView?.setTextColor(ContextCompat.getColor(itemView.context, if (selected) R.color.colorPrimary else R.color._969696))
            // A null count is treated as 0, which hides the badge.
            val num = item.msgNum ?: 0
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // when counts change.
            pointView?.visibility = if (num > 0) View.VISIBLE else View.INVISIBLE
            // Counts above 99 read "99+": 120 shows "99+" and 5 shows "5".
            pointView?.text = if (num > 99) "99+" else num.toString()
        }
    }

    /**
     * msgNum can change in place, but the badge only updates when the row is rebound, for example
     * through setSelectedPosition or a notify call.
     */
    class MenuItem(val text: String?, val drawable: Drawable?, var msgNum: Int?)

    interface OnNavigationListener {
        /**
         * An item was tapped.
         *
         * @return whether the item becomes the selected one
         */
        fun onNavigationItemSelected(position: Int): Boolean
    }
}
