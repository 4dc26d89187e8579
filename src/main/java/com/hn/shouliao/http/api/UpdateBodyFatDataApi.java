/*
 * Uploads one set of body composition readings to API_UPLOAD_WEIGHT_DAY. Twenty-seven primitive
 * int fields, from uid and weight through body_age and health_score, each have exactly one chained
 * setter that stores the value and returns this. Because every field is int, a reading whose
 * setter is skipped holds 0 rather than null, so the object alone cannot show whether a field was
 * left unset or measured as zero.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class UpdateBodyFatDataApi implements IRequestApi {
 private int uid;
 /**
  * Whole numbers only: the caller must turn a reading such as 65.4 into an int before calling
  * setWeight, and a plain cast gives 65.
  */
 private int weight;
  private int heart_rate;
  private int bmr;
  private int bmi;
  private int foot_len;
  /**
   * The rate fields are int like the rest, so a cast turns 23.7 into 23; this class applies no
   * scaling.
   */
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
  /**
   * body_type, fat_level and health_evaluation are ints with no range check here; whatever code
   * the caller passes is stored.
   */
  private int body_type;
  private int fat_level;
  private int health_evaluation;
  private int body_age;
  private int health_score;

    @Override
    public String getApi() {
        return Configs.API_UPLOAD_WEIGHT_DAY;
    }

    public final class Bean {


    }

    /**
     * Chaining can start with any setter: new UpdateBodyFatDataApi().setUid(5).setWeight(65)
     * leaves the other twenty-five fields at 0.
     */
    public UpdateBodyFatDataApi setUid(int uid) {
        this.uid = uid;
        return this;
    }
    public UpdateBodyFatDataApi setWeight(int weight) {
        this.weight = weight;
        return this;
    }
    public UpdateBodyFatDataApi setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
        return this;
    }
    public UpdateBodyFatDataApi setBmr(int bmr) {
        this.bmr = bmr;
        return this;
    }
    public UpdateBodyFatDataApi setBmi(int bmi) {
        this.bmi = bmi;
        return this;
    }
    public UpdateBodyFatDataApi setFoot_len(int foot_len) {
        this.foot_len = foot_len;
        return this;
    }
    public UpdateBodyFatDataApi setFat_rate(int fat_rate) {
        this.fat_rate = fat_rate;
        return this;
    }
    public UpdateBodyFatDataApi setFat(int fat) {
        this.fat = fat;
        return this;
    }
    public UpdateBodyFatDataApi setMuscle_rate(int muscle_rate) {
        this.muscle_rate = muscle_rate;
        return this;
    }

    /**
     * Like every setter in this class, it accepts a negative value and stores it unchanged.
     */
    public UpdateBodyFatDataApi setMuscle(int muscle) {
        this.muscle = muscle;
        return this;
    }
    public UpdateBodyFatDataApi setProtein_rate(int protein_rate) {
        this.protein_rate = protein_rate;
        return this;
    }
    public UpdateBodyFatDataApi setBody_water_rate(int body_water_rate) {
        this.body_water_rate = body_water_rate;
        return this;
    }
    public UpdateBodyFatDataApi setSubcutaneous_fat_rate(int subcutaneous_fat_rate) {
        this.subcutaneous_fat_rate = subcutaneous_fat_rate;
        return this;
    }
    /**
     * skeletal_muscle_rate and skeletal_muscle are separate fields, so setting one does not derive
     * the other.
     */
    public UpdateBodyFatDataApi setSkeletal_muscle_rate(int skeletal_muscle_rate) {
        this.skeletal_muscle_rate = skeletal_muscle_rate;
        return this;
    }
    public UpdateBodyFatDataApi setSkeletal_muscle(int skeletal_muscle) {
        this.skeletal_muscle = skeletal_muscle;
        return this;
    }
    public UpdateBodyFatDataApi setVisceral_fat(int visceral_fat) {
        this.visceral_fat = visceral_fat;
        return this;
    }
    public UpdateBodyFatDataApi setMuscle_control(int muscle_control) {
        this.muscle_control = muscle_control;
        return this;
    }
    public UpdateBodyFatDataApi setFat_control(int fat_control) {
        this.fat_control = fat_control;
        return this;
    }
    public UpdateBodyFatDataApi setBody_ideal_weight(int body_ideal_weight) {
        this.body_ideal_weight = body_ideal_weight;
        return this;
    }
    public UpdateBodyFatDataApi setLoss_fat_weight(int loss_fat_weight) {
        this.loss_fat_weight = loss_fat_weight;
        return this;
    }
    public UpdateBodyFatDataApi setControl_weight(int control_weight) {
        this.control_weight = control_weight;
        return this;
    }
    public UpdateBodyFatDataApi setBone_mass(int bone_mass) {
        this.bone_mass = bone_mass;
        return this;
    }
    public UpdateBodyFatDataApi setBody_type(int body_type) {
        this.body_type = body_type;
        return this;
    }
    public UpdateBodyFatDataApi setFat_level(int fat_level) {
        this.fat_level = fat_level;
        return this;
    }
    public UpdateBodyFatDataApi setHealth_evaluation(int health_evaluation) {
        this.health_evaluation = health_evaluation;
        return this;
    }

    /**
     * body_age and health_score are the last field and setter pairs; adding a reading means adding
     * both a field and its setter here.
     */
    public UpdateBodyFatDataApi setBody_age(int body_age) {
        this.body_age = body_age;
        return this;
    }
    public UpdateBodyFatDataApi setHealth_score(int health_score) {
        this.health_score = health_score;
        return this;
    }
}
