package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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

    /** A second on, the screen is drawn frame by frame, as on a device: the pager's scroll to the tapped tab ends. */
    private static void drawn(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 2; frame++) {
            StartHost.settle(1);
            root.draw(canvas);
        }
        StartHost.settle(0.5);
    }

    @Test
    public void theFirstCategoryShowsItsFoodsAndAnotherOneReplacesThem() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        StartHost.step(home, "click:我的");
        drawn(home);
        StartHost.step(home, "click:攻略"); // back on the discover page after another tab, its content is there again
        drawn(home);
        StartHost.step(home, "click:食物热量");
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
