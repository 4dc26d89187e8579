/*
 * Shows a body weight trend line chart for a recent range of 7, 30, 90 or 180 days. Picking a
 * range, first by default and then by tapping a grid item, rebuilds one placeholder BodyFatData
 * per calendar day. It then requests the weight records for that date span and copies each record
 * onto the placeholder with the same formatted date. The filled list flows through
 * updatePregnancyOddsLineChart into chart styling, axis setup and entry building, in that order.
 * The placeholder list, cycleSequenceToDay and maxYNumPregnancyOdds are shared state read by every
 * chart step, and the chart draws weights divided by 100 and rounded to one decimal.
 */
package com.hn.shouliao.ui.user

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.Utils
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.BodyFatTrendListAdapter
import com.hn.shouliao.ui.device.devicelist.BodyFatData
import com.hn.shouliao.ui.device.devicelist.BodyFatInfo
import com.hn.shouliao.ui.device.devicelist.BodyFatTrendClass
import com.hn.shouliao.ui.device.devicelist.WeightFatTrendData
import com.hn.shouliao.widget.CustomMarkerView
import com.hn.shouliao.widget.MyLineChart
import com.hn.shouliao.widget.MyLineChartRenderer

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import okhttp3.Call

import timber.log.Timber

/**
 * The activity is its own item click listener, so taps on the range grid arrive at onItemClick.
 */
class BodyFatTrendActivity : AppActivity(), BaseAdapter.OnItemClickListener {

    private val rv_class: RecyclerView? by lazy { findViewById(R.id.rv_class) }
    private val aiv_menu: AppCompatImageView? by lazy { findViewById(R.id.aiv_menu) }
    private val atv_jrl_change: AppCompatTextView? by lazy { findViewById(R.id.atv_jrl_change) }
    private val atv_zfl_change: AppCompatTextView? by lazy { findViewById(R.id.atv_zfl_change) }
    private val atv_weight_change: AppCompatTextView? by lazy { findViewById(R.id.atv_weight_change) }
    private val atv_log_time_num: AppCompatTextView? by lazy { findViewById(R.id.atv_log_time_num) }

    private val pregnancyOddsLineChart: MyLineChart? by lazy { findViewById(R.id.lc_pregnancy_odds) }

    /**
     * One placeholder per day of the selected range, oldest first; index i holds sequence i + 1,
     * and a placeholder gets bodyFatInfo only when a fetched record falls on its date.
     */
    private var pregnancyOddsDayList: MutableList<BodyFatData>? = mutableListOf()

    /**
     * Week mode narrows entries, axes and highlighting to a seven-slot window near
     * cycleSequenceToDay; every such branch also requires cycleSequenceToDay > 0.
     */
    private var isPregnancyOddsWeek: Boolean = false //是否 显示怀孕几率的一周数据

    /**
     * Holds the placeholder with the largest weight from the last chart update, or null when the
     * list was empty.
     */
    private var maxPregnancyOddsFillContent: BodyFatData? = null
    private var adapter : BodyFatTrendListAdapter? = null

    private var totalPageNum: Int = 1
    /**
     * The request always asks for the first page; the page size sent with it is the range's day
     * count, not pageSize.
     */
    private val pageNum: Int = 1
    private val pageSize: Int = 10

    private var total: Int = pageSize
    /**
     * Set to the range length minus one, so 6 for the 7-day range; a value of zero turns value
     * drawing off in updatePregnancyOddsChartData.
     */
    var cycleSequenceToDay: Int = 0 //第1条数据 时排序号

    /**
     * Upper bound of the left axis, but applied only in week mode; otherwise the axis stops at
     * 100.
     */
    var maxYNumPregnancyOdds: Float = 70.0f

    override fun getLayoutId(): Int {
        return R.layout.activity_body_fat_trend
    }

    override fun initView() {
        // Data is reset before initClassData fills it with the four range items.
        adapter = BodyFatTrendListAdapter(this@BodyFatTrendActivity).apply {
            data = null
        }
        // Four columns, so the four range items sit in a single row.
        val gridLayoutManager = GridLayoutManager(this@BodyFatTrendActivity, 4)
        rv_class?.layoutManager = gridLayoutManager
        adapter?.setOnItemClickListener(this)
        rv_class?.adapter =adapter
    }

    override fun initData() {
        initClassData()
    }

