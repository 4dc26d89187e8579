// Stand-in for Umeng share's ShareAction: shares a link or an image to a platform's app. When that app is not
// installed (WeChat is not, here) the share fails through the listener's onError; otherwise the content is handed
// to the app with a send intent and the listener gets onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Unlike the Umeng SDK, which shares through each platform's own SDK, this stub only checks that
 * the app is installed and hands it a plain ACTION_SEND intent.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMImage image;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction withMedia(UMImage image) { this.image = image; return this; }

    public ShareAction withMedia(UMWeb web) { this.web = web; return this; }

    public ShareAction setCallback(UMShareListener listener) { this.listener = listener; return this; }

    public void share() {
        if (listener != null) listener.onStart(platform);
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            error(new Throwable("没有安装应用：" + platform));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(platform.getPackageName());
        if (web != null) {
            StringBuilder text = new StringBuilder();
            if (web.getTitle() != null) text.append(web.getTitle()).append('\n');
            if (web.getDescription() != null) text.append(web.getDescription()).append('\n');
            send.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.append(web.toUrl()).toString());
        } else if (image != null && image.asBitmap() != null) {
            Bitmap bitmap = image.asBitmap();
            String stored = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
            if (stored == null) {
                error(new Throwable("图片保存失败"));
                return;
            }
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
        } else {
            error(new Throwable("没有可分享的内容"));
            return;
        }
        try {
            activity.startActivity(send);
        } catch (ActivityNotFoundException e) {
            error(e);
            return;
        }
        // Success is reported once the app opens, not when the platform confirms the share as in
        // Umeng.
        if (listener != null) listener.onResult(platform);
    }

    private void error(Throwable t) {
        if (listener != null) listener.onError(platform, t);
    }
}
