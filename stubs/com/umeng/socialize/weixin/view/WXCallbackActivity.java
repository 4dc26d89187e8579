// Stand-in for Umeng share's WXCallbackActivity: the screen WeChat calls back into after a share or sign-in. It has
// no UI; nothing arrives from WeChat here (it is not installed), so it closes as soon as it is opened.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** Hands back to the screen that shared and closes. */
    protected void handleIntent(Intent intent) {
        finish();
    }
}
