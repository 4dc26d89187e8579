/*
 * Pairs a food_ids string with a list of FootInfoData entries. The list getter replaces a list
 * that ValueUtils.isListEmpty reports as empty with a new ArrayList, and it stores that new list
 * in the field.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.tools.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class DayFoodData extends BaseBean
  {

    private String food_ids;
    private List<FootInfoData> food_list;

    public String getFood_ids() {
        return optString(food_ids);
    }

    public void setFood_ids(String food_ids) {
        this.food_ids = food_ids;
    }

    /**
     * The new list is written back to food_list, so items a caller adds to the returned list stay
     * on this object. A list the check treats as empty is swapped for a new one, and the original
     * reference is dropped.
     */
    public List<FootInfoData> getFood_list() {
        if (ValueUtils.isListEmpty(food_list)){
            food_list = new ArrayList<>();
        }
        return food_list;
    }

    public void setFood_list(List<FootInfoData> food_list) {
        this.food_list = food_list;
    }

}
