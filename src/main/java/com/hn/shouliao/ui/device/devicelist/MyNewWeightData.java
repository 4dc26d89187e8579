/*
 * Groups a message string, a numeric code and one WeightInfo record of body measurements. Every
 * value is a nullable wrapper or object, read and written through plain accessors with no
 * conversion or checks, unlike most sibling beans in this package, whose getters go through
 * BaseBean helpers. A caller sets or reads the outer fields first, then reaches the measurements
 * through getData, so a null check on data comes before any WeightInfo getter.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class MyNewWeightData extends BaseBean {

    /**
     * Returned unchanged by getMsg, so it stays null until setMsg runs.
     */
    private String msg ;
    /**
     * An Integer rather than an int, so an unset code reads back as null. Comparing two Integer
     * values with == compares references, so use equals, or unbox after a null check.
     */
    private Integer code ;

    /**
     * The single measurement record. It is null until setData runs, and getData hands back the
     * same reference that was set.
     */
    private WeightInfo data ;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public WeightInfo getData() {
        return data;
    }

    public void setData(WeightInfo data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each WeightInfo is tied to an enclosing MyNewWeightData, and
     * outside code must create one as outer.new WeightInfo(). Every field is an Integer, so a
     * fractional reading such as 23.5 has no exact place here.
     */
    public class WeightInfo {
        /**
         * Like every field in this class, it stays null until set. getWeight returns it as is, so
         * unboxing it into an int while unset throws NullPointerException.
         */
        private Integer weight;

        /**
         * Stored, not derived. Nothing in this class recomputes BMI when setWeight changes weight,
         * so the two can drift apart if only one is updated.
         */
        private Integer BMI;

        public Integer getWeight() {
            return weight;
        }

        public void setWeight(Integer weight) {
            this.weight = weight;
        }

        public Integer getBMI() {
            return BMI;
        }

        public void setBMI(Integer BMI) {
            this.BMI = BMI;
        }

        //脂肪率
        private Integer fatRate;
        /**
         * Rate and kilogram values come in pairs, such as fatRate with fatKg and muscleRate with
         * muscleKg. Each is stored on its own and no setter touches its partner, so a pair can
         * disagree if only one side is set.
         */
        public Integer getFatRate() {
            return fatRate;
        }

        public void setFatRate(Integer fatRate) {
            this.fatRate = fatRate;
        }

        //脂肪
        private Integer fatKg;

        public Integer getFatKg() {
            return fatKg;
        }

        public void setFatKg(Integer fatKg) {
            this.fatKg = fatKg;
        }

        //皮下脂肪率
        private Integer subcutaneousFatRate;

        /**
         * The subcutaneous figures follow the same rate-and-kilogram pattern as fatRate and fatKg,
         * with no link between the two in code.
         */
        public Integer getSubcutaneousFatRate() {
            return subcutaneousFatRate;
        }

        public void setSubcutaneousFatRate(Integer subcutaneousFatRate) {
            this.subcutaneousFatRate = subcutaneousFatRate;
        }

        //皮下脂肪千克数
        private Integer subcutaneousFatKg;

        public Integer getSubcutaneousFatKg() {
            return subcutaneousFatKg;
        }

        public void setSubcutaneousFatKg(Integer subcutaneousFatKg) {
            this.subcutaneousFatKg = subcutaneousFatKg;
        }

        //肌肉率
        private Integer muscleRate;
        public Integer getMuscleRate() {
            return muscleRate;
        }

        public void setMuscleRate(Integer muscleRate) {
            this.muscleRate = muscleRate;
        }

        //肌肉千克数
        private Integer muscleKg;

        public Integer getMuscleKg() {
            return muscleKg;
        }

        public void setMuscleKg(Integer muscleKg) {
            this.muscleKg = muscleKg;
        }

        //含水率
        private Integer waterRate;
        public Integer getWaterRate() {
            return waterRate;
        }

        public void setWaterRate(Integer waterRate) {
            this.waterRate = waterRate;
        }


        //水公斤数
        private Integer waterKg;

        public Integer getWaterKg() {
            return waterKg;
        }

        public void setWaterKg(Integer waterKg) {
            this.waterKg = waterKg;
        }

        //内脏脂肪
        private Integer visceralFat;

        /**
         * This pair breaks the naming pattern: the unsuffixed name is visceralFat rather than a
         * Rate name, with visceralFatKg beside it. Both are independent Integers.
         */
        public Integer getVisceralFat() {
            return visceralFat;
        }

        public void setVisceralFat(Integer visceralFat) {
            this.visceralFat = visceralFat;
        }

        //内脏脂肪千克
        private Integer visceralFatKg;

        public Integer getVisceralFatKg() {
            return visceralFatKg;
        }

        public void setVisceralFatKg(Integer visceralFatKg) {
            this.visceralFatKg = visceralFatKg;
        }

        //骨头率
        private Integer boneRate;

        public Integer getBoneRate() {
            return boneRate;
        }

        public void setBoneRate(Integer boneRate) {
            this.boneRate = boneRate;
        }
        //骨头公斤数
        private Integer boneKg;

        public Integer getBoneKg() {
            return boneKg;
        }

        public void setBoneKg(Integer boneKg) {
            this.boneKg = boneKg;
        }
        //基础代谢
        private Integer BMR;
        /**
         * Like BMI, this is an upper-case field with getBMR and setBMR accessors. It is stored as
         * given and never computed from the other fields here.
         */
        public Integer getBMR() {
            return BMR;
        }

        public void setBMR(Integer BMR) {
            this.BMR = BMR;
        }

        //蛋白质百分比
        private Integer proteinPercentageRate;
        public Integer getProteinPercentageRate() {
            return proteinPercentageRate;
        }

        public void setProteinPercentageRate(Integer proteinPercentageRate) {
            this.proteinPercentageRate = proteinPercentageRate;
        }
        //蛋白质公斤数
        private Integer proteinPercentageKg;

        public Integer getProteinPercentageKg() {
            return proteinPercentageKg;
        }

        public void setProteinPercentageKg(Integer proteinPercentageKg) {
            this.proteinPercentageKg = proteinPercentageKg;
        }
        //身体年龄
        private Integer bodyAge;

        public Integer getBodyAge() {
            return bodyAge;
        }

        public void setBodyAge(Integer bodyAge) {
            this.bodyAge = bodyAge;
        }
        //身体分数
        private Integer bodyScore;

        public Integer getBodyScore() {
            return bodyScore;
        }

        public void setBodyScore(Integer bodyScore) {
            this.bodyScore = bodyScore;
        }
        //标准体重
        private Integer standardWeight;

        /**
         * standardWeight, notFatWeight and controlWeight are three separate stored values. The
         * class derives none of them from another or from weight.
         */
        public Integer getStandardWeight() {
            return standardWeight;
        }

        public void setStandardWeight(Integer standardWeight) {
            this.standardWeight = standardWeight;
        }
        //去除脂肪体重
        private Integer notFatWeight;

        public Integer getNotFatWeight() {
            return notFatWeight;
        }

        public void setNotFatWeight(Integer notFatWeight) {
            this.notFatWeight = notFatWeight;
        }
        //控制体重
        private Integer controlWeight;

        public Integer getControlWeight() {
            return controlWeight;
        }

        public void setControlWeight(Integer controlWeight) {
            this.controlWeight = controlWeight;
        }
        //控制脂肪千克
        private Integer controlFatKg;

        /**
         * No setter in this class checks range or sign, so controlFatKg and controlMuscleKg hold
         * whatever whole number they are given, negative included.
         */
        public Integer getControlFatKg() {
            return controlFatKg;
        }

        public void setControlFatKg(Integer controlFatKg) {
            this.controlFatKg = controlFatKg;
        }
        //控制肌肉千克
        private Integer controlMuscleKg;

        public Integer getControlMuscleKg() {
            return controlMuscleKg;
        }

        public void setControlMuscleKg(Integer controlMuscleKg) {
            this.controlMuscleKg = controlMuscleKg;
        }
        //肥胖等级
        private Integer obesityLevel;

        /**
         * obesityLevel, healthLevel and bodyType are bare integer codes. No enum or constant in
         * this class maps them to meanings.
         */
        public Integer getObesityLevel() {
            return obesityLevel;
        }

        public void setObesityLevel(Integer obesityLevel) {
            this.obesityLevel = obesityLevel;
        }
        //健康等级
        private Integer healthLevel;

        public Integer getHealthLevel() {
            return healthLevel;
        }

        public void setHealthLevel(Integer healthLevel) {
            this.healthLevel = healthLevel;
        }

        //体型

        private Integer bodyType;

        public Integer getBodyType() {
            return bodyType;
        }

        public void setBodyType(Integer bodyType) {
            this.bodyType = bodyType;
        }
        //上脂肪
        private Integer upFat;

        /**
         * upFat, downFat, upMuscle and downMuscle are four independent values. Nothing here sums
         * them or checks them against fatKg or muscleKg.
         */
        public Integer getUpFat() {
            return upFat;
        }

        public void setUpFat(Integer upFat) {
            this.upFat = upFat;
        }
        //下脂肪
        private Integer downFat;

        public Integer getDownFat() {
            return downFat;
        }

        public void setDownFat(Integer downFat) {
            this.downFat = downFat;
        }

        //上肌肉
        private Integer upMuscle;
        public Integer getUpMuscle() {
            return upMuscle;
        }

        public void setUpMuscle(Integer upMuscle) {
            this.upMuscle = upMuscle;
        }
        //下肌肉
        private Integer downMuscle;
        public Integer getDownMuscle() {
            return downMuscle;
        }

        public void setDownMuscle(Integer downMuscle) {
            this.downMuscle = downMuscle;
        }

        //阻抗状态
        private Integer impedanceStatus;

        /**
         * The last field. Like the others it is null until set, so a caller that unboxes it needs
         * a null check first.
         */
        public Integer getImpedanceStatus() {
            return impedanceStatus;
        }

        public void setImpedanceStatus(Integer impedanceStatus) {
            this.impedanceStatus = impedanceStatus;
        }
    }

}
