/*
 * Shows FatLossPurpose entries as selectable rows in a one-column grid. Each ViewHolder finds its
 * icon, flag image, title and container views lazily. onBindView sets the title and icon from the
 * item at that position. It then switches the flag visibility and row background according to the
 * item's isSelect.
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

 class FatLossPurposeDataListAdapter (context: Context) : AppAdapter<FatLossPurpose>(context) {

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
         return ViewHolder()
     }

     override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
         return GridLayoutManager(context, 1)
     }

     inner class ViewHolder : AppViewHolder(R.layout.fat_loss_purpose_data_list_item) {
         private val aiv_img:ImageView ? by lazy {
             findViewById<ImageView>(R.id.aiv_img)
         }

         private val aiv_img_flag:ImageView? by lazy {
             findViewById<ImageView>(R.id.aiv_img_flag)
         }



         private val atv_title:TextView? by lazy {
             findViewById<TextView>(R.id.atv_title)
         }
         private val rl_item by lazy {
             findViewById<RelativeLayout>(R.id.rl_item)
         }
         override fun onBindView(position: Int) {
            val data=getItem(position)
             val item=getItem(position)
             atv_title!!.text=item?.title

             // iconId is used as a drawable resource id. A null item leaves the icon unchanged.
             item?.let { aiv_img?.setImageDrawable(getDrawable(it.iconId)) }

             // Both branches set the flag and the background, so a recycled row never carries over
             // the look of a previous item. A null item is drawn as unselected.
             if(item!=null&&item.isSelect){
                 aiv_img_flag!!.visibility=View.VISIBLE
                 rl_item?.background=getDrawable(R.drawable.user_login_reg_bg_17)
             }else{
                 // INVISIBLE rather than GONE keeps the flag's space in the layout, so the row
                 // does not shift when its selection changes.
                 aiv_img_flag!!.visibility=View.INVISIBLE
                 rl_item?.background=getDrawable(R.drawable.user_login_reg_bg_16)
             }

         }
     }



}
