/*
 * Checks the body-composition screen reached from the me tab. A user is signed in with two
 * weighings, and the test taps from the home screen to the body data list, then to one metric's
 * detail, its FAQ dialog, its banner and its shop button. Each tap goes through Weighings and
 * returns the screen shown next, whose views or adapter items are then read. The server is started
 * before each test and every activity is closed after it.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppAdapter;
import com.hn.shouliao.ui.device.IngredientIntroductionActivity;
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData;
import com.hn.shouliao.ui.fragment.ShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the body composition list from the last weighing (me page), a metric's detail with its FAQ, banner and shop jump. */
@RunWith(RobolectricTestRunner.class)
public class BodyDataActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server must be up before Weighings can sign a user in against it.
        StartHost.startServer();
    }

    @After
    public void tearDown() {
        // Closes the activities the test left open, so the next test starts with an empty stack.
        StartHost.closeAll();
    }

    @Test
    public void meShowsTheLastWeighingsBodyDataAndAMetricOpensItsDetail() throws Exception {
        // the last weighing is 78.0 kg; the profile gives no height, age or sex, so the app reckons with 160 cm, 28, male:
        // BMI = 78 / 1.6² = 30.47, shown as 30.5, and a BMI of 24 or more makes the weight 偏高 (high)
        Weighings.signedInWith(new double[]{2, 80.0, 28, 68}, new double[]{0, 78.0, 27, 69});
        Activity home = Weighings.homeIndex();
        Weighings.tap(home, "我的");
        // The tap on "ll_sjgl" is made on the home activity after the switch to the me tab, and it
        // returns the screen that opens.
        Activity body = Weighings.tap(home, "ll_sjgl");
        assertEquals(BodyDataActivity.class, body.getClass());
        // The weight 78.0 is split over two views, "78" and ".0", with the unit in a third.
        assertEquals("78", ((TextView) body.findViewById(R.id.atv_weight_int_num)).getText().toString());
        assertEquals(".0", ((TextView) body.findViewById(R.id.atv_weight_float_num)).getText().toString());
        assertEquals("kg", ((TextView) body.findViewById(R.id.atv_weight_unit)).getText().toString());
        AppAdapter<?> list = (AppAdapter<?>) ((RecyclerView) body.findViewById(R.id.rv_body_fat_data)).getAdapter();
        // Weight is expected at item 0 and BMI at item 1, so the test depends on that order.
        BodyFatItemData weight = (BodyFatItemData) list.getData().get(0);
        assertEquals("Weight_name", weight.getKey());
        assertEquals(78.0f, weight.getNum(), 0.001f);
        assertEquals("偏高", weight.getFlag());
        assertEquals("#F43F31", weight.getFlagColor()); // a high weight's red
        BodyFatItemData bmi = (BodyFatItemData) list.getData().get(1);
        assertEquals("BMI_name", bmi.getKey());
        assertEquals(30.5f, bmi.getNum(), 0.001f);
        // Every metric row must carry an icon resource id above zero.
        for (Object item : list.getData()) assertTrue(((BodyFatItemData) item).getImgId() > 0);

        // Tapping the row labelled "体重(" opens that metric's detail, where the value shows with
        // one decimal.
        Activity detail = Weighings.tap(body, "体重(");
        assertEquals(IngredientIntroductionActivity.class, detail.getClass());
        assertEquals("78.0", ((TextView) detail.findViewById(R.id.data_num)).getText().toString());
        assertEquals("偏高", ((TextView) detail.findViewById(R.id.atv_flag)).getText().toString());
        Weighings.tap(detail, "aiv_faq");
        assertEquals("判定等级：偏低、标准、偏高。结果根据您的性别、年龄、身高和本次测量计算，仅供参考。",
                ((TextView) StartHost.find(detail, "tv_msg")).getText().toString());
        // The FAQ dialog is dismissed through its OK button before the banner is tapped.
        Weighings.tap(detail, "btn_dialog_custom_ok");

        Weighings.tap(detail, "食谱专区"); // the banner from content_list 36 routes to its screen
        assertEquals(FatBurningPlanActivity.class, StartHost.top().getClass());
        // The plan screen is finished and the looper settled, so the detail is on top again for
        // the shop tap.
        StartHost.top().finish();
        StartHost.settle(1);
        Weighings.tap(detail, "atv_go_shop");
        // The shop button finishes the detail and leaves the home pager on the shop page, found
        // through the adapter's item at the current position.
        assertTrue(detail.isFinishing());
        ViewPager pages = home.findViewById(R.id.vp_home_pager);
        assertTrue(((com.hjq.base.FragmentPagerAdapter<?>) pages.getAdapter()).getItem(pages.getCurrentItem()) instanceof ShopFragment);
    }
}
