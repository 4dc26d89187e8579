/*
 * Drives the password login screen against the server StartHost starts, with each test beginning
 * from an empty stored token. The accounts are created directly at the backend, not through the
 * app. A private helper fills and submits the whole form, so the cases differ only in the phone
 * and password they pass. The first test then closes everything and relaunches from the launcher
 * intent, checking that the stored token alone sends the splash screen straight home. The second
 * walks the refusals in turn and creates the user between the unknown-user case and the
 * wrong-password case.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.hn.shouliao.StartHost;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.activity.HomeActivity;
import com.hn.shouliao.ui.activity.SplashActivity;
import com.hn.shouliao.ui.jg.JgMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J4: password login opens home and its token makes the next start go straight home; its refusals. */
@RunWith(RobolectricTestRunner.class)
public class MyLoinRegActivityTest {

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
        KeyValueManager.getInstance().setUserToken("");
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Opens a fresh login screen, fills both fields, ticks the agreement and submits. The
     * agreement is always ticked here, so only the phone and the password decide the outcome.
     */
    private static Activity login(String phone, String password) throws Exception {
        Activity a = StartHost.launch(MyLoinRegActivity.class, new Intent());
        StartHost.step(a, "type:aet_user_name=" + phone);
        StartHost.step(a, "type:aet_user_pwd=" + password);
        StartHost.step(a, "click:ll_protocol");
        StartHost.step(a, "click:atv_login_reg");
        StartHost.settle(3); // the refusals are shown 1 s after the answer
        return a;
    }

    @Test
    public void thePasswordSignsInAndTheNextStartGoesStraightHome() throws Exception {
        String phone = Accounts.newPhone();
        // The account exists only at the backend; the app has not seen it before the login.
        Accounts.signUp(phone, "secret1");
        Activity a = login(phone, "secret1");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class, StartHost.started.get(0));
        assertTrue(a.isFinishing());

        // Closing every screen and recording consent as given makes the relaunch behave like a
        // later start rather than a first one.
        StartHost.closeAll();
        KeyValueManager.getInstance().userSelectOk();
        // The launcher intent is what the app icon sends, so the splash screen sees an ordinary
        // start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartHost.launch(SplashActivity.class, launch);
        StartHost.settle(2.5);
        assertEquals(HomeActivity.class, StartHost.started.get(0));
        // Home opens straight from the splash screen, and JgMainActivity is never started on the
        // way.
        assertFalse(StartHost.started.contains(JgMainActivity.class));
    }

    @Test
    public void aShortPasswordAnUnknownUserAndAWrongPasswordAreRefused() throws Exception {
        String phone = Accounts.newPhone();
        // Five characters fail the length check on the screen.
        login(phone, "12345");
        assertEquals("密码，至少6位", ShadowToast.getTextOfLatestToast());
        // The phone is not registered yet, so the server refuses even a long enough password.
        login(phone, "secret1");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        Accounts.signUp(phone, "secret1");
        login(phone, "secret2");
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(StartHost.started.isEmpty());
        // No refusal stored a token; it is still the empty one set before the test.
        assertEquals("", KeyValueManager.getInstance().getUserToken());
    }
}
