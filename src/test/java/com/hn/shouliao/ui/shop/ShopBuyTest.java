/*
 * Buys goods through the real screens: details, the quantity dialog, confirm order, the address
 * list and the pay dialog. Meanwhile ShopSetup signs in, seeds addresses and reads order status
 * from the backend. WeChat's reply is played by ShopSetup.deliverPayResult, which starts
 * WXPayEntryActivity with a result code. The tests expect code 0 to mean paid (status 2), -1 to
 * leave the order unpaid (1) and -2 to cancel it (-1). orderMade gives the last two tests an
 * unpaid order from a confirm screen opened directly with one goods item and the user's single
 * address.
 */
package com.hn.shouliao.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;
import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.constant.Constants;
import com.hn.shouliao.ui.device.devicelist.AddressItem;
import com.hn.shouliao.ui.device.devicelist.GoodsInfoItem;
import com.hn.shouliao.ui.device.devicelist.ShopOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** J33: goods details (the cover from the CDN), quantity, confirm order with the chosen address, WeChat Pay; the pay result's status mapping. */
@RunWith(RobolectricTestRunner.class)
public class ShopBuyTest {

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Reads the shown text of a TextView by id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void buyingFromDetailsLeavesAnUnpaidOrderUntilWeChatReportsItPaid() throws Exception {
        ShopSetup.signIn("13800000331");
        // Two addresses are seeded: 李四 with defaults 2 and 张三 with defaults 1.
        ShopSetup.call("add_user_address", "uid", "" + ShopSetup.uid(), "name", "李四", "telephone", "13800000331",
                "address", "北京市北京市东城区幸福路2号", "defaults", "2");
        ShopSetup.call("add_user_address", "uid", "" + ShopSetup.uid(), "name", "张三", "telephone", "13800000330",
                "address", "北京市北京市东城区幸福路1号", "defaults", "1");
        // The details screen takes its title and goods id from a bundle under the action_bundle
        // extra.
        Bundle route = new Bundle();
        route.putString("title", "即食鸡胸肉");
        route.putString("goods_id", "114");
        Activity details = StartHost.launch(ShopDetailsActivity.class,
                new Intent().setClassName("com.hn.shouliao", ShopDetailsActivity.class.getName()).putExtra("action_bundle", route));
        StartHost.settle(1.5);
        assertEquals("39.90", text(details, R.id.tv_price)); // price 3990 fen
        // The original price is shown with a currency sign, and the current price without one.
        assertEquals("￥49.90", text(details, R.id.atv_origin_price));
        // Glide keeps the image view's request under its custom view target tag. The request's
        // text names its model, the cover URL, which must be the CDN base plus the goods' seeded
        // file.
        Request cover = (Request) details.findViewById(R.id.aiv_img).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(cover.toString(), cover.toString().contains("[model=" + Constants.SP_CDN + "app/file/seed/goods_114.png,"));

        // Buying opens the quantity dialog, where two taps raise the count from 1 to 3 before OK
        // opens the confirm screen.
        StartHost.step(details, "click:atv_go_shop");
        StartHost.step(details, "click:atv_add_num");
        StartHost.step(details, "click:atv_add_num");
        StartHost.step(details, "click:btn_dialog_custom_ok");
        Activity confirm = StartHost.settle(1);
        assertEquals(ConfirmOrderActivity.class, confirm.getClass());
        assertEquals("数量x3", text(confirm, R.id.atv_goods_num));
        assertEquals("119.70", text(confirm, R.id.tv_amount_payable)); // 3990 x 3 fen

        StartHost.step(confirm, "click:atv_go_order");
        // The confirm screen starts with no address even though one is marked default on the
        // backend, so ordering is refused.
        assertEquals("收货地址不能为空！", ShadowToast.getTextOfLatestToast());
        StartHost.step(confirm, "click:ll_select_address");
        Activity list = StartHost.settle(1.5);
        // Tapping 李四 in the list picks that address and returns to the confirm screen.
        StartHost.step(list, "click:李四");
        StartHost.settle(1);
        assertEquals("李四", text(confirm, R.id.atv_name));

        // No WeChat has been played in this test yet, so confirming the pay dialog ends at the
        // not-installed toast.
        StartHost.step(confirm, "click:atv_go_order");
        StartHost.settle(1);
        assertEquals("119.70", ((TextView) StartHost.find(confirm, "tv_price")).getText().toString());
        StartHost.step(confirm, "click:btn_dialog_custom_ok");
        StartHost.settle(0.5);
        assertEquals("亲，未安装微信，暂无法使用微信支付！", ShadowToast.getTextOfLatestToast());
        // getDataData holds the order the confirm screen made. That order stays at status 1 and
        // carries 李四's address.
        int orderId = ((ConfirmOrderActivity) confirm).getDataData().getOrder_id();
        assertEquals(1, ShopSetup.orderStatus(orderId));
        assertEquals("李四", ShopSetup.order(orderId).getAsJsonObject("address").get("name").getAsString());

        // Closing the pay dialog opened by ordering again brings up the 30-minute notice, and that
        // notice's exit button opens the order's details.
        StartHost.step(confirm, "click:atv_go_order");
        StartHost.step(confirm, "click:iv_exit");
        assertNotNull(StartHost.find(confirm, "您的订单尚未完成支付，请在30分钟内完成支付，超时订单将自动取消。"));
        StartHost.step(confirm, "click:btn_dialog_custom_exit");
        Activity info = StartHost.settle(1);
        assertEquals(OrderInfoActivity.class, info.getClass());
        assertEquals(ShopSetup.order(orderId).get("order_sn").getAsString(), text(info, R.id.tv_order_id));
        // The details screen still offers payment, and the order is still unpaid.
        assertEquals(View.VISIBLE, info.findViewById(R.id.atv_go_pay).getVisibility());
        assertEquals(1, ShopSetup.orderStatus(orderId));

        // Result code 0 shows the success toast, marks the order paid and opens the order list,
        // whose first cached order must be this one.
        ShopSetup.deliverPayResult(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        StartHost.settle(2);
        assertEquals(2, ShopSetup.orderStatus(orderId));
        assertTrue(StartHost.started.contains(MyOrderListActivity.class));
        assertEquals(orderId, AppApplication.Companion.getMyOrder().getOrderList().get(0).getOrderInfo().getOrder_id());
    }

    /** The person (signed in as phone, one address) confirms one of goods 112 and makes the order, unpaid. */
    private static Activity orderMade(String phone) throws Exception {
        ShopSetup.signIn(phone);
        ShopSetup.call("add_user_address", "uid", "" + ShopSetup.uid(), "name", "王五", "telephone", phone,
                "address", "北京市北京市东城区幸福路3号", "defaults", "1");
        // The app's address list is set to a single item carrying only the backend id, and the
        // confirm screen orders with that id.
        AddressItem address = new AddressItem();
        JsonObject stored = ShopSetup.call("user_address_list", "uid", "" + ShopSetup.uid()).getAsJsonArray().get(0).getAsJsonObject();
        address.setId(stored.get("id").getAsInt());
        AppApplication.Companion.setAddressItemList(Collections.singletonList(address));
        // Goods 112 is read from the backend and wrapped, with quantity 1, as the ShopOrder the
        // confirm screen receives in its data extra.
        GoodsInfoItem goods = new com.google.gson.Gson().fromJson(ShopSetup.call("goods_detail", "goods_id", "112"), GoodsInfoItem.class);
        ShopOrder order = new ShopOrder();
        order.setGoods(goods);
        order.setNum(1);
        Activity confirm = StartHost.launch(ConfirmOrderActivity.class, new Intent().putExtra("data", order));
        // Ordering creates the unpaid order, and settling lets the confirm screen record it.
        StartHost.step(confirm, "click:atv_go_order");
        StartHost.settle(1);
        return confirm;
    }

    @Test
    public void aFailedPayKeepsTheOrderUnpaidAndACancelledPayCancelsIt() throws Exception {
        Activity confirm = orderMade("13800000332");
        int orderId = ((ConfirmOrderActivity) confirm).getDataData().getOrder_id();

        // Code -1 leaves the order unpaid; code -2 then cancels it, giving status -1.
        ShopSetup.deliverPayResult(-1);
        assertEquals(1, ShopSetup.orderStatus(orderId));
        ShopSetup.deliverPayResult(-2);
        assertEquals(-1, ShopSetup.orderStatus(orderId));
        // The confirm screen stays in place with its address section still shown.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_address).getVisibility());
    }

    @Test
    public void aConfirmScreenThePersonLeftLeavesItsOrderUnpaidWhenTheNextIsPaid() throws Exception {
        Activity left = orderMade("13800000333");
        int leftId = ((ConfirmOrderActivity) left).getDataData().getOrder_id();
        // The first confirm screen is finished while its order is still unpaid.
        left.finish();
        StartHost.settle(0.5);
        Activity confirm = orderMade("13800000333");
        int paidId = ((ConfirmOrderActivity) confirm).getDataData().getOrder_id();
        // The result arrives while only the second confirm screen is open, so only its order may
        // turn paid, and the finished screen's order stays at 1.
        ShopSetup.deliverPayResult(0);
        StartHost.settle(2);
        assertEquals(2, ShopSetup.orderStatus(paidId));
        assertEquals(1, ShopSetup.orderStatus(leftId));
    }
}
