/*
 * Holds one body-fat measurement as whole-number metrics plus a creation time string. It covers
 * user id, weight, heart rate, fat, muscle, water, bone and visceral values, control targets, type
 * and level codes, body age and health score. Every metric is a primitive int, so fractional
 * values cannot be stored and an unset metric reads as 0. getWeight routes its value through
 * optInteger. The other getters return their fields directly, so this class mixes the two styles.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class BodyFatInfo extends BaseBean {

    /**
     * Java gives unset int fields the value 0, so a metric that was never assigned cannot be told
     * apart from a real reading of 0.
     */
    private int uid;
    private int weight;
    private int heart_rate;
    private int bmr;
    /**
     * The rate fields and bmi are int like the rest, so a value such as 21.5 would have to be
     * scaled or rounded before a setter can take it.
     */
    private int bmi;
    private int foot_len;
    private int fat_rate;
    private int fat;
    private int muscle_rate;
    private int muscle;
    private int protein_rate;
    private int body_water_rate;
    private int subcutaneous_fat_rate;
    private int skeletal_muscle_rate;
    private int skeletal_muscle;
    private int visceral_fat;
    private int muscle_control;
    private int fat_control;
    private int body_ideal_weight;
    private int loss_fat_weight;
    private int control_weight;
    private int bone_mass;
    private int body_type;
    private int fat_level;
    private int health_evaluation;
    private int body_age;
    private int health_score;
    /**
     * create_time is the only reference-typed field and the only one that can be null.
     */
    private String create_time;

    /**
     * Returns the raw field without any opt helper, as every getter here except getWeight does.
     */
    public int getUid() {
        return uid;
    }

    /**
     * Setters store the given int without range checks, so negative or out-of-range values are
     * kept as passed.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * The int is boxed to call optInteger and unboxed on return. Since the field is primitive, it
     * is never null here.
     */
    public int getWeight() {
        return optInteger(weight);
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Returns the stored value directly. Unlike getWeight, no BaseBean helper is involved.
     */
    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public int getBmi() {
        return bmi;
    }

    public void setBmi(int bmi) {
        this.bmi = bmi;
    }

    public int getFoot_len() {
        return foot_len;
    }

    public void setFoot_len(int foot_len) {
        this.foot_len = foot_len;
    }

    public int getFat_rate() {
        return fat_rate;
    }

    public void setFat_rate(int fat_rate) {
        this.fat_rate = fat_rate;
    }

    public int getFat() {
        return fat;
    }

    public void setFat(int fat) {
        this.fat = fat;
    }

    public int getMuscle_rate() {
        return muscle_rate;
    }

    public void setMuscle_rate(int muscle_rate) {
        this.muscle_rate = muscle_rate;
    }

    public int getMuscle() {
        return muscle;
    }

    public void setMuscle(int muscle) {
        this.muscle = muscle;
    }

    public int getProtein_rate() {
        return protein_rate;
    }

    public void setProtein_rate(int protein_rate) {
        this.protein_rate = protein_rate;
    }

    public int getBody_water_rate() {
        return body_water_rate;
    }

    public void setBody_water_rate(int body_water_rate) {
        this.body_water_rate = body_water_rate;
    }

    public int getSubcutaneous_fat_rate() {
        return subcutaneous_fat_rate;
    }

    public void setSubcutaneous_fat_rate(int subcutaneous_fat_rate) {
        this.subcutaneous_fat_rate = subcutaneous_fat_rate;
    }

    public int getSkeletal_muscle_rate() {
        return skeletal_muscle_rate;
    }

    public void setSkeletal_muscle_rate(int skeletal_muscle_rate) {
        this.skeletal_muscle_rate = skeletal_muscle_rate;
    }

    public int getSkeletal_muscle() {
        return skeletal_muscle;
    }

    public void setSkeletal_muscle(int skeletal_muscle) {
        this.skeletal_muscle = skeletal_muscle;
    }

    public int getVisceral_fat() {
        return visceral_fat;
    }

    public void setVisceral_fat(int visceral_fat) {
        this.visceral_fat = visceral_fat;
    }

    public int getMuscle_control() {
        return muscle_control;
    }

    public void setMuscle_control(int muscle_control) {
        this.muscle_control = muscle_control;
    }

    public int getFat_control() {
        return fat_control;
    }

    public void setFat_control(int fat_control) {
        this.fat_control = fat_control;
    }

    public int getBody_ideal_weight() {
        return body_ideal_weight;
    }

    public void setBody_ideal_weight(int body_ideal_weight) {
        this.body_ideal_weight = body_ideal_weight;
    }

    public int getLoss_fat_weight() {
        return loss_fat_weight;
    }

    public void setLoss_fat_weight(int loss_fat_weight) {
        this.loss_fat_weight = loss_fat_weight;
    }

    public int getControl_weight() {
        return control_weight;
    }

    public void setControl_weight(int control_weight) {
        this.control_weight = control_weight;
    }

    public int getBone_mass() {
        return bone_mass;
    }

    public void setBone_mass(int bone_mass) {
        this.bone_mass = bone_mass;
    }

    /**
     * body_type, fat_level and health_evaluation are stored as int codes, and nothing here maps
     * them to meanings.
     */
    public int getBody_type() {
        return body_type;
    }

    public void setBody_type(int body_type) {
        this.body_type = body_type;
    }

    public int getFat_level() {
        return fat_level;
    }

    public void setFat_level(int fat_level) {
        this.fat_level = fat_level;
    }

    public int getHealth_evaluation() {
        return health_evaluation;
    }

    public void setHealth_evaluation(int health_evaluation) {
        this.health_evaluation = health_evaluation;
    }

    public int getBody_age() {
        return body_age;
    }

    public void setBody_age(int body_age) {
        this.body_age = body_age;
    }

    public int getHealth_score() {
        return health_score;
    }

    public void setHealth_score(int health_score) {
        this.health_score = health_score;
    }

    /**
     * Returns the field as is, unlike the optString getters in other beans, so the result is null
     * until setCreate_time is called.
     */
    public String getCreate_time() {
        return create_time;
    }

    /**
     * Stores the time text unparsed.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
