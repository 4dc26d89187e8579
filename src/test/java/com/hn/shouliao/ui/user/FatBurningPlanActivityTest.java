/*
 * Checks the weekly meal plan. The week day list must preselect today and show today's breakfast,
 * lunch and dinner totals. Tapping the following day must select that day and show its own totals.
 * Expected figures come from KCAL by ISO day number, Monday 1 to Sunday 7.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.ui.adapter.WeekDayListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** J32 weekly meal plan: today's tab preselected and its meals shown; each meal's kcal total is the sum of its foods. */
@RunWith(RobolectricTestRunner.class)
public class FatBurningPlanActivityTest {
    /** Breakfast, lunch and dinner totals of the seed's plan, Monday to Sunday. */
    static final int[][] KCAL = {{258, 285, 133}, {220, 282, 108}, {203, 249, 128}, {256, 298, 158}, {279, 241, 161}, {256, 237, 198}, {222, 277, 92}};

    @Before
    public void setUp() throws Exception {
        ContentSteps.signIn();
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Joins the three meal totals with spaces, in the same form that expected builds.
     */
    static String totals(Activity a) {
        return String.join(" ", NewCookBookActivityTest.text(a, R.id.atv_content_breakfast),
                NewCookBookActivityTest.text(a, R.id.atv_content_lunch), NewCookBookActivityTest.text(a, R.id.atv_content_dinne));
    }

    /**
     * Uses row day − 1 of KCAL; for example, Wednesday (3) gives "203千卡 249千卡 128千卡".
     */
    static String expected(int day) {
        return KCAL[day - 1][0] + "千卡 " + KCAL[day - 1][1] + "千卡 " + KCAL[day - 1][2] + "千卡";
    }

    @Test
    public void todayIsPreselectedAndEachMealShowsItsTotal() throws Exception {
        StartHost.launch(FatBurningPlanActivity.class, new Intent(RuntimeEnvironment.getApplication(), FatBurningPlanActivity.class));
        Activity plan = StartHost.settle(1.5);
        // getValue is 1 for Monday through 7 for Sunday, matching KCAL's row order.
        int today = LocalDate.now().getDayOfWeek().getValue();
        WeekDayListAdapter days = (WeekDayListAdapter) ((RecyclerView) plan.findViewById(R.id.rv_week_day)).getAdapter();
        assertTrue(days.getData().get(today - 1).isSelect());
        assertEquals(expected(today), totals(plan));

        // Picks the next day with wrap-around: Tuesday 2 gives 3, and Sunday 7 gives 7 % 7 + 1 =
        // 1.
        int other = today % 7 + 1;
        // List positions are zero-based, so day n is at row n − 1.
        ContentSteps.tap(plan, R.id.rv_week_day, other - 1);
        assertTrue(days.getData().get(other - 1).isSelect());
        assertEquals(expected(other), totals(plan));
    }
}
