/*
 * Wraps a native body-composition calculation for a two-leg measurement taken at two frequencies.
 * The caller fills the public input fields: age, height, weight, the sex and people-type ordinals,
 * and two encoded impedance values. It then calls getBodyComposition and reads the public output
 * fields afterwards. The native method returns an int that is used as an index into
 * BhErrorType.values(), so its return codes and that enum's constant order must stay in step. main
 * runs one fixed sample and prints either the results or the input named by the error.
 */
package com.zenretor.bh3BodyComposition;

//JNI函數，要對應header檔函數名稱
public class BhTwoLegs240 {
    static {
        // Runs once when the class is initialized, before any native method can be called; if the
        // library is not found on java.library.path this throws UnsatisfiedLinkError and no native
        // call on this class can work.
        System.loadLibrary("bh3BodyComposition");
    }

    /**********************************
     * 輸入
     **********************************/
    public int bhAge; //整數，單位：歲，輸入範圍：6~99
    /**
     * The demo's error branches print these same ranges in their messages, so a changed range has
     * to be updated there as well.
     */
    public float bhHeightCm;//浮點數，單位：公分，輸入範圍:90.0~220.0，小數點第一位
    public float bhWeightKg;//浮點數，單位：公斤，輸入範圍:10.0~200.0，小數點第一位
    /**
     * Holds an enum ordinal, not the enum; main turns it back with BhSex.values()[bhSex], which
     * throws ArrayIndexOutOfBoundsException for a value that is no ordinal of BhSex.
     */
    public int bhSex;//整數，單位：性別，輸入範圍:BhSex
    public int bhPeopleType;//整數，單位：用戶類型，輸入範圍:BhPeopleType

    /**
     * Both encoded values are inputs; their decoded ohm values are read back from
     * bhZTwoLegsDeCode50Khz and bhZTwoLegsDeCode100Khz after the call.
     */
    public long bhZTwoLegsEnCode50Khz;//長整數，單位：無，兩腳50Khz阻抗加密值
    public long bhZTwoLegsEnCode100Khz;//長整數，單位：無，兩腳100Khz阻抗加密值

    /**********************************
     * 輸出
     **********************************/
    //==>輸出
    public float bhZTwoLegsDeCode50Khz;//浮點數，單位：Ω，兩腳50Khz阻抗解密值
    public float bhZTwoLegsDeCode100Khz;//浮點數，單位：Ω，兩腳100Khz阻抗解密值
    public float bhBodyFatRate;//浮點數，單位：%，體脂率，小數點第一位
    public int bhBodyAge;//整數，單位：歲，身體年齡
    public int bhBodyScore;//整數，單位：分，身體得分
    public int bhBodyType;//整數，身體類型
    public float bhIdealWeightKg;//浮點數，單位：公斤，理想體重，小數點第一位
    public float bhBMI;//浮點數，BMI，小數點第一位
    public int bhBMILevel;//整數，BMI等級
    public float bhBMIListUnderOrNormal;//浮點數，BMI-瘦or普通，小數點第一位
    public float bhBMIListNormalOrOver;//浮點數，BMI-普通or偏胖，小數點第一位
    public float bhBMIListOverOrObese;//浮點數，BMI-偏胖or肥胖，小數點第一位
    public int bhVFAL;//整數，內臟脂肪等級
    public int bhVFALListStandardOrAlert;//整數，內臟脂肪等級標準、警惕分界
    public int bhVFALListAlertOrDanger;;//整數，內臟脂肪等級警惕、危險分界
    public float bhSkeletalMuscleKg;//浮點數，單位：公斤，四肢骨骼肌量分析指數，小數點第二位
    public float bhMuscleKg;//浮點數，單位：公斤，肌肉，小數點第一位
    public float bhMuscleRate;//浮點數，單位：%，肌肉率，小數點第一位
    public float bhBoneKg;//浮點數，單位：公斤，骨量，小數點第一位
    public float bhBodyFatFreeMassKg;//浮點數，單位：公斤，除脂體重，小數點第一位
    public float bhBodyFatKg;//浮點數，單位：公斤，脂肪量，小數點第一位
    public float bhBodyFatSubCutRate;//浮點數，單位：%，算出皮下脂肪率，小數點第一位
    public float bhBodyFatSubCutKg;//浮點數，單位：公斤，算皮下脂肪，小數點第一位
    public float bhWaterRate;//浮點數，單位：%，水分率，小數點第一位
    public float bhProteinRate;//浮點數，單位：%，蛋白質率，小數點第一位
    public int bhBMR;//整數，單位：千卡，基礎代謝率
    public int bhBMRLevel;//整數，BMR等級
    public int bhBMRListUnderOrStandard;//整數，BMR-低or標準
    public float bhTrimming;//浮點數，單位：%，身材比例，小數點第一位

