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
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.tools.BodyFatFlagDataTool;
import com.hn.shouliao.ui.activity.HomeActivity;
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
        StartHost.startServer();
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void meShowsTheLastWeighingsBodyDataAndAMetricOpensItsDetail() throws Exception {
        Weighings.signedInWith(new double[]{2, 80.0, 28, 68}, new double[]{0, 78.0, 27, 69});
        Activity home = Weighings.homeIndex();
        Weighings.tap(home, "我的");
        Activity body = Weighings.tap(home, "ll_sjgl");
        assertEquals(BodyDataActivity.class, body.getClass());
        assertEquals("78", ((TextView) body.findViewById(R.id.atv_weight_int_num)).getText().toString());
        assertEquals(".0", ((TextView) body.findViewById(R.id.atv_weight_float_num)).getText().toString());
        assertEquals("kg", ((TextView) body.findViewById(R.id.atv_weight_unit)).getText().toString());
        AppAdapter<?> list = (AppAdapter<?>) ((RecyclerView) body.findViewById(R.id.rv_body_fat_data)).getAdapter();
        BodyFatItemData weight = (BodyFatItemData) list.getData().get(0);
        assertEquals("Weight_name", weight.getKey());
        assertEquals(78.0f, weight.getNum(), 0.001f);
        assertEquals(BodyFatFlagDataTool.INSTANCE.getFlagColor("Weight_name", weight.getFlag()), weight.getFlagColor());
        for (Object item : list.getData()) assertTrue(((BodyFatItemData) item).getImgId() > 0);

        Activity detail = Weighings.tap(body, "体重(");
        assertEquals(IngredientIntroductionActivity.class, detail.getClass());
        assertEquals("78.0", ((TextView) detail.findViewById(R.id.data_num)).getText().toString());
        assertEquals(weight.getFlag(), ((TextView) detail.findViewById(R.id.atv_flag)).getText().toString());
        Weighings.tap(detail, "aiv_faq");
        assertEquals(AppApplication.Companion.getDesFlag("Weight_name"),
                ((TextView) StartHost.find(detail, "tv_msg")).getText().toString());
        Weighings.tap(detail, "btn_dialog_custom_ok");

        Weighings.tap(detail, "食谱专区"); // the banner from content_list 36 routes to its screen
        assertEquals(FatBurningPlanActivity.class, StartHost.top().getClass());
        StartHost.top().finish();
        StartHost.settle(1);
        Weighings.tap(detail, "atv_go_shop");
        assertTrue(detail.isFinishing());
        ViewPager pages = home.findViewById(R.id.vp_home_pager);
        assertTrue(((com.hjq.base.FragmentPagerAdapter<?>) pages.getAdapter()).getItem(pages.getCurrentItem()) instanceof ShopFragment);
    }

    @Test
    public void eachFlagLabelHasItsColour() {
        String[][] table = {
                {"BodyFatKg_name", "偏低", "#F5A623"}, {"BodyFatKg_name", "标准", "#14CCAD"}, {"BodyFatKg_name", "偏高", "#F43F31"},
                {"BodyFatKg_name", "过高", "#C23227"}, {"BodyFatKg_name", "严重偏高", "#8F251D"}, {"Bodyfat_name", "超高", "#8F251D"},
                {"MusRate_name", "不足", "#F5A623"}, {"water_name", "优秀", "#0F9982"}, {"BMR_name", "优秀", "#14CCAD"},
                {"visfat_name", "偏高", "#F5A623"}, {"visfat_name", "高", "#F43F31"}, {"FatGrade_name", "偏瘦", "#F5A623"},
                {"FatGrade_name", "偏胖", "#F43F31"}, {"FatGrade_name", "肥胖", "#C23227"}, {"FatGrade_name", "超胖", "#8F251D"},
                {"FatGrade_name", "极胖", "#5C1813"}, {"physicalAgeValue_name", "年轻", "#14CCAD"}, {"physicalAgeValue_name", "偏大", "#F43F31"},
                {"heart_name", "过高", "#C23227"}, {"Weight_name", "过高", "#00000000"}, {"BodyScore_name", "标准", "#00000000"},
                {"unknown_name", "标准", "#00000000"}};
        for (String[] row : table) assertEquals(row[0] + " " + row[1], row[2], BodyFatFlagDataTool.INSTANCE.getFlagColor(row[0], row[1]));
    }
}
