package com.hn.shouliao.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.tools.SPTool;
import com.hn.shouliao.ui.activity.SplashActivity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** For the home tests: a new user signed in at the backend, the token stored as the login screens store it, then the start. */
public final class HomeSignIn {
    public static String host;
    public static String token;
    private static int next;

    /** Signs a new user in (one-tap login with a fresh number), then starts the app as the launcher does: Splash opens Home. */
    public static Activity startSignedIn() throws Exception {
        return startSignedIn(StartHost.startServer());
    }

    /** As startSignedIn(), at the given backend. */
    public static Activity startSignedIn(String server) throws Exception {
        endProcess();
        host = server;
        System.setProperty("shouliao.host", server);
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + next++) % 100000000);
        JsonObject env = call("POST", "phone/v1/one_click_login", "login_token", "jg" + phone);
        token = env.get("access_token").getAsString();
        KeyValueManager kv = KeyValueManager.getInstance();
        kv.userSelectOk();
        kv.setUserToken(token);
        kv.setUseAppPurpose("1"); // the questionnaire was done
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartHost.launch(SplashActivity.class, launch);
        return StartHost.settle(3);
    }

    /**
     * What the end of the app's process takes along, which the test JVM keeps: the screens, the event bus observers, the IM
     * session, the preferences object bound to that run's Application and the data the app holds in memory.
     */
    public static void endProcess() throws Exception {
        StartHost.closeAll();
        Field bus = LiveEventBusCore.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(LiveEventBusCore.get())).clear();
        endImSession();
        Field sp = SPTool.class.getDeclaredField("sInstance");
        sp.setAccessible(true);
        sp.set(null, null);
        for (Field f : AppApplication.class.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getName().equals("app")) continue;
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** Ends the IM sign-in, which the IM stand-in keeps in this process's memory. */
    public static void endImSession() throws Exception {
        Field user = EMClient.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(EMClient.getInstance(), null);
    }

    /**
     * The newest message account's own app is handed: ends the app's process, signs account in to IM, takes the messages
     * sent to it since it was last signed in and ends that sign-in.
     */
    public static EMMessage lastReceivedBy(String account) throws Exception {
        endProcess();
        List<EMMessage> received = new ArrayList<>();
        EMMessageListener listener = received::addAll;
        EMClient.getInstance().chatManager().addMessageListener(listener);
        EMClient.getInstance().loginWithToken(account, "token", null);
        EMClient.getInstance().chatManager().removeMessageListener(listener);
        endImSession();
        return received.get(received.size() - 1);
    }

    /** A text message's text, read as the app reads a received one: its body wrapped in braces is a JSON object. */
    public static String text(EMMessage message) {
        return JsonParser.parseString("{" + message.getBody() + "}").getAsJsonObject().get("txt").getAsString();
    }

    /** The backend's envelope for a request made with the signed-in user's token. */
    public static JsonObject call(String method, String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
            query.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(kv[i + 1]);
        }
        Request.Builder b = new Request.Builder();
        if (token != null) b.header("Authorization", "Bearer " + token);
        b = method.equals("GET") ? b.url(host + path + query).get() : b.url(host + path).post(form.build());
        return JsonParser.parseString(new OkHttpClient().newCall(b.build()).execute().body().string()).getAsJsonObject();
    }

    /** Drags a ruler so that its centre moves by the given number of scale units (positive = to larger values). */
    public static void drag(View ruler, float units) {
        float px = units * 8f * 10f * ruler.getResources().getDisplayMetrics().density;
        ruler.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 10, 0));
        ruler.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 600 - px, 10, 0));
        ruler.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 600 - px, 10, 0));
    }

    private HomeSignIn() {
    }
}