    public int bhOrientalFencing;//整數，單位：Kcal
    public int bhTaekwondo;//整數，單位：Kcal
    public int bhAerobic;//整數，單位：Kcal
    public int bhGolf;//整數，單位：Kcal
    public int bhBicycle;//整數，單位：Kcal
    public int bhMountainClimbing;//整數，單位：Kcal
    public int bhJogging;//整數，單位：Kcal
    public int bhTennis;//整數，單位：Kcal
    public int bhSwim;//整數，單位：Kcal
    public int bhFootball;//整數，單位：Kcal
    public int bhRacketBall;//整數，單位：Kcal
    public int bhGateBall;//整數，單位：Kcal
    public int bhRopeJumping;//整數，單位：Kcal
    public int bhBasketball;//整數，單位：Kcal
    public int bhSquash;//整數，單位：Kcal
    public int bhBadminton;//整數，單位：Kcal
    public int bhTableTennis;//整數，單位：Kcal
    public int bhWalking;//整數，單位：Kcal

    /**
     * Like the BMI and VFAL list fields, each List field holds the boundary between the two levels
     * named in it, to be read next to the matching Level field.
     */
    public float bhBodyFatRateListStandardMinusOrStandardPlus;//浮點數，單位：%
    public float bhBodyFatRateListUnderFatOrStandardMinus;//浮點數，單位：%
    public float bhBodyFatRateListStandardPlusOrOverFat;//浮點數，單位：%
    public float bhBodyFatRateListOverFatOrObese;//浮點數，單位：%
    public int bhBodyFatRateLevel;//整數，體脂肪等級
    public float bhMuscleKgListStandardOrExcellent;//浮點數，單位：公斤
    public float bhMuscleKgListUnderOrStandard;//浮點數，單位：公斤
    public int bhMuscleKgLevel;//整數，肌肉等級
    public float bhBoneKgListStandardOrExcellent;//浮點數，單位：公斤
    public float bhBoneKgListUnderOrStandard;//浮點數，單位：公斤
    public int bhBoneKgLevel;//整數，骨骼等級
    public float bhProteinRateListStandardOrExcellent;//浮點數，單位：%
    public float bhProteinRateListUnderOrStandard;//浮點數，單位：%
    public int bhProteinRateLevel;//整數，蛋白質等級
    public float bhWaterRateListStandardOrExcellent;//浮點數，單位：%
    public float bhWaterRateListUnderOrStandard;//浮點數，單位：%
    public int bhWaterRateLevel;//整數，水分等級
    public int bhSkeletalMuscleKgLevel;//整數，四肢骨骼肌量指數等級
    public float bhSkeletalMuscleKgListStandardOrExcellent;//浮點數，單位：公斤
    public float bhSkeletalMuscleKgListUnderOrStandard;//浮點數，單位：公斤
    public float bhBodyFatSubCutRateListStandardOrOver;//浮點數，單位：%
    public float bhBodyFatSubCutRateListUnderOrStandard;//浮點數，單位：%
    public int bhBodyFatSubCutRateLevel;//整數，皮下脂肪等級
    public int bhProduct;//整數，產品

    //JNI 函數
    public native int getBodyComposition();
    /**
     * Returns the library's version text; main prints it right after the error name.
     */
    public native String getSDKVersion();

