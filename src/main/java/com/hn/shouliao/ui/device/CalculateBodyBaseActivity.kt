/*
 * Builds one impedance field per label the subclass supplies, then on each tap checks age, height,
 * weight and impedances, reduces the impedances to one whole-body value through the subclass and
 * passes it with the person's data to the body-fat SDK. calculate depends on onCreate having
 * filled impedanceInputs first, and it shows the SDK result as one line per body parameter under
 * the rounded impedance.
 */
package com.hn.shouliao.ui.device

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
import com.hn.shouliao.R
import com.hn.shouliao.ui.device.language.JsonLanguageDefaultValueUtils
import com.hn.shouliao.ui.device.util.UnitUtil

/**
 * Shared screen of the four calculators: a person's sex, age, height and weight, the impedances
 * the scale type measures, and the body composition computed from them. Each calculator names
 * its impedance fields and turns them into the whole-body impedance.
 */
abstract class CalculateBodyBaseActivity : AppCompatActivity() {

    /**
     * Filled once in onCreate, in label order, so index i here is index i of the list that
     * wholeBodyImpedance receives.
     */
    private val impedanceInputs = mutableListOf<EditText>()

    /** Title of the screen. */
    protected abstract fun calculatorTitle(): String

    /** One label per impedance the scale type measures, in ohms. */
    protected abstract fun impedanceLabels(): List<String>

    /** The whole-body impedance from the entered ones (same order as the labels). */
    protected abstract fun wholeBodyImpedance(impedances: List<Double>): Double

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculate_body)
        title = calculatorTitle()
        findViewById<TextView>(R.id.tv_calc_title).text = calculatorTitle()
        val container = findViewById<LinearLayout>(R.id.ll_calc_impedance)
        for (label in impedanceLabels()) {
            val input = EditText(this)
            input.hint = label
            input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            container.addView(input, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            impedanceInputs.add(input)
        }
        // calculate runs on every tap and rereads every field, so a second tap with changed values
        // replaces the earlier result.
        findViewById<Button>(R.id.btn_calc_start).setOnClickListener { calculate() }
    }

    private fun calculate() {
        val age = readNumber(R.id.et_calc_age)
        val height = readNumber(R.id.et_calc_height)
        val weight = readNumber(R.id.et_calc_weight)
        // The checks stop at the first bad field, so only one toast shows. An age of 5 or an empty
        // age field fails here, while 30.7 passes and is later cut to 30 by toInt.
        if (age == null || age < 6 || age > 99) {
            toast(R.string.calc_error_age)
            return
        }
        // The bounds are inclusive: a height of 220 passes and 220.5 fails.
        if (height == null || height < 90 || height > 220) {
            toast(R.string.calc_error_height)
            return
        }
        if (weight == null || weight < 10 || weight > 200) {
            toast(R.string.calc_error_weight)
            return
        }
        val impedances = impedanceInputs.map { it.text.toString().trim().toDoubleOrNull() }
        // An empty or non-numeric field gives null, and zero or a negative value is rejected as
        // well, so every impedance that reaches wholeBodyImpedance is positive.
        if (impedances.any { it == null || it <= 0 }) {
            toast(R.string.calc_error_impedance)
            return
        }
        val male = findViewById<RadioButton>(R.id.rb_calc_male).isChecked
        // Uses the same argument order as DeviceVo.getDeviceModel, address then name, with the
        // calculator title in the name position.
        val deviceModel = PPDeviceModel("", calculatorTitle())
        deviceModel.deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate
        val baseModel = PPBodyBaseModel()
        baseModel.weight = UnitUtil.getWeight(weight)
        // The subclass result is rounded to a whole number. For example, Calculate8Activitiy with
        // arms 300 and 310, trunk 20 and legs 250 and 260 gives 305 + 20 + 255 = 580.
        baseModel.impedance = Math.round(wholeBodyImpedance(impedances.map { it!! }))
        baseModel.deviceModel = deviceModel
        baseModel.unit = PPUnitType.Unit_KG
        baseModel.userModel = PPUserModel.Builder()
            .setSex(if (male) PPUserGender.PPUserGenderMale else PPUserGender.PPUserGenderFemale)
            .setHeight(height.toInt())
            .setAge(age.toInt())
            .build()
        val detail = PPBodyDetailModel(PPBodyFatModel(baseModel))
        // Runs before the loop below, which reads each parameter name through the same utility.
        JsonLanguageDefaultValueUtils.initLocalLanguageJson(this)
        val text = StringBuilder()
        // The first result line shows the rounded impedance that the SDK received.
        text.append(getString(R.string.calc_result_impedance, baseModel.impedance)).append('\n')
        for (item in detail.ppBodyDetailInfoModelToJsonVo.lefuBodyData) {
            text.append(JsonLanguageDefaultValueUtils.getValueFromJson(item.bodyParamNameString))
                .append(": ")
                .append(PPUtil.keepPoint1f(item.currentValue))
                .append(item.unit)
            // A parameter without a standard shows only its name, value and unit.
            if (item.hasStandard) {
                text.append("  ").append(item.standardTitle)
            }
            text.append('\n')
        }
        findViewById<TextView>(R.id.tv_calc_result).text = text
    }

    /**
     * Returns null for an empty or non-numeric field, and each range check in calculate treats
     * that as invalid.
     */
    private fun readNumber(id: Int): Double? {
        return findViewById<EditText>(id).text.toString().trim().toDoubleOrNull()
    }

    private fun toast(id: Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }
}
