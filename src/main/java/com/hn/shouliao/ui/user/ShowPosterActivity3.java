/*
 * Shows one of six promotional posters, picked by the "type" string in the launching intent's
 * "action_bundle", and lets the user share the poster or follow a jump button. initData reads the
 * bundle, reveals the jump buttons through isBtnJump and calls the matching update method. That
 * method shows the poster layout, restyles the background and title bar, and stores the poster as
 * a Bitmap in the bitmap field. The right title button opens a share dialog over that bitmap; a
 * null-platform success saves it to the gallery and passes the URI to the main-thread handler for
 * sharing. Back navigation can open a retain page first, and the new-user-welfare button goes
 * through nextJump's configuration check.
 */
package com.hn.shouliao.ui.user;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;
import com.hn.shouliao.R;
import com.hn.shouliao.aop.Log;
import com.hn.shouliao.app.AppActivity;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.constant.Constants;
import com.hn.shouliao.manager.DataShareManager;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.tools.AppTool;
import com.hn.shouliao.tools.ExceptionTool;
import com.hn.shouliao.tools.ValueUtils;
import com.hn.shouliao.ui.device.devicelist.IndexDrainageConfigData;
import com.hn.shouliao.ui.dialog.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

public class ShowPosterActivity3 extends AppActivity {
    /**
     * initData makes at most one of these poster layouts visible, chosen by type; the others keep
     * whatever visibility the layout file gives them.
     */
    private RelativeLayout layout_cookbook_poster, layout_consultation_poster, layout_teacher_introduction_poster, layout_new_user_welfare_poster, layout_smart_devices_poster, layout_constitution_test_poster;
    private AppCompatImageView iv_img_cookbook, aiv_go_cookbook_poster, aiv_go_teacher_introduction_poster, iv_img_consultation, iv_img_teacher_introduction, iv_img_new_user_welfare, aiv_go_new_user_welfare, iv_img_smart_devices, aiv_go_smart_devices, aiv_go_consultation, iv_img_constitution_test, aiv_go_consultation_a, aiv_go_constitution_test;
    private LinearLayout ll_show_poster;
    /**
     * Set only in the share listener's null-platform branch and read only by the handler, so it
     * stays null until a gallery save has run.
     */
    private Uri imageUri;
    /**
     * Filled by whichever update method initData runs, and stays null when type matches none of
     * the six posters; shareDialog and the gallery save both read it.
     */
    private Bitmap bitmap = null;
    /**
     * initData overwrites backJump and nextJump with bundle values whenever a bundle is present,
     * so they can become null if those keys are missing; batchName keeps "" unless the global
     * drainage config is already loaded.
     */
    private String from, type, batchName = "", backJump = "", nextJump = "";

