/*
 * Shows a weekly fat-burning meal plan: a horizontal row of seven weekday tabs above breakfast,
 * lunch and dinner lists, each with a calorie total. initView builds the four adapters and their
 * layout managers, then initData fills the week, marks today's tab and requests that day's food. A
 * successful response passes each meal's food list to its own update method, which refills that
 * adapter and writes the summed calories into the matching label. Tapping a tab moves the
 * selection and requests that weekday's food. A loading dialog is shown before every request and
 * hidden 300 ms after success or failure.
 */
package com.hn.shouliao.ui.user

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.DayFoodCaloriesListAdapter
import com.hn.shouliao.ui.adapter.WeekDayListAdapter
import com.hn.shouliao.ui.device.devicelist.FootInfoData
import com.hn.shouliao.ui.device.devicelist.WeekDay
import com.hn.shouliao.ui.device.devicelist.WeekDayFoodData
import okhttp3.Call
import timber.log.Timber

/**
 *  减脂计划（燃脂饮食）
 */
class FatBurningPlanActivity : AppActivity(), BaseAdapter.OnItemClickListener {

    /**
     * Adapter for the weekday tabs; the isSelect flags on its items record which day is currently
     * chosen.
     */
    private var adapter: WeekDayListAdapter? = null
    private var breakfastAdapter: DayFoodCaloriesListAdapter? = null
    private var lunchAdapter: DayFoodCaloriesListAdapter? = null
    private var dinneAdapter: DayFoodCaloriesListAdapter? = null

    /**
     * Each view is looked up by id on first access and then cached for later calls.
     */
    private val rv_week_day: RecyclerView? by lazy {findViewById(R.id.rv_week_day)}
    private val rv_food_breakfast: RecyclerView? by lazy {findViewById(R.id.rv_food_breakfast)}
    private val rv_food_lunch: RecyclerView? by lazy {findViewById(R.id.rv_food_lunch)}
    private val rv_food_dinne: RecyclerView? by lazy {findViewById(R.id.rv_food_dinne)}

    private val atv_content_breakfast: AppCompatTextView? by lazy {findViewById(R.id.atv_content_breakfast)}
    private val atv_content_lunch: AppCompatTextView? by lazy {findViewById(R.id.atv_content_lunch)}
    private val atv_content_dinne: AppCompatTextView? by lazy {findViewById(R.id.atv_content_dinne)}

    private val nestedScrollView: NestedScrollView? by lazy {findViewById(R.id.mScrollView)}

    override fun getLayoutId(): Int {
        return R.layout.activity_fat_urning_plan
    }

    override fun initView() {
        adapter = WeekDayListAdapter(this)
        adapter!!.data = null
        // Horizontal orientation lays the seven weekday tabs out in a single row.
        rv_week_day?.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        adapter?.setOnItemClickListener(this)
        rv_week_day?.adapter = adapter

        // 早餐
        breakfastAdapter = DayFoodCaloriesListAdapter(this)
        breakfastAdapter!!.data = null
        // A one-column grid places each food item on its own full-width row.
        rv_food_breakfast?.layoutManager = GridLayoutManager(this, 1).apply {
        }
        rv_food_breakfast?.adapter = breakfastAdapter

        //午餐
        lunchAdapter = DayFoodCaloriesListAdapter(this)
        lunchAdapter!!.data = null
        rv_food_lunch?.layoutManager = GridLayoutManager(this, 1).apply {
        }
        rv_food_lunch?.adapter = lunchAdapter

        //晚餐
        dinneAdapter = DayFoodCaloriesListAdapter(this)
        dinneAdapter!!.data = null
        rv_food_dinne?.layoutManager = GridLayoutManager(this, 1).apply {
        }
        rv_food_dinne?.adapter = dinneAdapter

    }


    override fun initData() {
        updateWeekDayData()
    }


    /**
     * Days are numbered 1 for Monday through 7 for Sunday, so DateTool.getWeekForToDay must use
     * the same numbering for a tab to match. If it returns 3, only 周三 is selected and day 3 is
     * requested. If nothing matches, no tab is highlighted, but the request is still sent with
     * that value.
     */
    private fun updateWeekDayData() {
        val days: MutableList<WeekDay> = ArrayList()
        days.add(WeekDay("周一", 1, false))
        days.add(WeekDay("周二", 2, false))
        days.add(WeekDay("周三", 3, false))
        days.add(WeekDay("周四", 4, false))
        days.add(WeekDay("周五", 5, false))
        days.add(WeekDay("周六", 6, false))
        days.add(WeekDay("周日", 7, false))

        val dayIndex = DateTool.getWeekForToDay()
        for (day in days) {
            if (day.day == dayIndex) {
                day.isSelect = true
            }
            adapter?.data?.add(day)

        }
        // The food request runs asynchronously, and the tab strip is refreshed straight after it
        // is sent.
        getWeekDayFoodListData(dayIndex)
        adapter?.notifyDataSetChanged()

    }


