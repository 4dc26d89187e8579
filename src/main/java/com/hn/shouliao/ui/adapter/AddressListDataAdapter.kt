/*
 * Shows address items one per row, each with its name, telephone and address text and an icon
 * marking whether it is the default address. Each row binds the item at its position. A tap on its
 * edit view reports that position to the listener given to setListener.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.AddressItem

class AddressListDataAdapter (context: Context): AppAdapter<AddressItem?>(context){

    fun setListener(listener: OnArticleListener?) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // A span count of 1 puts one item in each row, so the grid behaves as a vertical list.
        return GridLayoutManager(context, 1)
    }


    /**
     * This is read when the edit view is clicked, not when the row is bound, so a listener set
     * later still gets clicks; while it is null, clicks do nothing.
     */
    private var mListener: OnArticleListener? = null
    inner class ViewHolder :AppViewHolder (R.layout.layout_address_list_item) {
        private val item_iv: ImageView? by lazy { findViewById(R.id.item_iv) }
        private val atv_name: TextView? by lazy { findViewById(R.id.atv_name) }
        private val atv_phone: TextView? by lazy { findViewById(R.id.atv_phone) }
        private val atv_detailed_address: TextView?  by lazy { findViewById(R.id.atv_detailed_address) }
        private val atv_edit: TextView?  by lazy { findViewById(R.id.atv_edit) }
        override fun onBindView(position: Int) {
            val item = getItem(position)
            atv_name?.text = item?.name
            atv_phone?.text = item?.telephone
            atv_detailed_address?.text = item?.address

            // Only a defaults value of exactly 1 shows the selected icon; a null item or any other
            // value shows the unselected icon.
            var isDefault = item?.defaults == 1
            /*当前是否是选中地址*/
            var isSelect = item?.isSelect()
            if(isDefault){
                item_iv!!.setImageDrawable(
                    getDrawable(R.mipmap.ic_select_img)
                )
            }else{
                item_iv!!.setImageDrawable(
                    getDrawable(R.mipmap.ic_nuselect_img)
                )
            }


            // Each bind replaces the click listener, so the click reports the position from the
            // latest bind.
            atv_edit!!.setOnClickListener {
                if (ValueUtils.isNotEmpty(mListener)) {
                    mListener?.editArticleListener(position)
                }
            }
        }

    }

    interface OnArticleListener {
        /**
         * The adapter ignores the returned Boolean.
         */
        fun editArticleListener(position: Int):Boolean

    }

}
