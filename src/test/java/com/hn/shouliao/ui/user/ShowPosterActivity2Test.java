/*
 * Opens the campaign poster screens and follows their buttons; each test starts from
 * HomeSignIn.startSignedIn and closes every screen afterwards. The first test reaches
 * ShowPosterActivity2 by tapping a named item in the service list. The second opens two other
 * poster classes by action route, passing the title, image, jump target and button text as query
 * parameters. Each case checks that the image list holds one item and that the button leads to the
 * expected next screen.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.ActionRouteManager;
import com.hn.shouliao.ui.fragment.HomeSignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J39: the campaign posters: ShowPosterActivity2 from a list item with attachments, its clones by route. */
@RunWith(RobolectricTestRunner.class)
public class ShowPosterActivity2Test {
    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void aListItemsPosterShowsItsAttachmentsAndItsButtonFollowsTheDefaultAction() throws Exception {
        HomeSignIn.startSignedIn();
        AppApplication.Companion.setHeight(170); // the questionnaire's height, which the default action's BMI page reads
        StartHost.launch(UserServiceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserServiceListActivity.class));
        // The list item is found by its text; the settle first lets the list load.
        StartHost.step(StartHost.settle(2), "click:21天减脂训练营");
        Activity poster = StartHost.settle(1.5);
        assertEquals(ShowPosterActivity2.class, poster.getClass());
        // One attached image, so one row in the image list.
        assertEquals(1, ((RecyclerView) StartHost.find(poster, "rv_img")).getAdapter().getItemCount());
        StartHost.step(poster, "click:tv_get_ok");
        StartHost.settle(1);
        // The button closes the poster and opens the default action's screen, which reads the
        // height set above.
        assertTrue(poster.isFinishing());
        assertEquals(UserWeightDataActivity.class, StartHost.top().getClass());
    }

    @Test
    public void theClonesOpenedByRouteShowTheImageAndFollowTheirJump() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        // Both classes get the same parameters; the class-name check shows that each route opens
        // its own class.
        String[] routes = {"com.hn.shouliao.ui.user.ShowPosterActivity", "com.hn.shouliao.ui.user.ActivityGetAwardActivity"};
        for (String route : routes) {
            // The image address is URL-encoded, so its slashes stay inside the img parameter.
            ActionRouteManager.Companion.getInstance().analysisAction(route + "?title=新人福利&img=cdn.app-cdn.example%2Fapp%2Ffile%2Fposter.png"
                    + "&jump=com.hn.shouliao.ui.user.FoodCaloriesActivity&jumpName=去看看", home);
            Activity poster = StartHost.settle(1.5);
            assertEquals(route, poster.getClass().getName());
            assertEquals(1, ((RecyclerView) StartHost.find(poster, "rv_img")).getAdapter().getItemCount());
            // The button shows the jumpName text, so it is found by that text.
            StartHost.step(poster, "click:去看看");
            StartHost.settle(1);
            assertEquals(FoodCaloriesActivity.class, StartHost.top().getClass());
            // Closes the jump target so the next pass's top-screen check cannot be satisfied by
            // it.
            StartHost.top().finish();
            StartHost.settle(0.5);
        }
    }
}
