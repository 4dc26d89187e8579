package com.hn.shouliao.ui.shop;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.device.devicelist.UserInfo;
import com.hn.shouliao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The shop tests' setup: a signed-in user and data on the backend stand-in, and WeChat's part in a payment. */
final class ShopSetup {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static String token;
    /** The requests the app handed to WeChat. */
    static final List<BaseReq> sentToWeChat = new ArrayList<>();

    /** Signs in with a fresh phone (one-tap) on the backend and stores the token and profile as the app does. */
    static void signIn(String phone) throws Exception {
        StartHost.startServer();
        token = null;
        call("one_click_login", "login_token", "test-" + phone);
        KeyValueManager.getInstance().setUserToken(token);
        AppApplication.Companion.setUserInfo(new Gson().fromJson(call("user_info"), UserInfo.class));
        AppApplication.Companion.setAddressItemList(null);
        sentToWeChat.clear();
    }

    /** POSTs phone/v1/NAME with the given form fields; returns data (the call must succeed). */
    static JsonElement call(String name, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request.Builder req = new Request.Builder().url(StartHost.startServer() + "phone/v1/" + name).post(form.build());
        if (token != null) req.header("Authorization", "Bearer " + token);
        try (Response r = HTTP.newCall(req.build()).execute()) {
            JsonObject body = new Gson().fromJson(r.body().string(), JsonObject.class);
            assertEquals(body.toString(), 200, body.get("code").getAsInt());
            if (body.has("access_token")) token = body.get("access_token").getAsString();
            return body.get("data");
        }
    }

    static int uid() {
        return AppApplication.Companion.getUid();
    }

    /** The order as the backend holds it. */
    static JsonObject order(int orderId) throws Exception {
        for (JsonElement o : call("user_order_list").getAsJsonObject().getAsJsonArray("data")) {
            if (o.getAsJsonObject().get("id").getAsInt() == orderId) return o.getAsJsonObject();
        }
        throw new AssertionError("no order " + orderId);
    }

    static int orderStatus(int orderId) throws Exception {
        return order(orderId).get("status").getAsInt();
    }

    /** Plays the WeChat app: takes the app's requests, and hands a pay result to the app's IWXAPI handler. */
    static void playWeChat() {
        AppApplication.Companion.setIwxapi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("handleIntent")) {
                        ((IWXAPIEventHandler) args[1]).onResp(new PayResp(((Intent) args[0]).getExtras()));
                        return true;
                    }
                    if (method.getName().equals("sendReq")) sentToWeChat.add((BaseReq) args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
                }));
    }

    /** WeChat starts WXPayEntryActivity with a pay result of this code. */
    static void deliverPayResult(int errCode) throws Exception {
        playWeChat();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Context app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, WXPayEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras));
        StartHost.settle(1);
    }

    private ShopSetup() {
    }
}
