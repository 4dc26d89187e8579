/*
 * Checks the in-app browser as it is reached from the fat-loss knowledge list and from routes.
 * Each test signs in and opens list 25 first. It then checks the address the WebView loaded, the
 * title taken from the list or from the page, and the status panel, which hides only when the page
 * finishes. It also checks the article bar and its copy-link share, and how routes keep whole
 * addresses and accept a parameter without a value.
 */
package com.hn.shouliao.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.manager.ActionRouteManager;
import com.hn.shouliao.ui.user.AboutActivity;
import com.hn.shouliao.ui.user.BodyFatKnowledgeActivity;
import com.hn.shouliao.ui.user.ContentSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** J25 in-app browser: loads the address it is given (a route's link whole), loading until the page is done, its title, the WeChat-article bar. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private Activity list;

    @Before
    public void setUp() throws Exception {
        ContentSteps.signIn();
        // The list is started from the application context; settle then starts it and returns it
        // as the top screen.
        BodyFatKnowledgeActivity.Companion.start(RuntimeEnvironment.getApplication(), 25, "减脂攻略");
        list = StartHost.settle(1.5);
    }

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    @Test
    public void aWeChatArticleFromTheListLoadsWithItsBarAndSharesItsLink() throws Exception {
        // Tapping the first row of the list opens the browser with that article's address and
        // title.
        Activity page = ContentSteps.tap(list, R.id.rv_my_body_fat_scale, 0);
        WebView view = page.findViewById(R.id.wv_browser_view);
        String url = "https://mp.weixin.qq.com/s/seed-article-95";
        assertEquals(url, Shadows.shadowOf(view).getLastLoadedUrl());
        assertEquals("减脂期喝什么饮料", page.getTitle().toString());
        View status = (View) page.findViewById(R.id.tv_status_text).getParent(); // the status layout's panel
        assertEquals(View.VISIBLE, status.getVisibility());
        // Robolectric never finishes a page load itself, so the test calls onPageFinished to end
        // the loading state.
        Shadows.shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertEquals(View.GONE, status.getVisibility());

        // The article bar shows for the list's article address; Share opens a panel whose
        // copy-link item puts the address on the clipboard.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_my_bar).getVisibility());
        page.findViewById(R.id.v_share).performClick();
        StartHost.settle(0.5);
        StartHost.step(page, "click:tv_share_copy_link");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anHttpRouteOpensTheBrowserWhichTakesThePageTitle() throws Exception {
        ActionRouteManager.Companion.getInstance().analysisAction("https://www.example.com/diet", list);
        Activity page = StartHost.settle(1.5);
        WebView view = page.findViewById(R.id.wv_browser_view);
        ShadowWebView shadow = Shadows.shadowOf(view);
        assertEquals("https://www.example.com/diet", shadow.getLastLoadedUrl());
        // A plain web address gets no article bar, and the page's own title replaces the screen's.
        assertEquals(View.GONE, page.findViewById(R.id.ll_my_bar).getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(view, "饮食指南");
        assertEquals("饮食指南", page.getTitle().toString());
    }

    @Test
    public void aRouteKeepsALinksWholeAddressAndTakesAParameterWithoutAValue() throws Exception {
        // The address contains the app's package name, yet the route still loads it whole, query
        // included.
        String url = "https://www.example.com/com.hn.shouliao/diet?page=2";
        ActionRouteManager.Companion.getInstance().analysisAction(url, list);
        WebView view = StartHost.settle(1.5).findViewById(R.id.wv_browser_view);
        assertEquals(url, Shadows.shadowOf(view).getLastLoadedUrl());
        // "title" without "=" or a value still routes to the named activity.
        ActionRouteManager.Companion.getInstance().analysisAction("com.hn.shouliao.ui.user.AboutActivity?title", list);
        assertEquals(AboutActivity.class, StartHost.settle(1).getClass());
    }
}
