/*
 * Checks that an outside app can start the WeChat callback activity by package and class name. The
 * activity is looked up in the package manager, must be exported, and once it is built and run
 * through its start-up it finishes itself.
 */
package com.hn.shouliao.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J41: the WeChat app starts the share callback by package and class name; it is declared, exported and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void theWeChatAppCanStartItAndItClosesAfterTheCallback() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The class name is formed from the package name plus ".wxapi.WXEntryActivity", as the
        // WeChat app addresses it.
        ComponentName name = new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity");
        // If no such activity is declared, getActivityInfo throws NameNotFoundException and the
        // test fails.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0);
        assertTrue(info.exported);
        // setup() runs the activity through create, start and resume, with the same component
        // intent an outside start would carry.
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, new Intent().setComponent(name)).setup().get();
        assertTrue(callback.isFinishing());
    }
}
