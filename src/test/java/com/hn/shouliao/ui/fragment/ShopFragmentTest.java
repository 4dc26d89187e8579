/*
 * Follows the link from the index tab to the shop tab inside the home pager. It checks that the
 * shop's three lists have filled, then switches category and opens one goods item, which must
 * start the details screen.
 */
package com.hn.shouliao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.ui.shop.ShopDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: "前往购买" on the index page switches to the shop page; its lists load and a goods opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {
    @After
    public void tearDown() throws Exception {
        HomeSignIn.endProcess();
    }

    @Test
    public void goToShopShowsTheShopAndAGoodsOpensItsDetails() throws Exception {
        Activity home = HomeSignIn.startSignedIn();
        // The shop link is on the index tab, so that tab is selected first.
        StartHost.step(home, "click:首页");
        StartHost.settle(0.5);
        StartHost.step(home, "click:前往购买");
        StartHost.settle(2);
        // Page 5 of the home pager is the shop page.
        assertEquals(5, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
        assertTrue(StartHost.find(home, "智能设备") != null); // the first category, selected
        RecyclerView goods = (RecyclerView) StartHost.find(home, "rv_shop");
        assertEquals(2, goods.getAdapter().getItemCount()); // category 1: the two scales
        // The discount and recommended lists only need to be non-empty, not a set count.
        assertTrue(((RecyclerView) StartHost.find(home, "rv_discount_zone")).getAdapter().getItemCount() > 0);
        assertTrue(((RecyclerView) StartHost.find(home, "rv_recommend_goods")).getAdapter().getItemCount() > 0);

        // The second category refills the same rv_shop view, whose first child is then clicked by
        // position.
        StartHost.step(home, "click:营养代餐");
        StartHost.settle(1);
        goods.getChildAt(0).performClick();
        StartHost.settle(1);
        // The last recorded start must be the goods details.
        assertEquals(ShopDetailsActivity.class, StartHost.started.get(StartHost.started.size() - 1));
    }
}
