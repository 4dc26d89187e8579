package com.hn.shouliao.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.activity.HomeActivity;
import com.hn.shouliao.ui.activity.SplashActivity;

import org.robolectric.RuntimeEnvironment;

/** What the J12–J16 tests share: a fresh signed-in user, the backend's view of it, the app's start, a finger on a ruler. */
final class ProfileSteps {
    static String token;

    /** A new user signs in (one-tap login at the backend) and the token is stored as the login screens store it. */
    static void signIn() throws Exception {
        AppApplication.Companion.setUserInfo(null);
        AppApplication.Companion.setWeightLogsData(null);
        token = Accounts.post("one_click_login", null, "login_token", Accounts.newPhone()).get("access_token").getAsString();
        KeyValueManager.getInstance().setUserToken(token);
    }

    /** The backend's "data" for a request of the signed-in user, fields given as name, value pairs. */
    static JsonObject data(String path, String... fields) throws Exception {
        return Accounts.post(path, token, fields).getAsJsonObject("data");
    }

    /**
     * The app started from its launcher as the README's start does. The first time: consent, the login screen,
     * then the user is signed in (the stored token) and home opens as after a login. Returns the screen shown.
     */
    static Activity startApp() throws Exception {
        boolean first = !KeyValueManager.getInstance().isUserSelectOk();
        if (first) KeyValueManager.getInstance().setUserToken("");
        Activity splash = StartHost.launch(SplashActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        StartHost.settle(1.5);
        if (first) {
            StartHost.step(splash, "click:btn_ok_go");
            StartHost.settle(1.5);
            KeyValueManager.getInstance().setUserToken(token);
            StartHost.launch(HomeActivity.class, new Intent());
        }
        return StartHost.settle(3);
    }

    /** Drags a ruler (10 ticks a scale) by the given number of scales; a finger moving right to left raises it. */
    static void drag(View ruler, float scales) {
        float px = 8 * 10 * ruler.getResources().getDisplayMetrics().density * scales;
        long t = SystemClock.uptimeMillis();
        float x = ruler.getWidth() / 2f + px / 2, y = ruler.getHeight() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - px, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - px, y, 0));
    }

    private ProfileSteps() {
    }
}
