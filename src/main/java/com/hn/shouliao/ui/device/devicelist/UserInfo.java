/*
 * Stores a user's profile: a chat username, uid, nickname, phone, avatar, sex, age, height, weight
 * and a day count. Most getters route through BaseBean's optString or optInteger, some with a
 * second numeric argument, while getWeight returns its field raw. sex, age, height and weight have
 * initializers, so a freshly built object already carries those values.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class UserInfo extends BaseBean {
    private String easemob_username ;

    private Integer uid ;

    private String nick_name ;

    public String getEasemob_username() {
        return optString(easemob_username);

    }

    public void setEasemob_username(String easemob_username) {
        this.easemob_username = easemob_username;
    }

    /**
     * Passes 1 as the second argument to optInteger. The field itself has no initializer, so it
     * starts null.
     */
    public Integer getUser_weight_total_day() {
        return optInteger(user_weight_total_day, 1);
    }

    public void setUser_weight_total_day(Integer user_weight_total_day) {
        this.user_weight_total_day = user_weight_total_day;
    }

    private Integer user_weight_total_day ;

    public Integer getUid() {
        return optInteger(uid);
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return optString(nick_name);
    }

    public String getTelephone() {
        return optString(telephone);
    }

    /**
     * sex starts at 2, and getSex also passes 2 to optInteger, so the initializer and the getter
     * argument agree.
     */
    public Integer getSex() {
        return optInteger(sex, 2);
    }

    public String getAvatar() {
        return optString(avatar);
    }

    public Integer getAge() {
        return optInteger(age,25);
    }

    /**
     * Passes 165 to optInteger, while the height field below is initialized to 160.
     */
    public Integer getHeight() {
        return optInteger(height,165);
    }

    /**
     * The only numeric getter here that skips optInteger. It returns 70 on a fresh object, and
     * null after setWeight(null).
     */
    public Integer getWeight() {
        return weight;
    }

    private String telephone ;

    private Integer sex = 2;


    private String avatar ;
    //年龄
    private Integer age = 25;

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;

    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    //身高
    private Integer height = 160;

    //体重
    private Integer weight = 70;
}
