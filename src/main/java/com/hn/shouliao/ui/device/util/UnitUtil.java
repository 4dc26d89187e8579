package com.hn.shouliao.ui.device.util;

/**
 * Weight conversion for the body-composition calculator, which takes the weight in hundredths of
 * a kilogram.
 */
public class UnitUtil {

    /**
     * 65.5 kg gives 6550.
     */
    public static int getWeight(double kg) {
        return (int) Math.round(kg * 100);
    }
}
