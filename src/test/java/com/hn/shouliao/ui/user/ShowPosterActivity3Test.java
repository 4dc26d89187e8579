/*
 * Checks the static promo poster screen, which one route opens with a type parameter that picks
 * which of its layouts shows. A private helper sends that route from a given screen and returns
 * what opens. One test pairs each type with the layout id it must reveal. For every type, it
 * checks that exactly that layout is visible and all the others are gone. The other test opens the
 * share panel, expects a not-installed toast for WeChat, then follows the go button.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.ActionRouteManager;
import com.hn.shouliao.ui.fragment.HomeSignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J39: the static promo posters, one per type named in the route; the go button and the share panel. */
@RunWith(RobolectricTestRunner.class)
public class ShowPosterActivity3Test {
    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Routes to the poster with the given type from the given screen and waits a second for it to
     * open.
     */
    private static Activity open(Activity from, String type) throws Exception {
        ActionRouteManager.Companion.getInstance().analysisAction("com.hn.shouliao.ui.user.ShowPosterActivity3?title=海报&type=" + type, from);
        return StartHost.settle(1);
    }

    @Test
    public void theTypeInTheRouteChoosesThePoster() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        // Each pair is a type the route accepts and the id name of the layout it should show.
        String[][] types = {{"cookbook_mode", "layout_cookbook_poster"}, {"consultation_img", "layout_consultation_poster"},
                {"teacher_introduction", "layout_teacher_introduction_poster"}, {"new_user_welfare", "layout_new_user_welfare_poster"},
                {"smart_devices", "layout_smart_devices_poster"}, {"constitution_test_again", "layout_constitution_test_poster"}};
        for (String[] t : types) {
            Activity poster = open(home, t[0]);
            assertEquals(ShowPosterActivity3.class, poster.getClass());
            for (String[] other : types) {
                // Layout ids are looked up by name at run time, because they come from the table
                // rather than from R.
                View layout = poster.findViewById(poster.getResources().getIdentifier(other[1], "id", poster.getPackageName()));
                // Comparing the rows by reference picks out the current type; the message names
                // both, so a failure says which layout was wrong.
                assertEquals(t[0] + " shows " + other[1], other == t ? View.VISIBLE : View.GONE, layout.getVisibility());
            }
            // The poster is finished so that the next type opens a fresh one from home.
            poster.finish();
            StartHost.settle(0.5);
        }
    }

    @Test
    public void theShareFailsWithoutWeChatAndTheGoButtonFollowsTheDefaultAction() throws Exception {
        Activity poster = open(HomeSignIn.startSignedIn(), "teacher_introduction");
        AppApplication.Companion.setHeight(170); // the questionnaire's height, which the default action's BMI page reads
        // Opens the share panel by its visible text.
        StartHost.step(poster, "click:分享");
        StartHost.settle(0.5);
        StartHost.step(poster, "click:tv_share_wechat");
        StartHost.settle(0.5);
        // WeChat is not installed in the test environment, so the share is refused with a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有安装应用"));

        // The teacher layout's go button follows the default action to the weight data screen.
        StartHost.step(poster, "click:aiv_go_teacher_introduction_poster");
        StartHost.settle(1);
        assertEquals(UserWeightDataActivity.class, StartHost.top().getClass());
    }
}
