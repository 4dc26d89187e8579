package com.hn.shouliao.ui.user;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.manager.KeyValueManager;

import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** What the content-job tests (J25–J32) share: a signed-in user, a tap on a list row, the page a web view was given. */
public final class ContentSteps {

    /** A new user signs in (one-tap login at the backend); the token is stored as the login screens store it. */
    public static void signIn() throws Exception {
        String token = Accounts.post("one_click_login", null, "login_token", Accounts.newPhone()).get("access_token").getAsString();
        KeyValueManager.getInstance().setUserToken(token);
    }

    /** Taps row pos of the screen's list and returns the screen shown next. */
    public static Activity tap(Activity a, int listId, int pos) throws InterruptedException {
        RecyclerView list = a.findViewById(listId);
        list.scrollToPosition(pos);
        StartHost.settle(0.1);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return StartHost.settle(1.5);
    }

    public static int rows(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The HTML last handed to the screen's web view (the app passes it base64-encoded). */
    public static String html(Activity a) {
        WebView view = a.findViewById(R.id.wv_browser_view);
        return new String(Base64.getMimeDecoder().decode(Shadows.shadowOf(view).getLastLoadData().data), StandardCharsets.UTF_8);
    }

    private ContentSteps() {
    }
}
