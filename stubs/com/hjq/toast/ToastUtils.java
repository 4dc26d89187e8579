// Stand-in for ToastUtils (com.hjq.toast): shows short Android Toasts, always on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) was not called");
        }
        Runnable r = () -> Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static void show(int id) {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) was not called");
        }
        show(sApplication.getText(id));
    }

    public static void show(Object object) {
        show(object != null ? String.valueOf(object) : null);
    }
}
