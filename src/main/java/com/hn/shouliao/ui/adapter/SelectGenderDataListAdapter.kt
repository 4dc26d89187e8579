/*
 * Lists FatLossPurpose entries as selectable cards in one column. Each row shows the title and the
 * icon from iconId, and isSelect decides whether the flag image shows and which of two backgrounds
 * the row gets.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.ui.device.devicelist.FatLossPurpose

/**
 * 选择器的Values实体适配器类型
 */
class SelectGenderDataListAdapter(context: Context) : AppAdapter<FatLossPurpose>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<FatLossPurpose>.AppViewHolder(R.layout.select_gender_data_list_item) {

        private val atv_title by lazy { findViewById<TextView>(R.id.atv_title) }
        private val aiv_img by lazy { findViewById<ImageView>(R.id.aiv_img) }
        private val aiv_img_flag by lazy { findViewById<ImageView>(R.id.aiv_img_flag) }
        private val rl_item by lazy { findViewById<RelativeLayout>(R.id.rl_item) }
        override fun onBindView(position: Int) {
            val data = getItem(position)
            atv_title!!.text = data?.title
            // The icon is set only for a non-null item; a null item leaves the previous icon in
            // place.
            data?.let {
                aiv_img?.let { view ->
                    view.setImageDrawable(getDrawable(it.iconId))
                }
            }
            // Both branches set the flag and the background because view holders are reused. A row
            // bound after a selected one must reset both, and a null item is drawn as unselected.
            if (data != null && data.isSelect) {
                aiv_img_flag!!.visibility = View.VISIBLE
                rl_item?.let {
                    it.background = getDrawable(R.drawable.user_login_reg_bg_17)
                }
            } else {
                // INVISIBLE rather than GONE keeps the flag's space, so the layout does not shift
                // when the selection changes.
                aiv_img_flag!!.visibility = View.INVISIBLE
                rl_item?.let {
                    it.background = getDrawable(R.drawable.user_login_reg_bg_16)
                }
            }
        }
    }
}
