package com.hn.shouliao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.user.FoodCaloriesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J9: the discover page; the centre button's weight dialog stores and uploads a weight, a zero weight is refused. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @After
    public void tearDown() throws Exception {
        HomeSignIn.endProcess();
    }

    private static Activity openWeightDialog() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        StartHost.step(home, "click:iv_home_weight_add");
        StartHost.settle(0.5);
        return home;
    }

    @Test
    public void aWeighingIsStoredUploadedAndShownOnTheIndexPage() throws Exception {
        Activity home = openWeightDialog();
        com.hn.shouliao.ui.device.devicelist.WeightLogsInfo last = AppApplication.Companion.getWeightLogsData();
        HomeSignIn.drag(StartHost.find(home, "rulerView_weight"), 6.5f - (last == null ? 0f : last.getWeightNum() / 10f));
        StartHost.step(home, "click:btn_dialog_custom_ok");
        StartHost.settle(2);

        assertEquals("体重数据已更新！", ShadowToast.getTextOfLatestToast());
        assertEquals(65f, AppApplication.Companion.getWeightLogsData().getWeightNum(), 0f);
        assertEquals(1, KeyValueManager.getInstance().getOpenCadDayNum());
        JsonObject page = HomeSignIn.call("POST", "phone/v1/show_weight_data", "page", "1", "size", "6").getAsJsonObject("data");
        assertEquals(6500, page.getAsJsonArray("data").get(0).getAsJsonObject().get("weight").getAsInt());
        StartHost.step(home, "click:首页");
        StartHost.settle(1);
        assertEquals("65", StartHost.find(home, "atv_weight_int_num") == null ? null
                : ((android.widget.TextView) StartHost.find(home, "atv_weight_int_num")).getText().toString());

        // a shortcut of the dialog opens its screen
        StartHost.step(home, "click:iv_home_weight_add");
        StartHost.settle(0.5);
        StartHost.step(home, "click:ll_kali");
        StartHost.settle(1);
        assertTrue(StartHost.started.contains(FoodCaloriesActivity.class));
    }

    @Test
    public void aZeroWeightIsRefused() throws Exception {
        Activity home = openWeightDialog();
        StartHost.step(home, "click:btn_dialog_custom_ok");
        StartHost.settle(1);
        assertEquals("亲，最小值大于0！", ShadowToast.getTextOfLatestToast());
        assertTrue(StartHost.find(home, "rulerView_weight") != null);
        assertEquals(0, HomeSignIn.call("POST", "phone/v1/show_weight_data", "page", "1").getAsJsonObject("data").get("total").getAsInt());
    }
}
