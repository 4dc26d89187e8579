/*
 * A JNI wrapper around the native library "bhBodyComposition": the caller writes sex, age, people
 * type, weight, height and an encoded two-leg impedance into public fields, calls
 * getBodyComposition, and then reads the result fields. The class has no Java logic beyond the
 * library load and main, so every result field depends on the native side. main shows the required
 * order: set the inputs, call getBodyComposition, map the returned int to BhErrorType, and read
 * results only when that value is NONE.
 */
package com.zenretor.bhBodyComposition;

public class BhTwoLegs140 {
    /**
     * Raw encoded impedance input, as main sets it; main prints the decoded value from
     * bhZTwoLegsDeCode.
     */
    public long bhZTwoLegsEnCode;
    /**
     * Holds an ordinal, not the enum, so values must follow BhSex's declaration order; main
     * converts back with BhSex.values().
     */
    public int bhSex;
    public int bhAge;
    public int  bhPeopleType;
    public float bhWeightKg;
    public float bhHeightCm;
    public float bhIdealWeightKg;

    public float bhBodyFatRate;
    public float bhMuscleRate;
    public float bhBodyFatKg;
    public float bhBodyFatFreeMassKg;
    public float bhMuscleKg;
    public float bhSkeletalMuscleKg;
    public float bhBodyFatSubCutRate;
    public float bhBodyFatSubCutKg;
    public float bhBoneKg;
    public float bhProteinRate;
    public int bhVFAL;
    public int bhBMR;
    public float bhBMI;
    public int bhBMRLevel;
    public int bhBMILevel;
    public float bhWaterRate;

    public float bhZTwoLegsDeCode;//解碼阻抗
    public int bhBodyAge;

    /**
     * Each "ListXOrY" field is the boundary value between two neighbouring grades, and main prints
     * them as those boundaries (for example, BMI between the under and normal grades).
     */
    public float bhMuscleKgListUnderOrStandard;
    public float bhMuscleKgListStandardOrExcellent;
    public float bhBodyFatRateListOverFatOrObese;
    public float bhBodyFatRateListStandardPlusOrOverFat;
    public float bhBodyFatRateListStandardMinusOrStandardPlus;
    public float bhBodyFatRateListUnderFatOrStandardMinus;

    public float  bhBodyFatSubCutRateListStandardOrOver;
    public float  bhBodyFatSubCutRateListUnderOrStandard;

    public int  bhVFALListStandardOrAlert;
    public int  bhVFALListAlertOrDanger;

    public int bhBMRListUnderOrStandard;
    public float bhBMIListUnderOrNormal;
    public float bhBMIListNormalOrOver;
    public float bhBMIListOverOrObese;

    public float  bhBoneKgListUnderOrStandard;
    public float  bhBoneKgListStandardOrExcellent;

    public float  bhWaterRateListUnderOrStandard;
    public float  bhWaterRateListStandardOrExcellent;

    public float bhProteinRateListUnderOrStandard;
    public float bhProteinRateListStandardOrExcellent;
    public float bhTrimming;
    public int bhBodyType;

    public int bhBodyScore;
    public float  bhSkeletalMuscleKgListUnderOrStandard;
    public float  bhSkeletalMuscleKgListStandardOrExcellent;
    public int bhProduct;

    /**
     * Per-metric grade codes stored as plain ints; nothing in Java ties them to an enum.
     */
    public int  bhMuscleKgLevel;
    public int  bhBodyFatRateLevel;
    public int  bhBodyFatSubCutRateLevel;
    public int  bhVFALLevel;
    public int bhBoneKgLevel;
    public int  bhWaterRateLevel;
    public int  bhProteinRateLevel;
    public int  bhSkeletalMuscleKgLevel;

    /**
     * Activity results stored as ints; main never prints them.
     */
    public int  bhAerobic;
    public int  bhWalking;
    public int  bhBicycle;
    public int  bhMountainClimbing;//登山
    public int  bhSwim;
    public int  bhRopeJumping;//跳绳
    public int  bhTennis;
    public int  bhGolf;
    public int  bhTableTennis;//桌球
    public int  bhBadminton;//羽毛球
    public int  bhBasketball;//篮球

    public int  bhFootball;
    public int  bhGateBall;
    public int  bhOrientalFencing;//剑道
    public int  bhTaekwondo;
    public int  bhSquash;
    public int  bhRacketBall;
    public int  bhJogging;

    static {
        // Runs once, when the class is first initialized, so both native methods are linked before
        // any call; if the library can't be found, class initialization fails instead of the first
        // native call.
        System.loadLibrary("bhBodyComposition");
    }

    //获取错误代码
    public native int getBodyComposition();

