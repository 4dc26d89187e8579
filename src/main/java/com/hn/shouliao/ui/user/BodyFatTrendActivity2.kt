/*
 * Shows weight, fat-rate and muscle-rate trends over a chosen number of recent days. A horizontal
 * list offers 7, 15, 30, 60 and 90-day windows. Picking one rebuilds pregnancyOddsDayList with one
 * empty slot per calendar day, oldest first and ending today, then requests that span's records
 * from the server. When records arrive through updateData, each goes into the slot with the same
 * day string, and the three charts are rebuilt in turn: each chart view is inflated anew,
 * configured and filled with one point per slot, then restyled, while the low, high and change
 * labels are updated. While a stored flag is set, an FAQ dialog with a looping video explains
 * pinch zoom, until its OK button clears the flag.
 */
package com.hn.shouliao.ui.user

import android.graphics.Color
import android.graphics.DashPathEffect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.hjq.base.BaseDialog
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.other.AppConfig
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.BodyFatTrendListAdapter
import com.hn.shouliao.ui.device.devicelist.BodyFatData
import com.hn.shouliao.ui.device.devicelist.BodyFatInfo
import com.hn.shouliao.ui.device.devicelist.BodyFatTrendClass
import com.hn.shouliao.widget.MyLineChartRenderer
import com.hjq.base.BaseAdapter
import timber.log.Timber
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

/**
 * 体脂趋势
 */
