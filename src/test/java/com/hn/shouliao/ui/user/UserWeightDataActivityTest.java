/*
 * Checks the BMI screen. One test reaches it from the "me" banner sent by the server and checks
 * the values computed from the profile kept in memory. It also checks that the screen's button
 * stores the goal and closes the screen. The other test launches the screen directly and checks
 * the BMI band names at their boundaries. described() searches the view tree depth first, matching
 * either a content description or an exact view class. It is used both to find the banner pager
 * and to find the page whose description is the banner's title.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.widget.RadiusImageBannerMe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: the BMI landing, reached by the route of the "me" banner the server sends. */
@RunWith(RobolectricTestRunner.class)
public class UserWeightDataActivityTest {

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
        ProfileSteps.signIn();
        KeyValueManager.getInstance().setUseAppPurpose("一对一指导"); // as the goal screen stores it
        // The type key stored here is what the next button is later asserted to write into the
        // goal.
        KeyValueManager.getInstance().setTypeKey("mb_000");
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /** The view described by the text (banner pages carry their title so), or a view of the class. */
    private static View described(View v, Object text) {
        // String.valueOf turns a missing description into "null", so a view without one never
        // matches a real title. A Class argument matches only that exact class, not its
        // subclasses.
        if (text.equals(String.valueOf(v.getContentDescription())) || text.equals(v.getClass())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = described(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // If nothing in this subtree matches, the caller's loop goes on to the next sibling.
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theBannerRouteOpensItWithBmiAndBandFromTheStoredProfileAndItsButtonJumps() throws Exception {
        // These values are set in memory before the app starts, so the BMI screen computes from
        // 170 cm and 65 kg.
        AppApplication.Companion.setSex(1); // as the questions store them
        AppApplication.Companion.setHeight(170);
        AppApplication.Companion.setWeight(65);
        Activity home = ProfileSteps.startApp();
        StartHost.step(home, "click:我的");
        StartHost.settle(1);
        View banner = described(home.getWindow().getDecorView(), RadiusImageBannerMe.class);
        // The banner's pages sit in a ViewPager inside it, and that pager is found by its class.
        ViewPager pager = (ViewPager) described(banner, ViewPager.class);
        View page = null;
        // The loop steps through the pager pages until one carries the description "我的BMI". The
        // short wait after each step gives the pager time to build the page.
        for (int i = 0; page == null && i < pager.getAdapter().getCount(); i++) { // a finger swipes to it
            pager.setCurrentItem(i, false);
            StartHost.settle(0.1);
            page = described(pager, "我的BMI");
        }
        page.performClick();
        Activity a = StartHost.settle(1);

        assertEquals(UserWeightDataActivity.class, a.getClass());
        // The banner's title reaches the screen in the bundle stored under "action_bundle".
        assertEquals("我的BMI", a.getIntent().getBundleExtra("action_bundle").getString("title"));
        assertEquals("170 cm", text(a, R.id.atv_height));
        assertEquals("65 kg", text(a, R.id.atv_weight));
        assertEquals("22.49", text(a, R.id.atv_bmi)); // 65 / 1.7², cut (not rounded) to 2 places
        // 22.49 lies above 18.5 and at or below 24.0, so it is in the band named "正常".
        assertEquals("正常", text(a, R.id.tv_bmi_name));
        assertEquals("一对一指导", text(a, R.id.atv_mb_name));

        // The goal is cleared first, so the value asserted after the click must have been written
        // by the button.
        KeyValueManager.getInstance().setUseAppPurpose("");
        StartHost.step(a, "click:atv_next");
        // The button stores the type key "mb_000" from setUp as the goal.
        assertEquals("mb_000", KeyValueManager.getInstance().getUseAppPurpose());
        assertTrue(a.isFinishing()); // then the configured default jump (drainage_btn_url)
    }

    @Test
    public void bmiBandsAsTheCodeDrawsThem() {
        UserWeightDataActivity a = (UserWeightDataActivity) StartHost.launch(UserWeightDataActivity.class, new Intent());
        // The band limits: 18.5 itself is still "偏瘦", "正常" runs up to and includes 24.0, "偏胖"
        // includes 28.0, and anything above 28.0 is "肥胖".
        assertEquals("偏瘦", a.getBMIName(18.5));
        assertEquals("正常", a.getBMIName(18.51));
        assertEquals("正常", a.getBMIName(24.0));
        assertEquals("偏胖", a.getBMIName(24.01));
        assertEquals("偏胖", a.getBMIName(28.0));
        assertEquals("肥胖", a.getBMIName(28.01));
    }
}