    /**
     * The handler is bound to the main looper, so the share call runs on the UI thread whichever
     * thread posts message 10; that code is posted only by the share listener, after it has stored
     * imageUri.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                if (imageUri != null) {
                    // A failure while sharing is swallowed here, so the activity stays open with
                    // no feedback.
                    try {
                        DataShareManager.Companion.sharePicUri(ShowPosterActivity3.this, imageUri, "");
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    };


    /**
     * Intents built here carry no "action_bundle", so initData then leaves type null and no poster
     * layout is shown.
     */
    @Log
    public static void start(Context context) {
        Intent intent = new Intent(context, ShowPosterActivity3.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, hence the
        // check.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // The custom enter animation is tried first; if building or using the options throws,
            // the same intent is started without animation.
            ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in).toBundle());
        } catch (Throwable e) {
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_poster3;
    }

    @Override
    protected void initView() {
        ll_show_poster = findViewById(R.id.ll_show_poster);
        layout_cookbook_poster = findViewById(R.id.layout_cookbook_poster);
        iv_img_cookbook = findViewById(R.id.iv_img_cookbook);
        aiv_go_cookbook_poster = findViewById(R.id.aiv_go_cookbook_poster);

        layout_consultation_poster = findViewById(R.id.layout_consultation_poster);
        aiv_go_consultation = findViewById(R.id.aiv_go_consultation);
        aiv_go_consultation_a = findViewById(R.id.aiv_go_consultation_a);
        iv_img_consultation = findViewById(R.id.iv_img_consultation);

        layout_teacher_introduction_poster = findViewById(R.id.layout_teacher_introduction_poster);
        iv_img_teacher_introduction = findViewById(R.id.iv_img_teacher_introduction);
        aiv_go_teacher_introduction_poster = findViewById(R.id.aiv_go_teacher_introduction_poster);

        layout_new_user_welfare_poster = findViewById(R.id.layout_new_user_welfare_poster);
        iv_img_new_user_welfare = findViewById(R.id.iv_img_new_user_welfare);
        aiv_go_new_user_welfare = findViewById(R.id.aiv_go_new_user_welfare);

        layout_smart_devices_poster = findViewById(R.id.layout_smart_devices_poster);
        iv_img_smart_devices = findViewById(R.id.iv_img_smart_devices);
        aiv_go_smart_devices = findViewById(R.id.aiv_go_smart_devices);

        layout_constitution_test_poster = findViewById(R.id.layout_constitution_test_poster);
        iv_img_constitution_test = findViewById(R.id.iv_img_constitution_test);
        aiv_go_constitution_test = findViewById(R.id.aiv_go_constitution_test);
        // Listeners are attached only after every field above has been looked up, because
        // initEvent dereferences them directly.
        initEvent();
    }

    @Override
    protected void initData() {
        // Without the bundle, the title, type, from and jump fields stay at their defaults, and
        // none of the poster branches below can match.
        Bundle bundle = getIntent().getBundleExtra("action_bundle");
        if (ValueUtils.isNotEmpty(bundle)) {
            String pageTitle = bundle.getString("title");
            type = bundle.getString("type");
            from = bundle.getString("from");
            backJump = bundle.getString("backJump");
            nextJump = bundle.getString("nextJump");
            getTitleBar().setTitle(pageTitle);
        }

        // batchName feeds only the analytics label of the new-user-welfare button; getAppConfig
        // does not refresh it, so it keeps the value read here.
        IndexDrainageConfigData indexDrainageConfigData = AppApplication.Companion.getIndexDrainageConfigData();
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            batchName = indexDrainageConfigData.getBatchName();
        }

        // Run now with the current global flag, and run again from the dialog-show fetch callback
        // in getAppConfig, so the buttons also appear if the flag is set by that fetch.
        isBtnJump();

        // Each branch tests for non-empty before equals, so a null type skips the chain instead of
        // throwing. At most one branch runs, and only the constitution-test branch logs a show
        // event.
        if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_COOKBOOK_MODE)) {
            // 食谱模式
            updateCookbookMode();
        } else if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_CONSULTATION_IMG)) {
            // 立即咨询
            updateConsultation();
        } else if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_TEACHER_INTRODUCTION)) {
            // 老师介绍
            updateTeacherIntroduction();
        } else if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_NEW_USER_WELFARE)) {
            // 新用户福利
            updateNewUserWelfare();
        } else if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_SMART_DEVICES)) {
            // 智能设备
            updateSmartDevices();
        } else if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN)) {
            // 体质测试
            updateConstitutionTest();
            MobclickAgent.onEvent(this, Constants.SP_CONSTITUTION_TEST_AGAIN_SHOW);
        }

        // Runs after the poster is built, so drawing does not wait on the network fetches.
        getAppConfig();


    }

    /**
     * 拉取首页弹窗状态和引流配置
     */
    private void getAppConfig() {

        // The dialog-show fetch runs only while the global value is empty, and its success is the
        // only one here that has a visible effect: it re-runs isBtnJump.
        if (ValueUtils.isEmpty(AppApplication.Companion.getIndexDialogShow())) {
            try {
                getIndexDialogShow(new IndexDialogShowListener() {
                    @Override
                    public void onSucceed() {
                        isBtnJump();
                    }
                });
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }

        // Both fetches in this block run only when no drainage config is cached yet, and their
        // listeners do nothing here.
        if (ValueUtils.isEmpty(AppApplication.Companion.getIndexDrainageConfigData())) {
            try {
                getKFQYWX_ID(new IndexDialogShowListener() {
                    @Override
                    public void onSucceed() {
                    }
                });
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }

            // Each fetch has its own try block, so a throw from one still lets the following
            // fetches start.
            try {
                getDrainageBtnUrl(new IndexDialogShowListener() {
                    @Override
                    public void onSucceed() {
                    }
                });
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }

        // Unlike the fetches above, this one runs on every initData, whether or not config is
        // cached.
        try {
            getDrainageConfig(new IndexDialogShowListener() {
                @Override
                public void onSucceed() {
                }
            });
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }


    /**
     * 体质测试
     */
    private void updateConstitutionTest() {
        // Unlike most other posters, this one and the teacher-introduction poster leave the
        // ll_show_poster background unchanged.
        layout_constitution_test_poster.setVisibility(View.VISIBLE);
        getTitleBar().setBackground(getResources().getDrawable(R.mipmap.ic_dadi_teacher_bg_bar));
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_dadi_teacher_bg);
        iv_img_constitution_test.setImageDrawable(drawable);
        // The bitmap is rasterized from the same Drawable that is shown, and that bitmap is what
        // gets shared or saved.
        bitmap = drawableToBitmap(drawable);
    }


    /**
     * 允许跳转时显示各海报的跳转按钮
     */
    public void isBtnJump() {
        // Visibility is only ever set to VISIBLE, never hidden, so repeated calls are harmless and
        // a false flag leaves the layout defaults as they are.
        if (AppApplication.Companion.isBtnJump()) {
            aiv_go_cookbook_poster.setVisibility(View.VISIBLE);
            aiv_go_consultation_a.setVisibility(View.VISIBLE);
            aiv_go_consultation.setVisibility(View.VISIBLE);
            aiv_go_teacher_introduction_poster.setVisibility(View.VISIBLE);
            aiv_go_new_user_welfare.setVisibility(View.VISIBLE);
            aiv_go_smart_devices.setVisibility(View.VISIBLE);
            aiv_go_constitution_test.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 智能设备
     */
    private void updateSmartDevices() {
        layout_smart_devices_poster.setVisibility(View.VISIBLE);
        ll_show_poster.setBackground(getResources().getDrawable(R.mipmap.ic_smart_devices_bg));
        getTitleBar().setBackground(getResources().getDrawable(R.mipmap.ic_smart_devices_top_bar_bg));
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_smart_devices_img);
        iv_img_smart_devices.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
    }

    /**
     * 新用户福利
     */
    private void updateNewUserWelfare() {
        layout_new_user_welfare_poster.setVisibility(View.VISIBLE);
        ll_show_poster.setBackground(getResources().getDrawable(R.mipmap.ic_consultation_bg));
        getTitleBar().setBackground(getResources().getDrawable(R.mipmap.ic_new_user_welfare_bar_bg));
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_new_user_welfare_img);
        iv_img_new_user_welfare.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
    }

    /**
     * 老师介绍
     */
    private void updateTeacherIntroduction() {
        layout_teacher_introduction_poster.setVisibility(View.VISIBLE);
        getTitleBar().setBackground(getResources().getDrawable(R.mipmap.id_teacher_introduction_btn_bar_top));
        Drawable drawable = getResources().getDrawable(R.mipmap.id_teacher_introduction_1);
        iv_img_teacher_introduction.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
    }

    /**
     * 控件默认事件
     */
    private void initEvent() {
        //智能设备-去预约
        aiv_go_smart_devices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged only when the open poster is the smart-devices one, but the
                // jump and finish run on every click.
                if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_SMART_DEVICES)) {
                    MobclickAgent.onEvent(ShowPosterActivity3.this, Constants.SP_SMART_DEVICES_RESERVATION_CLICK);
                }
                // This button and the new-user-welfare button close the activity after jumping and
                // have no isFastClick guard; the other jump buttons keep the activity open.
                AppApplication.Companion.jumpSameBtn(ShowPosterActivity3.this);
                finish();
            }
        });
        //新用户福利-开始评估
        aiv_go_new_user_welfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_NEW_USER_WELFARE)) {
                    MobclickAgent.onEvent(ShowPosterActivity3.this, Constants.SP_NEW_USER_BENEFIT_START_EVALUATING_CLICK);
                    // The label is the fixed prefix followed directly by the app version name and
                    // batchName with no separator; for example, version 2.1.0 and batch B give the
                    // prefix plus "2.1.0B". A null batchName appends the text "null".
                    MobclickAgent.onEvent(ShowPosterActivity3.this, Constants.SP_HOME_SHOW_LONG, "长流程" + AppTool.getAppVersionName(getContext()) + batchName);
                }
                // nextJump may decide not to jump when the configuration check fails, but finish
                // still runs, so the user can leave with no new screen.
                nextJump(ShowPosterActivity3.this, nextJump);
                finish();
            }
        });
        //老师介绍-去预约
        aiv_go_teacher_introduction_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (isFastClick()) return;

                if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_TEACHER_INTRODUCTION)) {
                    MobclickAgent.onEvent(ShowPosterActivity3.this, Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK);
                }
                AppApplication.Companion.jumpSameBtn(ShowPosterActivity3.this);
            }
        });
        //立即咨询
        aiv_go_consultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (isFastClick()) return;

                // The same event key is logged by both consultation buttons, so the two buttons
                // cannot be told apart in analytics.
                if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_CONSULTATION_IMG)) {
                    MobclickAgent.onEvent(ShowPosterActivity3.this, Constants.SP_RAPID_CONSULTATION_SUBMIT_CLICK);
                }
                AppApplication.Companion.jumpSameBtn(ShowPosterActivity3.this);
            }
        });
        //立即咨询
        aiv_go_consultation_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (isFastClick()) return;

                if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_CONSULTATION_IMG)) {
                    MobclickAgent.onEvent(ShowPosterActivity3.this, Constants.SP_RAPID_CONSULTATION_SUBMIT_CLICK);
                }
                AppApplication.Companion.jumpSameBtn(ShowPosterActivity3.this);
            }
        });
        //体质测试
        aiv_go_constitution_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (isFastClick()) return;

                // This logs without checking type, unlike the other buttons, and uses a different
                // key from the show event logged in initData.
                MobclickAgent.onEvent(ShowPosterActivity3.this, Constants.SP_CONSTITUTION_TEST_AGAIN);
                AppApplication.Companion.jumpSameBtn(ShowPosterActivity3.this);
            }
        });

        //食谱模式
        aiv_go_cookbook_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (isFastClick()) return;

                if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_COOKBOOK_MODE)) {
                    MobclickAgent.onEvent(ShowPosterActivity3.this, Constants.SP_MODE_COOKBOOK_RESERVATION_CLICK);
                }
                AppApplication.Companion.jumpSameBtn(ShowPosterActivity3.this);
            }
        });
    }

    /**
     * 立即咨询
     */
    private void updateConsultation() {
        layout_consultation_poster.setVisibility(View.VISIBLE);
        ll_show_poster.setBackground(getResources().getDrawable(R.mipmap.ic_consultation_bg_2));
        getTitleBar().setBackground(getResources().getDrawable(R.mipmap.ic_consultation_bat_top));
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_consultation_img);
        iv_img_consultation.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
    }

    /**
     * 食谱模式
     */
    private void updateCookbookMode() {
        layout_cookbook_poster.setVisibility(View.VISIBLE);
        ll_show_poster.setBackground(getResources().getDrawable(R.mipmap.ic_cookbook_mode_bg));
        getTitleBar().setBackground(getResources().getDrawable(R.mipmap.ic_cookbook_mode_bg_top));
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_cookbook_mode_);
        iv_img_cookbook.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
    }

    /**
     * 左按钮事件
     */
    @Override
    public void onLeftClick(View view) {
        // 挽留页检测
        if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_NEW_USER_WELFARE) && ValueUtils.isStrNotEmpty(from) && from.equals("home")) {
            // The retain page is considered only for the new-user-welfare poster opened with from
            // equal to "home"; finish runs afterwards in every case.
            isShowRetainPage(ShowPosterActivity3.this, backJump);
        }
        finish();
    }

    /**
     * The back key is consumed by returning true, so the base class does not handle it a second
     * time; every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听实体返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 挽留页检测
            if (ValueUtils.isStrNotEmpty(type) && type.equals(Constants.SP_NEW_USER_WELFARE) && ValueUtils.isStrNotEmpty(from) && from.equals("home")) {
                isShowRetainPage(ShowPosterActivity3.this, backJump);
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 标题栏点击事件
     */
    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onRightClick(View view) {
        // The right title button is the only entry point to sharing.
        shareDialog();
    }

    /**
     * 分享工具
     */
    private void shareDialog() {
        try {
            // The same bitmap is used as both the image and its thumbnail.
            UMImage umImage = new UMImage(this, bitmap);
            umImage.setThumb(new UMImage(this, bitmap));
            MobclickAgent.onEvent(ShowPosterActivity3.this, Constants.SP_TODAY_SHARE_CLICK);
            // 分享图片
            new ShareDialog.Builder(this)
                    .setShareImage(umImage)
                    .setListener(new UmengShare.OnShareListener() {

                        @Override
                        public void onSucceed(Platform platform) {
                            // A null platform is treated as save-and-share. The bitmap is saved as
                            // "poster_" + type + ".png" (for type "x", poster_x.png), then message
                            // 10 asks the handler to share the URI. If the save returns null, the
                            // handler skips sharing. The success toast appears only for a non-null
                            // platform.
                            if (platform == null) { imageUri = saveBitmapToGallery2(ShowPosterActivity3.this, bitmap, "poster_" + type); handler.sendEmptyMessage(10); return; }
                            toast("分享成功");

                        }

                        @Override
                        public void onError(Platform platform, Throwable t) {
                            // The toast shows the throwable's message as it is, which may be null.
                            toast(t.getMessage());
                        }

                        @Override
                        public void onCancel(Platform platform) {
                            toast("分享取消");
                        }

                        @Override
                        public void onStart(Platform platform) {
                        }
                    })
                    .show();
        } catch (Throwable ignored) {
        }

    }

    /**
     * Inserts a MediaStore row under Pictures marked IS_PENDING=1, which hides the entry from
     * other apps while it is being written. It then writes the PNG and clears IS_PENDING with an
     * update. The RELATIVE_PATH and IS_PENDING columns exist from Android 10 (API 29).
     */
    public Uri saveBitmapToGallery2(Context context, Bitmap bitmap, String fileName) {
        String title = fileName + ".png";
        ContentResolver contentResolver = context.getContentResolver();

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

        // insert can return null, and then nothing is written and the method returns null.
        Uri uri = contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
        OutputStream outputStream = null;
        try {
            if (uri != null) {
                outputStream = contentResolver.openOutputStream(uri);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                contentResolver.update(uri, contentValues, null, null);
                return uri;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (uri != null) {
                contentResolver.delete(uri, null, null);
            }
        } finally {
            // The finally block closes the stream even on the successful return path above.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    public Uri saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        OutputStream output = null;

        try {
            //指定存储的相册和存储的文件名
            File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!picturesDirectory.exists()) {
                picturesDirectory.mkdirs();
            }

            // 指定保存图片的路径和文件名
            String title = fileName + ".png";
            File imageFile = new File(picturesDirectory, title);
            output = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

            // 通知系统相册更新图片列表
            MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, null, (path, uri) -> openImageWithGallery(context, uri));

            return Uri.fromFile(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * The read-permission grant lets the viewing app open a content URI it could not otherwise
     * read.
     */
    public void openImageWithGallery(Context context, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(imageUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 类型转换：Drawable 转 Bitmap
     */
    public Bitmap drawableToBitmap(Drawable drawable) {

        // 获取 drawable 长宽
        int width = drawable.getIntrinsicWidth();
        // Intrinsic sizes are used as they are; Bitmap.createBitmap throws for a width or height
        // of zero or less, which is what drawables with no intrinsic size report.
        int heigth = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        // drawable 颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 的 Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, heigth, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap, or draw would paint at whatever bounds the drawable
        // last had.
        drawable.setBounds(0, 0, width, heigth);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        // An opaque drawable uses RGB_565 at 2 bytes per pixel, otherwise ARGB_8888 at 4. For a
        // 1080x1920 image that is 4,147,200 versus 8,294,400 bytes.
        return bitmap;
    }

    /**
     * The parameter nextJump is the activity to jump from and shadows the field of the same name;
     * jumpUrl is the field value passed in by the new-user-welfare click. It is turned into
     * actionUrl through getActionUrl only when drainage config is loaded.
     */
    public void nextJump(Activity nextJump, String jumpUrl) {
        String drainage_config = null;
        String constitution_test_old_user = null;
        String actionUrl = null;

        IndexDrainageConfigData indexDrainageConfigData = AppApplication.Companion.getIndexDrainageConfigData();
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            // 首页引流规则
            drainage_config = indexDrainageConfigData.getDrainage_config();
            //旧用户单次体质后引流的开关
            constitution_test_old_user = indexDrainageConfigData.getConstitution_test_old_user();
            actionUrl = AppApplication.Companion.getActionUrl(jumpUrl);
            indexDrainageConfigData.getBatchName();
        }

        // isFastUse is compared below against 1 for the second old-user rule.
        int fastUseOld = KeyValueManager.getInstance().isFastUse();
        // b is true when drainage_config is "5", "7" or "9" and either constitution_test_old_user
        // is "1", or it is "2" with fastUseOld at most 1. For example, "7", "2" and fastUseOld 3
        // give false, so nothing happens; "5" and "1" give true whatever fastUseOld is. Missing
        // config leaves everything null, so b is false.
        boolean b = (ValueUtils.isStrNotEmpty(drainage_config) && ((drainage_config.equals("5")
                || drainage_config.equals("7")
                || drainage_config.equals("9"))) && ((ValueUtils.isStrNotEmpty(constitution_test_old_user) && constitution_test_old_user.equals("1"))
                || (ValueUtils.isStrNotEmpty(constitution_test_old_user) && constitution_test_old_user.equals("2") && fastUseOld <= 1)));

        if (b && ValueUtils.isStrNotEmpty(actionUrl)) {
            // Only a jump from the home flow whose actionUrl contains the configured
            // customer-service URL resets the home dialog's seen flag to false, and it does so
            // before jumping.
            if (ValueUtils.isStrNotEmpty(from) && from.equals("home") && actionUrl.contains(Constants.SP_BANNER_QINGNAI_WXKF_URL)) {
                // 从首页跳转微信客服时，重置首页弹窗已看状态
                KeyValueManager.getInstance().updateShowHomeDialogSee(false);
            }
            // If b is false or actionUrl is empty, nothing is launched, yet the caller still
            // finishes the activity.
            AppApplication.Companion.jumpSameBtn(nextJump, actionUrl);
        }
    }
}