    /**
     * 获取数据
     *
     * @param day 星期几（1-7）
     */
    private fun getWeekDayFoodListData(day: Int) {
        // The dialog stays up until one of the callbacks hides it.
        showDialog()
        EasyHttpApiManager.getInstance().getWeekDayFoodListDataApi(this, object : HttpCallback<HttpData<WeekDayFoodData>>(this) {
            override fun onStart(call: Call?) {
                Timber.i("getWeekDayFoodListDataApi onStart")
            }

            override fun onSucceed(data: HttpData<WeekDayFoodData>) {
                Timber.d("getWeekDayFoodListDataApi  onSucceed" + data.data.toString())
                // Hiding is delayed by 300 ms on both success and failure, so the dialog closes
                // either way.
                postDelayed({ hideDialog() }, 300)
                // If the payload is empty, the three meal lists keep whatever they showed before.
                if (ValueUtils.isNotEmpty(data.data)) {
                    // The breakfast, lunch and dinner objects are read directly; only their
                    // food_list values may be null, and the update methods handle that case.
                    val weekDayFoodData = data.data!!

                    //早餐
                    updateBreakfastAdapter(weekDayFoodData.breakfast.food_list)

                    //午餐
                    updateLunchAdapter(weekDayFoodData.lunch.food_list)

                    //晚餐
                    updateDinneAdapter(weekDayFoodData.dinner.food_list)

                    // The scroll nudge and focus change are wrapped so that any error here is
                    // ignored after the lists have already been filled.
                    try {
                        nestedScrollView?.smoothScrollTo(0, 2)
                        nestedScrollView?.isFocusable = false
                    } catch (e: Throwable) {
                    }
                }
            }

            override fun onFail(e: Exception) {
                Timber.e("getWeekDayFoodListDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                postDelayed({ hideDialog() }, 300)
            }
        }, day)
    }

    /**
     * 更新早餐
     */
    fun updateBreakfastAdapter(breakfastData: List<FootInfoData>?) {
        // The list is cleared first so that items from a previously selected day do not pile up.
        breakfastAdapter?.data?.clear()

        var calories = 0
        if (breakfastData != null) {
            for (datum in breakfastData) {
                // Every item must carry a non-null heat value, or this line throws. For example,
                // heats of 120, 80 and 200 show "400千卡", and a null list shows "0千卡" with an empty
                // list.
                calories += datum.heat!!
                breakfastAdapter?.data?.add(datum)
            }
        }

        atv_content_breakfast?.text = "${calories}千卡"

        breakfastAdapter?.notifyDataSetChanged()

    }


    /**
     * 更新午餐
     */
    fun updateLunchAdapter(lunchData: List<FootInfoData>?) {
        // Same steps as breakfast: clear, sum heat into the label, then refresh.
        lunchAdapter?.data?.clear()

        var calories = 0
        if (lunchData != null) {
            for (datum in lunchData) {
                calories += datum.heat!!
                lunchAdapter?.data?.add(datum)
            }
        }
        atv_content_lunch?.text = "${calories}千卡"

        lunchAdapter?.notifyDataSetChanged()

    }


    /**
     * 更新晚餐
     */
    fun updateDinneAdapter(dinneData: List<FootInfoData>?) {
        // Same steps as breakfast, applied to the dinner list and label.
        dinneAdapter?.data?.clear()

        var calories = 0
        if (dinneData != null) {
            for (datum in dinneData) {
                calories += datum.heat!!
                dinneAdapter?.data?.add(datum)
            }
        }
        atv_content_dinne?.text = "${calories}千卡"

        dinneAdapter?.notifyDataSetChanged()

    }


    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {

        // All flags are cleared before the tapped tab is marked, so only one tab stays selected.
        // The request uses the item's day field, not the position, so position 0 asks for day 1.
        if (adapter?.data != null) {
            for (datum in adapter!!.data!!) {
                datum.isSelect = false
            }
            getWeekDayFoodListData(adapter!!.data!![position].day)
            adapter!!.data!![position].isSelect = true
        }
        adapter?.notifyDataSetChanged()
    }
}
