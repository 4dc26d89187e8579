package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * The meal plan of one weekday: breakfast, lunch and dinner. A missing meal reads as an empty
 * DayFoodData, so its food list is empty rather than null.
 */
public class WeekDayFoodData extends BaseBean {

    private DayFoodData breakfast;
    private DayFoodData lunch;
    private DayFoodData dinner;

    public DayFoodData getBreakfast() {
        if (breakfast == null) {
            breakfast = new DayFoodData();
        }
        return breakfast;
    }

    public void setBreakfast(DayFoodData breakfast) {
        this.breakfast = breakfast;
    }

    public DayFoodData getLunch() {
        if (lunch == null) {
            lunch = new DayFoodData();
        }
        return lunch;
    }

    public void setLunch(DayFoodData lunch) {
        this.lunch = lunch;
    }

    public DayFoodData getDinner() {
        if (dinner == null) {
            dinner = new DayFoodData();
        }
        return dinner;
    }

    public void setDinner(DayFoodData dinner) {
        this.dinner = dinner;
    }
}
