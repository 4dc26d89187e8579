/*
 * Binds a list of body-fat readings into single-column rows, each showing a title, a flag label, a
 * number and its unit. onCreateViewHolder makes one ViewHolder per row, and its onBindView fills
 * the text views from the item at that position. It then picks a background color for the flag
 * label and tints a drawable resource through createColoredDrawable, so all of the color rules
 * live in the when block of onBindView.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData

class AiBodyFatDataListAdapter constructor(context: Context) : AppAdapter<BodyFatItemData?>(context) {

    /**
     * Wraps and mutates the drawable so that the color filter changes only this copy's state, not
     * the shared resource state. SRC_IN keeps the drawable's shape and replaces its pixels with
     * the given color. color must be non-null.
     */
    fun createColoredDrawable(drawable: Drawable, color: Int?): Drawable {
        val wrappedDrawable = DrawableCompat.wrap(drawable).mutate()
        wrappedDrawable.setColorFilter(color!!, PorterDuff.Mode.SRC_IN) // 设置颜色过滤器
        return wrappedDrawable
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.body_ai_stsj_list_item2) {
        private val atv_title: TextView? by lazy { findViewById(R.id.atv_title) }
        private val atv_flag: TextView? by lazy {findViewById(R.id.atv_flag)}
        private val atv_num: TextView? by  lazy {findViewById(R.id.atv_num)}
        private val atv_numUnit: TextView? by lazy {findViewById(R.id.atv_numUnit)}
        private  val device_sign: TextView? by lazy { findViewById(R.id.device_sign) }

        override fun onBindView(position: Int) {
            // itemData may be null and every field read is null-safe, so a null item gives null
            // texts. The exception is num: toString() on a null value gives the text "null".
            val itemData: BodyFatItemData? = getItem(position)
            val flag = itemData?.flag
            atv_title!!.text = itemData?.title
            atv_flag!!.text = itemData?.flag
            atv_num!!.text = itemData?.num.toString()
            atv_numUnit!!.text = itemData?.numUnit

            // The same drawable resource is fetched on each bind and recolored here, so a recycled
            // row gets a fresh tint for its flag.
            val drawable = getDrawable(R.drawable.index_top_body_fut_list_item_flag_bg_1)
            when {
                // An empty flag replaces the label text set above with a fixed default and gives
                // the background the fixed color "#0CC4C4".
                ValueUtils.isStrEmpty(flag) -> {
                    atv_flag!!.text = "标准"
                    atv_flag?.setTextColor(getColor(R.color.white))
                    atv_flag?.background =
                        createColoredDrawable(drawable!!, Color.parseColor("#0CC4C4"))

                }
                else -> {
                    // A non-empty flag forces the label visible. Its background is recolored only
                    // when both the drawable and flagColor are non-empty; otherwise the label
                    // keeps whatever background it already had.
                    atv_flag?.visibility = View.VISIBLE
                    val flagColor = itemData?.flagColor
                    if (ValueUtils.isNotEmpty(drawable)&& ValueUtils.isNotEmpty(flagColor) ){
                        // The literal "#00000000" gets the same fixed color as an empty flag. Any
                        // other flagColor goes straight to Color.parseColor, so it must be a
                        // format that method accepts, such as "#RRGGBB" or "#AARRGGBB".
                        if (flagColor == "#00000000"){
                            atv_flag?.setTextColor(getColor(R.color.white))
                            atv_flag?.background =
                                createColoredDrawable(drawable!!, Color.parseColor("#0CC4C4"))

                        }else{
                            atv_flag?.setTextColor(getColor(R.color.white))
                            atv_flag?.background =
                                createColoredDrawable(drawable!!, Color.parseColor(flagColor))

                        }

                    }
                }

            }


        }
    }

    /**
     * A single-column grid, so the rows stack vertically like a plain list.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }


}
