/*
 * Builds a weekly body-fat report screen. It lays out the seven days of the current week, fetches
 * this week's weighings and averages them. It then fetches last week's weighings and shows each
 * measure's difference with up or down icons and text. Control runs in a fixed chain: initData
 * builds the day list, and the first request's success calls updateData, which fills the grid and
 * only then sends the second request, carrying this week's averages into updatelastData.
 * pregnancyOddsDayList is shared state, filled before any request and later given the matched
 * records. The right-click action renders the scroll view to a bitmap, then either shares it or
 * saves it to the gallery, with storage-permission helpers alongside.
 */
package com.hn.shouliao.ui.user

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengShare
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.BodyFatWeeklyReportListAdapter
import com.hn.shouliao.ui.device.devicelist.BodyFatData
import com.hn.shouliao.ui.device.devicelist.BodyFatInfo
import com.hn.shouliao.ui.device.devicelist.WeightFatTrendData
import com.hn.shouliao.ui.dialog.ShareDialog
import com.umeng.socialize.media.UMImage

import java.util.Calendar
import java.util.Date

import okhttp3.Call

import timber.log.Timber

class WeeklyReportActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    /**
     * Each view is looked up lazily on first access, which must come after the activity's content
     * view is set; the ?. calls below guard a null lookup.
     */
    private val rv_my_book_day_weight by lazy { findViewById<RecyclerView>(R.id.rv_my_book_day_weight) }
    private val atv_week_body_fat_day by lazy { findViewById<AppCompatTextView>(R.id.atv_week_body_fat_day) }
    private val atv_week_body_fat_msg by lazy { findViewById<AppCompatTextView>(R.id.atv_week_body_fat_msg) }
    private val atv_time_num by lazy { findViewById<AppCompatTextView>(R.id.atv_time_num) }
    private val atv_weight_change by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_change) }
    private val atv_mus_cahnge by lazy { findViewById<AppCompatTextView>(R.id.atv_mus_cahnge) }
    private val atv_fatkg_change by lazy { findViewById<AppCompatTextView>(R.id.atv_fatkg_change) }
    private val aiv_weight_change by lazy { findViewById<AppCompatImageView>(R.id.aiv_weight_change) }
    private val aiv_mus_cahnge by lazy { findViewById<AppCompatImageView>(R.id.aiv_mus_cahnge) }
    private val aiv_fatkg_change by lazy { findViewById<AppCompatImageView>(R.id.aiv_fatkg_change) }
    private val atv_ll_body_fat by lazy { findViewById<AppCompatTextView>(R.id.atv_ll_body_fat) }
    private val atv_ll_bmi by lazy { findViewById<AppCompatTextView>(R.id.atv_ll_bmi) }
    private val atv_ll_fat by lazy { findViewById<AppCompatTextView>(R.id.atv_ll_fat) }
    private val atv_ll_mus by lazy { findViewById<AppCompatTextView>(R.id.atv_ll_mus) }
    private val atv_ll_weight by lazy { findViewById<AppCompatTextView>(R.id.atv_ll_weight) }
    private val atv_ll_weight_flag by lazy { findViewById<AppCompatTextView>(R.id.atv_ll_weight_flag) }
    private val atv_ll_mus_flag by lazy { findViewById<AppCompatTextView>(R.id.atv_ll_mus_flag) }
    private val atv_ll_fat_flag by lazy { findViewById<AppCompatTextView>(R.id.atv_ll_fat_flag) }
    private val atv_ll_bmi_flag by lazy { findViewById<AppCompatTextView>(R.id.atv_ll_bmi_flag) }
    private val atv_ll_body_fat_flag by lazy { findViewById<AppCompatTextView>(R.id.atv_ll_body_fat_flag) }
    private val atv_my_week_weight by lazy { findViewById<AppCompatTextView>(R.id.atv_my_week_weight) }
    private val atv_week_weight_des by lazy { findViewById<AppCompatTextView>(R.id.atv_week_weight_des) }
    private val nsv_data by lazy { findViewById<NestedScrollView>(R.id.nsv_data) }
    /**
     * Created in initView and null before that, so calls on it use ?. and are skipped until then.
     */
    private var bodyFatWeeklyReportListAdapter: BodyFatWeeklyReportListAdapter? = null
    override fun onRightClick(view: View) {
        shareDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_weekly_report
    }

    override fun initView() {
        bodyFatWeeklyReportListAdapter = BodyFatWeeklyReportListAdapter(this).apply {
            setData(null)
        }
        // Seven columns put the seven day entries of one week on a single row, Monday first, since
        // they are appended in that order.
        val mLayoutManager: GridLayoutManager = GridLayoutManager(this, 7)
        rv_my_book_day_weight?.setLayoutManager(mLayoutManager)
        bodyFatWeeklyReportListAdapter?.setOnItemClickListener(this)
        rv_my_book_day_weight?.setAdapter(bodyFatWeeklyReportListAdapter)
    }

    override fun initData() {
        initBodyFatDate()
    }

    /**
     * Fills pregnancyOddsDayList with one BodyFatData per day from Monday to Sunday of the current
     * week, builds the header text, then starts the request chain with this week's and last week's
     * time ranges.
     */
    private fun initBodyFatDate() {
        // 获取当前日期和时间
        val calendar: Calendar = Calendar.getInstance()
        calendar.setFirstDayOfWeek(Calendar.MONDAY) // 设置星期一为一周的第一天

        // 设置为本周的星期一
        calendar.setTime(Date())
        // On a Wednesday (DAY_OF_WEEK 4) this adds -2 days and on a Sunday (1) -6, landing on that
        // week's Monday; the time of day is kept.
        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7)

        //周一
        val monday: Date = calendar.getTime()
        // The header starts with Monday's date; Sunday's date is appended in the loop when i is 6.
        var timeNum = "健康周报 " + DateTool.getDay5(monday.getTime())
        println("本周起始日期：" + DateTool.getDay2(monday.getTime()))

        // Monday gets sequence 1 and the loop gives Tuesday to Sunday sequences 2 to 7, so
        // sequence is the weekday number counted from Monday.
        var dayEntity = BodyFatData()
        dayEntity.sequence = (1)
        dayEntity.create_time = (DateTool.getDay2(monday.getTime()))
        val dayFir = DateTool.getDay(monday)
        dayEntity.myDay = (dayFir.toInt())
        pregnancyOddsDayList?.add(dayEntity)

        // 打印本周一周内的所有日期
        for (i in 1 until 7) {
            // A fresh Calendar per day recomputes Monday from the current time and then adds i
            // days, so i = 1 is Tuesday and i = 6 is Sunday.
            val calendar = Calendar.getInstance()
            calendar.setFirstDayOfWeek(Calendar.MONDAY) // 设置星期一为一周的第一天
            calendar.setTime(Date())

            // 设置日期为本周的某一天
            calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7)
            calendar.add(Calendar.DATE, i)

            // 打印日期
            val date: Date = calendar.getTime()
            var dayEntity = BodyFatData()
            dayEntity.sequence = (i + 1)
            dayEntity.create_time = (DateTool.getDay2(date.getTime()))
            val dayFir = DateTool.getDay(date)
            dayEntity.myDay = (dayFir.toInt())
            pregnancyOddsDayList?.add(dayEntity)
            println("本周日期：" + DateTool.getDay2(date.getTime()))
            if (i == 6) {
                timeNum += " - " + DateTool.getDay5(date.getTime())
            }
        }
        // Last week runs from Monday minus 7 days at 00:00:00 to Monday minus 1 day (Sunday) at
        // 23:59:59; 7 * 24 * 60 * 60 * 1000 is 604800000, which still fits in Int before it is
        // subtracted from the Long time.
        val startTime = DateTool.getDay2(monday.getTime() - 7 * 24 * 60 * 60 * 1000) + " 00:00:00"
        val endTime = DateTool.getDay2(monday.getTime() - 1 * 24 * 60 * 60 * 1000) + " 23:59:59"
        // This week's range starts at Monday 00:00:00 and ends at 23:59:59 of the day
        // DateTool.transForDate() returns; last week's range is only carried along here and used
        // after this request succeeds.
        getShowWeightDataList(
            DateTool.getDay2(monday.getTime()) + " 00:00:00",
            DateTool.transForDate() + " 23:59:59", pageSize, startTime, endTime
        )
        atv_time_num?.setText(timeNum)
    }

    /**
     * Both requests ask for page 1 with a page size of 7.
     */
    private val pageNum: Int = 1
    private val pageSize: Int = 7
    /**
     * Fetches this week's records; the two last-week strings are not sent with this call but
     * passed through to updateData, which uses them for the follow-up request.
     */
    fun getShowWeightDataList(
        start_time: String?, end_time: String?, pageSize: Int, lastWeekStartTime: String, lastWeekEndTime: String,
    ) {
        EasyHttpApiManager.getInstance().getShowWeightDataList(this, object :
            HttpCallback<HttpData<WeightFatTrendData>>(this) {

            override fun onStart(call: Call?) {
                Timber.i("getShowWeightDataList onStart")
            }

            override fun onSucceed(resultModel: HttpData<WeightFatTrendData>) {
                Timber.d("getShowWeightDataList  onSucceed" + resultModel.data)
                // updateData changes views, so the result is handled on the UI thread.
                runOnUiThread {
                    // When this check fails nothing further runs: no day count, no grid update and
                    // no comparison with last week.
                    if (ValueUtils.isNotEmpty(resultModel.data)) {
                        updateData(resultModel.data?.data, lastWeekStartTime, lastWeekEndTime)
                    }
                }
            }

            // A failure is only logged, so the screen keeps its layout defaults and last week is
            // never requested.
            override fun onFail(e: Exception) {
                Timber.e(
                    "getShowWeightDataList %s - onFail",
                    ExceptionTool.getExceptionDetail(e)
                )
            }

        }, pageSize, pageNum, start_time, end_time)
    }

    /**
     * Fetches last week's records with the same API and page settings; the seven averages are this
     * week's values from updateData, carried through to updatelastData for the comparison.
     */
    fun getLastWeekWeightDataList(
        start_time: String?, end_time: String?, pageSize: Int, averageWeight: Float,
        averageMuscle: Float, averageFat: Float, averageMuscleRate: Float,
        averageFatRate: Float, averageBmi: Float, averageSubcutaneousFatRate: Float
    ) {
        EasyHttpApiManager.getInstance().getShowWeightDataList(this, object :
            HttpCallback<HttpData<WeightFatTrendData>>(this) {

            override fun onStart(call: Call?) {
                Timber.i("getLastWeekWeightDataList onStart")
            }

            override fun onSucceed(resultModel: HttpData<WeightFatTrendData>) {
                Timber.d("getLastWeekWeightDataList  onSucceed" + resultModel.data)
                runOnUiThread {
                    if (ValueUtils.isNotEmpty(resultModel.data)) {
                        updatelastData(
                            resultModel.data?.data,
                            averageWeight,
                            averageMuscle,
                            averageFat,
                            averageMuscleRate,
                            averageFatRate,
                            averageBmi,
                            averageSubcutaneousFatRate
                        )
                    }
                }
            }

            override fun onFail(e: Exception) {
                Timber.e(
                    "getLastWeekWeightDataList %s - onFail",
                    ExceptionTool.getExceptionDetail(e)
                )
            }

        }, pageSize, pageNum, start_time, end_time)
    }

    /**
     * Averages last week's records the same way as updateData, subtracts them from this week's
     * averages and shows each difference with an icon and text; if last week has no records,
     * nothing on screen changes.
     */
    fun updatelastData(
        data: List<BodyFatInfo>?,
        averageWeight: Float,
        averageMuscle: Float,
        averageFat: Float,
        averageMuscleRate: Float,
        averageFatRate: Float,
        averageBmi: Float,
        averageSubcutaneousFatRate: Float
    ) {
        // data must be non-null; the !! throws a NullPointerException otherwise, before the empty
        // check below.
        val findBodyFatDataSize = data?.size!!
        if (ValueUtils.isListNotEmpty(data)) {
            var weight: Float = 0f
            var muscleRate = 0f
            var fatRate = 0f
            var muscle = 0f
            var fat = 0f
            var bmi = 0f
            var subcutaneousFatRate = 0f
            for (findBodyFatData in data!!) {
                weight += findBodyFatData.weight.toFloat()
                muscle += findBodyFatData.muscle.toFloat()
                fat += findBodyFatData.fat.toFloat()
                muscleRate += findBodyFatData.muscle_rate.toFloat()
                fatRate += findBodyFatData.fat_rate.toFloat()
                bmi += findBodyFatData.bmi.toFloat()
                subcutaneousFatRate += findBodyFatData.subcutaneous_fat_rate.toFloat()
            }
            // Each raw value is averaged over the record count and divided by 100: two records
            // with weight 6000 and 6200 give 12200 / 2 / 100 = 61.0.
            val lastAverageWeight = weight / findBodyFatDataSize.toFloat() / 100
            val lastAverageMuscleRate = muscleRate / findBodyFatDataSize.toFloat() / 100
            val lastAverageFatRate = fatRate / findBodyFatDataSize.toFloat() / 100
            val lastAverageMuscle = muscle / findBodyFatDataSize.toFloat() / 100
            val lastAverageFat = fat / findBodyFatDataSize.toFloat() / 100
            val lastAverageBmi = bmi / findBodyFatDataSize.toFloat() / 100
            val lastAverageSubcutaneousFatRate =
                subcutaneousFatRate / findBodyFatDataSize.toFloat() / 100
            Timber.d("lastAverageWeight $lastAverageWeight")
            Timber.d("lastAverageMuscleRate $lastAverageMuscleRate")
            Timber.d("lastAverageFatRate $lastAverageFatRate")
            Timber.d("lastAverageMuscle $lastAverageMuscle")
            Timber.d("lastAverageFat $lastAverageFat")
            Timber.d("lastAverageBmi $lastAverageBmi")
            Timber.d("lastAverageSubcutaneousFatRate $lastAverageSubcutaneousFatRate")

            // Differences are this week minus last week, so a negative value means a drop: 61.0
            // this week against 62.5 last week gives -1.5.
            val Weight = averageWeight - lastAverageWeight
            val MuscleRate = averageMuscleRate - lastAverageMuscleRate
            val FatRate = averageFatRate - lastAverageFatRate
            val Muscle = averageMuscle - lastAverageMuscle
            val Fat = averageFat - lastAverageFat
            val Bmi = averageBmi - lastAverageBmi
            val SubcutaneousFatRate = averageSubcutaneousFatRate - lastAverageSubcutaneousFatRate
            // The comparison rows show the differences of weight, muscle, fat, BMI and
            // subcutaneous fat rate with one decimal place; the sign is kept, so -1.5 prints as
            // -1.5.
            atv_ll_weight?.setText(String.format("%.1f", Weight))
            atv_ll_mus?.setText(String.format("%.1f", Muscle))
            atv_ll_fat?.setText(String.format("%.1f", Fat))
            atv_ll_bmi?.setText(String.format("%.1f", Bmi))
            atv_ll_body_fat?.setText(String.format("%.1f", SubcutaneousFatRate))

            // The three cards show the weight difference, but for muscle and fat they show the
            // rate differences, whereas the rows above show the absolute muscle and fat
            // differences.
            atv_weight_change?.setText(String.format("%.1f", Weight))
            atv_mus_cahnge?.setText(String.format("%.1f", MuscleRate))
            atv_fatkg_change?.setText(String.format("%.1f", FatRate))
            // Zero counts as a drop: a difference of 0.0 gets the down icon and the 下降 text.
            if (Weight <= 0) {
                atv_ll_weight?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.mipmap.ic_min_dow_img),
                    null
                )
                atv_ll_weight_flag?.setText("比上周下降")
                // The description prints the absolute value, so -1.5 reads as a drop of 1.5.
                atv_week_weight_des?.setText("本周你的体重下降了${String.format("%.1f", Math.abs(Weight))}斤，脂肪和肌肉都减少了，身材逐渐苗条。体重快速下降你会有惊喜感，但是这只是一个短期福利，正常减脂速度要慢些。在低谷体重小幅回升是正常现象，无需惊慌。")
            } else {
                atv_ll_weight?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.mipmap.ic_min_on_img),
                    null
                )
                atv_ll_weight_flag?.setText("比上周上升")
                atv_week_weight_des?.setText("本周你的体重上升了${String.format("%.1f", Weight)}斤，脂肪和肌肉都略微浮动，身材逐渐苗条指日可待。正常减脂速度要慢些。在低谷体重小幅回升是正常现象，无需惊慌。")
            }

            // Muscle and BMI put their icon at the left of the text, while weight, fat and body
            // fat put it at the right.
            if (Muscle <= 0) {
                atv_ll_mus?.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.mipmap.ic_min_dow_img),
                    null,
                    null,
                    null
                )
                atv_ll_mus_flag?.setText("比上周下降")
            } else {
                atv_ll_mus?.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.mipmap.ic_min_on_img),
                    null,
                    null,
                    null
                )
                atv_ll_mus_flag?.setText("比上周上升")
            }

            if (Fat <= 0) {
                atv_ll_fat?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.mipmap.ic_min_dow_img),
                    null
                )
                atv_ll_fat_flag?.setText("比上周下降")
            } else {
                atv_ll_fat?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.mipmap.ic_min_on_img),
                    null
                )
                atv_ll_fat_flag?.setText("比上周上升")
            }

            if (Bmi <= 0) {
                atv_ll_bmi?.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.mipmap.ic_min_dow_img),
                    null,
                    null,
                    null
                )
                atv_ll_bmi_flag?.setText("比上周下降")
            } else {
                atv_ll_bmi?.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.mipmap.ic_min_on_img),
                    null,
                    null,
                    null
                )
                atv_ll_bmi_flag?.setText("比上周上升")
            }

            if (SubcutaneousFatRate <= 0) {
                atv_ll_body_fat?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.mipmap.ic_min_dow_img),
                    null
                )
                atv_ll_body_fat_flag?.setText("比上周下降")
            } else {
                atv_ll_body_fat?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.mipmap.ic_min_on_img),
                    null
                )
                atv_ll_body_fat_flag?.setText("比上周上升")
            }

            // Card icons follow the same sign rule as the rows, zero included as down, but the
            // muscle and fat cards switch on the rate differences.
            if (Weight <= 0) {
                aiv_weight_change?.setImageDrawable(getDrawable(R.mipmap.down_card_icon_20px))
            } else {
                aiv_weight_change?.setImageDrawable(getDrawable(R.mipmap.on_card_icon_20px))
            }

            if (MuscleRate <= 0) {
                aiv_mus_cahnge?.setImageDrawable(getDrawable(R.mipmap.down_card_icon_20px))
            } else {
                aiv_mus_cahnge?.setImageDrawable(getDrawable(R.mipmap.on_card_icon_20px))
            }

            if (FatRate <= 0) {
                aiv_fatkg_change?.setImageDrawable(getDrawable(R.mipmap.down_card_icon_20px))
            } else {
                aiv_fatkg_change?.setImageDrawable(getDrawable(R.mipmap.on_card_icon_20px))
            }
        }
    }

    /**
     * One entry per day of the current week, created at construction, filled by initBodyFatDate
     * and updated in place by updateData; the shown code only appends to it.
     */
    private var pregnancyOddsDayList: MutableList<BodyFatData>? = mutableListOf()

    /**
     * Sums every record, attaches each record to the day entry whose create_time matches, counts
     * distinct weighed days and averages the sums. It then refreshes the grid and requests last
     * week, passing the averages along.
     */
    fun updateData(
        data: List<BodyFatInfo>?,
        lastWeekStartTime: String?,
        lastWeekEndTime: String?
    ) {
        // As in updatelastData, a null list throws here.
        val findBodyFatDataSize = data?.size!!
        // The averages stay 0 when the list is empty, and those zeros are still passed to the
        // last-week request.
        var averageWeight: Float = 0f
        var averageMuscleRate = 0f
        var averageFatRate = 0f
        var averageMuscle = 0f
        var averageFat = 0f
        var averageBmi = 0f
        var averageSubcutaneousFatRate = 0f

        var findDaySum = 0
        // Holds the days already counted: records on Tuesday, Tuesday and Thursday attach to two
        // entries and give findDaySum 2.
        val countedDays = mutableSetOf<String?>()

        // The guard also keeps the divisions below from running with a size of 0.
        if (ValueUtils.isListNotEmpty(data)) {
            var weight: Float = 0f;
            var muscleRate = 0f
            var fatRate = 0f
            var muscle = 0f
            var fat = 0f
            var bmi = 0f
            var subcutaneousFatRate = 0f
            for (findBodyFatData in data!!) {
                weight += findBodyFatData.weight.toFloat()
                muscle += findBodyFatData.muscle.toFloat()
                fat += findBodyFatData.fat.toFloat()
                muscleRate += findBodyFatData.muscle_rate.toFloat()
                fatRate += findBodyFatData.fat_rate.toFloat()
                bmi += findBodyFatData.bmi.toFloat()
                subcutaneousFatRate += findBodyFatData.subcutaneous_fat_rate.toFloat()

                // The record's create_time goes through DateTool.dateToWeek2 and transForDate
                // before it is compared with equals to each day entry's create_time string.
                val findBodyFatDataTime =
                    DateTool.transForDate(DateTool.dateToWeek2(findBodyFatData?.create_time).time)

                if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                    for (dayEntity in pregnancyOddsDayList!!) {
                        if (findBodyFatDataTime.equals(dayEntity.create_time)) {
                            // A day with several records gets setBodyFatInfo called once per
                            // record, in list order.
                            dayEntity.setBodyFatInfo(findBodyFatData)
                            // A day is counted once in 本周称重, however many records it has.
                            if (countedDays.add(dayEntity.create_time)) {
                                findDaySum += 1
                            }
                        }
                    }
                }
            }
            // The averages divide by the number of records, not by days weighed: three records on
            // two days divide by 3.
            averageWeight = weight / findBodyFatDataSize.toFloat() / 100
            averageMuscleRate = muscleRate / findBodyFatDataSize.toFloat() / 100
            averageFatRate = fatRate / findBodyFatDataSize.toFloat() / 100
            averageMuscle = muscle / findBodyFatDataSize.toFloat() / 100
            averageFat = fat / findBodyFatDataSize.toFloat() / 100
            averageBmi = bmi / findBodyFatDataSize.toFloat() / 100
            averageSubcutaneousFatRate = subcutaneousFatRate / findBodyFatDataSize.toFloat() / 100
            Timber.d("averageWeight $averageWeight")
            Timber.d("averageMuscleRate $averageMuscleRate")
            Timber.d("averageFatRate $averageFatRate")
        }
        // Both texts show the distinct-day count, which is 0 when no record matched this week's
        // days.
        atv_week_body_fat_day?.setText("本周称重${findDaySum}天")
        atv_week_body_fat_msg?.setText("本周称重数${findDaySum}天，继续加油吧！")
        // The grid is refreshed before last week is requested, so the day entries already carry
        // their matched records.
        updateAdapter()
        getLastWeekWeightDataList(
            lastWeekStartTime, lastWeekEndTime, pageSize, averageWeight,
            averageMuscle, averageFat, averageMuscleRate,
            averageFatRate, averageBmi, averageSubcutaneousFatRate
        )
    }

    /**
     * Appends every day entry to the adapter's own list and redraws; if the adapter or its data
     * list is null, nothing is appended.
     */
    private fun updateAdapter() {
        if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
            for (morningDrinkRecord in pregnancyOddsDayList!!) {
                bodyFatWeeklyReportListAdapter?.data?.apply {
                    add(morningDrinkRecord)
                }
            }
        }
        bodyFatWeeklyReportListAdapter?.notifyDataSetChanged()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {

    }

    /**
     * Renders the scroll view to a bitmap and hands it to ShareDialog as both image and thumbnail;
     * the listener then chooses between share feedback and saving to the gallery.
     */
    private fun shareDialog() {
        val bitmap: Bitmap? = getBitmapByView(nsv_data)
        // 创建友盟分享对象
        val umImage = UMImage(this, bitmap)
        umImage.thumb = (UMImage(this, bitmap))
        ShareDialog.Builder(this)
            .setShareImage(umImage)
            .setListener(object : UmengShare.OnShareListener {
                override fun onSucceed(platform: Platform?) {
                    // A success reported without a platform is handled as a save: the same bitmap
                    // is written to the gallery instead of showing 分享成功.
                    if (ValueUtils.isNotEmpty(platform)) {
                        toast("分享成功")
                    } else {
                        saveChartImg(bitmap)
                    }
                }

                override fun onError(platform: Platform?, t: Throwable) {
                    toast(t.message)
                }

                override fun onCancel(platform: Platform?) {
                    toast("分享取消")
                }
            })
            .show()
    }

    /**
     * Dialog-button handlers: each one dismisses the builder's dialog, and saveChartImgLambda5
     * then requests storage permission through the given activity.
     */
    companion object {
        private fun saveChartImgLambda2(builder: BaseDialog.Builder<*>, view: View?) {
            builder.dismiss()
        }

        private fun saveChartImgLambda3(builder: BaseDialog.Builder<*>, view: View?) {
            builder.dismiss()
        }

        private fun saveChartImgLambda4(builder: BaseDialog.Builder<*>, view: View?) {
            builder.dismiss()
        }

        private fun saveChartImgLambda5(
            builder: BaseDialog.Builder<*>,
            activity: WeeklyReportActivity,
            view: View?
        ) {
            builder.dismiss()
            activity.externalStorage()
        }
    }

    /**
     * Writes the bitmap as a JPEG to the shared Images collection. On Android 10 and above this is
     * a MediaStore insert plus an output stream; below that it is
     * MediaStore.Images.Media.insertImage.
     */
    private fun saveChartImg(bitmap: Bitmap?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android 10
            val values = ContentValues()
            // Every save uses the same display name.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "example_image.jpg")
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")

            var saved = false
            // insert can return null, and then nothing is written and no toast appears.
            val uri =
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                try {
                    // use closes the stream after compress, even when compress throws; an
                    // exception is printed and leaves saved false.
                    contentResolver.openOutputStream(uri).use { outputStream ->
                        if (outputStream != null) {
                            // saved becomes true only when compress reports success; a null bitmap
                            // or a null stream leaves it false.
                            saved = bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream) == true
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            if (saved) {
                toast("已经保存到相册")
            }
        } else {
            saveBitmapToGallery(bitmap, "example_image")
        }
    }

    /**
     * insertImage returns the new item's URI as a string, or null when it fails, so the toast
     * shows only on success.
     */
    fun saveBitmapToGallery(bitmap: Bitmap?, fileName: String?) {
        val result = MediaStore.Images.Media.insertImage(
            contentResolver, bitmap,
            fileName, "Image saved to gallery"
        )
        if (result != null) {
            toast("已经保存到相册")
        }
    }

    /**
     * The last known permission state, shared by isExternalStorage and externalStorage and written
     * by the permission callback.
     */
    private var externalStorage = false

    /**
     * 是否已经外部存储的权限
     */
    fun isExternalStorage(): Boolean {
        // Rechecks the permissions and caches the answer; if the check throws, the previous cached
        // value is returned.
        try {
            // Above API 29 this checks READ_MEDIA_IMAGES with CAMERA; at 29 and below it checks
            // read, write and camera.
            if (Build.VERSION.SDK_INT > 29) { //安卓11及以上读取外部存储权限
                externalStorage =
                    XXPermissions.isGranted(
                        getActivity()!!,
                        Permission.READ_MEDIA_IMAGES,
                        Permission.CAMERA
                    )
            } else {
                externalStorage =
                    XXPermissions.isGranted(
                        getActivity()!!,
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE,
                        Permission.CAMERA
                    )
            }
        } catch (t: Throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t))
        }
        return externalStorage
    }

    /**
     * 申请外部存储权限
     */
    fun externalStorage(): Boolean {
        // Starts a permission request and returns the cached flag as it stands now. Above API 29
        // the result arrives later in the callback, so the return value does not reflect this
        // request.
        try {
            if (Build.VERSION.SDK_INT > 29) { //安卓11及以上读取外部存储权限
                XXPermissions.with(getActivity()!!)
                    .permission(Permission.READ_MEDIA_IMAGES)
                    .request(object : OnPermissionCallback {
                        // A partial grant also sets the flag to true.
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            if (allGranted) {
                                Timber.d("t3== XXPermissions 授权成功")
                                externalStorage = true
                            } else {
                                externalStorage = true
                                Timber.d("t3== XXPermissions 获取部分权限成功，但部分权限未正常授予")
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            // On permanent denial the flag is cleared and the app's permission
                            // settings page opens for the denied permissions.
                            if (doNotAskAgain) {
                                externalStorage = false
                                Timber.d(
                                    "t3== XXPermissions 被永久拒绝授权，请手动授予外部存储权限权限"
                                )
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getActivity()!!, permissions)
                            } else {
                                Timber.d("t3== XXPermissions 获取外部存储权限失败")
                                externalStorage = false
                            }
                        }
                    })
            } else {
                // API 29 and below use the platform permission request, which does not set the
                // flag.
                verifyStoragePermissions(getActivity())
            }
        } catch (t: Throwable) {
            Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(t))
        }
        return externalStorage
    }

    /**
     * Requested as one set whenever any single check in verifyStoragePermissions fails.
     */
    private val mPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.INTERNET,
    )

    /**
     * Checks read, write and camera in turn. For each missing one it requests the whole
     * mPermissions array with request code 1, so one call can raise up to three requests.
     */
    protected fun verifyStoragePermissions(activity: Activity?) {
        // Check if we have read or write permission
        try {
            //获取读取外部存储权限
            var writePermission =
                ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)
            //如果没有读的权限，就申请
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, mPermissions, 1)
            }
            //获取写存外部储权限
            writePermission =
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            //如果没有写的权限，就申请
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, mPermissions, 1)
            }

            //获取相机权限
            writePermission =
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
            //如果没有相机权限，就申请
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, mPermissions, 1)
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Draws the scroll view into a new RGB_565 bitmap, measured to its content height but at most
     * twice its current height; returns null for a null view.
     */
    fun getBitmapByView(v: NestedScrollView?): Bitmap? {
        var v = v
        if (v == null) {
            return null
        }
        v.setDrawingCacheEnabled(true)
        v.buildDrawingCache()
        // Width is kept exactly and height may grow up to double: a 1080 x 1800 view is measured
        // with an at-most height of 3600.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(v.getHeight() * 2, View.MeasureSpec.AT_MOST)
        )
        // The layout applies the measured size, so getWidth and getHeight below read the new size,
        // such as 1080 x 3000 for content 3000 tall; content taller than 3600 is cut at 3600.
        v.layout(
            v.x.toInt(),
            v.y.toInt(),
            v.x.toInt() + v.getMeasuredWidth(),
            v.y.toInt() + v.getMeasuredHeight()
        )

        for (i in 0 until v.getChildCount()) {
            v.getChildAt(i).getHeight()
        }
        // 创建对应大小的bitmap
        var bitmap: Bitmap? = null
        // RGB_565 has no alpha channel and uses 2 bytes per pixel, so 1080 x 3000 takes about 6.5
        // MB.
        bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        // This releases the drawing cache built above; the returned bitmap comes from the canvas
        // draw, not from that cache.
        v.setDrawingCacheEnabled(false)
        v.destroyDrawingCache()
        return bitmap
    }

    fun getNestedScrollViewBitmap(nestedScrollView: NestedScrollView): Bitmap {
        val bitmap = Bitmap.createBitmap(
            nestedScrollView.width, nestedScrollView.height,
            Bitmap.Config.RGB_565
        )
        val rs = RenderScript.create(this)
        val blurInput = Allocation.createFromBitmap(rs, bitmap)
        blurInput.copyTo(bitmap)
        rs.destroy()
        return bitmap
    }
}
