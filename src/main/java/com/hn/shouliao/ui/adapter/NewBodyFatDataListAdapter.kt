/*
 * Fills one row per body-fat item: title, time, value with its unit, an optional icon and an
 * optional flag label whose background is tinted with the item's own color. The base adapter
 * creates a ViewHolder through onCreateViewHolder and then calls onBindView with a position, which
 * reads the item through getItem. Each holder finds its views lazily, once, and reuses them on
 * every later bind. Flag tinting goes through createColoredDrawable, and the default layout
 * manager is a one-span grid, so rows stack in a single column.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData

class NewBodyFatDataListAdapter(context: Context) : AppAdapter<BodyFatItemData>(context) {

    /**
     * Wraps and mutates the drawable so the filter applies to this copy rather than to state
     * shared by other drawables from the same resource; color must be non-null.
     */
    fun createColoredDrawable(drawable: Drawable, color: Int?): Drawable {
        val wrappedDrawable = DrawableCompat.wrap(drawable).mutate()
        wrappedDrawable.setColorFilter(color!!, PorterDuff.Mode.SRC_IN)
        return wrappedDrawable
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<BodyFatItemData>.AppViewHolder(R.layout.body_fat_data_list_item) {
        private val aiv_img by lazy { findViewById<ImageView>(R.id.aiv_img) }
        private val atv_title by lazy { findViewById<TextView>(R.id.atv_title) }
        private val atv_time by lazy { findViewById<TextView>(R.id.atv_time) }
        private val atv_flag by lazy { findViewById<TextView>(R.id.atv_flag) }
        private val atv_num by lazy { findViewById<TextView>(R.id.atv_num) }
        private val atv_numUnit by lazy { findViewById<TextView>(R.id.atv_numUnit) }
        private val device_sign by lazy { findViewById<TextView>(R.id.device_sign) }
        override fun onBindView(position: Int) {
            val data = getItem(position)
            val item = data?.flag
            atv_title!!.text = data?.title
            atv_time!!.text = data?.time
            atv_flag!!.text = data?.flag
            atv_num!!.text = data?.num.toString()
            atv_numUnit!!.text = data?.numUnit
            // A non-positive imgId clears the icon so that a recycled row does not keep the
            // previous item's image.
            if (data != null && data.imgId > 0) {
                aiv_img?.setImageDrawable(getDrawable(data.imgId))
            } else {
                aiv_img?.setImageDrawable(null)
            }
            // An empty flag hides the label, and the tint steps below are skipped.
            if (ValueUtils.isStrEmpty(item)) {
                atv_flag?.visibility = View.GONE
            } else {
                //标签是否为空，不为空，显示标签布局
                atv_flag?.visibility = View.VISIBLE
                val drawable = getDrawable(R.drawable.index_top_body_fut_list_item_flag_bg_1)
                val flagColor = data?.flagColor
                if (ValueUtils.isNotEmpty(drawable) && ValueUtils.isNotEmpty(flagColor)) {
                    // A fully transparent tint leaves no visible background, so the text becomes
                    // gray 666666 instead of white.
                    if (flagColor.equals("#00000000")) {
                        atv_flag?.setTextColor(getColor(R.color.color_666666))
                    } else {
                        atv_flag?.setTextColor(getColor(R.color.white))
                    }
                    // flagColor must be a string Color.parseColor accepts, such as "#FF8800" or
                    // "#80FF8800".
                    atv_flag?.setBackground(createColoredDrawable(drawable!!, Color.parseColor(flagColor)))
                }
            }
        }
    }

    /**
     * A span count of 1 lays the items out as a single vertical column.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager = GridLayoutManager(context, 1)
}
