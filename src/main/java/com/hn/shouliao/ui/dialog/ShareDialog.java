/*
 * Builds a bottom share sheet whose builder holds either a link or an image, never both, because
 * each setter clears the other and then re-runs updateEntries to show only the matching extra
 * entry. Every click dismisses the sheet first and then acts. WeChat and moments build a Umeng
 * ShareAction with whichever media is set and relay its callbacks to the listener under the app's
 * Platform. Copy link puts the link's URL on the clipboard, while save and cancel only notify the
 * listener.
 */
package com.hn.shouliao.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hjq.base.BaseDialog;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;
import com.hn.shouliao.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * The share panel: WeChat, WeChat moments, and for a link "copy link", for an image "save
 * image". Sharing goes through Umeng share and its outcome reaches the listener with the
 * platform; "save image" reports onSucceed(null), which the screens take as the request to save
 * the image themselves.
 */
public final class ShareDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Kept as an Activity because ShareAction is built from it, and the clipboard lookup and
         * toast also use it.
         */
        private final Activity mActivity;
        /**
         * At most one of mShareLink and mShareImage is non-null, so the last setter called decides
         * what is shared.
         */
        private UMWeb mShareLink;
        private UMImage mShareImage;
        private UmengShare.OnShareListener mListener;

        public Builder(Activity activity) {
            super(activity);
            mActivity = activity;
            setContentView(R.layout.share_dialog);
            // Both share entries go through share(), which maps anything other than CIRCLE to
            // plain WeChat.
            setOnClickListener(R.id.tv_share_wechat, (dialog, view) -> share(dialog, Platform.WECHAT));
            setOnClickListener(R.id.tv_share_circle, (dialog, view) -> share(dialog, Platform.CIRCLE));
            setOnClickListener(R.id.tv_share_copy_link, (dialog, view) -> copyLink(dialog));
            setOnClickListener(R.id.tv_share_save, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onSucceed(null);
                }
            });
            setOnClickListener(R.id.tv_share_cancel, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(null);
                }
            });
            // Both media are still null here, so copy link and save stay hidden until a setter
            // runs.
            updateEntries();
        }

        /**
         * For example, setShareImage(img) then setShareLink(web) leaves only copy link visible and
         * shares the web page.
         */
        public Builder setShareLink(UMWeb link) {
            mShareLink = link;
            mShareImage = null;
            updateEntries();
            return this;
        }

        public Builder setShareImage(UMImage image) {
            mShareImage = image;
            mShareLink = null;
            updateEntries();
            return this;
        }

        /**
         * The listener is optional, and every callback checks it for null before use.
         */
        public Builder setListener(UmengShare.OnShareListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Pins the sheet to the bottom at full width and content height; this is skipped when the
         * dialog has no window.
         */
        @Override
        public BaseDialog create() {
            BaseDialog dialog = super.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private void updateEntries() {
            findViewById(R.id.tv_share_copy_link).setVisibility(mShareLink != null ? View.VISIBLE : View.GONE);
            findViewById(R.id.tv_share_save).setVisibility(mShareImage != null ? View.VISIBLE : View.GONE);
        }

        /**
         * The Umeng callbacks report the app's Platform captured here rather than the SHARE_MEDIA
         * they receive, so the listener sees WECHAT or CIRCLE.
         */
        private void share(BaseDialog dialog, Platform platform) {
            dialog.dismiss();
            ShareAction action = new ShareAction(mActivity)
                    .setPlatform(platform == Platform.CIRCLE ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA media) {
                            if (mListener != null) {
                                mListener.onStart(platform);
                            }
                        }

                        @Override
                        public void onResult(SHARE_MEDIA media) {
                            if (mListener != null) {
                                mListener.onSucceed(platform);
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA media, Throwable t) {
                            if (mListener != null) {
                                mListener.onError(platform, t);
                            }
                        }
                    });
            // A link takes precedence over an image. With neither set, share() still runs without
            // media.
            if (mShareLink != null) {
                action.withMedia(mShareLink);
            } else if (mShareImage != null) {
                action.withMedia(mShareImage);
            }
            action.share();
        }

        /**
         * Copies toUrl() under the label "url". Without a clipboard service or a link, the sheet
         * just closes with no toast.
         */
        private void copyLink(BaseDialog dialog) {
            dialog.dismiss();
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && mShareLink != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("url", mShareLink.toUrl()));
                Toast.makeText(mActivity, R.string.share_dialog_link_copied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Not instantiable; only the nested Builder is used.
     */
    private ShareDialog() {
    }
}
