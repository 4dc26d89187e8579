/*
 * Walks the recipe screens from the category list down to a single recipe, signing in before each
 * test and closing all screens after it. The category list opens by an explicit intent. Each later
 * screen comes from tapping a list row through ContentSteps.tap, which returns the screen that
 * opens. The recipe page is checked through its title, its rendered HTML, six text fields and two
 * ingredient lists. Its next button must then load the following recipe from the list it came
 * from.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30 recipe categories → recipes of the category → the recipe with its nutrition and ingredients. */
@RunWith(RobolectricTestRunner.class)
public class NewCookBookActivityTest {

    @Before
    public void setUp() throws Exception {
        ContentSteps.signIn();
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Static and not private, so other tests in the package can call it; it casts, so the id must
     * name a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryListsItsRecipesAndARecipeShowsItsNutritionAndIngredients() throws Exception {
        StartHost.launch(CookBookClassListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CookBookClassListActivity.class));
        Activity classes = StartHost.settle(1.5);
        // Four categories come back; the second, at index 1, is the one tapped below.
        assertEquals(4, ContentSteps.rows(classes, R.id.rv_food_calories));

        Activity recipes = ContentSteps.tap(classes, R.id.rv_food_calories, 1);
        assertEquals("低卡午餐", recipes.getTitle().toString());
        // That category holds three recipes.
        assertEquals(3, ContentSteps.rows(recipes, R.id.rv_my_body_fat_scale));

        Activity recipe = ContentSteps.tap(recipes, R.id.rv_my_body_fat_scale, 0);
        // A recipe opens in NewNativeWebBrowserActivity, not in the article browser.
        assertEquals(NewNativeWebBrowserActivity.class, recipe.getClass());
        assertEquals("香煎鸡胸肉", recipe.getTitle().toString());
        assertTrue(ContentSteps.html(recipe).contains("鸡胸肉腌制后小火煎至两面金黄"));
        // The six fields are joined in a fixed order, so one comparison covers all of them.
        assertEquals("133 1.2g 24.6g 2.5g 1.1碗 2.2公里", String.join(" ", text(recipe, R.id.atv_zoo_kali), text(recipe, R.id.atv_tanshui),
                text(recipe, R.id.atv_protein), text(recipe, R.id.atv_fat), text(recipe, R.id.atv_rice), text(recipe, R.id.atv_walk)));
        // The two ingredient lists hold one row and two rows.
        assertEquals(1, ContentSteps.rows(recipe, R.id.rv_cook_main));
        assertEquals(2, ContentSteps.rows(recipe, R.id.rv_cook_min));

        recipe.findViewById(R.id.tv_dow).performClick(); // the next recipe of the list
        StartHost.settle(1);
        assertTrue(ContentSteps.html(recipe).contains("西兰花焯水后与虾仁快炒"));
    }
}
