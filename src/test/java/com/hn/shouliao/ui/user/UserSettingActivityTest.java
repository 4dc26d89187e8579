/*
 * Exercises logging out and cancelling the account from settings. Each test uses a fresh account
 * made on a local server, with its token stored and consent marked so that the SDKs start. Each
 * test checks the effect on the app: the token is cleared, screens finish and the next login
 * screen is started. It also checks the effect on the server through Accounts.post, where the old
 * token or the old password no longer works.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.activity.HomeActivity;
import com.hn.shouliao.ui.jg.JgMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J6: log out and cancel the account from settings. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    /**
     * The phone number is kept so the cancel test can try to sign in with it afterwards.
     */
    private String phone;
    /**
     * The token is kept so the logout test can show that the server rejects it after logout.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
        phone = Accounts.newPhone();
        token = Accounts.signUp(phone, "secret1");
        KeyValueManager.getInstance().setUserToken(token);
        KeyValueManager.getInstance().userSelectOk(); // a signed-in user has agreed: the SDKs are up
        // initSdk comes after userSelectOk, so the SDKs start only once consent is recorded.
        AppApplication.Companion.initSdk();
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void loggingOutClearsTheTokenClosesEveryScreenAndOpensOneTapLogin() throws Exception {
        // Home is opened under settings so the test can show that logout finishes screens below
        // settings, not just settings itself.
        Activity home = StartHost.launch(HomeActivity.class, new Intent());
        StartHost.settle(2);
        Activity settings = StartHost.launch(UserSettingActivity.class, new Intent());
        settings.findViewById(R.id.btn_dialog_custom_ok).performClick(); // the screen's own "log out" button
        StartHost.settle(2);
        assertEquals("", KeyValueManager.getInstance().getUserToken());
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertEquals(JgMainActivity.class, StartHost.started.get(StartHost.started.size() - 1));
        // A 401 code from user_info shows that the server no longer accepts the old token.
        assertEquals(401, Accounts.post("user_info", token).get("code").getAsInt());
    }

    @Test
    public void cancellingTheAccountAfterTheDialogOpensSmsLoginAndTheAccountNoLongerSignsIn() throws Exception {
        Activity settings = StartHost.launch(UserSettingActivity.class, new Intent());
        // This row opens a confirmation dialog, and the next click confirms it; without the
        // confirmation no cancellation is sent.
        StartHost.step(settings, "click:ll_zhsz");
        StartHost.step(settings, "click:btn_dialog_custom_ok");
        StartHost.settle(2);
        assertEquals("账号注销申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", KeyValueManager.getInstance().getUserToken());
        assertEquals(LoinByPhoneCodeActivity.class, StartHost.started.get(0));
        // A password login with the cancelled phone number is now refused, and the server reports
        // that the user does not exist.
        assertEquals("用户不存在", Accounts.post("account_login", null, "area_code", "+86", "telephone", phone,
                "password", "secret1").get("msg").getAsString());
    }
}
