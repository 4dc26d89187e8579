/*
 * Walks the JVerification login flows. The first test goes from the launcher intent through the
 * splash agreement to a one-tap login, which must store a token the backend accepts. The second
 * test closes the auth page three ways, each of which must open the manual login screen that the
 * index_pop_show switch names. The server is started and the token cleared before each test;
 * afterwards every activity is closed and the switch reset, so a value set by jump does not carry
 * into the next test.
 */
package com.hn.shouliao.ui.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.http.api.IndexDialogShowDataApi;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.activity.HomeActivity;
import com.hn.shouliao.ui.activity.SplashActivity;
import com.hn.shouliao.ui.user.Accounts;
import com.hn.shouliao.ui.user.LoinByPhoneCodeActivity;
import com.hn.shouliao.ui.user.MyLoinRegActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2: one-tap login on the JVerification auth page; its failure paths open the manual login screen the server's switch picks. */
@RunWith(RobolectricTestRunner.class)
public class JgMainActivityTest {

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
        // The stored token is emptied so the test begins with no signed-in user.
        KeyValueManager.getInstance().setUserToken("");
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
        AppApplication.Companion.setIndexDialogShow(null);
    }

    @Test
    public void agreeingThenOneTapLoginStoresTheTokenAndOpensHome() throws Exception {
        // The package's launch intent is what a launcher would send, so the splash receives it as
        // its entry intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = StartHost.launch(SplashActivity.class, launch);
        StartHost.settle(2);
        StartHost.step(splash, "click:btn_ok_go");
        // settle returns the activity on top after waiting, here the auth page that the splash
        // opened.
        Activity jg = StartHost.settle(2);
        assertEquals(JgMainActivity.class, jg.getClass());
        StartHost.step(jg, "click:一键登录/注册");
        StartHost.step(jg, "click:确定"); // the agreement check dialog
        StartHost.settle(0.2);
        StartHost.step(jg, "click:确定"); // the app's own confirmation before login
        StartHost.settle(2.5);
        // StartHost.started lists the activities the app started itself, not the one
        // StartHost.launch opened. Index 0 is the auth page, so index 1 must be home.
        assertEquals(HomeActivity.class, StartHost.started.get(1));
        String token = KeyValueManager.getInstance().getUserToken();
        // The token the app stored must be accepted by the backend's user_info.
        assertEquals(200, Accounts.post("user_info", token).get("code").getAsInt());
    }

    /** The server's switch (index_pop_show's value) that picks SMS-code login ("1") or password login. */
    private static void jump(String value) {
        // Setting the bean on AppApplication fixes the switch before the auth page is launched.
        IndexDialogShowDataApi.Bean bean = new IndexDialogShowDataApi.Bean();
        bean.setValue(value);
        AppApplication.Companion.setIndexDialogShow(bean);
    }

    @Test
    public void otherWaysAClosedAuthPageAndNoNetworkOpenTheManualLoginTheServerPicks() throws Exception {
        // The agreement is marked accepted and the SDK set up directly, in place of the splash
        // steps that the first test walks through.
        KeyValueManager.getInstance().userSelectOk();
        AppApplication.Companion.initSdk();

        // A value of 0 picks password login, MyLoinRegActivity.
        jump("0");
        Activity jg = StartHost.launch(JgMainActivity.class, new Intent());
        StartHost.settle(0.5);
        StartHost.step(jg, "click:其他方式登录");
        StartHost.settle(0.5);
        assertEquals(MyLoinRegActivity.class, StartHost.started.get(0));
        assertTrue(jg.isFinishing());
        // Closing everything between cases lets each case find its own login screen at index 0 of
        // started.
        StartHost.closeAll();

        jump("1");
        jg = StartHost.launch(JgMainActivity.class, new Intent());
        StartHost.settle(0.5);
        // The one-tap button is looked up only to identify the dialog that hosts the auth page.
        View login = StartHost.find(jg, "一键登录/注册");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Pressing back on that dialog closes the auth page as a person would, and the app
            // reports this as a failed token fetch.
            if (d.isShowing() && d.getWindow().getDecorView() == login.getRootView()) d.onBackPressed();
        }
        StartHost.settle(0.5);
        assertEquals("登录Token获取失败", ShadowToast.getTextOfLatestToast());
        // With the switch at 1, the failure opens SMS-code login.
        assertEquals(LoinByPhoneCodeActivity.class, StartHost.started.get(0));
        StartHost.closeAll();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the SDK refuses authentication at once with code 2016. The switch
        // is still 1 from the case above, so SMS-code login opens again.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        StartHost.launch(JgMainActivity.class, new Intent());
        StartHost.settle(0.5);
        assertEquals("[2016],msg = 当前网络环境不支持认证", ShadowToast.getTextOfLatestToast());
        assertEquals(LoinByPhoneCodeActivity.class, StartHost.started.get(0));
    }
}
