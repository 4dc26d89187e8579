package com.hn.shouliao.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

/**
 * Shows the items of a RecyclerView.Adapter as ViewPager pages: each page is one view holder
 * created and bound by that adapter. Data changes on the adapter rebuild the pages.
 */
class RecyclerPagerAdapter(adapter: RecyclerView.Adapter<*>?) : PagerAdapter() {

    @Suppress("UNCHECKED_CAST")
    private val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?

    init {
        this.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
        })
    }

    override fun getCount(): Int {
        return adapter?.itemCount ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val adapter = adapter!!
        val holder = adapter.createViewHolder(container, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        container.addView(holder.itemView)
        return holder
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView((`object` as RecyclerView.ViewHolder).itemView)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return (`object` as RecyclerView.ViewHolder).itemView === view
    }

    override fun getItemPosition(`object`: Any): Int {
        // Pages are rebuilt on every change, since the adapter gives no stable page identity.
        return POSITION_NONE
    }
}
