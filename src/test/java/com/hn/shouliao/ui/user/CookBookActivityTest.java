/*
 * Opens the recipe articles without a category and expects three rows. Row 1 opens in the HTML
 * viewer with its title and body. Tapping the second category tab then leaves a single article in
 * the list. A new user is signed in before the test.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29 recipe articles: opened without a category it lists category 40 under the category tabs; an article opens in the HTML viewer; a tab lists its own. */
@RunWith(RobolectricTestRunner.class)
public class CookBookActivityTest {

    @Before
    public void setUp() throws Exception {
        ContentSteps.signIn();
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void theDefaultCategoryListsItsArticlesAndOneOpens() throws Exception {
        // The intent carries no category extra, so the screen falls back to its default category.
        StartHost.launch(CookBookActivity.class, new Intent(RuntimeEnvironment.getApplication(), CookBookActivity.class));
        Activity list = StartHost.settle(1.5);
        assertEquals(3, ContentSteps.rows(list, R.id.rv_my_body_fat_scale));
        Activity page = ContentSteps.tap(list, R.id.rv_my_body_fat_scale, 1);
        assertEquals("低卡午餐便当", page.getTitle().toString());
        assertTrue(ContentSteps.html(page).contains("鸡胸肉、西兰花、糙米饭"));

        // rv_class holds two tabs; tapping tab 1 replaces the article list with that tab's one
        // article.
        assertEquals(2, ContentSteps.rows(list, R.id.rv_class));
        ContentSteps.tap(list, R.id.rv_class, 1);
        assertEquals(1, ContentSteps.rows(list, R.id.rv_my_body_fat_scale));
    }
}
