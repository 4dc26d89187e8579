/*
 * Drives the index page of a signed-in HomeActivity. weigh() sets the weight dialog's ruler by
 * dragging it from the last stored weight and then confirms; tapBanner() pages the carousel until
 * a page's content description matches. The tests read the page's text views by id name, the
 * weighing held in AppApplication and KeyValueManager, the backend through HomeSignIn.call, and
 * the screens recorded in StartHost.started. One test runs its own server, seeded with check-ins
 * on the six days before today. tearDown resets the app's in-memory state so each test starts as a
 * new process would.
 */
package com.hn.shouliao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.device.CalculateManagerActivity;
import com.hn.shouliao.ui.device.HealthManagementActivity;
import com.hn.shouliao.ui.device.devicelist.WeightLogsInfo;
import com.hn.shouliao.ui.jg.JgMainActivity;
import com.hn.shouliao.ui.shop.MyOrderListActivity;
import com.hn.shouliao.ui.user.BodyFatKnowledgeActivity;
import com.hn.shouliao.ui.user.FoodCaloriesActivity;
import com.hn.shouliao.ui.user.ShowSignPosterActivity;
import com.hn.shouliao.ui.user.ShowSignPosterActivityTest;
import com.hn.shouliao.ui.user.TargetWeightActivity;
import com.hn.shouliao.ui.user.UserInfoActivity;
import com.hn.shouliao.ui.user.Weighings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

