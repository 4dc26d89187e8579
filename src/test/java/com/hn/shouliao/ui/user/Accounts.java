package com.hn.shouliao.ui.user;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.tools.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test set-up over the backend stand-in: fresh phones, the SMS code the server prints, accounts made over the API. */
public final class Accounts {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 10_000_000));

    public interface Action {
        void run() throws Exception;
    }

    public static String newPhone() {
        return String.format("137%08d", SEQ.incrementAndGet());
    }

    /** POST phone/v1/PATH as the app does (form fields, Bearer token when given); the answer's envelope. */
    public static JsonObject post(String path, String token, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request.Builder b = new Request.Builder().url(StartHost.startServer() + "phone/v1/" + path).post(form.build());
        if (token != null) b.header("Authorization", "Bearer " + token);
        try (Response r = HTTP.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Runs the action and returns the code the server printed for the phone ("SMS code for PHONE: CODE"). */
    public static String printedCode(String phone, Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                seen.write(b);
            }
        }, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(seen.toString());
        return m.find() ? m.group(1) : null;
    }

    /** An account made by SMS login over the API, with a password when one is given; returns its token. */
    public static String signUp(String phone, String password) throws Exception {
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = MD5Util.getMD5(UrlSafeBase64Kt.encodeToUrlSafeBase64("SMS_SIGN_KEY_PLACEHOLDER" + phone + stamp));
        String code = printedCode(phone, () -> post("get_sms_code", null, "area_code", "+86", "telephone", phone,
                "operation", "手机号短信登录", "stamp", stamp, "token", sign));
        String token = post("phone_login", null, "area_code", "+86", "telephone", phone, "code", code)
                .get("access_token").getAsString();
        if (password != null) post("update_pw", token, "old_password", "", "new_password", password, "rep_password", password);
        return token;
    }

    private Accounts() {
    }
}
