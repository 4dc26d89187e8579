// Stand-in for the scale SDK's number and unit helpers (com.dornenex.ppbase.util): rounding, unit labels and
// kg -> lb / st / st:lb / jin conversion.
package com.dornenex.ppbase.util;

import com.dornenex.ppbase.PPScaleDefine;
import com.dornenex.ppbase.vo.PPUnitType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PPUtil {
    public static final double LB_PER_KG = 2.20462262185;
    public static final double LB_PER_ST = 14;
    public static final double JIN_PER_KG = 2;

    /** Rounds half up to one decimal (23.45 -> 23.5). */
    public static float keepPoint1f(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) return value;
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public static String getWeightUnit(PPUnitType unit) {
        switch (unit) {
            case Unit_LB: return "lb";
            case PPUnitST: return "st";
            case PPUnitST_LB: return "st:lb";
            case PPUnitJin: return "斤";
            default: return "kg";
        }
    }

    /** How many of the given unit one kg is (st:lb counts in lb). */
    public static double perKg(PPUnitType unit) {
        switch (unit) {
            case Unit_LB: case PPUnitST_LB: return LB_PER_KG;
            case PPUnitST: return LB_PER_KG / LB_PER_ST;
            case PPUnitJin: return JIN_PER_KG;
            default: return 1;
        }
    }

    /**
     * The weight kg shown in unit. With roundToScale the kg value is first rounded to the weighing step of
     * accuracyType (a PPDeviceAccuracyType type id), as the scale would show it. st:lb reads "11:4.5".
     */
    public static String getWeightValueD(PPUnitType unit, double kg, int accuracyType, boolean roundToScale) {
        double step = PPScaleDefine.PPDeviceAccuracyType.stepOf(accuracyType);
        if (roundToScale && step > 0) kg = Math.round(kg / step) * step;
        if (unit == PPUnitType.PPUnitST_LB) {
            double lb = round1(kg * LB_PER_KG);
            int st = (int) (lb / LB_PER_ST);
            return st + ":" + round1(lb - st * LB_PER_ST);
        }
        int decimals = unit == PPUnitType.Unit_KG && step > 0 && step < 0.1 ? 2 : 1;
        return BigDecimal.valueOf(kg * perKg(unit)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    private static double round1(double v) {
        return BigDecimal.valueOf(v).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }
}
