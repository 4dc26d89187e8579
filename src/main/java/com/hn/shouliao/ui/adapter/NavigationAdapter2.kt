/*
 * Shows navigation menu items in a grid, binding each MenuItem's text to a title view, and keeps
 * track of one selected position. The adapter registers itself as its own item click listener at
 * construction, so every tap goes through onItemClick. That method may ask an OnNavigationListener
 * whether the switch is allowed. Changing selectedPosition rebinds all rows, so the selected title
 * turns 20sp and bold while the others are 16sp and regular.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter

/**
 *    desc   : 首页导航栏适配器
 */
class NavigationAdapter2(context: Context) : AppAdapter<NavigationAdapter2.MenuItem>(context),
    BaseAdapter.OnItemClickListener {
    /**
     * 当前选中的位置
     */
    var selectedPosition = 0
        set(value) {
            field = value
            // Every row is rebound so the old row loses its selected styling and the new row gains
            // it.
            notifyDataSetChanged()
        }

    /**
     * 导航栏监听
     */
    private var listener: OnNavigationListener? = null

    init {
        setOnItemClickListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // The grid's span count is the adapter's count at the moment this layout manager is
        // created.
        return GridLayoutManager(context, count, GridLayoutManager.VERTICAL, false)
    }

    fun setOnNavigationListener(listener: OnNavigationListener?) {
        this.listener = listener
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // 避免重复点击
        if (selectedPosition == position) {
            return
        }
        // With no listener, any tap selects the row. With a listener, the selection moves only if
        // it returns true; if it returns false for position 2, the previous row stays selected.
        if (listener == null) {
            selectedPosition = position
        } else {
            if (listener!!.onNavigationItemSelected(position)) {
                selectedPosition = position
            }
        }
    }

    inner class ViewHolder : AppViewHolder(R.layout.main_fragment_navigation_item) {

        private val iconView: ImageView? by lazy { findViewById(R.id.iv_home_navigation_icon) }
        private val titleView: TextView? by lazy { findViewById(R.id.tv_home_navigation_title) }

        override fun onBindView(position: Int) {
            val item: MenuItem? = getItem(position)
            titleView?.setText(item!!.text)
            iconView?.setImageDrawable(item!!.drawable)
            // The icon drawable is bound, but the icon view is always hidden, so only the title is
            // shown.
            iconView?.setVisibility(View.GONE)
            titleView?.setVisibility(View.VISIBLE)
            iconView?.setSelected(selectedPosition == position)
            titleView?.setSelected(selectedPosition == position)
            val textPaint = titleView?.paint
            // For example, with selectedPosition 1, row 1 is drawn at 20sp in bold, and rows 0 and
            // 2 at 16sp in regular weight.
            if (titleView != null && titleView!!.isSelected()) {
                titleView?.textSize = 20f
                titleView?.paint?.isFakeBoldText= true;
                titleView?.setTextColor(getColor(R.color._071110))
                // 设置加粗
                textPaint?.isFakeBoldText = true;
            } else {
                titleView?.textSize = 16f
                titleView?.setTextColor(getColor(R.color._071110))
                // 设置字体变细
                textPaint?.isFakeBoldText = false;
                titleView?.paint?.isFakeBoldText= false;
            }
        }
    }

    class MenuItem(val text: String?, val drawable: Drawable?)

    /**
     * The host can use this callback to refuse a selection change.
     */
    interface OnNavigationListener {
        /**
         * 当导航条目被选中时回调
         *
         * @return          是否将条目切换到选中状态
         */
        fun onNavigationItemSelected(position: Int): Boolean
    }
}
