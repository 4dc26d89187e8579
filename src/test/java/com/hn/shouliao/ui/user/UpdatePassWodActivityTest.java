/*
 * Changes the password through the settings screens. The user is signed up at the backend with a
 * known old password, and that user's token is stored before each test. One helper opens the
 * change screen from settings, types the three fields and submits. Another posts an account login
 * straight to the backend and returns its message, so the effect is checked without the app's
 * login screen. The refused cases must leave the screen open and the old password still valid.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.hn.shouliao.StartHost;
import com.hn.shouliao.manager.KeyValueManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J5: changing the password from settings; then only the new one signs in. A repeat that differs, or a wrong old one, is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePassWodActivityTest {
    /**
     * The test's account, made fresh in each setUp so password changes never carry over between
     * tests.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
        phone = Accounts.newPhone();
        // signUp returns the new account's token, which is stored so the settings screens act as
        // this user.
        KeyValueManager.getInstance().setUserToken(Accounts.signUp(phone, "oldpass1"));
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Returns the change screen after submitting, whether or not the change was accepted.
     */
    private Activity changeScreen(String oldPassword, String newPassword, String repeat) throws Exception {
        Activity settings = StartHost.launch(UserSettingActivity.class, new Intent());
        StartHost.step(settings, "click:ll_update_pw");
        Activity a = StartHost.settle(0.5);
        assertEquals(UpdatePassWodActivity.class, a.getClass());
        StartHost.step(a, "type:aet_old_pwd=" + oldPassword);
        StartHost.step(a, "type:aet_user_pwd=" + newPassword);
        StartHost.step(a, "type:aet_re_pwd=" + repeat);
        StartHost.step(a, "click:atv_login_reg");
        StartHost.settle(2);
        return a;
    }

    private String accountLogin(String password) throws Exception {
        // Logs in at the backend with the +86 area code and returns only the reply message, which
        // tells success from a wrong password.
        return Accounts.post("account_login", null, "area_code", "+86", "telephone", phone, "password", password)
                .get("msg").getAsString();
    }

    @Test
    public void theNewPasswordIsSetAndOnlyItSignsIn() throws Exception {
        Activity a = changeScreen("oldpass1", "newpass2", "newpass2");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The new password now works and the old one no longer does.
        assertEquals("登录成功", accountLogin("newpass2"));
        assertEquals("密码不正确", accountLogin("oldpass1"));
    }

    @Test
    public void aRepeatThatDiffersOrAWrongOldPasswordIsRefusedAndTheScreenStays() throws Exception {
        String[][] cases = {{"oldpass1", "newpass3", "重复新密码不一致"}, {"oldpass9", "newpass2", "原密码错误"}}; // on the screen; by the server
        for (String[] c : cases) {
            // The new password is always newpass2; only the old password and the repeat vary
            // between cases.
            Activity a = changeScreen(c[0], "newpass2", c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // Neither refusal changed the password, because the old one still signs in.
            assertEquals("登录成功", accountLogin("oldpass1"));
        }
    }
}
