/*
 * Checks two behaviours of the signed-in home screen by driving it through StartHost. Each step
 * clicks or pulls up a view named by id or by text, and settle lets pending work run for the given
 * number of seconds. Each test starts from HomeSignIn.startSignedIn, and HomeSignIn.endProcess
 * runs after it.
 */
package com.hn.shouliao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.hn.shouliao.StartHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J9: the discover page, whose guide list pages on pull-up; the centre button's weight dialog refuses a zero weight (a weighing it stores and uploads: IndexFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @After
    public void tearDown() throws Exception {
        HomeSignIn.endProcess();
    }

    /**
     * Opens the weight dialog from the home screen and returns the home activity, through which
     * the caller finds and clicks the dialog's views.
     */
    private static Activity openWeightDialog() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        StartHost.step(home, "click:iv_home_weight_add");
        StartHost.settle(0.5);
        return home;
    }

    @Test
    public void aZeroWeightIsRefused() throws Exception {
        Activity home = openWeightDialog();
        // Confirming without moving the ruler submits its starting value, which this test takes to
        // be zero.
        StartHost.step(home, "click:btn_dialog_custom_ok");
        StartHost.settle(1);
        assertEquals("亲，最小值大于0！", ShadowToast.getTextOfLatestToast());
        assertTrue(StartHost.find(home, "rulerView_weight") != null);
        // Page 1 of the backend's weight list must still report total 0, so the refused weighing
        // was never uploaded.
        assertEquals(0, HomeSignIn.call("POST", "phone/v1/show_weight_data", "page", "1").getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void theGuideListLoadsItsNextPageOnPullUp() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        StartHost.step(home, "click:攻略");
        StartHost.settle(1.5);
        RecyclerView list = (RecyclerView) StartHost.find(home, "rv_my_body_fat_scale");
        // The first page holds ten guides; one pull-up must add exactly one, so the backend must
        // hold eleven in all.
        assertEquals(10, list.getAdapter().getItemCount());
        StartHost.step(home, "pullup:refreshLayout");
        StartHost.settle(1.5);
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