    private fun initClassData(){
        val classList = ArrayList<BodyFatTrendClass>()
        // Each range starts at midnight dayNum - 1 days ago so that it includes today: the 7-day
        // range starts six days back and ends today at 23:59:59.
        classList.add(BodyFatTrendClass("近7天", 7, getStartTime(7-1) + " 00:00:00", DateTool.transForDate() + " 23:59:59", false))
        classList.add(BodyFatTrendClass("近30天", 30, getStartTime(30-1) + " 00:00:00", DateTool.transForDate() + " 23:59:59", false))
        classList.add(BodyFatTrendClass("近90天", 90, getStartTime(90-1) + " 00:00:00", DateTool.transForDate() + " 23:59:59", false))
        classList.add(BodyFatTrendClass("近半年", 180, getStartTime(180-1) + " 00:00:00", DateTool.transForDate() + " 23:59:59", false))
        for (bftc: BodyFatTrendClass? in classList){
            adapter?.data?.add(bftc)
        }
        // The first item, the 7-day range, is selected by default and its data is loaded at
        // startup.
        var bftc: BodyFatTrendClass? = adapter?.data?.get(0)
        bftc?.isSelect = true
        atv_log_time_num?.text = bftc?.dayNum.toString()
        updateBodyFatDate(bftc?.dayNum, bftc)
        // Refreshes the grid so the selected flag set above is drawn.
        adapter?.notifyDataSetChanged()
    }

    /**
     * 更新折线图
     */
    private fun updatePregnancyOddsLineChart(pageSize: Int) {
        // Clearing drops the previous data set before a new one is built for the fresh placeholder
        // list.
        pregnancyOddsLineChart?.clear()
        val maxWeight: BodyFatData? = pregnancyOddsDayList?.maxByOrNull { it.bodyFatInfo?.weight!! }

        maxPregnancyOddsFillContent = maxWeight

        if (ValueUtils.isNotEmpty(maxPregnancyOddsFillContent)) {
            Timber.d("updateLineChart comparable ${maxPregnancyOddsFillContent?.bodyFatInfo?.weight}")
            // With any data present, the week-mode axis ceiling is fixed at 60 whatever the
            // maximum found.
            maxYNumPregnancyOdds = 60f
        } else {
            val w: Int? = maxPregnancyOddsFillContent?.bodyFatInfo?.weight
            maxYNumPregnancyOdds = w!! / 100f
        }

        // Any exception thrown while building the chart is swallowed here, leaving the chart as
        // cleared above.
        try {
            // The X range equals the day count, since there is one placeholder per day.
            val maxXNum: Float = pregnancyOddsDayList?.size!!.toFloat()
            updatePregnancyOddsChartData(maxXNum, pregnancyOddsDayList!!)

        } catch (t: Throwable) {

        }
    }

    /**
     * Returns the date num days before now, formatted by DateTool.transForDate from epoch
     * milliseconds; num 0 gives today, and num 6 gives the first day of the 7-day range.
     */
    fun getStartTime(num: Int): String {
        val instance = Calendar.getInstance()
        instance.time = Date()
        instance.add(Calendar.DATE, -num)
        return DateTool.transForDate(instance.time.time)
    }

    @SingleClick
    override fun onClick(view: View) {
    }

