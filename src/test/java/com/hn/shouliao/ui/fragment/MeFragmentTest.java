/*
 * Checks the me tab against profile values written to the backend just before the tab opens. It
 * then taps each of the tab's rows and compares the activities recorded in StartHost.started.
 */
package com.hn.shouliao.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.hn.shouliao.StartHost;
import com.hn.shouliao.ui.shop.MyOrderListActivity;
import com.hn.shouliao.ui.user.BodyDataActivity;
import com.hn.shouliao.ui.user.UserInfoActivity;
import com.hn.shouliao.ui.user.UserSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J10: the me page shows the user from user_info and its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @After
    public void tearDown() throws Exception {
        HomeSignIn.endProcess();
    }

    @Test
    public void showsTheUserAndOpensItsRows() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        // The profile is changed on the backend before the tab is opened, so the checks below pass
        // only if the tab loads the profile when it opens.
        HomeSignIn.call("POST", "phone/v1/update_user_info", "nick_name", "小林", "sex", "2", "age", "30", "height", "165");
        StartHost.step(home, "click:我的");
        StartHost.settle(1.5);
        assertEquals("小林", ((TextView) StartHost.find(home, "atv_user_niname")).getText().toString());
        // sex 2 shows as 女, followed by height 165 and age 30 with their units, joined by
        // full-width bars.
        assertEquals("女｜165厘米｜30岁", ((TextView) StartHost.find(home, "atv_oder_info")).getText().toString());

        // Each row is clicked in turn from the home screen; this order must match the expected
        // list below.
        for (String row : new String[]{"atv_setting", "ll_sjgl", "ll_me_info", "ll_goods_order"}) {
            StartHost.step(home, "click:" + row);
            StartHost.settle(0.5);
        }
        // subList drops the first recorded start, so the four clicks must each record exactly one
        // start, in click order.
        assertEquals(Arrays.asList(UserSettingActivity.class, BodyDataActivity.class, UserInfoActivity.class, MyOrderListActivity.class),
                StartHost.started.subList(1, StartHost.started.size()));
    }
}