class BodyFatTrendActivity2 : AppActivity(),
    BaseAdapter.OnItemClickListener {

    /**
     * Drives the horizontal range tabs. Its data list holds the BodyFatTrendClass windows, and
     * exactly one is marked selected, either by initClassData or by the latest tap.
     */
    private var adapter: BodyFatTrendListAdapter? = null
    private val rv_class by lazy { findViewById<RecyclerView>(R.id.rv_class) }
    /**
     * The three period labels always show the same start ~ end text, and getShowWeightDataList
     * sets all three together.
     */
    private val atv_weight_time by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_time) }
    private val aiv_jrl_time by lazy { findViewById<AppCompatTextView>(R.id.aiv_jrl_time) }
    private val atv_zfl_time by lazy { findViewById<AppCompatTextView>(R.id.atv_zfl_time) }
    /**
     * Weight summary labels show the lowest and highest values, doubled after dividing by 100,
     * with their dates, plus the doubled gap between them; updateWeightData fills them.
     */
    private val atv_max_weight by lazy { findViewById<AppCompatTextView>(R.id.atv_max_weight) }
    private val atv_min_weight by lazy { findViewById<AppCompatTextView>(R.id.atv_min_weight) }
    private val atv_min_weight_dec by lazy { findViewById<AppCompatTextView>(R.id.atv_min_weight_dec) }
    private val atv_change_weight by lazy { findViewById<AppCompatTextView>(R.id.atv_change_weight) }
    private val atv_max_weight_dec by lazy { findViewById<AppCompatTextView>(R.id.atv_max_weight_dec) }
    /**
     * reInitWeightChart inflates a fresh chart into this holder on every redraw; the fat and
     * muscle holders below work the same way.
     */
    private val re_chart1_weight by lazy { findViewById<RelativeLayout>(R.id.re_chart1_weight) }

    /**
     * Fat-rate summary labels, filled by updateFatData from the stored rate divided by 100.
     */
    private val atv_max_fat by lazy { findViewById<AppCompatTextView>(R.id.atv_max_fat) }
    private val atv_max_fat_dec by lazy { findViewById<AppCompatTextView>(R.id.atv_max_fat_dec) }
    private val atv_min_fat by lazy { findViewById<AppCompatTextView>(R.id.atv_min_fat) }
    private val atv_min_fat_dec by lazy { findViewById<AppCompatTextView>(R.id.atv_min_fat_dec) }
    private val atv_change_fat by lazy { findViewById<AppCompatTextView>(R.id.atv_change_fat) }
    private val re_chart1_fat by lazy { findViewById<RelativeLayout>(R.id.re_chart1_fat) }

    /**
     * Muscle-rate summary labels, filled by updateMuscleData from the stored rate divided by 100.
     */
    private val atv_max_muscle by lazy { findViewById<AppCompatTextView>(R.id.atv_max_muscle) }
    private val atv_max_muscle_dec by lazy { findViewById<AppCompatTextView>(R.id.atv_max_muscle_dec) }
    private val atv_min_muscle by lazy { findViewById<AppCompatTextView>(R.id.atv_min_muscle) }
    private val atv_min_muscle_dec by lazy { findViewById<AppCompatTextView>(R.id.atv_min_muscle_dec) }
    private val atv_change_muscle by lazy { findViewById<AppCompatTextView>(R.id.atv_change_muscle) }
    private val re_chart1_muscle by lazy { findViewById<RelativeLayout>(R.id.re_chart1_muscle) }

    /**
     * Each field points at the chart currently inside its holder. Each reInit call replaces it, so
     * a reference taken before a redraw points at a view that has since been removed.
     */
    private var chart1_weight: LineChart? = null
    private var chart1_fat: LineChart? = null
    private var chart1_muscle: LineChart? = null

    /**
     * Holds one slot per calendar day of the selected window, oldest first and today last.
     * updateBodyFatDate rebuilds it, updateData fills it, and every chart and x-axis formatter
     * reads it by index.
     */
    private var pregnancyOddsDayList: MutableList<BodyFatData>? = ArrayList()

    /**
     * Always sent as the page number, so only the first page of results is requested.
     */
    private val pageNum = 1

    /**
     * Set to the window length minus one on each range change, for example 6 for the 7-day window.
     */
    var cycleSequenceToDay = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_body_fat_trend2
    }

    override fun initView() {
        // initClassData later adds the tabs into adapter.getData(). If that returns null, nothing
        // is added and the first-tab lookup there ends at dayNum!!, which throws.
        adapter = BodyFatTrendListAdapter(this).apply {
            setData(null)
        }
        val linearLayoutManager = LinearLayoutManager(this)
        // The range tabs scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rv_class?.setLayoutManager(linearLayoutManager)
        // Taps reach onItemClick, which reloads the data for the tapped window.
        adapter?.setOnItemClickListener(this)
        rv_class?.setAdapter(adapter)
    }

    override fun initData() {
        // Builds the tabs and at once loads the first (7-day) window. It needs the adapter created
        // in initView; with a null adapter the first-tab lookup throws.
        initClassData()

        // The stored flag stays true until the dialog's OK button clears it, so the dialog appears
        // each time this runs while the flag is set.
        val dialogState = KeyValueManager.getInstance().bodyFattrend
        if (dialogState) {
            showFAQDialog()
        }
    }

    private fun showFAQDialog() {
        val builder1 = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.index_chart_faq_dialog)
            .setAnimStyle(R.style.dialog_)
            .setText(R.id.tv_title, "温馨提示")
            .setText(R.id.tv_subtitle, "通过手指左右拖动，可以放大或缩小数据展示效果。")
            .setOnKeyListener(FaqDialogKeyListener())
        // The builder's content view is read right after creation, so the close icon, OK button
        // and video are wired before show().
        val iv_exit = builder1.contentView!!.findViewById<AppCompatImageView>(R.id.iv_exit)
        val btn_dialog_custom_ok =
            builder1.contentView!!.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
        val videoView = builder1.contentView!!.findViewById<VideoView>(R.id.videoView)
        val videoCover = builder1.contentView!!.findViewById<ImageView>(R.id.videoCover)

        // The close icon only dismisses and leaves the flag set, so the dialog comes back on the
        // next visit.
        iv_exit.setOnClickListener {
            builder1.dismiss()
        }

        // OK dismisses and also clears the flag, which keeps initData from showing the dialog
        // again.
        btn_dialog_custom_ok.setOnClickListener {
            builder1.dismiss()
            KeyValueManager.getInstance().bodyFattrend = false
        }

        videoView.setOnPreparedListener { mp -> mp.isLooping = true }

        builder1.show()

        // Starts the bundled video once the dialog is on screen; start installs the prepared
        // listener that begins playback.
        this.start(videoView, videoCover)
    }

    /**
     * Loads the bundled raw video into the view, loops it once prepared, and hides the cover image
     * 500 ms after playback starts. A null videoView skips all of this, so the cover stays
     * visible.
     */
    fun start(videoView: VideoView?, coverImage: ImageView?) {
        val videoUri = Uri.parse(
            "android.resource://" + AppConfig.getPackageName() + "/" + R.raw.scan_ble_oxs
        )
        videoView?.let { videoView ->
            videoView.setOnPreparedListener { mp ->
                mp.isLooping = true
                mp.start()
                // Posted on the VideoView's queue, so the cover disappears half a second after
                // mp.start().
                videoView.postDelayed({
                    coverImage?.visibility = View.GONE
                }, 500)  // 延迟500ms隐藏封面
            }
            // Setting the URI begins preparation; the listener above runs when preparation
            // completes.
            videoView.setVideoURI(videoUri)
        }
    }

    private fun initClassData() {
        // Each window runs from 00:00:00 on day num-1 before today to 23:59:59 today. The 7-day
        // tab therefore covers today plus the six days before it, with getStartTime(6) as its
        // start.
        val list: MutableList<BodyFatTrendClass> = mutableListOf()
        list.add(
            BodyFatTrendClass(
                "近7天",
                7,
                getStartTime(7 - 1) + " 00:00:00",
                DateTool.transForDate() + " 23:59:59",
                false
            )
        )
        list.add(
            BodyFatTrendClass(
                "近15天",
                15,
                getStartTime(15 - 1) + " 00:00:00",
                DateTool.transForDate() + " 23:59:59",
                false
            )
        )
        list.add(
            BodyFatTrendClass(
                "近30天",
                30,
                getStartTime(30 - 1) + " 00:00:00",
                DateTool.transForDate() + " 23:59:59",
                false
            )
        )
        list.add(
            BodyFatTrendClass(
                "近60天",
                60,
                getStartTime(60 - 1) + " 00:00:00",
                DateTool.transForDate() + " 23:59:59",
                false
            )
        )
        list.add(
            BodyFatTrendClass(
                "近90天",
                90,
                getStartTime(90 - 1) + " 00:00:00",
                DateTool.transForDate() + " 23:59:59",
                false
            )
        )
        // Appended to whatever the adapter list already holds, so running this twice would add a
        // second set of five tabs.
        for (v in list) {
            adapter?.getData()?.add(v)
        }

        // Selects the first tab, the 7-day window, and loads it. A null tab here makes dayNum
        // null, and dayNum!! then throws.
        val get = adapter?.getData()?.get(0)
        get?.isSelect = true
        val dayNum = get?.dayNum
        updateBodyFatDate(dayNum!!, get)
        // Rebinds the tabs so they reflect the new isSelect values.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Returns the date num days before now, formatted by DateTool.transForDate from that instant.
     * Callers either append a time of day or compare the result with other strings from the same
     * formatter. Example: num 0 gives today, and num 6 gives six days ago.
     */
    fun getStartTime(num: Int): String? {
        val calendar = Calendar.getInstance()
        val date = Date()
        calendar.time = date
        calendar.add(Calendar.DATE, -num)
        val time = calendar.time
        return DateTool.transForDate(time.time)
    }

    /**
     * Clears every selection, marks the tapped window, reloads its data and rebinds the tabs.
     * Tapping the already selected tab reloads the same window.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (adapter?.getData() != null){
            for (v in adapter?.getData()!!) {
                v.isSelect = false
            }
            val get = adapter?.getData()?.get(position)
            get?.isSelect = true
            val dayNum = get?.dayNum
            updateBodyFatDate(dayNum!!, get)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Rebuilds the day slots for a window of dayNum days, then requests that window's records. For
     * dayNum 7 the loop runs i = 1..6, giving dates 6, 5, 4, 3, 2 and 1 days ago, and today is
     * appended after the loop, so there are 7 slots in date order.
     */
    private fun updateBodyFatDate(dayNum: Int, bodyFatTrendClass: BodyFatTrendClass?) {
        cycleSequenceToDay = dayNum - 1
        // Old slots are dropped so the new window starts with empty days.
        pregnancyOddsDayList?.clear()
        // 1..<dayNum is half-open and stops at dayNum - 1, which leaves today for the entry added
        // after the loop.
        for (i in 1..<dayNum) {
            val fatData = BodyFatData()

            fatData.sequence = i + 1
            // dayNum - i counts down from dayNum - 1 to 1 day ago, so the slots run oldest first.
            fatData.create_time = getStartTime(dayNum - i)
            pregnancyOddsDayList?.add(fatData)

        }

        // Today's slot is added last, so the list always ends on the current day and has exactly
        // dayNum entries.
        val fatData1 = BodyFatData()
        fatData1.sequence = dayNum
        fatData1.create_time = DateTool.transForDate()
        pregnancyOddsDayList?.add(fatData1)

        // bodyFatTrendClass!! requires a non-null window; its start and end strings bound the
        // request.
        getShowWeightDataList(
            bodyFatTrendClass!!.start_time,
            bodyFatTrendClass.end_time,
            dayNum
        )
    }

    /**
     * Shows the period on all three label rows, then asks the server for the records between
     * start_time and end_time.
     */
    fun getShowWeightDataList(start_time: String?, end_time: String?, pageSize: Int) {
        // runOnUiThread runs the block at once when already on the main thread; otherwise it posts
        // the block there.
        runOnUiThread(Runnable {
            atv_weight_time?.text =
                DateTool.dateToTime3(start_time) + " ~ " + DateTool.dateToTime3(end_time)
            aiv_jrl_time?.text =
                DateTool.dateToTime3(start_time) + " ~ " + DateTool.dateToTime3(end_time)
            atv_zfl_time?.text =
                DateTool.dateToTime3(start_time) + " ~ " + DateTool.dateToTime3(end_time)
        })
        // The callback receives this activity and the day count. The day count is also sent as the
        // page size with pageNum 1, so one page sized to the number of days is requested.
        EasyHttpApiManager.getInstance().getShowWeightDataList(
            this,
            GetShowWeightDataListCallback(
                this,
                pageSize
            ),
            pageSize,
            pageNum,
            start_time,
            end_time
        )
    }


    /**
     * Places each fetched record into the day slot whose date string equals the record's day, then
     * rebuilds all three charts. A record dated outside the window matches no slot and is dropped.
     * When two records share a day, the one later in the list is applied last. A null or empty
     * list leaves the slots unchanged but still redraws.
     */
    fun updateData(bodyFatInfoList: List<BodyFatInfo>?, pageSize: Float) {
        if (ValueUtils.isListNotEmpty(bodyFatInfoList)) {
            for (bodyFatInfo in bodyFatInfoList!!) {

                // create_time is parsed to a Date and reformatted with the same transForDate used
                // for the slots, so the time of day drops out of the comparison.
                val create_time = DateTool.dateToWeek2(bodyFatInfo.create_time)
                val bodyFatTimeDay = DateTool.transForDate(create_time.time)

                if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                    for (bodyFatData in pregnancyOddsDayList!!) {
                        if (bodyFatTimeDay.equals(bodyFatData.create_time)) {
                            bodyFatData.setBodyFatInfo(bodyFatInfo)
                        }
                    }
                }
            }
        }

        // pageSize is the window length as a Float, and each chart sets its x-axis maximum to
        // pageSize - 1.
        updatePregnancyOddsLineChart(pageSize)
    }

    /**
     * 更新图标数据
     */
    private fun updatePregnancyOddsLineChart(pageSize: Float) {
        // Weight, fat and muscle are redrawn in that order; each call replaces only its own chart
        // view.
        updateWeightData(pageSize)

        updateFatData(pageSize)

        updateMuscleData(pageSize)
    }

    /**
     * Finds the lowest and highest muscle rates above zero, fills the labels, then replaces and
     * redraws the muscle chart. The !! inside filter requires every slot to carry a bodyFatInfo.
     * Slots with rate 0 are left out of the low and high values but are still plotted by
     * setMuscleData.
     */
    private fun updateMuscleData(pageSize: Float) {

        //设置肌肉率最小值
        val minBodyFatData:BodyFatData? = pregnancyOddsDayList
            ?.filter { data -> data.bodyFatInfo?.muscle_rate!! > 0 }
            ?.minByOrNull { data -> data.bodyFatInfo?.muscle_rate!! }

        // Used when no slot has a rate above zero. Both ends then stay 30, the change shows 0.0,
        // the low and high labels keep their earlier text, and the y axis tops out at 40.
        var min_muscle_rate = 30f

        if (ValueUtils.isNotEmpty(minBodyFatData)) {
            // Stored rates are in hundredths, so 3560 becomes 35.6 and prints as 35.6.
            min_muscle_rate = minBodyFatData!!.bodyFatInfo?.muscle_rate!! / 100f

            atv_min_muscle?.text = String.format("%.1f", min_muscle_rate)
            atv_min_muscle_dec?.text =
                "最低(" + DateTool.dateToTime5(minBodyFatData.create_time) + ")"
        }

        //设置肌肉率最大值
        val maxBodyFatData:BodyFatData? = pregnancyOddsDayList
            ?.filter { data -> data.bodyFatInfo?.muscle_rate!! > 0 }
            ?.maxByOrNull { data -> data.bodyFatInfo?.muscle_rate!! }

        var max_muscle_rate = 30f

        if (ValueUtils.isNotEmpty(maxBodyFatData)) {
            max_muscle_rate = maxBodyFatData!!.bodyFatInfo?.muscle_rate!! / 100f

            atv_max_muscle?.text = String.format("%.1f", max_muscle_rate)
            atv_max_muscle_dec?.text =
                "最高(" + DateTool.dateToTime5(maxBodyFatData.create_time) + ")"
        }

        // Example: a high of 40.2 and a low of 35.6 print as a change of 4.6 after %.1f
        // formatting.
        val change_muscle_rate = max_muscle_rate - min_muscle_rate
        atv_change_muscle?.text = String.format("%.1f", change_muscle_rate)

        // The order matters. reInit puts a new chart into chart1_muscle, initMuscleChart fills it
        // with data, and updateMuscleStyle reads that data through !!. Running the style step
        // first would throw.
        reInitMuscleChart()

        initMuscleChart(pageSize, min_muscle_rate, max_muscle_rate)

        updateMuscleStyle()
    }

    /**
     * Switches every data set to horizontal Bezier curves. When the chart uses
     * MyLineChartRenderer, it also passes the setHeartLine settings with four copies of the same
     * colour.
     */
    private fun updateMuscleStyle() {
        for (set in chart1_muscle?.data!!.dataSets) {
            (set as LineDataSet).setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
        }
        if (chart1_muscle!!.renderer is MyLineChartRenderer) {
            val ren: MyLineChartRenderer = chart1_muscle!!.renderer as MyLineChartRenderer
            ren.setHeartLine(
                true,
                4,
                20,
                15,
                intArrayOf(
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4")
                )
            )
        }
    }

    /**
     * Configures the freshly inflated muscle chart with horizontal drag and zoom only, dashed grey
     * grids, a date-labelled x axis of pageSize points, and a left axis from 0 to the maximum plus
     * 10. It then adds the points and animates them in.
     */
    private fun initMuscleChart(pageSize: Float, min_muscle_rate: Float, max_muscle_rate: Float) {
        chart1_muscle?.setBackgroundColor(Color.WHITE)
        chart1_muscle?.getDescription()?.setEnabled(false)
        chart1_muscle?.setTouchEnabled(true)

        chart1_muscle!!.setOnChartValueSelectedListener(MuscleChartValueSelectedListener())

        chart1_muscle?.setDrawGridBackground(false)
        chart1_muscle?.setDragEnabled(true)
        chart1_muscle?.setScaleEnabled(true)
        chart1_muscle?.setScaleXEnabled(true)
        // X can zoom while Y is locked, so pinch gestures stretch only the time axis.
        chart1_muscle?.setScaleYEnabled(false)
        chart1_muscle?.setPinchZoom(false)

        val xAxis = chart1_muscle?.getXAxis()
        // X轴坐标动态赋值
        xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // The fallback label is the 1-based index, for example 4 for x = 3. It is used
                // when the value falls outside the slot list or date parsing fails.
                var value_ = (value.toInt() + 1).toString()
                try {
                    // The bounds check keeps value.toInt() inside the list. The label is then
                    // DateTool.getMyMonth and DateTool.getDay of that slot's date, joined with a
                    // dot.
                    if (ValueUtils.isListNotEmpty(pregnancyOddsDayList) && value >= 0 && value < pregnancyOddsDayList!!.size) {
                        value_ =
                            (DateTool.getMyMonth(DateTool.dateToWeek2(pregnancyOddsDayList!!.get(value.toInt())?.create_time)) + "." +
                                    DateTool.getDay(DateTool.dateToWeek2(pregnancyOddsDayList!!.get(value.toInt())?.create_time)))
                    }
                } catch (e: Throwable) {
                    // Any error is logged and the index label is returned, so a bad date string
                    // does not stop the axis from drawing.
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
                }
                return value_
            }
        }
        xAxis?.enableGridDashedLine(10f, 10f, 0f)
        xAxis?.gridColor = resources.getColor(R.color._969696)
        xAxis?.textColor = resources.getColor(R.color._969696)
        // Points sit at indexes 0..pageSize-1, so for the 30-day window the last point is at x =
        // 29.
        xAxis?.axisMaximum = pageSize - 1
        xAxis?.position = XAxis.XAxisPosition.BOTTOM


        val leftAxis: YAxis = chart1_muscle!!.getAxisLeft()
        val rightAxis: YAxis = chart1_muscle!!.getAxisRight()
        rightAxis?.setEnabled(false)
        leftAxis?.enableGridDashedLine(10f, 10f, 0f)

        // Adds 10 of headroom above the highest rate: a high of 40.2 gives an axis top of 50.2.
        leftAxis?.axisMaximum = max_muscle_rate + 10

        leftAxis?.axisMinimum = 0f
        leftAxis?.textColor = resources.getColor(R.color._969696)
        leftAxis?.gridColor = resources.getColor(R.color._969696)

        val leftAxis1: YAxis = chart1_muscle!!.getAxisLeft()
        leftAxis1.textColor = Color.GRAY
        leftAxis1.setAxisMaxValue(max_muscle_rate + 10)
        // A forced label count of 2 places labels only at the two axis ends, 0 and the top value.
        leftAxis1.setLabelCount(2, true)

        leftAxis1.gridColor = resources.getColor(R.color._969696)

        leftAxis?.setDrawGridLines(true)
        leftAxis?.setDrawLimitLinesBehindData(true)
        xAxis?.setDrawLimitLinesBehindData(true)

        // Data is added after the axes are configured and before animateX, so the animation plays
        // over the new points.
        setMuscleData(min_muscle_rate)

        chart1_muscle?.animateX(1000)

        val l: Legend? = chart1_muscle?.getLegend()
        l?.setForm(Legend.LegendForm.LINE)
    }

    /**
     * Builds one entry per slot at x = index. The rate is divided by 100 and rounded half up to
     * one decimal: 3567 becomes 35.67 and then 35.7. Slots with no reading plot at 0. Each entry
     * carries an icon drawable, which setDrawIcons(false) keeps hidden.
     */
    private fun setMuscleData(min_fat_rate: Float) {
        val values = ArrayList<Entry>()

        val size = pregnancyOddsDayList!!.size
        for (i in 0..<size) {
            val bodyFatData = pregnancyOddsDayList!!.get(i)

            // Every slot needs a bodyFatInfo; a null one throws here.
            val muscleRate = bodyFatData.bodyFatInfo?.muscle_rate!!.toFloat() / 100f
            var muscle_rate = muscleRate
            var roundOff = BigDecimal(muscle_rate.toDouble())
            roundOff = roundOff.setScale(1, BigDecimal.ROUND_HALF_UP)
            val muscle_one_f = roundOff.toDouble().toFloat()
            muscle_rate = muscle_one_f
            values.add(
                Entry(
                    i.toFloat(),
                    muscle_rate,
                    getDrawable(R.drawable.baseline_radio_button_unchecked_24)
                )
            )

        }

        val data = chart1_muscle?.getData()
        // A chart freshly inflated by reInitMuscleChart has no data, so the else branch builds the
        // data set. The update branch runs only if the same chart instance is filled again.
        if (data != null && data.dataSetCount > 0) {
            val muscle_rate = data.getDataSetByIndex(0) as LineDataSet
            muscle_rate.values = values
            muscle_rate.notifyDataSetChanged()
            data.notifyDataChanged()
            chart1_muscle?.notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            val muscle_rate = LineDataSet(values, "肌肉率")
            muscle_rate.setDrawIcons(false)
            muscle_rate.disableDashedLine()
            muscle_rate.color = Color.rgb(82, 217, 238)
            muscle_rate.setCircleColor(Color.rgb(82, 217, 238))
            muscle_rate.lineWidth = 2.5f
            muscle_rate.circleRadius = 3.5f
            muscle_rate.formLineWidth = 1f
            muscle_rate.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            muscle_rate.formSize = 15f
            muscle_rate.valueTextSize = 9f
            muscle_rate.enableDashedHighlightLine(10f, 5f, 0f)
            muscle_rate.setDrawFilled(true)
            // Fills from the line down to the left-axis minimum, which initMuscleChart sets to 0.
            muscle_rate.fillFormatter =
                IFillFormatter { _, _ -> chart1_muscle?.axisLeft!!.axisMinimum }
            // From API 18 the gradient drawable fills under the line; below that a solid black
            // fill is used.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                val drawable =
                    ContextCompat.getDrawable(this@BodyFatTrendActivity2, R.drawable.ai_muscle_fade_red)
                muscle_rate.fillDrawable = drawable
            } else {
                muscle_rate.fillColor = Color.BLACK
            }

            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(muscle_rate) // add the data sets

            // create a data object with the data sets
            val newData = LineData(dataSets)

            // set data
            chart1_muscle?.setData(newData)
        }
    }

    /**
     * Applies the same curve and renderer styling as the muscle chart to the fat chart. It must
     * run after setFatData, because chart1_fat.data is read with !!.
     */
    private fun updateFatStyle() {
        for (set in chart1_fat?.data!!.dataSets) {
            (set as LineDataSet).setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
        }
        if (chart1_fat!!.renderer is MyLineChartRenderer) {
            val ren: MyLineChartRenderer = chart1_fat!!.renderer as MyLineChartRenderer
            ren.setHeartLine(
                true,
                4,
                20,
                15,
                intArrayOf(
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4")
                )
            )
        }
    }

    /**
     * Uses the same setup as initMuscleChart for the fat chart. The y axis tops out at the highest
     * fat rate plus 10, for example 28.4 gives 38.4, or 40 when no rate is above zero.
     */
    private fun initFatChart(pageSize: Float, min_fat_rate: Float, max_fat_rate: Float) {
        chart1_fat?.setBackgroundColor(Color.WHITE)
        chart1_fat?.getDescription()?.setEnabled(false)
        chart1_fat?.setTouchEnabled(true)

        chart1_fat!!.setOnChartValueSelectedListener(FatChartValueSelectedListener())

        chart1_fat?.setDrawGridBackground(false)
        chart1_fat?.setDragEnabled(true)
        chart1_fat?.setScaleEnabled(true)
        chart1_fat?.setScaleXEnabled(true)
        chart1_fat?.setScaleYEnabled(false)
        chart1_fat?.setPinchZoom(false)

        val xAxis = chart1_fat?.getXAxis()
        // X轴坐标动态赋值
        xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                var value_ = (value.toInt() + 1).toString()
                try {
                    // Labels the fat chart's axis by index and date in the same way as the muscle
                    // chart, reading the shared slot list.
                    if (ValueUtils.isListNotEmpty(pregnancyOddsDayList) && value >= 0 && value < pregnancyOddsDayList!!.size) {
                        value_ =
                            (DateTool.getMyMonth(DateTool.dateToWeek2(pregnancyOddsDayList!!.get(value.toInt())?.create_time)) + "." +
                                    DateTool.getDay(DateTool.dateToWeek2(pregnancyOddsDayList!!.get(value.toInt())?.create_time)))
                    }
                } catch (e: Throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
                }
                return value_
            }
        }
        xAxis?.enableGridDashedLine(10f, 10f, 0f)
        xAxis?.gridColor = resources.getColor(R.color._969696)
        xAxis?.textColor = resources.getColor(R.color._969696)
        xAxis?.axisMaximum = pageSize - 1
        xAxis?.position = XAxis.XAxisPosition.BOTTOM


        val leftAxis: YAxis = chart1_fat!!.getAxisLeft()
        val rightAxis: YAxis = chart1_fat!!.getAxisRight()
        rightAxis?.setEnabled(false)
        leftAxis?.enableGridDashedLine(10f, 10f, 0f)


        leftAxis?.axisMaximum = max_fat_rate + 10

        leftAxis?.axisMinimum = 0f
        leftAxis?.textColor = resources.getColor(R.color._969696)
        leftAxis?.gridColor = resources.getColor(R.color._969696)

        val leftAxis1: YAxis = chart1_fat!!.getAxisLeft()
        leftAxis1.textColor = Color.GRAY
        leftAxis1.setAxisMaxValue(max_fat_rate + 10)
        leftAxis1.setLabelCount(2, true)

        leftAxis1.gridColor = resources.getColor(R.color._969696)

        leftAxis?.setDrawGridLines(true)
        leftAxis?.setDrawLimitLinesBehindData(true)
        xAxis?.setDrawLimitLinesBehindData(true)

        setFatData(min_fat_rate)

        chart1_fat?.animateX(1000)

        val l: Legend? = chart1_fat?.getLegend()
        l?.setForm(Legend.LegendForm.LINE)
    }

    /**
     * Fat points are fat_rate divided by 100 and rounded half up to one decimal: 2247 gives 22.47
     * and then 22.5. Slots without a reading plot at 0.
     */
    private fun setFatData(min_fat_rate: Float) {
        val values = ArrayList<Entry>()

        val size = pregnancyOddsDayList!!.size
        for (i in 0..<size) {
            val bodyFatData = pregnancyOddsDayList!!.get(i)

            val fatRate = bodyFatData.bodyFatInfo?.fat_rate!!.toFloat() / 100f
            var fat_rate = fatRate
            var roundOff = BigDecimal(fat_rate.toDouble())
            roundOff = roundOff.setScale(1, BigDecimal.ROUND_HALF_UP)
            val fat_one_f = roundOff.toDouble().toFloat()
            fat_rate = fat_one_f
            values.add(
                Entry(
                    i.toFloat(),
                    fat_rate,
                    getDrawable(R.drawable.baseline_radio_button_unchecked_24)
                )
            )

        }

        val data = chart1_fat?.getData()
        // A fresh chart from reInitFatChart has no data, so the else branch normally runs and
        // builds a new data set.
        if (data != null && data.dataSetCount > 0) {
            val fat_rate = data.getDataSetByIndex(0) as LineDataSet
            fat_rate.values = values
            fat_rate.notifyDataSetChanged()
            data.notifyDataChanged()
            chart1_fat?.notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            val fat_rate = LineDataSet(values, "脂肪率")
            fat_rate.setDrawIcons(false)
            fat_rate.disableDashedLine()
            fat_rate.color = Color.rgb(233, 180, 89)
            fat_rate.setCircleColor(Color.rgb(233, 180, 89))
            fat_rate.lineWidth = 2.5f
            fat_rate.circleRadius = 3.5f
            fat_rate.formLineWidth = 1f
            fat_rate.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            fat_rate.formSize = 15f
            fat_rate.valueTextSize = 9f
            fat_rate.enableDashedHighlightLine(10f, 5f, 0f)
            fat_rate.setDrawFilled(true)
            // The fill reaches down to the left-axis minimum of 0 set in initFatChart.
            fat_rate.fillFormatter =
                IFillFormatter { _, _ -> chart1_fat?.axisLeft!!.axisMinimum }
            // Uses the fat-specific gradient drawable from API 18 and a solid black fill below it.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                val drawable =
                    ContextCompat.getDrawable(this@BodyFatTrendActivity2, R.drawable.ai_fat_fade_red)
                fat_rate.fillDrawable = drawable
            } else {
                fat_rate.fillColor = Color.BLACK
            }

            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(fat_rate) // add the data sets

            // create a data object with the data sets
            val newData = LineData(dataSets)

            // set data
            chart1_fat?.setData(newData)
        }
    }

    /**
     * Finds the lowest and highest fat rates above zero, stored in hundredths and shown divided by
     * 100, then rebuilds the fat chart. When no rate is above zero, both stay 30 and the change
     * shows 0.0.
     */
    private fun updateFatData(pageSize: Float) {
        //设置脂肪率最小值
        val minBodyFatData:BodyFatData? = pregnancyOddsDayList
            ?.filter { data -> data.bodyFatInfo?.fat_rate!! > 0 }
            ?.minByOrNull { data -> data.bodyFatInfo?.fat_rate!! }

        var min_fat_rate = 30f

        if (ValueUtils.isNotEmpty(minBodyFatData)) {
            min_fat_rate = minBodyFatData!!.bodyFatInfo?.fat_rate!! / 100f

            atv_min_fat?.setText(String.format("%.1f", min_fat_rate))
            atv_min_fat_dec?.setText(
                "最低(" + DateTool.dateToTime5(minBodyFatData.create_time) + ")"
            )
        }

        //设置脂肪率最大值
        val maxBodyFatData = pregnancyOddsDayList
            ?.filter { data -> data.bodyFatInfo?.fat_rate!! > 0 }
            ?.maxByOrNull { data -> data.bodyFatInfo?.fat_rate!! }

        var max_fat_rate = 30f

        if (ValueUtils.isNotEmpty(maxBodyFatData)) {
            max_fat_rate = maxBodyFatData!!.bodyFatInfo?.fat_rate!! / 100f

            atv_max_fat?.text = String.format("%.1f", max_fat_rate)
            atv_max_fat_dec?.text =
                "最高(" + DateTool.dateToTime5(maxBodyFatData.create_time) + ")"
        }

        // Example: a high of 28.4 and a low of 22.5 print as 5.9.
        val changeWidth: Float = max_fat_rate - min_fat_rate
        atv_change_fat?.text = String.format("%.1f", changeWidth)

        // Same order as the muscle path: replace the view, fill it, then style the data that now
        // exists.
        reInitFatChart()

        initFatChart(pageSize, min_fat_rate, max_fat_rate)

        updateFatStyle()
    }

    /**
     * Every weight value shown here is divided by 100 and then doubled, so a stored 6050 appears
     * as 121.0. The low and high come only from slots with a weight above zero.
     */
    private fun updateWeightData(pageSize: Float) {
        //设置体重最小值
        val minBodyFatData = pregnancyOddsDayList
            ?.filter { data -> data.bodyFatInfo?.weight!! > 0 }
            ?.minByOrNull { data -> data.bodyFatInfo?.weight!! }

        // Fallback used when no weight is above zero: 30 for both the low and the high value,
        // before doubling, so the change then shows 0.0.
        var min_weight = 30f

        if (ValueUtils.isNotEmpty(minBodyFatData)) {
            min_weight = minBodyFatData!!.bodyFatInfo?.weight!! / 100f

            atv_min_weight?.text = String.format("%.1f", min_weight * 2)
            atv_min_weight_dec?.text =
                "最低(" + DateTool.dateToTime5(minBodyFatData.create_time) + ")"
        }

        //设置体重最大值
        val maxBodyFatData = pregnancyOddsDayList
            ?.filter { data -> data.bodyFatInfo?.weight!! > 0 }
            ?.maxByOrNull { data -> data.bodyFatInfo?.weight!! }

        var max_weight = 30f

        if (ValueUtils.isNotEmpty(maxBodyFatData)) {
            max_weight = maxBodyFatData!!.bodyFatInfo?.weight!! / 100f

            atv_max_weight?.text = String.format("%.1f", max_weight * 2)
            atv_max_weight_dec?.text =
                "最高(" + DateTool.dateToTime5(maxBodyFatData.create_time) + ")"
        }

        // The gap is doubled as well: stored values of 6050 and 6230 give (62.3 - 60.5) * 2 = 3.6.
        val changeWidth: Float = (max_weight - min_weight) * 2
        atv_change_weight?.text = String.format("%.1f", changeWidth)

        val size = pregnancyOddsDayList!!.size
        for (i in 0..<size) {
            val bodyFatData = pregnancyOddsDayList!!.get(i)

            bodyFatData.bodyFatInfo?.weight!!.toFloat()
        }

        reInitWeightChart()

        // The chart receives the already doubled bounds, so its y-axis top is 2 * max + 20. For a
        // stored 6230 that is 124.6 + 20 = 144.6, and with the fallback it is 60 + 20 = 80.
        initWeightChart(pageSize, min_weight * 2, max_weight * 2)

        updateWeightStyle()
    }

    /**
     * Removes any previous chart, inflates a new one from layout_index_weight_data_chart and adds
     * it to fill the holder. The fat and muscle holders use the same layout and chart id. Because
     * inflation uses a null parent, the MATCH_PARENT params are supplied on addView.
     */
    private fun reInitWeightChart() {
        if (re_chart1_weight?.getChildCount()!! > 0) {
            re_chart1_weight?.removeAllViews()
        }

        val inflate: View = LayoutInflater.from(this)
            .inflate(R.layout.layout_index_weight_data_chart, null, false)

        if (ValueUtils.isNotEmpty(inflate)) {
            // A new LineChart each time means the previous window's settings, listener and data
            // are gone, and initWeightChart must apply them again.
            chart1_weight = inflate.findViewById<LineChart>(R.id.chart1_weight_fat_data)
        }

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.leftMargin = 0
        re_chart1_weight?.addView(inflate, params)
    }

    /**
     * Performs the same replacement for the fat holder. chart1_fat is set here before initFatChart
     * dereferences it with !!.
     */
    private fun reInitFatChart() {
        if (re_chart1_fat?.getChildCount()!! > 0) {
            re_chart1_fat?.removeAllViews()
        }

        val inflate: View = LayoutInflater.from(this)
            .inflate(R.layout.layout_index_weight_data_chart, null, false)

        if (ValueUtils.isNotEmpty(inflate)) {
            chart1_fat = inflate.findViewById<LineChart>(R.id.chart1_weight_fat_data)
        }

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.leftMargin = 0
        re_chart1_fat?.addView(inflate, params)
    }

    /**
     * Performs the same replacement for the muscle holder. chart1_muscle is set here before
     * initMuscleChart dereferences it with !!.
     */
    private fun reInitMuscleChart() {
        if (re_chart1_muscle?.getChildCount()!! > 0) {
            re_chart1_muscle?.removeAllViews()
        }

        val inflate: View = LayoutInflater.from(this)
            .inflate(R.layout.layout_index_weight_data_chart, null, false)

        if (ValueUtils.isNotEmpty(inflate)) {
            chart1_muscle = inflate.findViewById<LineChart>(R.id.chart1_weight_fat_data)
        }

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.leftMargin = 0
        re_chart1_muscle?.addView(inflate, params)
    }


    /**
     * Gives the weight chart the same Bezier mode and renderer colours as the other charts. It
     * needs the data set created by setWeightData.
     */
    private fun updateWeightStyle() {
        for (set in chart1_weight?.data!!.dataSets) {
            (set as LineDataSet).setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
        }
        if (chart1_weight!!.renderer is MyLineChartRenderer) {
            val ren: MyLineChartRenderer = chart1_weight!!.renderer as MyLineChartRenderer
            ren.setHeartLine(
                true,
                4,
                20,
                15,
                intArrayOf(
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4"),
                    Color.parseColor("#0CC4C4")
                )
            )
        }
    }

    /**
     * 初始化体重图表
     */
    private fun initWeightChart(pageSize: Float, min_weight: Float, max_weight: Float) {
        // Uses the same gestures, dashed grids and date axis as the fat and muscle charts, but the
        // y axis gets 20 units of headroom instead of 10.
        chart1_weight?.setBackgroundColor(Color.WHITE)
        chart1_weight?.getDescription()?.setEnabled(false)
        chart1_weight?.setTouchEnabled(true)

        chart1_weight!!.setOnChartValueSelectedListener(WeightChartValueSelectedListener())

        chart1_weight?.setDrawGridBackground(false)
        chart1_weight?.setDragEnabled(true)
        chart1_weight?.setScaleEnabled(true)
        chart1_weight?.setScaleXEnabled(true)
        chart1_weight?.setScaleYEnabled(false)
        chart1_weight?.setPinchZoom(false)

        val xAxis = chart1_weight?.getXAxis()
        // X轴坐标动态赋值
        xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                var value_ = (value.toInt() + 1).toString()
                try {
                    if (ValueUtils.isListNotEmpty(pregnancyOddsDayList) && value >= 0 && value < pregnancyOddsDayList!!.size) {
                        value_ =
                            (DateTool.getMyMonth(DateTool.dateToWeek2(pregnancyOddsDayList!!.get(value.toInt())?.create_time)) + "." +
                                    DateTool.getDay(DateTool.dateToWeek2(pregnancyOddsDayList!!.get(value.toInt())?.create_time)))
                    }
                } catch (e: Throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
                }
                return value_
            }
        }
        xAxis?.enableGridDashedLine(10f, 10f, 0f)
        xAxis?.gridColor = resources.getColor(R.color._969696)
        xAxis?.textColor = resources.getColor(R.color._969696)
        // The last index is pageSize - 1, for example 6 for the 7-day window.
        xAxis?.axisMaximum = pageSize - 1
        xAxis?.position = XAxis.XAxisPosition.BOTTOM


        val leftAxis: YAxis = chart1_weight!!.getAxisLeft()
        val rightAxis: YAxis = chart1_weight!!.getAxisRight()
        rightAxis?.setEnabled(false)
        leftAxis?.enableGridDashedLine(10f, 10f, 0f)


        leftAxis?.axisMaximum = max_weight + 20

        leftAxis?.axisMinimum = 0f
        leftAxis?.textColor = resources.getColor(R.color._969696)
        leftAxis?.gridColor = resources.getColor(R.color._969696)

        val leftAxis1: YAxis = chart1_weight!!.getAxisLeft()
        leftAxis1.textColor = Color.GRAY
        // With the label count forced to 2 below, only 0 and this top value are labelled.
        leftAxis1.setAxisMaxValue(max_weight + 20)
        leftAxis1.setLabelCount(2, true)

        leftAxis1.gridColor = resources.getColor(R.color._969696)

        leftAxis?.setDrawGridLines(true)
        leftAxis?.setDrawLimitLinesBehindData(true)
        xAxis?.setDrawLimitLinesBehindData(true)

        setWeightData(min_weight)

        chart1_weight?.animateX(1000)

        val l: Legend? = chart1_weight?.getLegend()
        l?.setForm(Legend.LegendForm.LINE)
    }

    /**
     * 按天数缩放视图
     */
    private fun zoomLineChart(maxScale: Int, chart: LineChart?) {
        if (maxScale == 7) {
            // scaleX 水平放大的比例，scaleY 垂直放大的比例
            chart?.zoom(1f, 1f, 2f, 1f)
        } else if (maxScale == 15) {
            // scaleX 水平放大的比例，scaleY 垂直放大的比例
            chart?.zoom(2f, 1f, 2f, 1f)
        } else if (maxScale == 30) {
            // scaleX 水平放大的比例，scaleY 垂直放大的比例
            chart?.zoom(5f, 1f, 2f, 1f)
        } else if (maxScale == 60) {
            // scaleX 水平放大的比例，scaleY 垂直放大的比例
            chart?.zoom(7f, 1f, 2f, 1f)
        } else if (maxScale == 90) {
            // scaleX 水平放大的比例，scaleY 垂直放大的比例
            chart?.zoom(10f, 1f, 2f, 1f)
        }
    }

    /**
     * Builds one point per slot at x = index. Weights above zero are divided by 100 and doubled,
     * matching the summary labels; a slot with 0 stays at 0.
     */
    private fun setWeightData(min_weight: Float) {
        val values = ArrayList<Entry>()

        val size = pregnancyOddsDayList!!.size
        for (i in 0..<size) {
            val bodyFatData = pregnancyOddsDayList!!.get(i)

            val weight = bodyFatData.bodyFatInfo?.weight!!.toFloat()
            // Example for a positive weight: 6237 becomes 62.37, then 124.74, which the next lines
            // round half up to 124.7.
            val weightRate = if (weight > 0) weight / 100f * 2f else weight / 100f
            var roundOff = BigDecimal(weightRate.toDouble())
            roundOff = roundOff.setScale(1, BigDecimal.ROUND_HALF_UP)
            val weight_one_f = roundOff.toDouble().toFloat()
            values.add(
                Entry(
                    i.toFloat(),
                    weight_one_f,
                    getDrawable(R.drawable.baseline_radio_button_unchecked_24)
                )
            )

        }

        // A fresh chart from reInitWeightChart carries no data, so a new weight data set is
        // normally created in the else branch.
        val data = chart1_weight?.getData()
        if (data != null && data.dataSetCount > 0) {
            val weight = data.getDataSetByIndex(0) as LineDataSet
            weight.values = values
            weight.notifyDataSetChanged()
            data.notifyDataChanged()
            chart1_weight?.notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            val weight = LineDataSet(values, "体重")
            weight.setDrawIcons(false)
            weight.disableDashedLine()
            weight.color = Color.rgb(79, 141, 213)
            weight.setCircleColor(Color.rgb(79, 141, 213))
            weight.lineWidth = 2.5f
            weight.circleRadius = 3.5f
            weight.formLineWidth = 1f
            weight.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            weight.formSize = 15f
            weight.valueTextSize = 9f
            weight.enableDashedHighlightLine(10f, 5f, 0f)
            weight.setDrawFilled(true)
            // The fill runs from the line down to the left-axis minimum of 0.
            weight.fillFormatter = IFillFormatter { _, _ -> chart1_weight?.axisLeft!!.axisMinimum }
            // Uses the weight gradient drawable from API 18 and a plain black fill on older
            // versions.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                val drawable =
                    ContextCompat.getDrawable(this@BodyFatTrendActivity2, R.drawable.ai_weight_fade_red)
                weight.fillDrawable = drawable
            } else {
                weight.fillColor = Color.BLACK
            }

            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(weight) // add the data sets

            // create a data object with the data sets
            val newData = LineData(dataSets)

            // set data
            chart1_weight?.setData(newData)
        }
    }



}
