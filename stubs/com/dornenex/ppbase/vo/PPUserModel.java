// Stand-in for the scale SDK's user profile (com.dornenex.ppbase): sex, height (cm) and age, built by Builder.
package com.dornenex.ppbase.vo;

import java.io.Serializable;

public class PPUserModel implements Serializable {
    private final PPUserGender sex;
    private final int userHeight;
    private final int age;

    private PPUserModel(Builder b) {
        sex = b.sex;
        userHeight = b.height;
        age = b.age;
    }

    public PPUserGender getSex() { return sex; }

    public int getUserHeight() { return userHeight; }

    public int getAge() { return age; }

    public static class Builder {
        private PPUserGender sex = PPUserGender.PPUserGenderMale;
        private int height;
        private int age;

        public Builder setSex(PPUserGender sex) { this.sex = sex; return this; }

        public Builder setHeight(int height) { this.height = height; return this; }

        public Builder setAge(int age) { this.age = age; return this; }

        public PPUserModel build() { return new PPUserModel(this); }
    }
}
