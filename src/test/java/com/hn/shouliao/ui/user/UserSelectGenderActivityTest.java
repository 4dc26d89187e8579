/*
 * Drives the onboarding questions end to end against a local server that is started and signed in
 * before each test and closed after it, then reads the profile back from the server.
 * StartHost.step clicks by text or view name, and StartHost.settle waits and returns the activity
 * now on top. That is why `a` is reassigned after each "下一步" tap, and why its class is checked
 * before any of its views are touched. The first test checks every stored answer, the in-memory
 * weight log and the uploaded weight. The second checks that tapping an age row does not choose
 * that row's age.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: a signed-in user without a goal is led from home through sex, age, height, weight and goal. */
@RunWith(RobolectricTestRunner.class)
public class UserSelectGenderActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server has to be up before signIn, which creates the account on it.
        StartHost.startServer();
        ProfileSteps.signIn();
    }

    @After
    public void tearDown() {
        // Each test starts from a fresh server and app state, so every screen and the server are
        // closed here.
        StartHost.closeAll();
    }

    @Test
    public void eachChoiceIsKeptTheWeightIsLoggedAndUploadedAndTheGoalStored() throws Exception {
        Activity a = ProfileSteps.startApp(); // the discover page sends a user without a goal to the questions
        assertEquals(UserSelectGenderActivity.class, a.getClass());
        StartHost.step(a, "click:男");
        StartHost.step(a, "click:下一步");
        // A one-unit wait lets the next question screen come to the top before its class is
        // asserted.
        a = StartHost.settle(1);

        assertEquals(UserSelectAgeActivity.class, a.getClass());
        RecyclerView years = a.findViewById(R.id.rv_date_year);
        ((LinearLayoutManager) years.getLayoutManager()).scrollToPositionWithOffset(12, 0);
        StartHost.settle(0.5);
        StartHost.step(a, "click:下一步");
        a = StartHost.settle(1);

        assertEquals(UserSelectHeightActivity.class, a.getClass());
        // The test expects this drag on the ruler to land on 170, which the height assertion below
        // reads back from the server.
        ProfileSteps.drag(a.findViewById(R.id.rulerView_height), 1);
        StartHost.step(a, "click:下一步");
        a = StartHost.settle(1);

        assertEquals(UserSelectWeightActivity.class, a.getClass());
        KeyValueManager.getInstance().setFastWeightNum(60f); // a starting weight stored before stays
        // The test expects this drag to land on 65; the starting weight of 60 set just before is
        // asserted below to be unchanged.
        ProfileSteps.drag(a.findViewById(R.id.rulerView_weight), 0.5f);
        StartHost.step(a, "click:下一步");
        a = StartHost.settle(1);

        assertEquals(FatLossPurposeActivity.class, a.getClass());
        StartHost.step(a, "click:一对一指导");
        StartHost.step(a, "click:下一步");
        // This wait is longer than the one after each earlier question, so that the goal screen
        // has time to leave and Home can come to the top.
        a = StartHost.settle(2);

        assertEquals(HomeActivity.class, a.getClass());
        JsonObject user = ProfileSteps.data("user_info");
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals(30, user.get("age").getAsInt());
        assertEquals(170, user.get("height").getAsInt());
        assertEquals(65, user.get("weight").getAsInt());
        assertEquals("一对一指导", user.get("purpose").getAsString());
        assertEquals("mb_000", KeyValueManager.getInstance().getTypeKey());
        // The in-memory weight log holds the newly chosen 65, while the stored starting weight
        // keeps the 60 set during the test.
        assertEquals(65f, AppApplication.Companion.getWeightLogsData().getWeightNum(), 0f);
        assertEquals(60f, KeyValueManager.getInstance().getFastWeightNum(), 0f);
        JsonObject weights = ProfileSteps.data("show_weight_data", "page", "1", "size", "7");
        // The server keeps weights times 100, so 65 kg comes back as 6500 in the first entry of
        // page 1 at size 7.
        assertEquals(6500, weights.getAsJsonArray("data").get(0).getAsJsonObject().get("weight").getAsInt());
    }

    @Test
    public void aTapOnAnAgeRowOnlyMarksItAndTheAgeInTheMiddleIsSaved() throws Exception {
        Activity a = ProfileSteps.startApp();
        StartHost.step(a, "click:男");
        StartHost.step(a, "click:下一步");
        a = StartHost.settle(1);
        assertEquals(UserSelectAgeActivity.class, a.getClass());
        StartHost.step(a, "click:25"); // 26 is in the middle
        StartHost.settle(0.5);
        StartHost.step(a, "click:下一步");
        StartHost.settle(1);
        // The server holds 26 rather than the tapped 25, so the saved age comes from the row in
        // the middle, not from the row that was tapped.
        assertEquals(26, ProfileSteps.data("user_info").get("age").getAsInt());
    }
}
