/*
 * Drives a signed-in HomeActivity through StartHost steps and checks the pager position after bar
 * taps, the IM account taken from the backend uid, the badge on the fourth bar item, a page switch
 * asked for from the me page, and the two-press exit. The second test starts its own backend from
 * an edited seed, so the index page shows a configured pop-up whose OK button opens the screen
 * that its action key maps to. Each test begins in HomeSignIn.startSignedIn, which first ends any
 * earlier process state.
 */
package com.hn.shouliao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.ui.fragment.HomeSignIn;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** J7: the tab shell switches pages by the bar and by TabEvent, signs in to IM and badges the message tab, exits on a second back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @After
    public void tearDown() throws Exception {
        // Clears screens, event bus observers, the IM session, the preferences instance and
        // AppApplication's non-final statics, so the next test starts as a new process would.
        HomeSignIn.endProcess();
        // startSignedIn(server) points shouliao.host at the per-test server, which is stopped in
        // finally; setting the property back to StartHost's server keeps later tests off that
        // address.
        System.setProperty("shouliao.host", StartHost.startServer());
    }

    private static String badge(Activity home) {
        RecyclerView bar = home.findViewById(R.id.rv_home_navigation);
        // Index 3 is the fourth child of the bar. A hidden point counts as no badge, so the caller
        // gets "" rather than stale text.
        TextView point = bar.getChildAt(3).findViewById(R.id.tv_home_navigation_point);
        return point.getVisibility() == View.VISIBLE ? point.getText().toString() : "";
    }

    @Test
    public void tabsSwitchAndAMessageBadgesTheMessageTab() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        assertEquals(0, pager.getCurrentItem());
        StartHost.settle(1);
        // The app signs in to IM as "sl_" plus the numeric uid; for example, uid 10001 gives
        // sl_10001.
        String me = "sl_" + HomeSignIn.call("GET", "phone/v1/user_info").getAsJsonObject("data").get("uid").getAsInt();
        assertEquals(me, EMClient.getInstance().getCurrentUser());

        StartHost.step(home, "click:我的");
        StartHost.settle(1);
        assertEquals(4, pager.getCurrentItem());
        // the dietitian writes while the app is offline; it arrives when the app signs in again
        HomeSignIn.endImSession();
        // The IM client is shared with the app, so its session is ended before signing in as the
        // dietitian and again after sending.
        EMClient.getInstance().loginWithToken("dietitian_9001", "token", null);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTextSendMessage("您好", me));
        HomeSignIn.endImSession();
        StartHost.step(home, "click:首页"); // the index page reloads the user and signs in to IM
        StartHost.settle(1.5);
        // The 首页 tab is expected at pager item 1, although the activity opens on item 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(me, EMClient.getInstance().getCurrentUser());
        assertEquals("1", badge(home));

        StartHost.step(home, "click:消息");
        StartHost.settle(0.5);
        assertEquals("", badge(home));
        StartHost.step(home, "click:我的");
        StartHost.settle(0.5);
        StartHost.step(home, "click:ll_jzzl_me"); // TabEvent(3) from the me page
        StartHost.settle(0.5);
        assertEquals(3, pager.getCurrentItem());

        StartHost.step(home, "back");
        // The first back press only shows the toast; the activity stays open for the second press.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        StartHost.step(home, "back");
        StartHost.settle(0.5);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutTodaysCheckInTheConfiguredPopUpShowsAndItsButtonFollowsItsAction() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                .replace("\"value\": \"0\"", "\"value\": \"1\"") // jumps on
                .replace("\"drainage_config\": \"0\"", "\"drainage_config\": \"7\"")
                .replace("\"dialog_ok_btn_action\": \"\"", "\"dialog_ok_btn_action\": \"bmi\"")
                .replace("\"actions\": []", "\"actions\": [{\"key\": \"bmi\", \"action\": \"com.hn.shouliao.ui.user.BodyFatTrendActivity?title=体重趋势\"}]")
                .getBytes(StandardCharsets.UTF_8));
        // The seed property is set only around start(0) and cleared right after, so only this
        // server reads the edited copy. The port it took is read back through port().
        System.setProperty("stub.seed", seed.toString());
        Object server = Class.forName("server.StubServer").getMethod("start", int.class).invoke(null, 0);
        System.clearProperty("stub.seed");
        try {
            Activity home = HomeSignIn.startSignedIn("http://127.0.0.1:" + server.getClass().getMethod("port").invoke(server) + "/");
            StartHost.step(home, "click:首页");
            StartHost.settle(1);
            assertNotNull(StartHost.find(home, "btn_dialog_custom_ok"));
            StartHost.step(home, "click:btn_dialog_custom_ok");
            // settle returns the top screen once things settle, so its class shows where the OK
            // button led.
            assertEquals("BodyFatTrendActivity", StartHost.settle(1).getClass().getSimpleName());
        } finally {
            server.getClass().getMethod("stop").invoke(server);
        }
    }
}
