/*
 * Launches SplashActivity against StartHost's server and checks the consent dialog. Its message
 * carries both agreement titles, and agreeing stores consent and leads to JgMainActivity. A later
 * launch keeps the dialog hidden, and declining finishes the splash with no consent stored.
 */
package com.hn.shouliao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.jg.JgMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the first start asks for consent; agreeing stores it and opens the login screen, declining closes the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Intent launch;

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
        // This is the launcher's own intent, so SplashActivity gets what a start from the home
        // screen gives it.
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void agreeingStoresConsentAndOpensLoginAndTheNextStartSkipsTheDialog() throws Exception {
        StartHost.launch(SplashActivity.class, launch);
        Activity splash = StartHost.settle(1.5);
        TextView msg = splash.findViewById(R.id.atv_msg);
        String text = msg.getText().toString();
        // The titles sit at fixed offsets: 16 to 22 holds six characters and 23 to 31 holds eight,
        // with one character between them. Any change to the text before them shifts both.
        assertEquals("《用户协议》", text.substring(16, 22));
        assertEquals("《隐私保护政策》", text.substring(23, 31));

        splash.findViewById(R.id.btn_ok_go).performClick();
        // Consent is stored on the click itself, before any settling.
        assertTrue(KeyValueManager.getInstance().isUserSelectOk());
        StartHost.settle(1.5);
        assertEquals(JgMainActivity.class, StartHost.started.get(0));

        // KeyValueManager keeps the stored consent across closeAll, so the second launch finds it
        // set.
        StartHost.closeAll();
        splash = StartHost.launch(SplashActivity.class, launch);
        StartHost.settle(1.5);
        assertEquals(View.GONE, splash.findViewById(R.id.ll_user_select_dailog).getVisibility());
        assertEquals(JgMainActivity.class, StartHost.started.get(0));
    }

    @Test
    public void decliningClosesTheAppWithoutConsent() throws Exception {
        Activity splash = StartHost.launch(SplashActivity.class, launch);
        StartHost.settle(1.5);
        splash.findViewById(R.id.tv_on_out).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(!KeyValueManager.getInstance().isUserSelectOk());
    }
}