/**
 * J8 and J9: a weighing from the weight dialog is stored and uploaded, and the index page shows the weighed weight, the chart
 * and the banners; its check-in banner checks in (on the seventh day its dialog leads to the J40 claim), its shortcuts open
 * their screens; the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    @After
    public void tearDown() throws Exception {
        HomeSignIn.endProcess();
    }

    private static String text(Activity a, String id) {
        return ((TextView) StartHost.find(a, id)).getText().toString();
    }

    private static void weigh(Activity home, float kg) throws Exception {
        StartHost.step(home, "click:iv_home_weight_add");
        StartHost.settle(0.5);
        WeightLogsInfo last = AppApplication.Companion.getWeightLogsData();
        // The ruler is taken to start at the last stored weight, or 0 when there is none, and the
        // kg difference is divided by 10 for drag. Going from nothing to 65 kg gives 6.5 units,
        // which is 6.5 × 8 × 10 = 520 px times the density.
        HomeSignIn.drag(StartHost.find(home, "rulerView_weight"), (kg - (last == null ? 0f : last.getWeightNum())) / 10f);
        StartHost.step(home, "click:btn_dialog_custom_ok");
        // Settles long enough for the weighing to be stored and uploaded before the caller checks
        // it.
        StartHost.settle(1.5);
    }

    /** Taps the banner page with the given title, as a person taps the carousel. */
    private static void tapBanner(Activity home, String title) throws Exception {
        IndexFragment index = null;
        for (Object f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // Keeps the last IndexFragment among the activity's fragments.
            if (f instanceof IndexFragment) index = (IndexFragment) f;
        }
        ViewGroup banner = index.getView().findViewById(R.id.sib_corner_rectangle);
        // The banner's first child is taken to be its ViewPager.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // Waits up to 30 settles of 0.1 s for the banner's pages to be set.
        for (int t = 0; t < 30 && pages.getAdapter() == null; t++) StartHost.settle(0.1);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            // Each page is made current without animation and then settled, so its view is among
            // the pager's children when they are compared.
            pages.setCurrentItem(i, false);
            StartHost.settle(0.1);
            for (int c = 0; c < pages.getChildCount(); c++) {
                View page = pages.getChildAt(c);
                // String.valueOf turns a missing description into "null", so a page without one
                // never matches a real title.
                if (title.equals(String.valueOf(page.getContentDescription()))) {
                    page.performClick();
                    StartHost.settle(1.5);
                    return;
                }
            }
        }
        throw new AssertionError("no banner " + title);
    }

    @Test
    public void theWeighedWeightChartBannersAndACheckIn() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        StartHost.step(home, "click:首页");
        weigh(home, 65f);
        assertEquals("体重数据已更新！", ShadowToast.getTextOfLatestToast());
        assertEquals(65f, AppApplication.Companion.getWeightLogsData().getWeightNum(), 0f);
        assertEquals(1, KeyValueManager.getInstance().getOpenCadDayNum());
        JsonObject page = HomeSignIn.call("POST", "phone/v1/show_weight_data", "page", "1", "size", "6").getAsJsonObject("data");
        // The server keeps the weight in hundredths of a kilogram: 65 kg is 6500.
        assertEquals(6500, page.getAsJsonArray("data").get(0).getAsJsonObject().get("weight").getAsInt());
        // The display splits the weight into its whole part and its point-led decimal part.
        assertEquals("65", text(home, "atv_weight_int_num"));
        assertEquals(".0", text(home, "atv_weight_float_num"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.chart1_weight).getVisibility());
        assertEquals("近7天变化", text(home, "atv_index_weight_not_time"));
        assertTrue(text(home, "atv_bmi_num").length() > 0);

        tapBanner(home, "今日打卡");
        assertEquals("连续打卡第1天", text(home, "tv_title"));
        assertEquals(1, HomeSignIn.call("POST", "phone/v1/sign_total").getAsJsonObject("data").get("day").getAsInt());
        // The check-in dialog is closed before the shortcuts are tapped.
        StartHost.step(home, "click:iv_exit");

        // Each shortcut opens its screen while the clicks keep going to home's views, so the
        // starts build up in tap order.
        for (String shortcut : new String[]{"calculateBodyFat", "atv_health_management", "atv_set_target_weight", "iv_person_data_avatar", "ll_open_cad"}) {
            StartHost.step(home, "click:" + shortcut);
            StartHost.settle(0.3);
        }
        StartHost.step(home, "click:iv_home_weight_add"); // a shortcut of the weight dialog
        StartHost.settle(0.5);
        StartHost.step(home, "click:ll_kali");
        StartHost.settle(1);
        // Starting the sublist at index 1 leaves out the first recorded start; the six classes
        // must follow in the order they were tapped.
        assertEquals(Arrays.asList(CalculateManagerActivity.class, HealthManagementActivity.class, TargetWeightActivity.class,
                UserInfoActivity.class, BodyFatKnowledgeActivity.class, FoodCaloriesActivity.class),
                StartHost.started.subList(1, StartHost.started.size()));
    }

    @Test
    public void theSeventhDaysCheckInDialogClaimsThePrizeOfTheActivityTheIndexLoaded() throws Exception {
        StringBuilder signs = new StringBuilder(); // check-ins on the six days before today, by the first user (uid 10001)
        // LocalDate.toString gives ISO dates, one for each of 1 to 6 days back, joined by commas.
        // Today's check-in then makes the seventh.
        for (int d = 1; d <= 6; d++) signs.append(d > 1 ? "," : "").append("{\"uid\": 10001, \"date\": \"").append(LocalDate.now().minusDays(d)).append("\"}");
        Path data = Files.createTempFile("data", ".json");
        Files.write(data, ("{\"seq\": 1, \"signs\": [" + signs + "]}").getBytes(StandardCharsets.UTF_8));
        // The data property is set only around start(0) and cleared right after, so only this
        // server loads the file; port() gives the port it took.
        System.setProperty("stub.data", data.toString());
        Object server = Class.forName("server.StubServer").getMethod("start", int.class).invoke(null, 0);
        System.clearProperty("stub.data");
        try {
            Activity home = HomeSignIn.startSignedIn("http://127.0.0.1:" + server.getClass().getMethod("port").invoke(server) + "/");
            StartHost.step(home, "click:首页");
            assertFalse(ShadowToast.showedToast("债券购接口") || ShadowToast.showedToast("打开APP判断接口")); // the check-in activity's order
            weigh(home, 68f);
            tapBanner(home, "今日打卡");
            // Six seeded days plus today make the seventh, whose dialog image leads to the claim
            // screen.
            assertEquals("连续打卡第7天", text(home, "tv_title"));
            StartHost.step(home, "click:iv_bg_img");
            Activity claim = StartHost.settle(1.5);
            assertEquals(ShowSignPosterActivity.class, claim.getClass());
            // fill enters the name, phone and address on the claim screen; tapping its image
            // submits, and the order list opens.
            StartHost.step(ShowSignPosterActivityTest.fill(claim, "孙八", "13900139555", "和平路5号"), "click:iv_bg_img");
            StartHost.settle(2);
            assertEquals(MyOrderListActivity.class, StartHost.top().getClass());
            assertTrue(StartHost.find(StartHost.top(), "已付款") != null);
        } finally {
            // Stopped in finally so a failed check does not leave the server running.
            server.getClass().getMethod("stop").invoke(server);
        }
    }

    @Test
    public void theDifferenceIsToTheLastWeighingInJinAndCanBeHidden() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        StartHost.step(home, "click:首页");
        weigh(home, 65f);
        weigh(home, 63f);
        assertEquals("63", text(home, "atv_weight_int_num"));
        // The difference is shown in jin: (63 − 65) kg × 2 = −4.0.
        assertEquals("-4.0", text(home, "atv_weight_difference"));
        StartHost.step(home, "click:ati_data_show");
        // The toggle masks the digits rather than hiding the views.
        assertEquals("**", text(home, "atv_weight_int_num"));
        assertEquals("*.*", text(home, "atv_weight_difference"));
    }

    @Test
    public void anEarlierDaysWeighingIsNotTakenForTodays() throws Exception {
        Weighings.signedInWith(new double[]{2, 80.0, 28, 68});
        Weighings.homeIndex();
        // With only that weighing on the account, the app holds no current weighing after the
        // index page loads.
        assertNull(AppApplication.Companion.getWeightLogsData());
    }

    @Test
    public void anExpiredLoginSaysSoAndOpensTheLoginScreenOnce() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        // The app's stored token stays set locally while the server no longer accepts it.
        HomeSignIn.call("POST", "phone/v1/login_out"); // the session ends at the server
        // Cleared so that started holds only what the reload opens.
        StartHost.started.clear();
        StartHost.step(home, "click:首页"); // the index page reloads the user
        StartHost.settle(1.5);
        assertTrue(ShadowToast.showedToast(home.getString(R.string.common_your_account_has_been_offline)));
        assertEquals(JgMainActivity.class, StartHost.started.get(0));
        // Counting the entries ensures the login screen is opened only once.
        assertEquals(1, Collections.frequency(StartHost.started, JgMainActivity.class));
        assertTrue(home.isFinishing());
        assertEquals("", KeyValueManager.getInstance().getUserToken());
    }
}
