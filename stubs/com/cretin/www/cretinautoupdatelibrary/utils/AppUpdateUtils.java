// Stand-in for AutoUpdate's AppUpdateUtils: compares the offered version with the installed app's and, when it is
// newer, downloads the file from the offered URL over OkHttp into the app's files, reporting start, progress,
// completion or failure to the download listeners on the main thread (and in a notification when so configured).
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppDownloadListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.AppUpdateInfoListener;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AppUpdateUtils {
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();
    private static final String CHANNEL = "app_update";
    private static final int NOTIFICATION_ID = 0x5eed;

    private final UpdateConfig updateConfig = new UpdateConfig();
    private final List<AppUpdateInfoListener> infoListeners = new ArrayList<>();
    private final List<AppDownloadListener> downloadListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private Call running;

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public AppUpdateUtils addAppUpdateInfoListener(AppUpdateInfoListener listener) {
        if (listener != null) infoListeners.add(listener);
        return this;
    }

    public AppUpdateUtils addAppDownloadListener(AppDownloadListener listener) {
        if (listener != null) downloadListeners.add(listener);
        return this;
    }

    /** The listeners added before this call belong to this check; the next check starts with none. */
    public void checkUpdate(DownloadInfo info) {
        List<AppUpdateInfoListener> infos = new ArrayList<>(infoListeners);
        List<AppDownloadListener> downloads = new ArrayList<>(downloadListeners);
        infoListeners.clear();
        downloadListeners.clear();
        Context context = application();
        boolean newer = context != null && info != null && isNewer(context, info);
        for (AppUpdateInfoListener l : infos) l.isLatestVersion(!newer);
        if (!newer) return;
        if (running != null && !running.isCanceled()) {
            running.cancel();
            for (AppDownloadListener l : downloads) l.reDownload();
        }
        download(context, info, downloads);
    }

    /**
     * This stub has no init method, so it finds the Application through ActivityThread by
     * reflection and hands out its own UpdateConfig from getUpdateConfig. AutoUpdate instead takes
     * both the Application and an UpdateConfig in AppUpdateUtils.init, which the app calls once
     * from its Application.
     */
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Context) app : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static boolean isNewer(Context context, DownloadInfo info) {
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return false;
        }
        String offered = info.getProdVersionName();
        if (offered != null && !offered.trim().isEmpty() && pi.versionName != null) {
            return compareVersions(offered, pi.versionName) > 0;
        }
        return info.getProdVersionCode() > PackageInfoCompat.getLongVersionCode(pi);
    }

    /** Compares dotted version names number by number ("1.10.0" is after "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0L;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0L;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private void download(Context context, DownloadInfo info, List<AppDownloadListener> listeners) {
        HttpUrl url = info.getApkUrl() == null ? null : HttpUrl.parse(info.getApkUrl().trim());
        if (url == null) {
            fail(null, context, listeners, "invalid download address: " + info.getApkUrl());
            return;
        }
        File dir = new File(context.getFilesDir(), "update");
        String name = url.pathSegments().isEmpty() ? "" : url.pathSegments().get(url.pathSegments().size() - 1);
        File target = new File(dir, name.isEmpty() ? "update-" + info.getProdVersionName() + ".apk" : name);
        if (client == null) client = new OkHttpClient();
        Call call = client.newCall(new Request.Builder().url(url).build());
        running = call;
        for (AppDownloadListener l : listeners) l.downloadStart();
        notifyProgress(context, info, 0);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) fail(c, context, listeners, e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(c, context, listeners, "HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    long total = body.contentLength() > 0 ? body.contentLength() : info.getFileSize();
                    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                    int[] shown = {-1};
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                            if (percent != shown[0]) {
                                shown[0] = percent;
                                main.post(() -> {
                                    for (AppDownloadListener l : listeners) l.downloading(percent);
                                });
                                notifyProgress(context, info, percent);
                            }
                        }
                    }
                    main.post(() -> {
                        if (running == c) running = null;
                        cancelNotification(context);
                        for (AppDownloadListener l : listeners) l.downloadComplete(target.getAbsolutePath());
                    });
                } catch (IOException e) {
                    if (!c.isCanceled()) fail(c, context, listeners, e.getMessage());
                }
            }
        });
    }

    private void fail(Call call, Context context, List<AppDownloadListener> listeners, String msg) {
        main.post(() -> {
            if (running == call) running = null;
            cancelNotification(context);
            for (AppDownloadListener l : listeners) l.downloadFail(msg);
        });
    }

    private void notifyProgress(Context context, DownloadInfo info, int percent) {
        if (!updateConfig.isShowNotification()) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "App update", NotificationManager.IMPORTANCE_LOW));
        }
        nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(info.getProdVersionName())
                .setContentText(info.getUpdateLog())
                .setProgress(100, percent, false)
                .setOnlyAlertOnce(true)
                .build());
    }

    private void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(NOTIFICATION_ID);
    }
}
