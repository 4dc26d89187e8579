// Stand-in for the body-composition SDK's calculator (com.dornenex.ppcalculate): computes the body measures from weight,
// height, age, sex and impedance with published formulas, each with its *_name key, unit and standard label.
package com.dornenex.ppcalculate;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.util.PPUtil;
import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserGender;
import com.dornenex.ppbase.vo.PPUserModel;
import com.dornenex.ppcalculate.data.PPBodyDetailInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Formulas: BMI = kg / m². Fat-free mass (FFM) from impedance by Sun et al. 2003 (NHANES III) when the impedance is a
 * plausible whole-body value (100..3000 ohm), otherwise body fat from BMI by Deurenberg et al. 1991. Water 73.2% of FFM
 * (Wang et al. 1999); mineral 6.8% and protein the rest of FFM after water and mineral, bone mineral 82% of that
 * mineral (Brozek reference body). Skeletal muscle by Janssen et al. 2000 (impedance), otherwise about half of FFM.
 * Visceral fat 15% (men) / 6.5% (women) of body fat (Wajchenberg 2000), level 10 at 3 kg (about 100 cm²). BMR by
 * Katch-McArdle (impedance) or Mifflin-St Jeor. Ideal weight at BMI 22. Body-fat standards by age and sex after
 * Gallagher et al. 2000; BMI bands of the Chinese adult standard (18.5 / 24 / 28); BMR standard from the
 * per-kg basal rates of the Japanese DRI 2020 times ideal weight; obesity degree bands 10 / 20 / 30 / 50 %.
 */
public class PPBodyFatModel implements Serializable {
    private static final String LOW = "偏低", STANDARD = "标准", HIGH = "偏高", TOO_HIGH = "过高",
            EXCELLENT = "优秀", LACKING = "不足";

    private final PPBodyBaseModel bodyBaseModel;
    private final boolean impedanceUsed;
    private final List<PPBodyDetailInfoModel> items = new ArrayList<>();

