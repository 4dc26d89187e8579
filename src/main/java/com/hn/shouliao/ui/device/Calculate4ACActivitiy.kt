package com.hn.shouliao.ui.device

/**
 * Calculator of a four-electrode scale measuring with alternating current: one foot-to-foot
 * impedance.
 */
class Calculate4ACActivitiy : CalculateBodyBaseActivity() {

    override fun calculatorTitle(): String = "四电极交流"

    override fun impedanceLabels(): List<String> = listOf("阻抗(Ω)")

    override fun wholeBodyImpedance(impedances: List<Double>): Double = impedances[0]
}
