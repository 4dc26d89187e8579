/*
 * Drives the SMS-code login screen against the server StartHost starts before each test and closes
 * after it. Each test begins with an empty stored token, so no earlier login carries over. The
 * success path types a fresh phone and captures the code printed for it while the countdown button
 * is clicked. It then enters that code, ticks the agreement and logs in. The refusal path meets
 * the screen's gates in the order it applies them: the phone first, then the agreement, then the
 * server's check of the code.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.hn.shouliao.StartHost;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J3: SMS-code login: the signed send, the printed code typed in with the agreement ticked, then home; its refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoinByPhoneCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
        // An empty token means nobody is signed in when the screen opens; the last assertion of
        // the success test reads the token that the login stores.
        KeyValueManager.getInstance().setUserToken("");
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void theCodeTheServerSentSignsInAndOpensHome() throws Exception {
        Activity a = StartHost.launch(LoinByPhoneCodeActivity.class, new Intent());
        String phone = Accounts.newPhone();
        StartHost.step(a, "type:aet_user_name=" + phone);
        // The click runs inside the capture, so the code printed for this phone during the send is
        // what comes back; settle gives the send request time to finish.
        String code = Accounts.printedCode(phone, () -> {
            StartHost.step(a, "click:cv_phone_reset_countdown");
            StartHost.settle(2);
        });
        assertNotNull(code);
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        StartHost.step(a, "type:aet_user_code=" + code);
        StartHost.step(a, "click:ll_protocol");
        StartHost.step(a, "click:atv_login_reg");
        StartHost.settle(2);
        // Home must be the first activity started, and the login screen finishing shows it does
        // not stay on the back stack.
        assertEquals(HomeActivity.class, StartHost.started.get(0));
        assertTrue(a.isFinishing());
        String token = KeyValueManager.getInstance().getUserToken();
        // The stored token is proven usable by asking the backend for the user's info with it; 200
        // is the success code.
        assertEquals(200, Accounts.post("user_info", token).get("code").getAsInt());
    }

    @Test
    public void anEmptyPhoneAnUntickedAgreementAndAWrongCodeAreRefused() throws Exception {
        Activity a = StartHost.launch(LoinByPhoneCodeActivity.class, new Intent());
        // No phone has been typed yet, so the send is refused on the screen.
        StartHost.step(a, "click:cv_phone_reset_countdown");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        StartHost.step(a, "type:aet_user_name=" + Accounts.newPhone());
        // Any six digits will do here; the agreement is still unticked, so that refusal comes
        // before any code check.
        StartHost.step(a, "type:aet_user_code=123456");
        StartHost.step(a, "click:atv_login_reg");
        assertEquals("未勾选并同意隐私政策", ShadowToast.getTextOfLatestToast());

        // With the agreement ticked, the same wrong code now reaches the server, which refuses it.
        StartHost.step(a, "click:ll_protocol");
        StartHost.step(a, "click:atv_login_reg");
        StartHost.settle(2);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // None of the refusals opened another screen.
        assertTrue(StartHost.started.isEmpty());
    }
}