    /**
     * Item 点击监听
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Selection is exclusive: every flag is cleared before the tapped item is marked, then the
        // day-count label and the chart data are reloaded for that range.
        val dataList = adapter?.data
        dataList?.let {
            for (bftc: BodyFatTrendClass? in dataList){
                bftc?.isSelect = false
            }
            val bftc: BodyFatTrendClass? = dataList?.get(position)
            bftc?.isSelect = true
            atv_log_time_num?.text = bftc?.dayNum.toString()
            updateBodyFatDate(bftc?.dayNum, bftc)

        }
        // Redraws every item so both the old and the new selection state appear.
        adapter?.notifyDataSetChanged()
    }

    private fun updateBodyFatDate(dayNum: Int?, bftc: BodyFatTrendClass?) {
        // For dayNum 7 this is 6, the zero-based index of today's placeholder.
        cycleSequenceToDay = dayNum!! - 1
        pregnancyOddsDayList?.clear()
        // Sequence 1 is the oldest day: with dayNum 7, i = 1 gets the date 6 days ago and i = 7
        // gets today, so the sequence matches the chart X value used later.
        for (i in 1..dayNum) {
            val bodyFatData = BodyFatData()
            bodyFatData.sequence = i
            bodyFatData.create_time = getStartTime(dayNum - i)
            pregnancyOddsDayList?.add(bodyFatData)
        }
        // The day count doubles as the page size, so one page can hold one record per day of the
        // range.
        getShowWeightDataList(bftc!!.start_time, bftc!!.end_time, dayNum)
    }


    /**
     * 体重数据
     */
    fun getShowWeightDataList(start_time: String?, end_time: String?, pageSize: Int) {
        // The request is bound to this activity's lifecycle, and its results arrive through the
        // callback below.
        EasyHttpApiManager.getInstance().getShowWeightDataList(this as LifecycleOwner, object : HttpCallback<HttpData<WeightFatTrendData>>(this@BodyFatTrendActivity) {
            override fun onStart(call: Call) {
                Timber.i("getShowWeightDataList onStart")
            }

            override fun onSucceed(data: HttpData<WeightFatTrendData>) {
                Timber.d("getShowWeightDataList  onSucceed" + data.data)

                // Placeholder and chart updates touch views, so they are posted to the main
                // thread.
                runOnUiThread {
                    if (ValueUtils.isNotEmpty(data.data)) {
                        val weightFatTrendData = data.data
                        updateData(weightFatTrendData?.data, pageSize!!)
                    }
                }
            }

            // On failure only a log line is written; the chart keeps its previous drawing and the
            // rebuilt placeholders stay without data.
            override fun onFail(e: Exception) {
                Timber.e("getShowWeightDataList %s - onFail", ExceptionTool.getExceptionDetail(e))
            }
        }, pageSize, pageNum, start_time, end_time)
    }

    /**
     * 更新体重数据
     */
    fun updateData(data: List<BodyFatInfo>?, pageSize: Int) {
        // With no records the placeholders stay empty, but the chart is still rebuilt.
        if (ValueUtils.isListNotEmpty(data)) {
            data?.forEach { dayItem: BodyFatInfo? ->
                val createTimeDate: Date? = DateTool.dateToWeek2(dayItem?.create_time)
                // Parsing and reformatting through DateTool puts the server time into the same
                // string form that getStartTime produced, so dates can be matched by string
                // equality.
                val transForDate: String? = DateTool.transForDate(createTimeDate!!.time)

                if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                    // Every placeholder is scanned for each record; when several records share a
                    // date, the last one in the response is kept for that day.
                    pregnancyOddsDayList?.forEach { temp: BodyFatData? ->

                        if (transForDate == temp?.create_time) {
                            temp?.bodyFatInfo = dayItem
                        }
                    }
                }

            }
        }
        // Runs even when no records came back, so the chart always reflects the newly built range.
        updatePregnancyOddsLineChart(pageSize)

    }

    /**
     * 怀孕几率更新图表数据
     */
    private fun updatePregnancyOddsChartData(maxX: Float, list: MutableList<BodyFatData>) {
        // Style and axes are set before the data; the loops below need the LineData installed by
        // setPregnancyOddsChartData.
        initPregnancyOddsChartStyle(maxX, maxYNumPregnancyOdds)
        initPregnancyOddsChartLabel()
        setPregnancyOddsChartData(list)
        pregnancyOddsLineChart!!.animateX(500)
        pregnancyOddsLineChart!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {

            }

            override fun onNothingSelected() {
            }
        })

        // When cycleSequenceToDay is positive, value drawing is switched on but the formatter
        // returns an empty string, so no value text shows beside points; for zero, drawing is off.
        if (cycleSequenceToDay > 0) {
            for (dataset: ILineDataSet in (pregnancyOddsLineChart!!.getLineData()!!.dataSets)) {
                Timber.d("setDrawValues")
                dataset.setDrawValues(true)
            }
            for (dataset: ILineDataSet in (pregnancyOddsLineChart!!.getLineData()!!.dataSets)) {
                Timber.d("setDrawValues")
                dataset.setValueFormatter(object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String? {
                        return ""
                    }
                })
            }
        } else {
            for (dataset: ILineDataSet in (pregnancyOddsLineChart!!.getLineData()!!.dataSets)) {
                Timber.d("setDrawValues")
                dataset.setDrawValues(false)
            }
        }

        // The cast holds because updatePregnancyOddsChartConfig2 only adds LineDataSet instances.
        for (dataset: ILineDataSet in (pregnancyOddsLineChart!!.getLineData()!!.dataSets)) {
            (dataset as 		LineDataSet).setMode(LineDataSet.Mode.HORIZONTAL_BEZIER) //设置折线为 曲线
        }

        // The heart line is configured only when the chart uses MyLineChartRenderer, which
        // receives these arguments as given.
        if (pregnancyOddsLineChart!!.getRenderer() is MyLineChartRenderer) {
            val myLineChartRenderer: MyLineChartRenderer? = pregnancyOddsLineChart!!.getRenderer() as MyLineChartRenderer?
            //添加 灵活的心 形线
            myLineChartRenderer!!.setHeartLine(true, 4, 20, 15, intArrayOf(Color.parseColor("#0CC4C4"), Color.parseColor("#0CC4C4"), Color.parseColor("#0CC4C4"), Color.parseColor("#0CC4C4")))
        }
