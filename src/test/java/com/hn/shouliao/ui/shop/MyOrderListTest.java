/*
 * Creates an unpaid order directly on the backend through ShopSetup, then follows it through the
 * order list and its details screen. The first test re-pays the order with WeChat played by
 * ShopSetup and checks the request the app hands over and the status the backend records. It ends
 * on the paid list's service chat. The second test checks the payment countdown of an order dated
 * twenty minutes earlier.
 */
package com.hn.shouliao.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppActivity;
import com.hn.shouliao.tools.DateTool;
import com.hn.shouliao.ui.device.devicelist.UserOrderInfo;
import com.hn.shouliao.ui.user.ChatActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J34: the order list, one order's details, paying it again through WeChat, contacting the dietitian. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListTest {

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void listShowsTheUnpaidOrderAndItsDetailsPayItAgain() throws Exception {
        ShopSetup.signIn("13800000341");
        // The new address's id is needed to create the order.
        int addressId = ShopSetup.call("add_user_address", "uid", "" + ShopSetup.uid(), "name", "赵六",
                "telephone", "13800000341", "address", "北京市北京市东城区幸福路4号", "defaults", "1").getAsJsonObject().get("id").getAsInt();
        // wechat_pay creates the order for two of goods 111. It returns order_id, order_sn,
        // prepay_id and paySign, which the checks below compare against.
        JsonObject order = ShopSetup.call("wechat_pay", "uid", "" + ShopSetup.uid(), "goods_id", "111",
                "address_id", "" + addressId, "note", "", "num", "2").getAsJsonObject();
        int orderId = order.get("order_id").getAsInt();

        Activity list = StartHost.launch(MyOrderListActivity.class, new Intent());
        ((AppActivity) list).getIndexDialogShow(null);
        StartHost.settle(1.5);
        // A unit price of 99.00 times 2 items gives the total of 198.00.
        for (String shown : new String[]{"智能体脂秤", "待支付", "99.00", "共2件商品", "合计:￥198.00"}) {
            assertNotNull(shown, StartHost.find(list, shown));
        }

        // Tapping the goods name opens that order's details.
        StartHost.step(list, "click:智能体脂秤");
        Activity info = StartHost.settle(1);
        assertEquals(UserOrderInfoActivity.class, info.getClass());
        assertEquals(order.get("order_sn").getAsString(), ((TextView) info.findViewById(R.id.tv_order_id)).getText().toString());
        assertEquals("赵六", ((TextView) info.findViewById(R.id.atv_name)).getText().toString());
        assertNotNull(StartHost.find(info, "待支付订单"));

        // WeChat is played before paying, so the app's pay request is captured by ShopSetup.
        ShopSetup.playWeChat();
        StartHost.step(info, "click:atv_go_pay");
        assertEquals("198.00", ((TextView) StartHost.find(info, "tv_price")).getText().toString());
        StartHost.step(info, "click:btn_dialog_custom_ok");
        StartHost.settle(1);
        // The first request sent must carry the prepay id and sign returned when the order was
        // created.
        PayReq req = (PayReq) ShopSetup.sentToWeChat.get(0);
        assertEquals(order.get("prepay_id").getAsString(), req.prepayId);
        assertEquals(order.get("paySign").getAsString(), req.sign);
        // Sending the request alone leaves the order at status 1, unpaid.
        assertEquals(1, ShopSetup.orderStatus(orderId));

        // Result code 0 moves the order to status 2, and the app returns to the list, which now
        // shows it paid along with the service button.
        ShopSetup.deliverPayResult(0);
        assertEquals(2, ShopSetup.orderStatus(orderId));
        list = StartHost.settle(1.5);
        assertEquals(MyOrderListActivity.class, list.getClass());
        assertNotNull(StartHost.find(list, "已付款"));
        assertEquals(View.VISIBLE, StartHost.find(list, "atv_call_service").getVisibility());
        StartHost.step(list, "click:atv_call_service");
        StartHost.settle(1);
        assertTrue(StartHost.started.contains(ChatActivity.class));
    }

    @Test
    public void anUnpaidOrderOpenedLaterCountsDownFromItsCreation() throws Exception {
        ShopSetup.signIn("13800000342");
        int addressId = ShopSetup.call("add_user_address", "uid", "" + ShopSetup.uid(), "name", "赵六",
                "telephone", "13800000342", "address", "北京市北京市东城区幸福路4号", "defaults", "1").getAsJsonObject().get("id").getAsInt();
        ShopSetup.call("wechat_pay", "uid", "" + ShopSetup.uid(), "goods_id", "111", "address_id", "" + addressId, "note", "", "num", "1");
        JsonObject listed = ShopSetup.call("user_order_list", "uid", "" + ShopSetup.uid()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        UserOrderInfo order = new Gson().fromJson(listed, UserOrderInfo.class);
        // create_time is moved twenty minutes back before the details screen receives the order in
        // its order extra.
        order.setCreate_time(DateTool.getYearSeconds(System.currentTimeMillis() - 20 * 60 * 1000));

        Activity info = StartHost.launch(UserOrderInfoActivity.class, new Intent().putExtra("order", order));
        StartHost.settle(1.5);
        // With thirty minutes to pay and twenty already gone, just under ten remain once the
        // screen has run a moment, so the timer reads 00:09:xx.
        assertTrue(((TextView) info.findViewById(R.id.atv_create_timer)).getText().toString().startsWith("00:09:"));
    }
}
