package com.hn.shouliao.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.hn.shouliao.R;
import com.hn.shouliao.aop.Log;
import com.hn.shouliao.app.AppActivity;
import com.hn.shouliao.constant.Constants;
import com.hn.shouliao.tools.AppTool;
import com.hn.shouliao.tools.ValueUtils;

/**
 * 关于页面
 */
public class AboutActivity extends AppActivity {

    private AppCompatTextView app_icp;
    private AppCompatTextView tv_version;
    private AppCompatTextView app_channel;
    private AppCompatTextView atv_gs;

    @Log
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {

            // If building the animation options or the animated start throws, the catch falls back
            // to a plain start with the same intent, so the page still opens.
            ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in).toBundle());
        } catch (Throwable throwable) {
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        app_icp = findViewById(R.id.app_icp);
        tv_version = findViewById(R.id.tv_version);
        app_channel = findViewById(R.id.app_channel);
        atv_gs = findViewById(R.id.atv_gs);
        // Runs after the bindings above because it sets a listener on app_icp.
        initEvent();
    }

    private void initEvent() {
        app_icp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure such as no installed app handling the view intent is caught and
                // ignored, so the tap does nothing instead of crashing.
                try{
                    Uri uri = Uri.parse(Constants.APP_ICP_URL);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }catch (Throwable e){

                }

            }
        });
    }

    @Override
    protected void initData() {
        // The title changes only when the caller put a bundle under "action_bundle"; otherwise the
        // title bar keeps its default text.
        Bundle bundle = getIntent().getBundleExtra("action_bundle");
        if (ValueUtils.isNotEmpty(bundle)) {
            String title = bundle.getString("title");
            getTitleBar().setTitle(title);
        }
        // A version name of "1.2.0" shows as "v1.2.0".
        tv_version.setText("v" + AppTool.getAppVersionName(this));
        app_channel.setText("channel: huawei");
        if ("huawei" == "vivo") {
            atv_gs.setText("Example Corp 版权所有");
        }else{
            atv_gs.setText("Example Corp 版权所有");
        }

    }


    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onLeftClick(View v) {
        // The left title-bar button closes the page; the right button and title clicks do nothing.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_activity;
    }
}