    public PPBodyFatModel(PPBodyBaseModel bodyBaseModel) {
        this.bodyBaseModel = bodyBaseModel;
        PPUserModel user = bodyBaseModel.getUserModel();
        boolean male = user.getSex() != PPUserGender.PPUserGenderFemale;
        int m = male ? 1 : 0;
        double w = bodyBaseModel.getWeight() / 100.0;
        double hCm = user.getUserHeight();
        double h = hCm / 100.0;
        int age = user.getAge();
        double z = bodyBaseModel.getImpedance();
        impedanceUsed = z >= 100 && z <= 3000;

        double bmi = w / (h * h);
        double ffm = impedanceUsed
                ? (male ? -10.68 + 0.65 * hCm * hCm / z + 0.26 * w + 0.02 * z
                        : -9.53 + 0.69 * hCm * hCm / z + 0.17 * w + 0.02 * z)
                : w * (1 - (1.2 * bmi + 0.23 * age - 10.8 * m - 5.4) / 100);
        double fat = clamp((w - ffm) / w * 100, 3, 70);
        ffm = w * (1 - fat / 100);
        double fatKg = w - ffm;
        double water = 0.732 * ffm;
        double bone = 0.068 * 0.82 * ffm;
        double protein = ffm - water - 0.068 * ffm;
        double muscle = ffm - bone;
        double skeletal = impedanceUsed ? 0.401 * hCm * hCm / z + 3.825 * m - 0.071 * age + 5.102 : 0.5 * ffm;
        double visceralShare = male ? 0.15 : 0.065;
        double visceral = clamp(Math.round(fatKg * visceralShare * 10 / 3), 1, 59);
        double bmr = impedanceUsed ? 370 + 21.6 * ffm : 10 * w + 6.25 * hCm - 5 * age + (male ? 5 : -161);
        double ideal = 22 * h * h;

        // Body-fat bands by age (<40, 40-59, 60+): below low, standard up to high, high up to over, then +5 steps.
        int band = age < 40 ? 0 : age < 60 ? 1 : 2;
        double bfLow = (male ? new double[]{8, 11, 13} : new double[]{21, 23, 24})[band];
        double bfHigh = (male ? new double[]{20, 22, 25} : new double[]{33, 34, 36})[band];
        double bfOver = (male ? new double[]{25, 28, 30} : new double[]{39, 40, 42})[band];
        String fatLabel = fat < bfLow ? LOW : fat < bfHigh ? STANDARD : fat < bfOver ? HIGH : fat < bfOver + 5 ? TOO_HIGH : null;
        // A lean share (of weight) is standard between what the body-fat band's ends leave.
        double leanLowPct = 100 - bfHigh, leanHighPct = 100 - bfLow;
        double muscleRate = muscle / w * 100;
        double skeletalRate = skeletal / w * 100;
        double smLow = male ? 33.3 : 25.1, smHigh = male ? 43.5 : 36.1; // Janssen 2000 mean -/+ 1 SD

        double fatControl = 0;
        if (fat > bfHigh || fat < bfLow) {
            double target = (fat > bfHigh ? bfHigh : bfLow) / 100;
            fatControl = ffm * target / (1 - target) - fatKg;
        }
        double muscleControl = Math.max(0, leanLowPct * 0.944 / 100 * w - muscle);
        double obesity = (w - ideal) / ideal * 100;
        int fatIdx = fat < bfLow ? 0 : fat < bfHigh ? 1 : 2;
        int musIdx = muscleRate < leanLowPct * 0.944 ? 0 : muscleRate <= leanHighPct * 0.944 ? 1 : 2;
        double bodyAge = clamp(Math.round(age + 0.5 * (fat - (bfLow + bfHigh) / 2) + Math.max(0, visceral - 9)),
                Math.max(1, age - 15), age + 15);
        double outside = fat < bfLow ? bfLow - fat : Math.max(0, fat - bfHigh);
        double score = clamp(100 - 2 * Math.abs(bmi - 22) - 1.5 * outside - 2 * Math.max(0, visceral - 9)
                - Math.max(0, leanLowPct * 0.944 - muscleRate), 0, 100);
        double[] bmrPerKg = male ? new double[]{23.7, 22.5, 21.8, 21.6, 21.5} : new double[]{22.1, 21.9, 20.7, 20.7, 20.7};
        double bmrRef = bmrPerKg[age < 30 ? 0 : age < 50 ? 1 : age < 65 ? 2 : age < 75 ? 3 : 4] * ideal;

        PPUnitType unit = bodyBaseModel.getUnit() == null ? PPUnitType.Unit_KG : bodyBaseModel.getUnit();
        double perKg = PPUtil.perKg(unit);
        String kg = unit == PPUnitType.PPUnitST_LB ? "lb" : PPUtil.getWeightUnit(unit);

        add("Weight_name", w * perKg, kg, bmi < 18.5 ? LOW : bmi < 24 ? STANDARD : HIGH);
        add("BMI_name", bmi, "", bmi < 18.5 ? LOW : bmi < 24 ? STANDARD : bmi < 28 ? HIGH : TOO_HIGH);
        add("Bodyfat_name", fat, "%", fatLabel == null ? "超高" : fatLabel);
        add("BodyFatKg_name", fatKg * perKg, kg, fatLabel == null ? "严重偏高" : fatLabel);
        add("MusRate_name", muscleRate, "%", lean(muscleRate, 0.944 * leanLowPct, 0.944 * leanHighPct, LACKING));
        add("mus_name", muscle * perKg, kg, lean(muscleRate, 0.944 * leanLowPct, 0.944 * leanHighPct, LOW));
        add("SkeletalMuscleKg_name", skeletal * perKg, kg, lean(skeletalRate, smLow, smHigh, LACKING));
        add("BodySkeletal_name", skeletalRate, "%", lean(skeletalRate, smLow, smHigh, LOW));
        add("water_name", water / w * 100, "%", lean(water / w * 100, 0.732 * leanLowPct, 0.732 * leanHighPct, LOW));
        add("proteinPercentage_name", protein / w * 100, "%",
                lean(protein / w * 100, 0.2 * leanLowPct, 0.2 * leanHighPct, LOW));
        add("bone_name", bone * perKg, kg, lean(bone / w * 100, 0.0558 * leanLowPct, 0.0558 * leanHighPct, LOW));
        double sub = fat * (1 - visceralShare);
        add("BodySubcutaneousFat_name", sub, "%",
                sub < bfLow * (1 - visceralShare) ? LOW : sub < bfHigh * (1 - visceralShare) ? STANDARD : HIGH);
        add("visfat_name", visceral, "", visceral <= 9 ? STANDARD : visceral <= 14 ? HIGH : "高");
        add("BMR_name", bmr, "kcal", bmr >= bmrRef ? EXCELLENT : LOW);
        add("BodyLBW_name", ffm * perKg, kg, null);
        add("BodyIdealWeight_name", ideal * perKg, kg, null);
        add("BodyControl_name", (ideal - w) * perKg, kg, null);
        add("BodyControlLiang_name", fatControl * perKg, kg, null);
        add("MuscleControl_name", muscleControl * perKg, kg, null);
        add("FatGrade_name", obesity, "%", obesity < -10 ? "偏瘦" : obesity < 10 ? STANDARD : obesity < 20 ? "偏胖"
                : obesity < 30 ? "肥胖" : obesity < 50 ? "超胖" : "极胖");
        // 1..9: rows thin / standard / fat (body fat), columns little / standard / much muscle.
        add("BodyType_name", fatIdx * 3 + musIdx + 1, "", null);
        add("physicalAgeValue_name", bodyAge, "岁", bodyAge <= age ? "年轻" : "偏大");
        add("BodyScore_name", score, "分", score < 60 ? LOW : score < 80 ? STANDARD : EXCELLENT);
        int off = 0;
        for (PPBodyDetailInfoModel item : items) {
            String s = item.getStandardTitle();
            if (item.getHasStandard() && !s.equals(STANDARD) && !s.equals(EXCELLENT) && !s.equals("年轻")) off++;
        }
        // How many of the measures above are outside their standard (0 = all in standard).
        add("BodyHealth_name", off, "", null);
    }

    private static String lean(double value, double low, double high, String lowLabel) {
        return value < low ? lowLabel : value <= high ? STANDARD : EXCELLENT;
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private void add(String key, double value, String unit, String standard) {
        items.add(new PPBodyDetailInfoModel(key, (float) value, unit, standard));
    }

    /** The computed measures, in display order. */
    public List<PPBodyDetailInfoModel> getBodyDetailItems() { return Collections.unmodifiableList(items); }

    @Override
    public String toString() {
        return "PPBodyFatModel{weight=" + bodyBaseModel.getWeight() / 100.0 + "kg, impedance=" + bodyBaseModel.getImpedance()
                + (impedanceUsed ? "" : " (not a body impedance, BMI formulas used)") + ", " + items + "}";
    }
}
