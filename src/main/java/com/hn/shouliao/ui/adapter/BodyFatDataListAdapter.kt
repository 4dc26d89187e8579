/*
 * Binds body-fat measurement rows in a single-column list, each showing a title, time, value with
 * unit, an optional image and an optional coloured flag badge. The view holder finds its views
 * lazily from the item layout and fills them from the item at the bound position. The badge
 * background is a shared drawable tinted per item through createColoredDrawable. Each holder keeps
 * the badge's original text colours and background, so a reused holder can restore them when the
 * new item has no usable colour.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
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

class BodyFatDataListAdapter(context: Context) : AppAdapter<BodyFatItemData?>(context) {

    // Tints every non-transparent pixel of a mutable copy of the drawable with the given colour
    fun createColoredDrawable(drawable: Drawable, color: Int?): Drawable {
        // mutate() gives the wrapped drawable its own state, so the colour filter does not spread
        // to other users of the same drawable resource.
        val wrapped = DrawableCompat.wrap(drawable).mutate()
        wrapped.setColorFilter(color!!, PorterDuff.Mode.SRC_IN)
        return wrapped
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // A span count of 1 makes the grid a single vertical column of rows.
        return GridLayoutManager(context, 1)
    }

    inner class ViewHolder : AppAdapter<BodyFatItemData?>.AppViewHolder(R.layout.body_fat_data_list_item) {

        private val aivImg: ImageView? by lazy { findViewById(R.id.aiv_img) }
        private val atvTitle: TextView? by lazy { findViewById(R.id.atv_title) }
        private val atvTime: TextView? by lazy { findViewById(R.id.atv_time) }
        private val atvFlag: TextView? by lazy { findViewById(R.id.atv_flag) }
        private val atvNum: TextView? by lazy { findViewById(R.id.atv_num) }
        private val atvNumUnit: TextView? by lazy { findViewById(R.id.atv_numUnit) }
        private val deviceSign: TextView? by lazy { findViewById(R.id.device_sign) }
        /**
         * These are read once, when the holder is built and before any bind has tinted the badge,
         * so they hold the layout's own look for later restoring.
         */
        private val defaultFlagTextColors: ColorStateList? = atvFlag?.textColors
        private val defaultFlagBackground: Drawable? = atvFlag?.background

        override fun onBindView(position: Int) {
            val item = getItem(position)

            val atvTitleText = getItem(position)?.title
            atvTitle!!.text = atvTitleText

            atvTime!!.text = getItem(position)?.time
            val atvFlagText = getItem(position)?.flag
            atvFlag!!.text = getItem(position)?.flag
            atvNum!!.text = getItem(position)?.num.toString()
            atvNumUnit!!.text = getItem(position)?.numUnit

            // An imgId of zero or below means no image, and the image is cleared so a reused
            // holder does not keep the previous row's picture.
            if (item != null && item.imgId > 0) {
                aivImg?.setImageDrawable(getDrawable(item.imgId))
            } else {
                aivImg?.setImageDrawable(null)
            }

            // An empty flag hides the badge entirely with GONE, so it takes no space in the row.
            if (ValueUtils.isStrEmpty(atvFlagText)) {
                atvFlag?.visibility = View.GONE
            } else {
                atvFlag?.visibility = View.VISIBLE
                val originalDrawable =
                    getDrawable(R.drawable.index_top_body_fut_list_item_flag_bg_1)
                val flagColor = getItem(position)?.flagColor
                // Tinting needs both the badge drawable and a colour string, and otherwise the
                // saved default text colours and background are put back.
                if (ValueUtils.isNotEmpty(originalDrawable) && ValueUtils.isNotEmpty(flagColor)) {
                    // Only the exact string "#00000000", which is fully transparent, gets grey
                    // text, because the badge fill would not show. Any other colour gets white
                    // text.
                    if (flagColor == "#00000000") {
                        atvFlag?.setTextColor(getColor(R.color.color_666666))
                    } else {
                        atvFlag?.setTextColor(getColor(R.color.white))
                    }
                    // Color.parseColor takes "#RRGGBB" or "#AARRGGBB" forms and throws
                    // IllegalArgumentException for a string it cannot parse.
                    val fillColor = Color.parseColor(flagColor)
                    atvFlag?.background = createColoredDrawable(originalDrawable!!, fillColor)
                } else {
                    defaultFlagTextColors?.let { atvFlag?.setTextColor(it) }
                    atvFlag?.background = defaultFlagBackground
                }
            }
        }
    }


}
