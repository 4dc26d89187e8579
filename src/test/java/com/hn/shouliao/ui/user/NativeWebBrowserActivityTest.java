/*
 * Opens article pages the way a user reaches them: either by tapping a row of a list opened
 * through BodyFatKnowledgeActivityTest.open, or by an action route naming the page class with
 * query parameters. Each test signs in first and closes every screen afterwards. The checks read
 * the page's rendered HTML, the row counts of its goods lists and its image pager. The wrap test
 * relies on the order of the list it came from, while the routed test relies on the server
 * supplying the article and its neighbours.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.manager.ActionRouteManager;
import com.hn.shouliao.ui.activity.ImagePreviewActivity;
import com.hn.shouliao.ui.shop.ShopDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J27 article detail: the content, its image pager, the goods strips, previous/next by list index or, from home, by the server (an article it lacks: the error panel). */
@RunWith(RobolectricTestRunner.class)
public class NativeWebBrowserActivityTest {

    @Before
    public void setUp() throws Exception {
        ContentSteps.signIn();
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void aCaseShowsItsContentImagesAndGoods() throws Exception {
        // Opens the case list; its second row, at index 1, is the article under test.
        Activity list = BodyFatKnowledgeActivityTest.open(34, "用户案例");
        Activity page = ContentSteps.tap(list, R.id.rv_my_body_fat_scale, 1);
        // The page takes the article's own title, not the list's.
        assertEquals("学员案例：三个月减重8公斤", page.getTitle().toString());
        assertTrue(ContentSteps.html(page).contains("坚持记录和规律饮食的变化"));
        assertEquals(2, ContentSteps.rows(page, R.id.rv_shop)); // goods of the first goods category
        assertEquals(2, ContentSteps.rows(page, R.id.rv_discount_zone)); // discount goods

        ViewPager images = page.findViewById(R.id.vp_image_preview_pager);
        // The article carries two images, so the pager holds two pages.
        assertEquals(2, images.getAdapter().getCount());
        // Moves the pager to the second image and waits so that page is laid out before it is
        // clicked.
        images.setCurrentItem(1);
        StartHost.settle(0.5);
        images.getChildAt(1).performClick();
        Activity preview = StartHost.settle(1);
        assertEquals(ImagePreviewActivity.class, preview.getClass());
        // The preview opens on the tapped index, 1, not on the first image.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.vp_image_preview_pager)).getCurrentItem());
        // Back closes the preview, so the article is on top again for the goods tap.
        StartHost.step(preview, "back");
        StartHost.settle(0.5);

        ContentSteps.tap(page, R.id.rv_discount_zone, 0);
        // A discount row opens the goods detail screen, which is the latest activity started.
        assertEquals(ShopDetailsActivity.class, StartHost.started.get(StartHost.started.size() - 1));
    }

    @Test
    public void previousAndNextWrapAtTheEndsOfTheList() throws Exception {
        // Opens the strategy list; without a home route, previous and next move by index within
        // this list.
        Activity list = BodyFatKnowledgeActivityTest.open(25, "减脂攻略");
        Activity page = ContentSteps.tap(list, R.id.rv_my_body_fat_scale, 1); // the row with images
        assertTrue(ContentSteps.html(page).contains("一份主食约90千卡"));
        page.findViewById(R.id.tv_up).performClick(); // the first row
        StartHost.settle(1);
        assertTrue(ContentSteps.html(page).contains("无糖茶和白开水是首选"));
        page.findViewById(R.id.tv_up).performClick(); // before the first: the last row
        StartHost.settle(1);
        assertTrue(ContentSteps.html(page).contains("每晚睡够7小时"));
        page.findViewById(R.id.tv_dow).performClick(); // after the last: the first row
        StartHost.settle(1);
        assertTrue(ContentSteps.html(page).contains("无糖茶和白开水是首选"));
    }

    @Test
    public void fromHomeTheServerGivesTheArticleAndItsNeighbours() throws Exception {
        Activity list = BodyFatKnowledgeActivityTest.open(25, "减脂攻略");
        // Routes to the article as the home screen does: from=home and mid ask for the page by id,
        // and the test expects previous and next to come from the server too.
        ActionRouteManager.Companion.getInstance().analysisAction(
                "com.hn.shouliao.ui.user.NativeWebBrowserActivity?title=减脂攻略&from=home&mid=101", list);
        // settle returns the screen the route opened.
        Activity page = StartHost.settle(1.5);
        assertTrue(ContentSteps.html(page).contains("把一半白米饭换成糙米"));
        page.findViewById(R.id.tv_dow).performClick(); // course_change, next in category 25
        StartHost.settle(1.5);
        assertTrue(ContentSteps.html(page).contains("鸡蛋、鱼虾、豆制品"));
        // Going back up returns to the first article, so up undoes down here.
        page.findViewById(R.id.tv_up).performClick();
        StartHost.settle(1.5);
        assertTrue(ContentSteps.html(page).contains("把一半白米饭换成糙米"));

        // mid 999 names an article the server does not have.
        ActionRouteManager.Companion.getInstance().analysisAction(
                "com.hn.shouliao.ui.user.NativeWebBrowserActivity?title=减脂攻略&from=home&mid=999", list);
        page = StartHost.settle(1.5); // an article the server does not have: the error panel, not endless loading
        assertEquals(page.getString(R.string.status_layout_error), ((TextView) page.findViewById(R.id.tv_status_text)).getText().toString());
    }
}
