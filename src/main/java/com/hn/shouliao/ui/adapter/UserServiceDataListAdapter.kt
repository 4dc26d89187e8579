/*
 * Shows a list of MyDataInfo entries as rows with a title, subtitle, view count and rounded cover
 * image. Each holder binds from getItem(position). For the first two positions it also parses
 * create_time with DateTool and compares it with midnight today and midnight one day earlier,
 * built through getStartTime, to add a today or yesterday label.
 */
package com.hn.shouliao.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hn.shouliao.R
import com.hn.shouliao.app.AppAdapter
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import java.util.Calendar
import java.util.Date

class UserServiceDataListAdapter(context: Context) : AppAdapter<MyDataInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_home_all_activity_list_item) {

        /**
         * Each view is looked up once per holder, on first use, and may be null if the layout
         * lacks the id, hence the safe calls below.
         */
        private val mIconView: ImageView? by lazy { findViewById(R.id.item_iv) }
        private val mTitleView: TextView? by lazy { findViewById(R.id.item_name) }

        private val item_title: TextView? by lazy { findViewById(R.id.item_title) }
        private val item_see_num: TextView? by lazy { findViewById(R.id.item_see_num) }
        private val item_create_flg: TextView? by lazy { findViewById(R.id.item_create_flg) }


        override fun onBindView(position: Int) {
            val itemObj = getItem(position) as MyDataInfo
            val item: MyDataInfo? = getItem(position)
            item_title?.text = item?.title
            mTitleView?.text = item?.subtitle
            item_see_num?.text = "浏览量：${item?.real_limit_num}"
            // Cleared on every bind because holders are recycled; without this, a row past
            // position 1 could keep a label left by an earlier item.
            item_create_flg?.text = ""
            // Only the first two items get a "published today / yesterday" label
            if (position <= 1) {
                try {
                    // Both bounds are midnight strings: today's date from transForDate() and the
                    // date one day back from getStartTime(1), each with 00:00:00 appended.
                    val today = DateTool.dateToWeek3(DateTool.transForDate() + " 00:00:00")
                    val sevenDay = DateTool.dateToWeek3(getStartTime(1) + " 00:00:00")
                    val createDate = DateTool.dateToWeek3(item?.create_time)
                    var dateStr = ""
                    // For example, an item created today at 09:30 is at or after today's midnight
                    // and gets 今天. One created yesterday at 15:00 falls between the two midnights
                    // and gets 昨天. Anything older leaves dateStr empty, so no label is shown.
                    if (createDate.time >= today.time) {
                        dateStr = "今天"
                    } else if (createDate.time >= sevenDay.time && createDate.time < today.time) {
                        dateStr = "昨天"
                    }

                    // If parsing throws, control skips to the empty catch and the label stays
                    // blank from the reset above.
                    if (ValueUtils.isStrNotEmpty(dateStr)) {
                        item_create_flg!!.text = "发布：" + dateStr
                    }
                } catch (e: Throwable) {
                }

            }


            if (item != null) {
                // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped
                // image; the radius is the dp_12 dimension converted to pixels and truncated.
                GlideApp.with(context).load(item.cover)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(context.resources.getDimension(R.dimen.dp_12).toInt())
                        )
                    )
                    .into(mIconView!!)
            }
        }
    }

    /**
     * Returns the date num days before now, formatted by DateTool.transForDate(Long). Calendar.add
     * rolls across month and year, so on 1 March with num 1 it gives the last day of February.
     */
    fun getStartTime(num: Int): String? {
        val instance = Calendar.getInstance();
        instance.setTime(Date())
        instance.add(Calendar.DAY_OF_MONTH, -num);
        return DateTool.transForDate(instance.getTime().getTime())
    }

    /**
     * A single span makes the grid behave as one vertical column.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1)
    }
}
