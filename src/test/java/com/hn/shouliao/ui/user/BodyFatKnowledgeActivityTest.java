/*
 * Exercises the knowledge list for category 25: a first page of ten rows, rows that open different
 * viewer activities, and paging through load-more and refresh. Each test first signs a new user in
 * through ContentSteps, then opens the list with open. After each tap or load, the looper is
 * allowed to run before anything is read.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.ui.activity.BrowserActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** J28 knowledge list (and J26, the HTML viewer it opens): content_list of its category, paged; each item to its viewer. */
@RunWith(RobolectricTestRunner.class)
public class BodyFatKnowledgeActivityTest {

    @Before
    public void setUp() throws Exception {
        ContentSteps.signIn();
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Starts the list through its companion start method with a category and a title, lets 1.5
     * seconds pass, and returns the activity then on top.
     */
    static Activity open(int category, String title) throws InterruptedException {
        BodyFatKnowledgeActivity.Companion.start(RuntimeEnvironment.getApplication(), category, title);
        return StartHost.settle(1.5);
    }

    @Test
    public void theListOpensEachItemInTheViewerItIsRoutedTo() throws Exception {
        Activity list = open(25, "减脂攻略");
        assertEquals("减脂攻略", list.getTitle().toString());
        // Ten rows make the first page of category 25.
        assertEquals(10, ContentSteps.rows(list, R.id.rv_my_body_fat_scale));

        Activity page = ContentSteps.tap(list, R.id.rv_my_body_fat_scale, 2); // plain HTML
        assertEquals(WebBrowserActivity.class, page.getClass());
        assertEquals("每天喝多少水合适", page.getTitle().toString());
        assertTrue(ContentSteps.html(page).contains("少量多次饮水"));
        WebView view = page.findViewById(R.id.wv_browser_view); // the page loads as a WebView reports it: no icon yet, then done
        // Robolectric's WebView loads nothing, so the client's start and finish callbacks are
        // called by hand; after the finish, the status text's parent must be hidden.
        Shadows.shadowOf(view).getWebViewClient().onPageStarted(view, "about:blank", null);
        Shadows.shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
        assertEquals(View.GONE, ((View) page.findViewById(R.id.tv_status_text).getParent()).getVisibility());
        StartHost.step(page, "back");
        StartHost.settle(0.5);

        // Row 0 opens BrowserActivity, and going back returns to the list before row 1 is tapped.
        assertEquals(BrowserActivity.class, ContentSteps.tap(list, R.id.rv_my_body_fat_scale, 0).getClass()); // an https url
        StartHost.step(StartHost.top(), "back");
        StartHost.settle(0.5);

        assertEquals(NativeWebBrowserActivity.class, ContentSteps.tap(list, R.id.rv_my_body_fat_scale, 1).getClass()); // attachments
    }

    @Test
    public void loadMoreAppendsTheNextPageThenStopsAndRefreshStartsAgainAtPageOne() throws Exception {
        Activity list = open(25, "减脂攻略");
        RefreshLayout layout = list.findViewById(R.id.refreshLayout);
        layout.autoLoadMore();
        StartHost.settle(1.5);
        // The second page adds one row, taking the list from 10 to 11.
        assertEquals(11, ContentSteps.rows(list, R.id.rv_my_body_fat_scale));

        layout.autoLoadMore();
        StartHost.settle(1.5);
        // A further load-more adds nothing, and the layout's private mFooterNoMoreData flag, read
        // by reflection, must be set.
        assertEquals(11, ContentSteps.rows(list, R.id.rv_my_body_fat_scale));
        assertTrue(ReflectionHelpers.<Boolean>getField(layout, "mFooterNoMoreData"));

        layout.autoRefresh();
        StartHost.settle(1.5);
        // Refresh drops the appended row and reloads page one, giving 10 rows again.
        assertEquals(10, ContentSteps.rows(list, R.id.rv_my_body_fat_scale));
    }
}
