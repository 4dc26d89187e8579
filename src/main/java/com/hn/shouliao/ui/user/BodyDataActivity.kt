/*
 * Shows the latest weigh-in and a list of body composition values computed from it. initData first
 * loads the stored weight record into weightInfo and fills the weight header. getBodyData then
 * reads that field and the user profile, replaces missing values with fixed defaults, and runs the
 * body fat calculation. updateBodyFatData turns the result into list items, filters them by image
 * id and refreshes the adapter, and tapping an item opens its introduction screen.
 */
package com.hn.shouliao.ui.user

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.gson.factory.GsonFactory
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.tools.BodyFatFlagDataTool
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.BodyDataListAdapter
import com.hn.shouliao.ui.device.IngredientIntroductionActivity
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData
import com.hn.shouliao.ui.device.devicelist.WeightLogsInfo
import com.hn.shouliao.ui.device.language.JsonLanguageDefaultValueUtils
import com.hn.shouliao.ui.device.util.UnitUtil
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
import timber.log.Timber

//  体脂秤数据
class BodyDataActivity : AppActivity(), BaseAdapter.OnItemClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_body_data
    }

    override fun initView() {
        rv_body_fat_data?.layoutManager = GridLayoutManager(this, 1)
        adapter.setData(null);

        //设置事件监听
        adapter.setOnItemClickListener(this)
        rv_body_fat_data?.setAdapter(adapter)
    }

    /**
     * updateWeight must run before getBodyData, because the calculation reads the weightInfo field
     * that updateWeight sets; in the other order the 70.0 default weight and fallback impedance
     * would always be used.
     */
    override fun initData() {
        updateWeight()
        Thread()
        getBodyData()
    }

    /**
     * 获取体脂数据
     */
    private fun getBodyData() {
        val userInfo = AppApplication.getUserInfo()
        // Only sex code 2 maps to female; any other code, or no user info at all, is treated as
        // male.
        val userSex = if (userInfo?.sex == 2) {
            PPUserGender.PPUserGenderFemale// female
        } else {
            PPUserGender.PPUserGenderMale// male
        }
        // Null and zero heights both fall back to 160, and the same null-or-zero rule gives age 28
        // and weight 70.0 below.
        val height = userInfo?.height ?: 160
        val userHeight = if (height != 0) {
            height
        } else {
            160
        }
        //无年龄默认28
        val age = userInfo?.age ?: 28
        val userAge = if (age != 0) age else 28

        //计算体脂
        val weight: Double = weightInfo?.weightNum?.toDouble() ?: 70.0

        // A missing or zero impedance is replaced by a fixed constant so the calculation always
        // gets a value, which also keeps the later imp!! from failing.
        var imp = weightInfo?.impedance
        imp = if (imp == null || imp == 0L) {
            0x400404L//如果没测到阻抗值，设置一个默认值传入
        } else {
            imp
        }

        val userWeight = if (weight != 0.0) weight else 70.0

        val userDetailModel = PPUserModel.Builder()
            .setSex(userSex)
            .setHeight(userHeight)
            .setAge(userAge)
            .build()
        // The device model has an empty identifier and a fixed model string, and its calculation
        // type is set before it is attached to the base model.
        val deviceModel = PPDeviceModel(
            "",
            "CF568_G"
        ) //设备唯一标识，设备类型（测量设备的型号）
        deviceModel.deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate //设置方法的计算方式

        val bodyBaseModel = PPBodyBaseModel()
        // The weight passes through UnitUtil.getWeight before it is stored, and the unit is set to
        // kilograms a few lines below.
        bodyBaseModel.weight = UnitUtil.getWeight(userWeight)
        bodyBaseModel.impedance = imp!!
        bodyBaseModel.deviceModel = deviceModel
        bodyBaseModel.userModel = userDetailModel
        bodyBaseModel.unit = PPUnitType.Unit_KG

        val model = PPBodyFatModel(bodyBaseModel)

        Log.d("devlog_", model.toString())

        // This detail model only feeds the log line; updateBodyFatData builds its own from the
        // same result.
        val ppBodyDetailModel = PPBodyDetailModel(model)
        Log.d("devlog_", ppBodyDetailModel.toString())
        // The list update is posted to the UI thread because it changes the adapter and its views.
        runOnUiThread {
            updateBodyFatData(model)
        }
    }

    /**
     * Latest weight record, set by updateWeight and read by getBodyData for weight and impedance.
     */
    private var weightInfo: WeightLogsInfo? = null
    private fun updateWeight() {
        weightInfo = AppApplication.getWeightLogsData()
        //刷新用户体重等信息
        if (ValueUtils.isEmpty(weightInfo)) {
            //weightInfo为空 ，没测量
            atv_weight_int_num?.text = "0"
            // With no record, the header shows zero weight in jin, plus texts saying there is no
            // record and no comparison.
            atv_weight_unit?.text = "斤"
            atv_weight_float_num?.text = ".0"
            atv_test_weight_time?.text = "暂无体重记录"
            atv_weight_difference?.text = "0.0"
            atv_bagin_weight_dsc?.text = "无对比数据"
        } else {
            //更新数据
            atv_weight_int_num?.text =
                weightInfo?.weightNum?.toUInt().toString()
            // The integer part above comes from toUInt, which drops the fraction, so 65.37 shows
            // as 65 and getFirstDecimal adds ".3".
            atv_weight_unit?.text = weightInfo?.unit
            atv_weight_float_num?.text = "." + getFirstDecimal(weightInfo?.weightNum!!)
            atv_test_weight_time?.text = weightInfo?.createTime
            atv_weight_difference?.text = "0.0"
            atv_bagin_weight_dsc?.text = "对比上一次体重"
        }
    }

    /**
     * Views are found lazily on first use, after the layout is set; each one is nullable and is
     * always accessed with a safe call.
     */
    private val rv_body_fat_data: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_body_fat_data) }

    private val atv_jkpf: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.atv_jkpf) }
    private val atv_weight_int_num: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_int_num) }
    private val atv_weight_unit: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_unit) }
    private val atv_weight_float_num: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_float_num) }
    private val atv_test_weight_time: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.atv_test_weight_time) }
    private val atv_weight_difference: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.atv_weight_difference) }
    private val atv_bagin_weight_dsc: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.atv_bagin_weight_dsc) }


    private fun updateBodyFatData(bodyData: PPBodyFatModel?) {
        // The language JSON is loaded first so the getValueFromJson calls below can turn parameter
        // names and standard titles into display text.
        JsonLanguageDefaultValueUtils.initLocalLanguageJson(this)
        val mSectionNumber = DateTool.getMonthSeconds()
        val itemData: MutableList<BodyFatItemData> = ArrayList()
        if (bodyData != null) {
            //数据模型转vo
            val userBodyModel = PPBodyDetailModel(bodyData).ppBodyDetailInfoModelToJsonVo
            if (userBodyModel != null) {
                val bodyModels = userBodyModel.lefuBodyData
                if (bodyModels != null) {
                    // Entries with a null or empty name are skipped, and every other entry becomes
                    // one item, with a rating or without one.
                    for (i in bodyModels) {
                        if (!i.bodyParamNameString.isNullOrEmpty()) { // Body Fat Data
                            if (i.hasStandard) {
                                if("BodyScore_name"==i.bodyParamNameString){
                                    // The health score is the BodyScore_name value kept to one
                                    // decimal by PPUtil.keepPoint1f and then truncated by toUInt,
                                    // so 82.7 shows as 82.
                                    atv_jkpf?.text = PPUtil.keepPoint1f(i.currentValue).toDouble().toUInt().toString()
                                }
                                // Rated parameters get a localized standard title, plus a flag
                                // colour looked up from the parameter name and that title.
                                itemData.add(
                                    BodyFatItemData(
                                        i.bodyParamNameString,
                                        JsonLanguageDefaultValueUtils.getValueFromJson(i.bodyParamNameString),
                                        mSectionNumber,
                                        JsonLanguageDefaultValueUtils.getValueFromJson(i.standardTitle),
                                        BodyFatFlagDataTool.getFlagColor(
                                            i.bodyParamNameString,
                                            JsonLanguageDefaultValueUtils.getValueFromJson(i.standardTitle)
                                        ),
                                        PPUtil.keepPoint1f(i.currentValue), //保留1位小数
                                        i.unit,
                                        AppApplication.getImgId(i.bodyParamNameString),
                                        true  //参数示意图是否有效
                                    )
                                )
                            } else {
                                // Parameters without a standard get an empty title and a white
                                // colour code.
                                itemData.add(
                                    BodyFatItemData(
                                        i.bodyParamNameString,
                                        JsonLanguageDefaultValueUtils.getValueFromJson(i.bodyParamNameString),
                                        mSectionNumber,
                                        "",
                                        "#FFFFFF",
                                        PPUtil.keepPoint1f(i.currentValue), //保留1位小数
                                        i.unit,
                                        AppApplication.getImgId(i.bodyParamNameString),
                                        true  //参数示意图是否有效
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        Timber.d("body " + GsonFactory.getSingletonGson().toJson(itemData))

        // The adapter list is rebuilt from scratch and keeps only items with a positive image id,
        // so parameters with no image from AppApplication.getImgId never appear.
        adapter.data?.clear()
        for (i in itemData) {
            if (i.imgId > 0) {
                adapter.data?.add(i)
            }
        }
        adapter.notifyDataSetChanged()
    }

    private val adapter: BodyDataListAdapter by lazy { BodyDataListAdapter(this) }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The position indexes the filtered adapter list, which is the list the user sees.
        val bodyFatItemData = adapter.data?.get(position)
        IngredientIntroductionActivity.start(this,bodyFatItemData,position)
    }


    /**
     * Returns the first decimal digit by rounding the fraction to hundredths and then dropping the
     * last digit: 65.37 gives 0.37, then 37, then 3, and 65.96 gives 9.
     */
    fun getFirstDecimal(number: Float): Int {
        val decimalPart = number - number.toLong()
        return Math.round(decimalPart * 100) / 10
    }

}
