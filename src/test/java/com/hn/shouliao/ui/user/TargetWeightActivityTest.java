/*
 * Sets the target weight with the ruler on TargetWeightActivity, reached from the settings row.
 * The signed-in user's last weighing is 70 kg. ProfileSteps.drag moves the ruler by whole or half
 * scales, and after each move the test reads the chosen value and the gap field. The confirm
 * button stores the target in KeyValueManager. Reopening from settings must then show the stored
 * target and the same gap, not the default.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.device.devicelist.WeightLogsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: the target weight is set on the ruler from settings, kept, and its gap to the logged weight shown in jin. */
@RunWith(RobolectricTestRunner.class)
public class TargetWeightActivityTest {

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
        // A fresh user, so no earlier target is stored and the default shows first.
        ProfileSteps.signIn();
        // the last weighing, as the weight screens log it
        AppApplication.Companion.setWeightLogsData(new WeightLogsInfo(70f, "2025-01-01 08:00:00", 0f, "kg", null));
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Casts the view, so the id must name a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theRulerSetsTheTargetItIsKeptAndTheGapIsShownInJin() throws Exception {
        Activity settings = StartHost.launch(UserSettingActivity.class, new Intent());
        StartHost.step(settings, "click:ll_tzdw");
        // settle returns the screen the settings row opened.
        Activity a = StartHost.settle(0.5);
        assertEquals(TargetWeightActivity.class, a.getClass());
        assertEquals("45.0", text(a, R.id.tv_weight)); // the code's default target
        assertEquals("50.0", text(a, R.id.atv_cha_num)); // (70 - 45) × 2

        ProfileSteps.drag(a.findViewById(R.id.rulerView_weight), 3); // 75 kg: not below the weight
        // The gap shows a dash placeholder instead of a negative number.
        assertEquals("--", text(a, R.id.atv_cha_num));
        ProfileSteps.drag(a.findViewById(R.id.rulerView_weight), -1.5f); // 60 kg
        assertEquals("60.0", text(a, R.id.tv_weight));
        // (70 - 60) × 2 = 20 jin.
        assertEquals("20.0", text(a, R.id.atv_cha_num));
        // Confirming stores the target before the screen is closed.
        StartHost.step(a, "click:atv_next");
        StartHost.settle(0.5);
        assertEquals(60f, KeyValueManager.getInstance().getTargetWeightNum(), 0f);

        // The settings screen is still open underneath, so its row can be tapped again.
        StartHost.step(settings, "click:ll_tzdw");
        a = StartHost.settle(0.5);
        // The stored 60 replaces the default 45 when the screen reopens, and the gap follows it.
        assertEquals("60.0", text(a, R.id.tv_weight));
        assertEquals("20.0", text(a, R.id.atv_cha_num));
    }
}
