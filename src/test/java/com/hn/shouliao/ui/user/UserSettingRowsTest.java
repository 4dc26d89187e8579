/*
 * Reaches settings through the "我的" tab of home and checks each settings row. Rows that open a
 * screen go through opened(), which taps, takes the screen on top, finishes it and waits, so
 * settings is on top again before the next row is tapped. The sound row is checked by the flag it
 * flips in KeyValueManager. The notification row is checked by the action of the next started
 * intent, and the call row by the number it puts on screen.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.constant.Constants;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.tools.AppTool;
import com.hn.shouliao.ui.activity.BrowserActivity;
import com.hn.shouliao.ui.activity.DialogActivity;
import com.hn.shouliao.ui.shop.AddressManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16: the settings rows, reached from "me", each do what the code says. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingRowsTest {

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
        ProfileSteps.signIn();
        // With a goal already stored, startApp opens home rather than the onboarding questions.
        KeyValueManager.getInstance().setUseAppPurpose("减脂食谱"); // onboarding done
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /** Taps a row and returns the screen it opened, which is then closed again. */
    private static Activity opened(Activity settings, String row) throws Exception {
        StartHost.step(settings, "click:" + row);
        Activity a = StartHost.settle(0.5);
        // Finishing the opened screen and waiting brings settings back to the top; without this,
        // the next row's click would go to the opened screen instead.
        a.finish();
        StartHost.settle(0.3);
        // The activity is returned after it has finished, and its class and intent can still be
        // read for the assertions.
        return a;
    }

    @Test
    public void eachRowOpensItsScreenTheSoundToggleIsKeptAndAboutShowsTheAppsVersionAndChannel() throws Exception {
        // This is home at first; the variable only holds the settings screen once the tab and the
        // settings entry have been tapped.
        Activity settings = ProfileSteps.startApp();
        StartHost.step(settings, "click:我的");
        StartHost.step(settings, "click:atv_setting");
        settings = StartHost.settle(1);
        assertEquals(UserSettingActivity.class, settings.getClass());

        // The flag is read before the tap, so the check passes whichever state the sound setting
        // starts in.
        boolean sound = KeyValueManager.getInstance().isImGetMusicMp3Open();
        StartHost.step(settings, "click:ll_im_msg_mp3");
        assertEquals(!sound, KeyValueManager.getInstance().isImGetMusicMp3Open());

        StartHost.step(settings, "click:ll_tongzhi"); // notifications are on here: the system's settings page
        // peekNextStartedActivity reads the started intent without taking it off Robolectric's
        // queue.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction());
        StartHost.settle(0.3);

        Activity about = opened(settings, "ll_about");
        assertEquals(AboutActivity.class, about.getClass());
        // The version line is "v" followed by the version name the app reports for itself.
        assertEquals("v" + AppTool.getAppVersionName(about), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("channel: huawei", ((TextView) about.findViewById(R.id.app_channel)).getText().toString());

        // The user-agreement row opens a screen whose "url" extra is Constants.SP_USER_URL.
        assertEquals(Constants.SP_USER_URL, opened(settings, "ll_yhxy").getIntent().getStringExtra("url"));
        Activity privacy = opened(settings, "ll_yszc");
        assertEquals(BrowserActivity.class, privacy.getClass());
        assertEquals(Constants.SP_PRIVACY_URL, privacy.getIntent().getStringExtra("url"));
        // This row opens DialogActivity rather than a settings screen of its own.
        assertEquals(DialogActivity.class, opened(settings, "ll_hpgl").getClass());
        assertEquals(UserInfoActivity.class, opened(settings, "ll_grzl").getClass());
        assertEquals(TargetWeightActivity.class, opened(settings, "ll_tzdw").getClass());
        assertEquals(UpdatePassWodActivity.class, opened(settings, "ll_update_pw").getClass());
        assertEquals(AddressManageActivity.class, opened(settings, "ll_shdz").getClass());

        StartHost.step(settings, "click:ll_call");
        // The call row shows the service number on screen, and it is found here by its text.
        assertNotNull(StartHost.find(settings, "400-555-0100"));
    }
}
