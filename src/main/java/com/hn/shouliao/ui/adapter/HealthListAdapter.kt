/*
 * Binds Option items into a one-column grid of text rows, each showing the item's name at a fixed
 * 40dp height. How every row looks depends on healthInfoKey. When it equals either service
 * constant, the row is styled as a centred white-text button with side margins. Otherwise it is a
 * left-aligned list row. The key has to be set through setHealthInfoKey before rows are bound, and
 * changing it later restyles only rows bound after the change.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.tools.SizeUtils
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.Option

class HealthListAdapter(context: Context) : AppAdapter<Option>(context) {
    /**
     * Empty by default, so every row uses the list-row style until a key is set.
     */
    private var healthInfoKey: String = ""
    fun setHealthInfoKey(key: String) { healthInfoKey = key } // callers set it through the setter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }
    override fun generateDefaultLayoutManager(context: Context):RecyclerView.LayoutManager{
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<Option>.AppViewHolder(R.layout.layout_health_list_item) {
        private val tv_item by lazy { findViewById<TextView>(R.id.tv_item) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            tv_item?.text = item?.name
            // Fresh params are built on each bind and both branches set all four margins, so a
            // recycled view never keeps margins from its previous style.
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = SizeUtils.dp2Px(context, 40f)
            // Service entries are shown as centred buttons, the rest as list rows
            if (ValueUtils.isStrNotEmpty(healthInfoKey) && (healthInfoKey == Constants.SP_HEALTHINFOMAP_CUSTOMER_SERVICE||healthInfoKey == Constants.SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE)) {
                // The background, gravity, text colour and text size set here are all set again in
                // the else branch, which lets a recycled view switch style cleanly.
                tv_item!!.setBackground(getDrawable(R.mipmap.ic_msg_btn_img))
                tv_item!!.gravity = Gravity.CENTER
                tv_item!!.setTextColor(getColor(R.color.white))
                tv_item!!.textSize = 20F
                lp.setMargins(
                    SizeUtils.dp2Px(context, 16f),
                    SizeUtils.dp2Px(context, 5f),
                    SizeUtils.dp2Px(context, 16f),
                    0
                )
            } else {
                tv_item!!.textSize = 16F
                tv_item!!.background = resources.getDrawable(R.drawable.bg_msg_list_item_r10_b)
                tv_item!!.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv_item!!.setTextColor(getColor(R.color.c333333))
                lp.setMargins(0,SizeUtils.dp2Px(context, 5f),0,0)
            }
            // Assigned last so the margins chosen in whichever branch ran take effect.
            tv_item!!.layoutParams = lp
        }
    }
}
