package com.hn.shouliao.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenex.ppcalculate.vo.PPBodyDetailModel;
import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppAdapter;
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData;
import com.hn.shouliao.ui.device.util.DataUtil;
import com.hn.shouliao.ui.user.Weighings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: the index page's health management grid of metrics with an image; a tap opens the metric's detail. */
@RunWith(RobolectricTestRunner.class)
public class HealthManagementActivityTest {

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void theIndexGridShowsTheMetricsWithAnImageAndATapOpensTheDetail() throws Exception {
        Weighings.signedInWith(new double[]{0, 76.0, 25, 70});
        Activity grid = Weighings.tap(Weighings.homeIndex(), "atv_health_management");
        assertEquals(HealthManagementActivity.class, grid.getClass());
        RecyclerView rv = grid.findViewById(R.id.rv_body_fat_data);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        AppAdapter<?> items = (AppAdapter<?>) rv.getAdapter();
        int all = new PPBodyDetailModel(DataUtil.getBodyDataModel()).getPpBodyDetailInfoModelToJsonVo().getLefuBodyData().size();
        assertEquals(all, items.getData().size()); // every metric the calculator gives has an image here, so none is dropped
        for (Object item : items.getData()) assertTrue(((BodyFatItemData) item).getImgId() > 0);
        BodyFatItemData first = (BodyFatItemData) items.getData().get(0);
        assertEquals("体重", first.getTitle());
        assertEquals(76.0f, first.getNum(), 0.001f);

        BodyFatItemData bmi = (BodyFatItemData) items.getData().get(1);
        Activity detail = Weighings.tap(grid, bmi.getTitle());
        assertEquals(IngredientIntroductionActivity.class, detail.getClass());
        assertEquals(bmi.getKey(), ((BodyFatItemData) detail.getIntent().getSerializableExtra("dataInfo")).getKey());
        assertEquals(String.valueOf(bmi.getNum()), ((TextView) detail.findViewById(R.id.data_num)).getText().toString());
    }
}
