package com.hn.shouliao.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppAdapter;
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData;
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
        // a 76.0 kg weighing; the profile gives no height, so the app reckons with 160 cm: BMI = 76 / 1.6² = 29.69, shown as 29.7
        Weighings.signedInWith(new double[]{0, 76.0, 25, 70});
        Activity grid = Weighings.tap(Weighings.homeIndex(), "atv_health_management");
        assertEquals(HealthManagementActivity.class, grid.getClass());
        RecyclerView rv = grid.findViewById(R.id.rv_body_fat_data);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        AppAdapter<?> items = (AppAdapter<?>) rv.getAdapter();
        assertEquals(24, items.getData().size()); // each of the calculator's 24 measures has an image here, so none is dropped
        for (Object item : items.getData()) assertTrue(((BodyFatItemData) item).getImgId() > 0);
        BodyFatItemData first = (BodyFatItemData) items.getData().get(0);
        assertEquals("体重", first.getTitle());
        assertEquals(76.0f, first.getNum(), 0.001f);

        BodyFatItemData bmi = (BodyFatItemData) items.getData().get(1);
        assertEquals("BMI", bmi.getTitle());
        assertEquals(29.7f, bmi.getNum(), 0.001f);

        Activity detail = Weighings.tap(grid, "BMI");
        assertEquals(IngredientIntroductionActivity.class, detail.getClass());
        assertEquals("BMI_name", ((BodyFatItemData) detail.getIntent().getSerializableExtra("dataInfo")).getKey());
        assertEquals("29.7", ((TextView) detail.findViewById(R.id.data_num)).getText().toString());
    }
}
