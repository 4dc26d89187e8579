package com.hn.shouliao.ui.device

/**
 * Calculator of an eight-electrode scale: impedances of both arms, the trunk and both legs. The
 * whole-body impedance is the mean arm, the trunk and the mean leg in series.
 */
class Calculate8Activitiy : CalculateBodyBaseActivity() {

    override fun calculatorTitle(): String = "八电极交流"

    override fun impedanceLabels(): List<String> =
        listOf("右手阻抗(Ω)", "左手阻抗(Ω)", "躯干阻抗(Ω)", "右脚阻抗(Ω)", "左脚阻抗(Ω)")

    override fun wholeBodyImpedance(impedances: List<Double>): Double =
        (impedances[0] + impedances[1]) / 2 + impedances[2] + (impedances[3] + impedances[4]) / 2
}
