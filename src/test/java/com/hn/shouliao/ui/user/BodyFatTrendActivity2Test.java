/*
 * Covers the trend screens in three tests. The first checks the range chips with their start and
 * end times, the min, max and change figures, and the chart lines. The second checks the tip
 * dialog that shows until it is acknowledged. The third follows the banner route to the weight
 * trend with its target limit line. Each test seeds a user whose weighings are arrays of days ago,
 * weight, fat rate and muscle rate. The two helpers read a view's text and a chart's y values.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppAdapter;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.ui.device.devicelist.BodyFatTrendClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** J19: the trend screens: ranges with their start and end times, the weight, fat-rate and muscle-rate lines, the tip. */
@RunWith(RobolectricTestRunner.class)
public class BodyFatTrendActivity2Test {

    @Before
    public void setUp() throws Exception {
        StartHost.startServer();
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the chart's first data set and collects each entry's y in entry index order.
     */
    private static List<Float> line(View chart) {
        List<Float> ys = new ArrayList<>();
        ILineDataSet set = ((LineChart) chart).getLineData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) ys.add(set.getEntryForIndex(i).getY());
        return ys;
    }

    @Test
    public void theIndexTrendShowsEachRangesLinesWithTheirMinMaxAndChange() throws Exception {
        Weighings.signedInWith(new double[]{7, 80.0, 28.0, 67.0}, new double[]{6, 79.0, 27.5, 68.0}, new double[]{0, 78.5, 27.0, 68.5});
        Activity trend = Weighings.tap(Weighings.homeIndex(), "ll_trend");
        assertEquals(BodyFatTrendActivity2.class, trend.getClass());
        AppAdapter<?> ranges = (AppAdapter<?>) ((RecyclerView) trend.findViewById(R.id.rv_class)).getAdapter();
        int[] days = {7, 15, 30, 60, 90};
        for (int i = 0; i < days.length; i++) {
            BodyFatTrendClass r = (BodyFatTrendClass) ranges.getData().get(i);
            assertEquals(days[i], (int) r.getDayNum());
            // Each range runs from midnight days − 1 days back to 23:59:59 today; for example, the
            // 7-day range spans today and the six days before it.
            assertEquals(LocalDate.now().minusDays(days[i] - 1) + " 00:00:00", r.getStart_time());
            assertEquals(LocalDate.now() + " 23:59:59", r.getEnd_time());
        }
        // 7 days: six days ago (79.0) and today (78.5); seven days ago is outside. Weights are shown in jin (×2).
        assertEquals("158.0", text(trend, R.id.atv_max_weight));
        // Min is 78.5 × 2 = 157.0 jin, and change is 158.0 − 157.0 = 1.0.
        assertEquals("157.0", text(trend, R.id.atv_min_weight));
        assertEquals("1.0", text(trend, R.id.atv_change_weight));
        assertEquals("27.5 27.0 0.5", text(trend, R.id.atv_max_fat) + " " + text(trend, R.id.atv_min_fat) + " " + text(trend, R.id.atv_change_fat));
        assertEquals("68.5 68.0 0.5", text(trend, R.id.atv_max_muscle) + " " + text(trend, R.id.atv_min_muscle) + " " + text(trend, R.id.atv_change_muscle));
        // The seven-day line has one point per day, oldest first, with 0 where no weighing exists:
        // 158.0 six days ago and 157.0 today.
        assertEquals(List.of(158.0f, 0f, 0f, 0f, 0f, 0f, 157.0f), line(trend.findViewById(R.id.re_chart1_weight).findViewById(R.id.chart1_weight_fat_data)));
        // Muscle rates are not doubled, so the line runs from 68.0 to 68.5.
        assertEquals(List.of(68.0f, 0f, 0f, 0f, 0f, 0f, 68.5f), line(trend.findViewById(R.id.re_chart1_muscle).findViewById(R.id.chart1_weight_fat_data)));

        Weighings.tap(trend, "近15天");
        // The range label writes dates with dots; the 15-day range starts 14 days back.
        assertEquals(LocalDate.now().minusDays(14).toString().replace('-', '.') + " ~ " + LocalDate.now().toString().replace('-', '.'),
                text(trend, R.id.atv_weight_time));
        // Within 15 days the 80.0 kg weighing from seven days ago counts, so max is 160.0 jin and
        // change is 160.0 − 157.0 = 3.0.
        assertEquals("160.0 3.0", text(trend, R.id.atv_max_weight) + " " + text(trend, R.id.atv_change_weight));
        // The 15-day fat line holds 15 points, one per day.
        assertEquals(15, line(trend.findViewById(R.id.re_chart1_fat).findViewById(R.id.chart1_weight_fat_data)).size());
    }

    @Test
    public void theTipShowsOnEachVisitUntilItsOkIsTapped() throws Exception {
        // A user with no weighings is enough to bring up the tip.
        Weighings.signedInWith();
        Activity trend = StartHost.launch(BodyFatTrendActivity2.class, new Intent());
        StartHost.settle(1);
        // Closing the tip with iv_exit does not mark it as seen, so the next launch shows "温馨提示"
        // again.
        Weighings.tap(trend, "iv_exit");
        StartHost.closeAll();
        trend = StartHost.launch(BodyFatTrendActivity2.class, new Intent());
        StartHost.settle(1);
        assertEquals("温馨提示", ((TextView) StartHost.find(trend, "tv_title")).getText().toString());
        // Only "我知道了" stops the tip, so the third launch finds no tip.
        Weighings.tap(trend, "我知道了");
        StartHost.closeAll();
        trend = StartHost.launch(BodyFatTrendActivity2.class, new Intent());
        StartHost.settle(1);
        assertNull(StartHost.find(trend, "温馨提示"));
    }

    @Test
    public void theIndexBannerRouteOpensTheWeightTrendWithItsTargetLine() throws Exception {
        // Weighings from 20, 3 and 0 days ago, with the target weight set to 75 below.
        Weighings.signedInWith(new double[]{20, 81.0, 28, 67}, new double[]{3, 79.5, 27, 68}, new double[]{0, 78.0, 27, 68});
        KeyValueManager.getInstance().setTargetWeightNum(75f);
        Activity trend = Weighings.tap(Weighings.homeIndex(), "查看体重趋势");
        assertEquals(BodyFatTrendActivity.class, trend.getClass());
        LineChart chart = trend.findViewById(R.id.lc_pregnancy_odds);
        // Entries are compared by their toString text. In the 7-day view the 20-day-old weighing
        // is out, and x is 7 minus the days ago: 79.5 kg at 4 and 78.0 kg at 7.
        assertEquals(List.of(new Entry(4, 79.5f, null).toString(), new Entry(7, 78.0f, null).toString()),
                List.of(chart.getLineData().getDataSetByIndex(0).getEntryForIndex(0).toString(),
                        chart.getLineData().getDataSetByIndex(0).getEntryForIndex(1).toString()));
        assertEquals("目标75.0", chart.getAxisLeft().getLimitLines().get(0).getLabel());
        Weighings.tap(trend, "近30天");
        // In the 30-day view the count reads 30, and all three weighings fall inside, giving 3
        // entries.
        assertEquals("30 3", text(trend, R.id.atv_log_time_num) + " " + chart.getLineData().getDataSetByIndex(0).getEntryCount());
    }
}
