/*
 * Opens the unit calculator from the index page of a signed-in user, types weights through
 * StartHost steps and reads the result text. It then checks that four calculator buttons start
 * their screens in order. A separate test launches the DC calculator directly with an empty intent
 * and checks its weight and BMI output.
 */
package com.hn.shouliao.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.ui.user.Weighings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J21: the unit calculator: kg converted to st:lb, st, lb and jin; each calculator button opens its screen, which computes. */
@RunWith(RobolectricTestRunner.class)
public class CalculateManagerActivityTest {

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void theIndexCalculatorConvertsKgAndEachButtonOpensItsCalculator() throws Exception {
        Weighings.signedInWith();
        Activity calc = Weighings.tap(Weighings.homeIndex(), "calculateBodyFat");
        assertEquals(CalculateManagerActivity.class, calc.getClass());
        StartHost.step(calc, "type:weightET=70");
        Weighings.tap(calc, "unit_changeBTN");
        // 70 kg gives 70 × 2.20462 = 154.3 lb and 154.3 / 14 = 11.0 st; st:lb is 11 st plus the
        // 0.3 lb left over, and 70 × 2 = 140.0 jin.
        assertEquals("KG:70.0\nST_LB:11:0.3\nST:11.0\nLB:154.3\nJIN:140.0", ((TextView) calc.findViewById(R.id.resultTV)).getText().toString());
        StartHost.step(calc, "type:weightET=");
        Weighings.tap(calc, "unit_changeBTN");
        // An empty field is read as 0, and only the first two lines are checked.
        assertTrue(((TextView) calc.findViewById(R.id.resultTV)).getText().toString().startsWith("KG:0.0\nST_LB:0:0.0"));

        for (String button : new String[]{"dc4", "ac4", "ac4_2channel", "ac8"}) {
            Weighings.tap(calc, button);
            // Finishing the opened screen returns to the calculator before the next tap, so the
            // last four entries of started are these classes in tap order.
            StartHost.top().finish();
            StartHost.settle(0.5);
        }
        assertEquals(List.of(Calculate4DCActivitiy.class, Calculate4ACActivitiy.class, Calculate4AC2ChannelActivitiy.class,
                Calculate8Activitiy.class), StartHost.started.subList(StartHost.started.size() - 4, StartHost.started.size()));
    }

    @Test
    public void aCalculatorComputesTheBodyCompositionOfTheDataEntered() throws Exception {
        Activity dc = StartHost.launch(Calculate4DCActivitiy.class, new Intent());
        for (String step : new String[]{"type:et_calc_age=30", "type:et_calc_height=170", "type:et_calc_weight=70", "type:阻抗(Ω)=500", "click:btn_calc_start"})
            StartHost.step(dc, step);
        String result = ((TextView) dc.findViewById(R.id.tv_calc_result)).getText().toString();
        // BMI = 70 / 1.7² = 24.22, shown to one decimal as 24.2.
        assertTrue(result, result.contains("体重: 70.0kg") && result.contains("BMI: 24.2"));
    }
}