pregnancyOddsLineChart!!.setScaleEnabled(false)

        pregnancyOddsLineChart!!.setPinchZoom(false)
        pregnancyOddsLineChart!!.invalidate()
    }

    /**
     * 设置 怀孕几率 折线 图标 数据
     */
    protected fun setPregnancyOddsChartData(bodyFatList: List<BodyFatData>) {
        val values: ArrayList<Entry> = ArrayList<Entry>()
        var index = 0
        // By default the window covers every placeholder.
        var max = bodyFatList.size
        // In week mode the window starts at index cycleSequenceToDay - 1 and spans at most seven
        // items; for a 30-day range cycleSequenceToDay is 29, 30 - 29 is not over 7, so max stays
        // 30 and only indexes 28 and 29 are read.
        if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            index = cycleSequenceToDay - 1

            if (bodyFatList.size - cycleSequenceToDay > 7) { //数据超出一个星期
                max = cycleSequenceToDay + 6
            }
            Timber.d("未来7天 index  $index")
            Timber.d("未来7天 size  $max")
        }
        // p counts every item visited, including days without data, so entries keep their day
        // position and empty days show as gaps; with index 0, p equals the placeholder's sequence.
        var p = 0
        for (i in index until max) {
            p++
            val info4: BodyFatData? = bodyFatList[i]
            var pregnancyRate = info4?.bodyFatInfo?.weight!!.toFloat()/100F

            // A stored weight of 6543 becomes 65.43 and rounds half up to 65.4; the highlight in
            // initPregnancyOddsChartStyle applies the same rounding so its Y value matches the
            // entry.
            pregnancyRate = BigDecimal(pregnancyRate.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble().toFloat()
            Timber.d("pregnancyRate  $pregnancyRate ${info4?.bodyFatInfo?.weight}")


            // Only positive values become entries, so zero weights are left out of the line.
            if (pregnancyRate > 0) {
                values.add(
                        Entry(
                                p.toFloat(),
                                pregnancyRate,
                                resources.getDrawable(R.mipmap.ic_star_green))
                )
            }
        }

        updatePregnancyOddsChartConfig2(values)
    }

    /**
     * 怀孕几率数据图表
     */
    private fun updatePregnancyOddsChartConfig2(values: ArrayList<Entry>) {
        // A single data set carries every entry, and its label is empty.
        val set1: LineDataSet

        set1 = LineDataSet(values, "")
        //不绘制图标
        set1.setDrawIcons(false)
        //取消虚线
        set1.disableDashedLine()
        //设置线的颜色
        set1.setColor(Color.rgb(157, 164, 177))
        //设置线的宽度
        set1.setLineWidth(3f)
        //设置圆点的颜色
        set1.setCircleColor(Color.rgb(78, 91, 115))
        //设置圆点的半径
        set1.setCircleRadius(5f)
        //不绘制空心圆点
        set1.setDrawCircleHole(false)
        //是否使用画图画圆点
        set1.setDrawCircles(false)

        set1.setFormLineWidth(1f)
        set1.setFormLineDashEffect(DashPathEffect(floatArrayOf(10f, 5f), 0f))
        set1.setFormSize(15.0f)
        set1.setValueTextSize(9f)
        set1.enableDashedHighlightLine(10f, 10f, 0f)

        // Filling is off, so the fill formatter and drawable below take effect only if filling is
        // turned on.
        set1.setDrawFilled(false)
        //高亮线Entry
        set1.setHighLightColor(Color.rgb(21, 209, 159))
        // In week mode tapping points highlights nothing; otherwise a highlight shows the marker
        // view.
        if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            set1.setHighlightEnabled(false)
        } else {
            set1.setHighlightEnabled(true)
        }


        set1.setValueTextColor(Color.rgb(0, 0, 0))
        set1.setFillFormatter(object : IFillFormatter {
            override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?)
                    : Float {
                // The fill is anchored to the left axis minimum, which
                // initPregnancyOddsXYAxisStyle sets to 1.
                return if (pregnancyOddsLineChart == null) 0f else pregnancyOddsLineChart!!.getAxisLeft().axisMinimum
            }
        })

        val dataSets: ArrayList<ILineDataSet> = ArrayList<ILineDataSet>()
        dataSets.add(set1) // add the data sets

        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.bg_line_chart)

            set1.fillDrawable = (drawable)
        } else {
            //设置填充的颜色
            set1.setFillColor(Color.BLACK)
        }

        // create a data object with the data sets
        val data: LineData = LineData(dataSets)
        // set data
        pregnancyOddsLineChart!!.setData(data)
    }

    /***
     * 初始化折线图标签
     */
    protected fun initPregnancyOddsChartLabel() {
        pregnancyOddsLineChart!!.getLegend().setForm(Legend.LegendForm.LINE)
    }

    /**
     * 初始化 怀孕几率 折线图标
     */
    protected fun initPregnancyOddsChartStyle(maxX: Float, maxY: Float) {
        pregnancyOddsLineChart!!.getDescription().setEnabled(false)
        // 是否绘制 有色的 网格背景
        pregnancyOddsLineChart!!.setDrawGridBackground(false)
        val year_mont_day_str: String? = getString(R.string.year_mont_day_str)
        val monthList: Array<String?>? = resources.getStringArray(R.array.home_english_monht_string_array)
        // dayTime is compared with the parsed time of each placeholder's date to find today's
        // entry.
        val dayTime = DateTool.getToDayTime()


        // This marker is shown on highlighted points, and its callback returns an empty string for
        // any position.
        val mv =
            CustomMarkerView(context, R.layout.marker_view_xy, 8, object : CustomMarkerView.CustomMarkerViewListener {
                override fun setOnClickListener(position: Int): String? {
                    Timber.d(" position $position")
                    return ""
                }
            })
        mv.setDecimalPlaces(3)
        // 添加  显示区域属性
        mv.setChartView(pregnancyOddsLineChart)
        pregnancyOddsLineChart!!.setMarker(mv)


        // 高亮显示今天的数据
        try {
            if (ValueUtils.isListNotEmpty(pregnancyOddsDayList)) {
                // Today's placeholder is found by comparing parsed dates; its sequence becomes the
                // X value and its rounded weight the Y value, matching the entry created for that
                // day.
                val cycleTime: BodyFatData? = pregnancyOddsDayList!!.firstOrNull { dayItem: BodyFatData ->
                    DateTool.dateToWeek2(dayItem.create_time).time == dayTime
                }
                if (cycleTime != null) {
                    val itemValue: Float = BigDecimal((cycleTime.bodyFatInfo?.weight!!.toFloat()/100f).toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble().toFloat()
                    val item: Float = cycleTime.sequence.toFloat()
                    val myHighlight = Highlight(item, itemValue, 0)
                    pregnancyOddsLineChart!!.highlightValues(arrayOf(myHighlight))
                }
            }

        } catch (t: Throwable) {
            // Failures here, such as today having no data, are only logged, and the chart is drawn
            // without a highlight.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t))
        }
        // Touch stays on so that points can be tapped for the marker, while dragging and zooming
        // are off.
        pregnancyOddsLineChart!!.setTouchEnabled(true)
        pregnancyOddsLineChart!!.setDragEnabled(false)
        pregnancyOddsLineChart!!.setScaleEnabled(false)
        pregnancyOddsLineChart!!.setPinchZoom(false)

        pregnancyOddsLineChart!!.setDrawBorders(false)
        pregnancyOddsLineChart!!.setGridBackgroundColor(Color.GRAY) //网格背景色
        pregnancyOddsLineChart!!.setBackgroundColor(Color.parseColor("#F5F6FA"))

        // Axis setup receives the whole placeholder list so the X labels can map positions back to
        // dates.
        initPregnancyOddsXYAxisStyle(maxX, maxY, pregnancyOddsDayList!!)
    }


    /**
     * 初始化 怀孕几率 折线图标 XY坐标轴 样式
     */
    private fun initPregnancyOddsXYAxisStyle(maxX: Float, maxY: Float, list: List<BodyFatData>) {
        var axis: XAxis = pregnancyOddsLineChart!!.getXAxis()
        // x轴 样式

        axis.valueFormatter = object : ValueFormatter() {
            // In a 7-day range, value 3.0 gives index 3 and reads list[2], the day four days
            // before today, labelled as month.day; value 0.5 gives index 0 and falls back to the
            // label 1.
            override fun getFormattedValue(value: Float): String? {
                val index = value.toInt()
                var lable: String
                try {
                    // Labels come from the placeholder whose sequence is the truncated x value.
                    // Out-of-range values and dates that fail to parse fall back to index + 1.
                    if (ValueUtils.isListNotEmpty(list) && value >= 1 && value < list.size + 1) {
                        lable = "${DateTool.getMyMonth(DateTool.dateToWeek2(list.get(index - 1).create_time))}.${DateTool.getDay(DateTool.dateToWeek2(list.get(index - 1).create_time))}"
                    } else {
                        lable = (index + 1).toString()
                    }
                } catch (t: Throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(t))
                    lable = (index + 1).toString()

                }

                return lable
            }
        }
        axis.enableGridDashedLine(10f, 10f, 0f)
        // Week mode shows seven slots from 0.5 to 7; otherwise the axis spans from 1 to the day
        // count, one unit per day.
        if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            axis.axisMaximum = 7f
        } else {
            axis.axisMaximum = maxX
        }

        if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            axis.axisMinimum = 0.5f
        } else {
            axis.axisMinimum = 1f
        }

        //设置x轴文本颜色
        if (ValueUtils.isNotEmpty(list)){
            axis.setTextColor(Color.GRAY)
        }else{
            axis.setTextColor(Color.WHITE)
        }
        //是否绘制 GridLine
        axis.setGridColor(this.resources.getColor(R.color._999999))
        axis.setDrawGridLines(true)
        //设置x轴坐标时,居中显示
        axis.setCenterAxisLabels(true)
        axis.setDrawAxisLine(false)
        axis.setDrawLabels(true)
        axis.setGranularity(1f)
        //设置x轴的显示位置
        axis.position = XAxis.XAxisPosition.BOTTOM

        //设置x轴上label的旋转角度
        axis.labelRotationAngle = 45f
        // Forcing the count spaces the labels evenly across the axis, so a label can fall between
        // whole days; the formatter then truncates its value to a day index.
        if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            axis.setLabelCount(8, true)
        } else {
            axis.setLabelCount(10, true)
        }
        /* x轴 end*/

        // left y-axis
        // 获取左边Y轴对象
        val leftAxis: YAxis = pregnancyOddsLineChart!!.getAxisLeft()

        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        if (isPregnancyOddsWeek && cycleSequenceToDay > 0) {
            // Week mode uses the computed ceiling; otherwise Y spans from 1 to 100.
            leftAxis.axisMaximum = maxY
        } else {
            leftAxis.axisMaximum = 100f

        }

        leftAxis.axisMinimum = 1f

        leftAxis.setTextColor(this.resources.getColor(R.color._999999))
        leftAxis.setGridColor(this.resources.getColor(R.color._999999))
        leftAxis.setDrawGridLines(true)

        // leftYAxis is the same object as leftAxis, so the text color set just below replaces the
        // one set above.
        val leftYAxis: YAxis = pregnancyOddsLineChart!!.getAxisLeft()
        val rightAxis: YAxis = pregnancyOddsLineChart!!.getAxisRight()
        //Y轴文本描述颜色
        leftYAxis.setTextColor(Color.GRAY)

        // Five evenly spaced labels are forced between 1 and the axis maximum.
        leftYAxis.setLabelCount(5, true) //Y轴显示的数量
        leftYAxis.setGridColor(this.resources.getColor(R.color._999999))
        //禁止右边Y轴的数据显示
        rightAxis.isEnabled = false
        //设置Y轴坐标线绘制顺序 后面绘制,由于折线图是先执行绘制的,不加可能回导致折线被Y轴坐标线覆盖
        axis = pregnancyOddsLineChart!!.getXAxis()
        // Limit lines are drawn before the data so they stay beneath the line.
        axis.setDrawLimitLinesBehindData(true)

        leftAxis.setDrawLimitLinesBehindData(true)

        //设置目标体重
        val targetWeightNum: Float = KeyValueManager.getInstance().getTargetWeightNum()
        if (targetWeightNum.toFloat() > 0f) {
            val limitLine = LimitLine(targetWeightNum.toFloat(), "目标$targetWeightNum")
            limitLine.lineWidth = 0.5f
            limitLine.textColor = -7829368
            limitLine.lineColor = -7829368
            limitLine.enableDashedLine(10f, 10f, 0f)
            limitLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
            limitLine.textSize = 10f
            leftYAxis.addLimitLine(limitLine)
        }
    }
}
