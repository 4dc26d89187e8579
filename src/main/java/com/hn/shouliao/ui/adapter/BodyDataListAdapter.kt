/*
 * Shows a list of body-measurement rows, each with an icon, a title, a time, a value with its unit
 * and an optional colored flag badge. The adapter supplies a one-column grid and a holder per row.
 * Each holder finds its views lazily on first access. On bind, it fills them from the item at its
 * position and tints a badge background with the item's flag color.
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

class BodyDataListAdapter(context: Context) :
    AppAdapter<BodyFatItemData>(context) {
    /**
     * Wrapping and mutating gives this view its own drawable state, so the SRC_IN filter recolors
     * only the shape's pixels here and not other users of the same resource; color must be
     * non-null.
     */
    fun createColoredDrawable(drawable: Drawable, color: Int?): Drawable {
        val wrapped = DrawableCompat.wrap(drawable).mutate()
        wrapped.setColorFilter(color!!, PorterDuff.Mode.SRC_IN)
        return wrapped
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // A single span makes the grid place one row per line, like a vertical list.
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppViewHolder(R.layout.body_data_list_item) {
        private val aiv_img: ImageView? by lazy { findViewById(R.id.aiv_img) }
        private val atv_title: TextView? by lazy { findViewById(R.id.atv_title) }
        private val atv_time: TextView? by lazy { findViewById(R.id.atv_time) }
        private val atv_flag: TextView? by lazy { findViewById(R.id.atv_flag) }

        private val atv_num: TextView? by lazy { findViewById(R.id.atv_num) }
        private val atv_numUnit: TextView? by lazy { findViewById(R.id.atv_numUnit) }
        private val device_sign: TextView? by lazy { findViewById(R.id.device_sign) }

        private val v_line: View? by lazy { findViewById(R.id.v_line) }

        override fun onBindView(position: Int) {
            val item: BodyFatItemData? = getItem(position)
            val data = getItem(position)
            val flag = data?.flag
            // Title and unit are split across views with the brackets, so title "Weight", value 60
            // and unit "kg" read as "Weight(" … "60" "kg)".
            atv_title!!.text = data?.title + "("
            atv_time!!.text = data?.time
            atv_flag!!.text = data?.flag
            atv_num!!.text = data?.num.toString()
            atv_numUnit!!.text = data?.numUnit + ")"
            data?.let { bodyFatItemData ->
                if (bodyFatItemData.imgId > 0) {
                    aiv_img?.setImageDrawable(this@BodyDataListAdapter.getDrawable(bodyFatItemData.imgId))
                }
            }
            // An empty flag hides the badge; otherwise it is shown, and it is tinted only when
            // both the background and a color string exist.
            if (ValueUtils.isStrEmpty(flag)) {
                atv_flag?.visibility = View.GONE
            } else {
                atv_flag?.visibility = View.VISIBLE
                // 背景bg
                val drawable = getDrawable(R.drawable.index_top_body_fut_list_item_flag_bg_1);
                // 背景颜色
                val colorString = data?.flagColor
                if (ValueUtils.isNotEmpty(drawable) && ValueUtils.isNotEmpty(colorString)) {
                    // A fully transparent fill would leave white text unreadable, so that exact
                    // string, compared case-sensitively, switches the text to gray;
                    // Color.parseColor throws on strings that are not a valid color.
                    if (colorString.equals("#00000000", false)) {
                        atv_flag?.setTextColor(getColor(R.color.color_666666))
                    } else {
                        atv_flag?.setTextColor(getColor(R.color.white))
                    }
                    atv_flag?.setBackground(
                        createColoredDrawable(
                            drawable!!,
                            Color.parseColor(colorString)
                        )
                    )
                }

            }
            // The first row hides its separator so lines appear only between rows.
            if (position == 0) {
                v_line?.visibility = View.GONE
            } else {
                v_line?.visibility = View.VISIBLE
            }

        }


    }


}
