package com.hn.shouliao.ui.user;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.activity.HomeActivity;
import com.hn.shouliao.ui.device.util.DataUtil;
import com.hn.shouliao.ui.fragment.IndexFragment;

/** Test set-up for the body-data jobs: a fresh account signed in, with measurements uploaded as the app sends them. */
public final class Weighings {

    /**
     * Signs a fresh account in (its token stored as the app stores it) and uploads each row {days ago, kg, fat %, muscle %}
     * to upload_weight_day in the app's form (uid, values ×100); the backend stand-in dates it by -Dstub.weighDaysAgo.
     */
    public static String signedInWith(double[]... rows) throws Exception {
        AppApplication.Companion.setUserInfo(null); // what the app keeps in memory starts empty, as in a new process
        AppApplication.Companion.setWeightLogsData(null);
        DataUtil.setBodyDataModel(null);
        String token = Accounts.signUp(Accounts.newPhone(), null);
        KeyValueManager.getInstance().setUserToken(token);
        String uid = Accounts.post("user_info", token).getAsJsonObject("data").get("uid").getAsString();
        for (double[] r : rows) {
            System.setProperty("stub.weighDaysAgo", String.valueOf((int) r[0]));
            Accounts.post("upload_weight_day", token, "uid", uid, "weight", x100(r[1]), "fat_rate", x100(r[2]),
                    "muscle_rate", x100(r[3]), "fat", x100(r[1] * r[2] / 100), "muscle", x100(r[1] * r[3] / 100),
                    "bmi", x100(r[1] / 1.6 / 1.6));
        }
        return token;
    }

    /** Home opened by the person, on its index page (首页) once its data has come (its banner is asked for last). */
    public static Activity homeIndex() throws Exception {
        Activity home = StartHost.launch(HomeActivity.class, new Intent());
        StartHost.settle(1);
        StartHost.step(home, "click:首页");
        ViewPager pages = home.findViewById(R.id.vp_home_pager);
        IndexFragment index = (IndexFragment) ((FragmentPagerAdapter<?>) pages.getAdapter()).getItem(1);
        for (int i = 0; i < 40 && index.getPersonalBannerData() == null; i++) StartHost.settle(0.25);
        return StartHost.settle(0.5);
    }

    /** The person taps what the key names and the app's next screen (or this one) comes up. */
    public static Activity tap(Activity a, String key) throws Exception {
        StartHost.step(a, "click:" + key);
        return StartHost.settle(1.5);
    }

    private static String x100(double v) {
        return String.valueOf(Math.round(v * 100));
    }

    private Weighings() {
    }
}
