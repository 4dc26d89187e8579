/*
 * Claims the check-in prize through ShowSignPosterActivity, opened by an action route that carries
 * activity id 1. The result is checked both on screen and at the backend through HomeSignIn.call.
 * One helper opens the claim screen and asserts its class; another fills the recipient form and
 * submits it. The first test claims once and finds the paid order. It then repeats the claim: the
 * server refuses a second join, the image leads to goods details, and there is still only one
 * order. The second test feeds invalid forms and checks that no address reaches the backend.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.manager.ActionRouteManager;
import com.hn.shouliao.ui.fragment.HomeSignIn;
import com.hn.shouliao.ui.shop.MyOrderListActivity;
import com.hn.shouliao.ui.shop.ShopDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J40: the check-in reward claim, opened by the activity's route (index banner), with the activity id. */
@RunWith(RobolectricTestRunner.class)
public class ShowSignPosterActivityTest {
    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Opens the claim screen by route with activity id 1 and fails at once if a different screen
     * opened.
     */
    private static Activity openClaim(Activity from) throws Exception {
        ActionRouteManager.Companion.getInstance().analysisAction("com.hn.shouliao.ui.user.ShowSignPosterActivity?title=打卡领取体脂秤&aid=1", from);
        Activity claim = StartHost.settle(1.5);
        assertEquals(ShowSignPosterActivity.class, claim.getClass());
        return claim;
    }

    /**
     * Types the name, phone and detailed address, submits, and returns the screen on top two
     * seconds later; the outcome is left to the caller.
     */
    public static Activity fill(Activity claim, String name, String phone, String address) throws Exception {
        StartHost.step(claim, "type:aet_name=" + name);
        StartHost.step(claim, "type:aet_phone=" + phone);
        StartHost.step(claim, "type:aet_detailedAddress=" + address);
        StartHost.step(claim, "click:atv_go_pay");
        return StartHost.settle(2);
    }

    @Test
    public void theClaimOrdersThePrizeOnceAndTheOrderListShowsIt() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        Activity claim = fill(openClaim(home), "张三", "13800138000", "北京市朝阳区建国路1号");
        // After a successful claim, tapping the image leads to the order list.
        StartHost.step(claim, "click:iv_bg_img");
        StartHost.settle(2);
        assertEquals(MyOrderListActivity.class, StartHost.top().getClass());
        // The order list shows an entry with the paid status text.
        assertTrue(StartHost.find(StartHost.top(), "已付款") != null);
        // Reads the first order on the first page of the backend's order list.
        JsonObject order = HomeSignIn.call("GET", "phone/v1/user_order_list", "page", "1").getAsJsonObject("data")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The order is for goods id 110 and carries the typed address.
        assertEquals(110, order.get("goods_id").getAsInt());
        assertEquals("北京市朝阳区建国路1号", order.getAsJsonObject("address").get("address").getAsString());

        // The same form is filled again, this time starting from the order list screen.
        claim = fill(openClaim(StartHost.top()), "张三", "13800138000", "北京市朝阳区建国路1号");
        // A direct join call is refused: this user has already joined activity 1.
        assertEquals("您已参加过该活动", HomeSignIn.call("POST", "phone/v1/join_activity", "aid", "1").get("msg").getAsString());
        // With the activity already joined, the image tap opens goods details instead of the order
        // list.
        StartHost.step(claim, "click:iv_bg_img");
        StartHost.settle(1.5);
        assertEquals(ShopDetailsActivity.class, StartHost.started.get(StartHost.started.size() - 1));
        // Still one order in total, so the repeat claim added none.
        assertEquals(1, HomeSignIn.call("GET", "phone/v1/user_order_list", "page", "1").getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        Activity claim = openClaim(HomeSignIn.startSignedIn());
        // Each case lists the name, phone and address, then the expected toast; a ten-digit phone
        // counts as incorrect, and a single space counts as an empty address.
        String[][] cases = {{"", "13800138000", "某路1号", "收货人不能为空！"}, {"张三", "", "某路1号", "手机号不能为空！"},
                {"张三", "1380013800", "某路1号", "手机号不正确！"}, {"张三", "13800138000", " ", "详细地址不能为空！！"}};
        for (String[] c : cases) {
            // The same claim screen is refilled and resubmitted for each case.
            fill(claim, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No address was saved at the backend, so none of the cases got past the checks.
        assertEquals(0, HomeSignIn.call("GET", "phone/v1/user_address_list").getAsJsonArray("data").size());
    }
}