    //獲取的錯誤類型資料
    public static void main(String[] args) {
        BhTwoLegs240  obj;
        obj = new BhTwoLegs240();

        obj.bhAge = 50;
        // The cast is required because 170.0 is a double literal, and Java does not narrow a
        // double to float without one.
        obj.bhHeightCm = (float)170.0;
        obj.bhWeightKg = (float)50.0;
        obj.bhSex = BhSex.MALE.ordinal();
        // Passing ordinal() means reordering the constants of BhPeopleType changes the number sent
        // to the native call.
        obj.bhPeopleType = BhPeopleType.NORMAL.ordinal();
        // Both frequencies get the same encoded value here; the int literal widens to the long
        // field.
        obj.bhZTwoLegsEnCode50Khz =  645796;
        obj.bhZTwoLegsEnCode100Khz =  645796;


        // A return code outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException
        // here, before anything is printed.
        BhErrorType errorType = BhErrorType.values()[obj.getBodyComposition()];

        System.out.println("错误信息："+ errorType);
        System.out.println(obj.getSDKVersion());
        // There is no default branch, so an error constant not listed below prints only the error
        // name and the version line.
        switch(errorType){
            case NONE:
                System.out.println("no Error");
                System.out.println("體重(Kg)="+obj.bhWeightKg);
                System.out.println("身高(cm)="+obj.bhHeightCm);
                System.out.println("年齡(歲)="+obj.bhAge);
                System.out.println("性別="+BhSex.values()[obj.bhSex]);
                // Printed as the raw ordinal, while sex is mapped back to its enum name.
                System.out.println("用戶類型="+obj.bhPeopleType);
                System.out.println("加密阻抗-雙腳50Khz="+obj.bhZTwoLegsEnCode50Khz);
                System.out.println("加密阻抗-雙腳100Khz="+obj.bhZTwoLegsEnCode100Khz);

                System.out.println("解密阻抗-雙腳50Khz(Ω)="+obj.bhZTwoLegsDeCode50Khz);
                System.out.println("解密阻抗-雙腳100Khz(Ω)="+obj.bhZTwoLegsDeCode100Khz);
                System.out.println("体脂率="+obj.bhBodyFatRate);
                System.out.println("身體年齡(歲)="+obj.bhBodyAge);
                System.out.println("身體得分(分)="+obj.bhBodyScore);
                System.out.println("身體類型="+obj.bhBodyType);
                System.out.println("理想體重(kg)="+obj.bhIdealWeightKg);
                System.out.println("BMI="+obj.bhBMI);
                System.out.println("BMI等级="+obj.bhBMILevel);
                System.out.println("BMI-瘦or普通="+obj.bhBMIListUnderOrNormal);
                System.out.println("BMI-普通or偏胖="+obj.bhBMIListNormalOrOver);
                System.out.println("BMI-偏胖or肥胖="+obj.bhBMIListOverOrObese);
                System.out.println("内脏脂肪等级="+obj.bhVFAL);
                System.out.println("内脏脂肪等级標準=标准or警惕"+obj.bhVFALListStandardOrAlert);
                System.out.println("内脏脂肪等级標準=警惕or危险"+obj.bhVFALListAlertOrDanger);
                break;
            case AGE:
                System.out.println("AGE 錯誤類型,範圍6~99,當前值"+obj.bhAge);
                break;
            case HEIGHT:
                System.out.println("HEIGHT 錯誤,範圍90~220,當前值"+obj.bhHeightCm);
                break;
            case WEIGHT:
                System.out.println("WEIGHT 錯誤,範圍10.0~200.0,當前值"+obj.bhWeightKg);
                break;
            case SEX:
                System.out.println("SEX 錯誤類型,範圍0~1,當前值"+obj.bhSex);
                break;
            case PEOPLE_TYPE:
                System.out.println("PEOPLE_TYPE 錯誤,範圍0~1"+obj.bhPeopleType);
                break;
            case IMPEDANCE_TWO_LEGS:
                // For an impedance error the decoded ohm fields are printed rather than the
                // encoded inputs, so the values can be compared with the 200~1200 range in the
                // message.
                System.out.println("雙腳阻抗錯誤,範圍200~1200,當前值"+obj.bhZTwoLegsDeCode50Khz);
                System.out.println("雙腳阻抗錯誤,範圍200~1200,當前值"+obj.bhZTwoLegsDeCode100Khz);
                break;
        }
    }
}
