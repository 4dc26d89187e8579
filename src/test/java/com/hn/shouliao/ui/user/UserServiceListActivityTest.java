/*
 * Follows the items of the service list for a signed-in user. In normal mode, a camp item opens a
 * poster, and a consultation item opens the dietitian list, whose rows open a chat. That chat
 * carries the dietitian's name and the description shown in the list. Review mode is switched on
 * by putting a Bean with value "0" into AppApplication. In that mode the list header opens the
 * teacher poster, and the dietitian rows open a poster that carries a dataInfo extra. Some checks
 * read StartHost.started, the classes recorded as started, and others read the activity that
 * settle returns.
 */
package com.hn.shouliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.http.api.IndexDialogShowDataApi;
import com.hn.shouliao.ui.fragment.HomeSignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J38: the service lists (category 35, and the dietitians' list 37 with banner 43), each item routed as the code says. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceListActivityTest {
    @After
    public void tearDown() {
        // Closes every screen so that no list or poster is left over for the next test.
        StartHost.closeAll();
    }

    /** The list as a detail browser opens it (startActivity(Class)), signed in. */
    private static Activity openList() throws Exception {
        HomeSignIn.startSignedIn();
        // The intent is built from the application context with the activity's class, as a plain
        // start by class would be, and the list then has two units to load its items.
        StartHost.launch(UserServiceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserServiceListActivity.class));
        return StartHost.settle(2);
    }

    private static Class<?> lastStarted() {
        // Returns the class of the last recorded start; this is used where the test needs only to
        // know which screen was opened.
        return StartHost.started.get(StartHost.started.size() - 1);
    }

    @Test
    public void itemsOpenThePosterOrTheirRouteAndTheDietitiansOpenTheChat() throws Exception {
        Activity list = openList();
        StartHost.step(list, "click:21天减脂训练营");
        StartHost.settle(1);
        assertEquals(ShowPosterActivity2.class, lastStarted());
        // Going back brings the list to the top again, so the next click reaches it and not the
        // poster.
        StartHost.step(StartHost.top(), "back");
        StartHost.settle(1);

        StartHost.step(list, "click:一对一营养咨询");
        Activity services = StartHost.settle(2);
        assertEquals(ServiceListActivity.class, services.getClass());
        // The description shown in the dietitian list is the same text that the chat screen must
        // carry.
        assertEquals("国家二级公共营养师，擅长体重管理与饮食调整。", ((TextView) StartHost.find(services, "atv_content")).getText().toString());
        StartHost.step(services, "click:李老师");
        Activity chat = StartHost.settle(2);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals("李老师", ((ChatActivity) chat).getTitleBar().getTitle().toString());
        // The chat gets the dietitian's data as well as the title, so its description matches the
        // one in the list.
        assertEquals("国家二级公共营养师，擅长体重管理与饮食调整。", ((ChatActivity) chat).getMyDataInfo().getDesc());
    }

    @Test
    public void inReviewModeTheHeaderOpensTheTeacherPosterAndDietitiansTheirPoster() throws Exception {
        Activity list = openList();
        IndexDialogShowDataApi.Bean review = new IndexDialogShowDataApi.Bean();
        review.setValue("0");
        // The review flag is set after the list has opened, so only the clicks that follow see
        // review mode.
        AppApplication.Companion.setIndexDialogShow(review);
        StartHost.step(list, "click:ll_server_user_book_a");
        Activity poster = StartHost.settle(1);
        assertEquals(ShowPosterActivity3.class, poster.getClass());
        // The poster reads its type from the bundle stored under "action_bundle".
        assertEquals("teacher_introduction", poster.getIntent().getBundleExtra("action_bundle").getString("type"));

        // The review flag set in AppApplication outlives closeAll, so the dietitian list launched
        // next starts in review mode.
        StartHost.closeAll();
        StartHost.launch(ServiceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class));
        StartHost.step(StartHost.settle(2), "click:李老师");
        StartHost.settle(1);
        assertEquals(ShowPosterActivity2.class, lastStarted());
        // In review mode the started poster carries the dietitian under the "dataInfo" extra.
        assertTrue(StartHost.top().getIntent().hasExtra("dataInfo"));
    }
}
