/*
 * Binds each ClassListItem to a card with a prefixed title, a cover image, a nested one-column
 * list of its myCookBookList entries and a "next" button. Tapping a nested entry writes its title,
 * position and list size onto that entry, then opens NewNativeWebBrowserActivity with it. Tapping
 * "next" passes the row's item and adapter position to todayCookBookListener, which the host sets
 * before rows are tapped.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.ClassListItem
import com.hn.shouliao.ui.user.NewNativeWebBrowserActivity

class CookBookTodayListAdapter(context: Context) : AppAdapter<ClassListItem>(context) {


    /**
     * Callback the host implements to react to the "next" button; item can be null because the
     * bound item is read through nullable access.
     */
    interface TodayCookBookListener{
        fun nextCookBookItem(item: ClassListItem?,position: Int)
    }

    /**
     * Stays null until the host assigns it, and while null the "next" button does nothing.
     */
    var todayCookBookListener: TodayCookBookListener? = null
    /**
     * Replaced by a new adapter on every bind, so it only refers to the nested adapter of the most
     * recently bound row.
     */
    var myTodayListItemAdapter: CookBookMyTodayListItemAdapter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<ClassListItem>.AppViewHolder(R.layout.layout_cook_book_today_list_item)  {
        private val atv_title : TextView? by lazy { findViewById(R.id.item_title) }
        private val aiv_cover : AppCompatImageView? by lazy { findViewById(R.id.aiv_cover) }
        private val rv_today_cook_book : RecyclerView? by lazy { findViewById(R.id.rv_today_cook_book) }
        private val atv_next_cook_book : AppCompatTextView? by lazy {  findViewById(R.id.atv_next_cook_book) }
        override fun onBindView(position: Int) {
            val item = getItem(position)
            item.let {
                atv_title?.text = "今日${item?.name}"

                //加载图片
                GlideApp.with(context).load(item?.pic).into(aiv_cover!!)

                // A new nested adapter is built on each bind, so a recycled row never keeps the
                // previous item's list.
                myTodayListItemAdapter = CookBookMyTodayListItemAdapter(context)
                myTodayListItemAdapter?.data = item?.myCookBookList
                rv_today_cook_book?.layoutManager = GridLayoutManager(context,1)
                myTodayListItemAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                    // This position is the index within the nested list and hides the outer row
                    // position.
                    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                        if(ValueUtils.isListNotEmpty(item?.myCookBookList)){
                            val dataInfo = item?.myCookBookList?.get(position)!!
                            dataInfo.title = dataInfo.name
                            dataInfo.position = position
                            // For example, tapping the second of three entries stores position 1
                            // and listSize 3 on that entry before the activity starts.
                            dataInfo.listSize = item?.myCookBookList?.size!!
                            NewNativeWebBrowserActivity.start(context,dataInfo)
                        }
                    }
                })
                rv_today_cook_book?.adapter = myTodayListItemAdapter

                // Captures the outer row position from this bind, so the listener gets the
                // position the row had when it was bound.
                atv_next_cook_book?.setOnClickListener {
                    if(ValueUtils.isNotEmpty(todayCookBookListener)){
                        todayCookBookListener?.nextCookBookItem(item,position)
                    }

                }


            }
        }


    }

    /**
     * One column, so rows stack vertically.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context,1)
    }


}
