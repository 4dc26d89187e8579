/*
 * Serves as a menu of calculation screens plus a quick weight converter. Four buttons route
 * through onClick, which starts the matching calculation activity for each button id. A separate
 * button reads a kilogram value from the text field. It writes that value, with its ST_LB, ST, LB
 * and JIN conversions from PPUtil.getWeightValueD, into the result view. The toolbar gets the
 * title "Calculate" in white once the layout is set.
 */
package com.hn.shouliao.ui.device

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.hn.shouliao.R
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUnitType

/**
 * 计算管理入口
 */
class CalculateManagerActivity : Activity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_caculate_manager)
        //直流
        findViewById<Button>(R.id.dc4).setOnClickListener { this@CalculateManagerActivity.onClick(it) }
        //交流
        findViewById<Button>(R.id.ac4).setOnClickListener { this@CalculateManagerActivity.onClick(it) }
        //交流(两个通道)
        findViewById<Button>(R.id.ac4_2channel).setOnClickListener { this@CalculateManagerActivity.onClick(it) }
        //交流(8)
        findViewById<Button>(R.id.ac8).setOnClickListener { this@CalculateManagerActivity.onClick(it) }

        val weightET: EditText = findViewById(R.id.weightET)
        val resultTV: TextView = findViewById(R.id.resultTV)

        findViewById<Button>(R.id.unit_changeBTN)?.setOnClickListener({
            // A null Editable falls back to "0.0"; otherwise the raw text is kept. The next line
            // turns anything unparsable, such as "" or "abc", into 0.0, so the conversions always
            // receive a Double.
            val inputWeight: String = if (weightET.getText() != null) weightET.text.toString() else "0.0"
            val weightValue = inputWeight.toDoubleOrNull() ?: 0.0

            // Every conversion uses the same accuracy type, PPDeviceAccuracyTypePoint005, and the
            // same boolean flag. The KG line echoes the parsed value, e.g. input "70" shows
            // KG:70.0.
            resultTV.text = "KG:$weightValue" + "\n" +
                    "ST_LB:" + PPUtil.getWeightValueD(PPUnitType.PPUnitST_LB, weightValue, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type, true) + "\n" +
                    "ST:" + PPUtil.getWeightValueD(PPUnitType.PPUnitST, weightValue, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type, true) + "\n" +
                    "LB:" + PPUtil.getWeightValueD(PPUnitType.Unit_LB, weightValue, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type, true) + "\n" +
                    "JIN:" + PPUtil.getWeightValueD(PPUnitType.PPUnitJin, weightValue, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type, true)
        })

        findViewById<Toolbar>(R.id.toolbar)?.title = "Calculate"
        findViewById<Toolbar>(R.id.toolbar)?.setTitleTextColor(Color.WHITE)
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so clicks on a null or unlisted
        // view start nothing.
        when (view?.id) {
            R.id.dc4 ->
                startActivity(Intent(this@CalculateManagerActivity, Calculate4DCActivitiy::class.java))

            R.id.ac4 ->
                startActivity(Intent(this@CalculateManagerActivity, Calculate4ACActivitiy::class.java))

            R.id.ac4_2channel ->
                startActivity(Intent(this@CalculateManagerActivity, Calculate4AC2ChannelActivitiy::class.java))

            R.id.ac8 ->
                startActivity(Intent(this@CalculateManagerActivity, Calculate8Activitiy::class.java))
        }
    }
}
