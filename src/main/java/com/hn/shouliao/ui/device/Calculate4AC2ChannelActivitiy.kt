package com.hn.shouliao.ui.device

import kotlin.math.ln
import kotlin.math.pow

/**
 * Calculator of a four-electrode scale measuring at two frequencies (20 kHz and 100 kHz). The
 * calculator's formulas take a 50 kHz impedance, read off the line through the two measures on a
 * logarithmic frequency scale.
 */
class Calculate4AC2ChannelActivitiy : CalculateBodyBaseActivity() {

    override fun calculatorTitle(): String = "四电极交流(双频)"

    override fun impedanceLabels(): List<String> = listOf("20kHz 阻抗(Ω)", "100kHz 阻抗(Ω)")

    override fun wholeBodyImpedance(impedances: List<Double>): Double {
        val z20 = impedances[0]
        val z100 = impedances[1]
        val share = ln(50.0 / 20.0) / ln(100.0 / 20.0)
        return z20 * (z100 / z20).pow(share)
    }
}
