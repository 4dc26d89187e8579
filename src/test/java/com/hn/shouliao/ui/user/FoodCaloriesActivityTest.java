package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.ui.fragment.HomeSignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J31 calorie lookup: calorie_cate, the first category's foods, then the foods of the category chosen. */
@RunWith(RobolectricTestRunner.class)
public class FoodCaloriesActivityTest {

    @After
    public void tearDown() throws Exception {
        HomeSignIn.endProcess();
    }

    @Test
    public void theFirstCategoryShowsItsFoodsAndAnotherOneReplacesThem() throws Exception {
        StartHost.step(HomeSignIn.startSignedIn(), "click:食物热量"); // on 攻略, the discover page's first tab
        Activity screen = StartHost.settle(1.5);
        assertEquals(FoodCaloriesActivity.class, screen.getClass());
        assertEquals(4, ContentSteps.rows(screen, R.id.rv_food_calories_class));
        assertEquals("主食", NewCookBookActivityTest.text(screen, R.id.atv_class_name));
        assertEquals(4, ContentSteps.rows(screen, R.id.rv_food_calories));

        ContentSteps.tap(screen, R.id.rv_food_calories_class, 3);
        assertEquals("水果", NewCookBookActivityTest.text(screen, R.id.atv_class_name));
        assertEquals(3, ContentSteps.rows(screen, R.id.rv_food_calories));
        assertNotNull(StartHost.find(screen, "蓝莓"));
    }
}
