/*
 * Checks the weekly report. One test reaches it from the "我的" tab of home and compares this week's
 * averages with last week's, using weighings uploaded at set distances from today. The other opens
 * the report directly and checks that sharing shows a save option and that saving inserts the
 * image through MediaStore. Expected numbers are worked out from m, the day of the week, so the
 * same data fits any weekday, with Monday as the one special case.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppAdapter;
import com.hn.shouliao.ui.device.devicelist.BodyFatData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** J20: the weekly report: this week (Monday to today) against last week, share and save of the report image. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReportActivityTest {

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

    @Test
    public void meWeeklyReportAveragesThisWeekAgainstLastWeek() throws Exception {
        // m is 0 on Monday and 6 on Sunday.
        int m = LocalDate.now().getDayOfWeek().getValue() - 1; // days since Monday
        // With today m days after Monday, m+7 days ago is last Monday and m+1 days ago is last
        // Sunday, so those two rows make up last week. m+8 days ago falls before last week and is
        // left out. Rows m and 0 are this Monday and today, which are the same day when m is 0.
        Weighings.signedInWith(new double[]{m + 8, 90.0, 40, 50}, new double[]{m + 7, 71.0, 31, 58}, new double[]{m + 1, 72.0, 31, 59},
                new double[]{m, 70.0, 30, 60}, new double[]{0, 69.0, 29, 61});
        Activity home = Weighings.homeIndex();
        Weighings.tap(home, "我的");
        Activity report = Weighings.tap(home, "re_jzzb");
        assertEquals(WeeklyReportActivity.class, report.getClass());

        // with(MONDAY) moves today back to this week's Monday, or keeps today if it is Monday.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM.dd");
        // The title covers Monday to Sunday, even though data exists only up to today.
        assertEquals("健康周报 " + monday.format(md) + " - " + monday.plusDays(6).format(md), text(report, R.id.atv_time_num));
        AppAdapter<?> days = (AppAdapter<?>) ((RecyclerView) report.findViewById(R.id.rv_my_book_day_weight)).getAdapter();
        // The day list always has seven entries, one for each day of the week, whether or not it
        // was weighed.
        assertEquals(7, days.getData().size());
        for (int i = 0; i < 7; i++) {
            BodyFatData day = (BodyFatData) days.getData().get(i);
            assertEquals(monday.plusDays(i).getDayOfMonth(), day.getMyDay());
            // Only Monday (index 0) and today (index m) have a weight; on a Monday these are the
            // same entry.
            assertEquals(i == 0 || i == m, day.getBodyFatInfo().getWeight() > 0);
        }
        // Two days are weighed, except on a Monday, when both weighings fall on one day.
        assertEquals("本周称重" + (m > 0 ? 2 : 1) + "天", text(report, R.id.atv_week_body_fat_day));
        // this week 69.5 (69.0 on a Monday) against last week's 71.5; muscle rate 60.5 (61) against 58.5; fat rate 29.5 (29) against 31
        assertEquals(m > 0 ? "-2.0 2.0 -1.5" : "-2.5 2.5 -2.0",
                text(report, R.id.atv_weight_change) + " " + text(report, R.id.atv_mus_cahnge) + " " + text(report, R.id.atv_fatkg_change));
        // Weight falls and muscle rate rises against last week, whatever the weekday.
        assertEquals("比上周下降 比上周上升", text(report, R.id.atv_ll_weight_flag) + " " + text(report, R.id.atv_ll_mus_flag));
        assertTrue(text(report, R.id.atv_week_weight_des).startsWith("本周你的体重下降了" + (m > 0 ? "2.0" : "2.5") + "斤，"));
    }

    @Test
    public void shareOpensTheShareDialogWithTheReportImageAndSaveWritesItThroughMediaStore() throws Exception {
        // A single weighing today is enough for the report to have an image to share.
        Weighings.signedInWith(new double[]{0, 69.0, 29, 61});
        Activity report = StartHost.launch(WeeklyReportActivity.class, new Intent());
        // The wait gives the report time to load before the share button is tapped.
        StartHost.settle(1.5);
        Weighings.tap(report, "分享");
        // The share dialog offers a save option, found here by its view name.
        assertTrue(StartHost.find(report, "tv_share_save") != null);
        Weighings.tap(report, "tv_share_save");
        assertEquals("已经保存到相册", ShadowToast.getTextOfLatestToast());
        // The saved image is the first insert recorded by the content resolver, and its display
        // name is checked.
        assertEquals("example_image.jpg", Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }
}