    //获取底层算法SDK的版本号
    public native String getSDKVersion();

    /**
     * Demo run: fills one set of inputs, computes, and prints the error and some results.
     */
    public static void main(String[] args) {
        BhTwoLegs140 bhTwoLegs140 = new BhTwoLegs140();
        bhTwoLegs140.bhAge=50;
        bhTwoLegs140.bhHeightCm=170;
        bhTwoLegs140.bhWeightKg=50;
        // Sex and people type go in as enum ordinals, matching how the native result is decoded
        // with values().
        bhTwoLegs140.bhSex= BhSex.MALE.ordinal();
        bhTwoLegs140.bhPeopleType=BhPeopleType.NORMAL.ordinal();
        // Passed to the native side as-is; Java does no decoding of its own.
        bhTwoLegs140.bhZTwoLegsEnCode=0x09DAA4;
        // Must come after all inputs are set; the int it returns is read as a BhErrorType ordinal.
        int getBodyError=bhTwoLegs140.getBodyComposition();
        // Maps the returned code by position in BhErrorType; a code at or beyond values().length
        // throws ArrayIndexOutOfBoundsException.
        BhErrorType bhErrorType=BhErrorType.values()[getBodyError];//错误讯息代码
        System.out.println("错误信息："+bhErrorType);
        System.out.println(bhTwoLegs140.getSDKVersion());
        // Each error branch prints the input that goes with that error and the range shown in its
        // message; only NONE prints computed results.
        switch (bhErrorType)
        {
            case NONE:
                System.out.println("no Error");
                System.out.println("體重(Kg)="+bhTwoLegs140.bhWeightKg);
                System.out.println("身高(cm)="+bhTwoLegs140.bhHeightCm);
                System.out.println("年齡(歲)="+bhTwoLegs140.bhAge);
                System.out.println("性別="+ BhSex.values()[bhTwoLegs140.bhSex]);
                System.out.println("用戶類型="+bhTwoLegs140.bhPeopleType);
                System.out.println("加密阻抗-雙腳="+bhTwoLegs140.bhZTwoLegsEnCode);
                System.out.println("解密阻抗-雙腳(Ω)="+bhTwoLegs140.bhZTwoLegsDeCode);

                System.out.println("体脂率="+bhTwoLegs140.bhBodyFatRate);
                System.out.println("身體年齡(歲)="+bhTwoLegs140.bhBodyAge);
                System.out.println("身體得分(分)="+bhTwoLegs140.bhBodyScore);
                System.out.println("身體類型="+bhTwoLegs140.bhBodyType);
                System.out.println("理想體重(kg)="+bhTwoLegs140.bhIdealWeightKg);
                System.out.println("BMI="+bhTwoLegs140.bhBMI);
                System.out.println("BMI等级="+bhTwoLegs140.bhBMILevel);
                System.out.println("BMI-瘦or普通="+bhTwoLegs140.bhBMIListUnderOrNormal);
                System.out.println("BMI-普通or偏胖="+bhTwoLegs140.bhBMIListNormalOrOver);
                System.out.println("BMI-偏胖or肥胖="+bhTwoLegs140.bhBMIListOverOrObese);
                System.out.println("内脏脂肪等级="+bhTwoLegs140.bhVFAL);
                System.out.println("内脏脂肪等级標準=标准or警惕"+bhTwoLegs140.bhVFALListStandardOrAlert);
                System.out.println("内脏脂肪等级標準=警惕or危险"+bhTwoLegs140.bhVFALListAlertOrDanger);

                break;
            case IMPEDANCE_TWO_LEGS:
                // The decoded impedance is shown here, so the native side's decoded value is what
                // gets reported, not the encoded input.
                System.out.println("雙腳阻抗錯誤,範圍200~1200,當前值"+bhTwoLegs140.bhZTwoLegsDeCode);
                break;
            case AGE:
                System.out.println("AGE 錯誤類型,範圍6~99,當前值"+bhTwoLegs140.bhAge);
                break;
            case HEIGHT:
                System.out.println("HEIGHT 錯誤,範圍90~220,當前值"+bhTwoLegs140.bhHeightCm);
                break;
            case WEIGHT:
                System.out.println("WEIGHT 錯誤,範圍10.0~200.0,當前值"+bhTwoLegs140.bhWeightKg);
                break;
            case SEX:
                System.out.println("SEX 錯誤類型,範圍0~1,當前值"+bhTwoLegs140.bhSex);
                break;
            case PEOPLE_TYPE:
                System.out.println("PEOPLE_TYPE 錯誤,範圍0~1"+bhTwoLegs140.bhPeopleType);
                break;
            // Any other BhErrorType constant prints nothing.
            default:
                break;
        }
    }
}
