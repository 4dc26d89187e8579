/*
 * Drives a one-tap phone-number login through JVerificationInterface, and falls back to a
 * phone-code or login/registration screen when one-tap can't proceed. initData installs the
 * auth-page configs through setUIConfig, then preLogin clears the SDK's prelogin cache and prelogs
 * in. Its result reaches showResult on the UI thread, which opens the auth page through loginAuth
 * on code 7000 and otherwise leaves. A 6000 result from loginAuth hands the returned content to
 * autoLogin, which stores the server's access token and opens HomeActivity. Each fallback picks
 * its screen from AppApplication's isBtnJump flag, passes request code 9002 or 0 depending on
 * fromSrc, and finishes this activity.
 */
package com.hn.shouliao.ui.jg;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyLoginBtClickCallback;
import cn.jiguang.verifysdk.api.JVerifyLoginBtClickListener;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.SmsClickActionListener;
import cn.jiguang.verifysdk.api.SmsListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.listener.HttpCallback;
import com.hn.shouliao.R;
import com.hn.shouliao.app.AppActivity;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.constant.Constants;
import com.hn.shouliao.http.model.HttpData;
import com.hn.shouliao.manager.ActivityManager;
import com.hn.shouliao.manager.EasyHttpApiManager;
import com.hn.shouliao.manager.KeyValueManager;
import com.hn.shouliao.tools.ExceptionTool;
import com.hn.shouliao.tools.ValueUtils;
import com.hn.shouliao.ui.activity.HomeActivity;
import com.hn.shouliao.ui.user.LoinByPhoneCodeActivity;
import com.hn.shouliao.ui.user.MyLoinRegActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Hosts the one-tap flow and six buttons that trigger each step by hand. The fields fromSrc and
 * finishPrelogin steer where every exit goes. alertDialog is the only state shared with the
 * loading-dialog helpers.
 */
public class JgMainActivity extends AppActivity implements View.OnClickListener {

    private static final String TAG = "JgMainActivity";

    /**
     * Loading dialog created by showLoadingDialog and closed by dismissLoadingDialog.
     * showLoadingDialog closes the previous dialog before replacing it, so only the newest one is
     * tracked here.
     */
    private AlertDialog alertDialog;
    /**
     * Set to true in initData and back to false in onDestroy.
     */
    private boolean uiShow = false;

    /**
     * Source marker read in initData. When it equals Constants.SP_TO_ONE_LOGIN_EVENT, every launch
     * of a login screen or HomeActivity passes request code 9002; any other value, including the
     * initial empty string, passes 0.
     */
    private String fromSrc = "";

    /**
     * Checked by loginAuth after the availability test. When it is false, loginAuth skips the SDK
     * auth page and goes straight to the fallback screen. Starts true.
     */
    private boolean finishPrelogin = true;




    /**
     * The six ids must exist in activity_jg_main, the layout returned by getLayoutId, or
     * findViewById yields no view to wire.
     */
    @Override
    protected void initView() {
        findViewById(R.id.btn_auth).setOnClickListener(this);
        findViewById(R.id.btn_auth_dialog).setOnClickListener(this);
        findViewById(R.id.btn_auth_sms).setOnClickListener(this);
        findViewById(R.id.btn_pre).setOnClickListener(this);
        findViewById(R.id.btn_token).setOnClickListener(this);
        findViewById(R.id.btn_del).setOnClickListener(this);
    }

    /**
     * Runs the whole flow as soon as the page opens. fromSrc has to be read before preLogin runs,
     * because each preLogin and showResult exit consults it to choose between 9002 and 0.
     */
    @Override
    protected void initData() {
        uiShow = true;

        // Installs the non-dismiss pair of configs. loginAuth installs the configs again with its
        // own flag before opening the page.
        setUIConfig(false);

        fromSrc= getString(Constants.SP_TO_ONE_LOGIN_EVENT);
        try {
            // The analytics event is wrapped in a catch-all, so a failure inside MobclickAgent
            // can't stop preLogin from running next.
            MobclickAgent.onEvent(JgMainActivity.this, Constants.SP_SHOW_ONE_LOGIN_PAGE);
        }catch (Throwable t){}
        preLogin();
    }



    /**
     * Asks for storage plus one phone permission under request code 100. From API 30 (R) the phone
     * permission is READ_PHONE_NUMBERS; from API 23 up to 29 it is READ_PHONE_STATE. Below API 23
     * nothing is requested, because runtime permissions only exist from M onward.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE}, 100);
        }
    }


    /**
     * btn_auth and btn_auth_dialog differ only in the dismiss flag they pass, and only the
     * landscape config reads it. For example, btn_auth_dialog produces the 500×350 dialog-style
     * landscape page, while btn_auth produces the full-screen one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_auth:
                loginAuth(false);
                break;
            case R.id.btn_auth_dialog:
                loginAuth(true);
                break;
            case R.id.btn_auth_sms:
                smsLogin(false);
                break;
            case R.id.btn_pre:
                // Reinstalls the non-dismiss configs before preLogin, in the same order initData
                // uses.
                setUIConfig(false);
                preLogin();
                break;
            case R.id.btn_token:
                getToken();
                break;
            case R.id.btn_del:
                delPreLoginCache();
                break;
        }
    }

    /**
     * 短信登录
     */
    private void smsLogin(boolean dismiss) {
        // When the SDK reports SMS login as unavailable, only a toast is shown and the activity
        // stays open. Unlike loginAuth and preLogin, this path never routes to a fallback screen.
        if (!JVerificationInterface.checkSmsEnable(this)) {
            Toast.makeText(this, "[2016],msg = 当前网络环境不支持短信验证", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog opens before the configs are rebuilt and the SMS request starts. The
        // listener below is the only place in this method that closes it.
        showLoadingDialog();
        setUIConfig(dismiss);
        JVerificationInterface.smsLoginAuth(this, true, 5000, new SmsListener() {
            @Override
            public void onResult(int code, String msg, String phone) {
                // The toast and the dismissal are posted through runOnUiThread, so both run on the
                // UI thread whatever thread delivers onResult.
                JgMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getBaseContext(), "[" + code + "]sms message=" + msg + " phone:" + phone, Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }


    /**
     * 自定义授权页面
     */
    private void loginAuth(boolean dismiss) {
        // Opens the SDK auth page after two gates, and each gate exits to a fallback screen and
        // finishes. The first gate is verification availability; the second is finishPrelogin.
        // Once past both, the SDK result decides between autoLogin and another fallback.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            Toast.makeText(this, "[2016],msg = 当前网络环境不支持认证", Toast.LENGTH_SHORT).show();

            // Example: fromSrc equal to SP_TO_ONE_LOGIN_EVENT with isBtnJump true starts
            // LoinByPhoneCodeActivity with 9002. An empty fromSrc with isBtnJump false starts
            // MyLoinRegActivity with 0.
            if (ValueUtils.isStrNotEmpty(fromSrc)&&fromSrc.equals(Constants.SP_TO_ONE_LOGIN_EVENT)){
                if (AppApplication.Companion.isBtnJump()){
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,9002);
                }else{
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,9002);
                }
            }else{
                if (AppApplication.Companion.isBtnJump()){
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,0);
                }else{
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,0);
                }
            }

            // finish runs after the fallback screen has been started, and the return keeps the
            // auth page from opening.
            JgMainActivity.this.finish();
            return;
        }
        // Rebuilds both configs with the caller's dismiss flag, replacing the pair installed in
        // initData. This is how btn_auth_dialog's true value reaches the landscape layout.
        setUIConfig(dismiss);
        // The finishPrelogin exit uses the same four-way choice as the availability exit above.
        if (!finishPrelogin){
            if (ValueUtils.isStrNotEmpty(fromSrc)&&fromSrc.equals(Constants.SP_TO_ONE_LOGIN_EVENT)){
                if (AppApplication.Companion.isBtnJump()){
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,9002);
                }else{
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,9002);
                }
            }else{
                if (AppApplication.Companion.isBtnJump()){
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,0);
                }else{
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,0);
                }
            }

            JgMainActivity.this.finish();
            return;
        }
        // The SDK reports its outcome to the VerifyListener. Page events such as opening or
        // closing go only to the AuthPageEventListener, which just logs them.
        JVerificationInterface.loginAuth(false,JgMainActivity.this, true, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator, JSONObject jsonObject) {
                // Stays empty when the SDK supplies no JSON extra, so the log line still prints.
                String operatorReturn = "";
                if (jsonObject != null) {
                    operatorReturn = jsonObject.toString();
                }
                Timber.d("预读号码 " + operatorReturn);
                Log.d(TAG, "[" + code + "]loginAuth message=" + content + ", operator=" + operator + ", operatorReturn=" + operatorReturn);
                // Only 6000 continues to the server call; content is forwarded unchanged as the
                // code argument of getUserAutoLoginApi. Any other value shows the token-failure
                // toast and leaves this screen.
                if (code == 6000) {
                    autoLogin(content);
                } else {
                    // This failure branch follows the same 9002/0 rule as the other fallback
                    // paths.
                    Toast.makeText(getBaseContext(), "登录Token获取失败", Toast.LENGTH_SHORT).show();
                    int _openEvent=0;
                    if (ValueUtils.isStrNotEmpty(fromSrc)&&fromSrc.equals(Constants.SP_TO_ONE_LOGIN_EVENT)){
                        _openEvent=9002;
                    }
                    if (AppApplication.Companion.isBtnJump()){
                        ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,_openEvent);
                    }else{
                        ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,_openEvent);
                    }

                    // Records the analytics event before finish. Anything it throws is swallowed,
                    // so finish is still reached.
                    try{
                        MobclickAgent.onEvent(JgMainActivity.this, Constants.SP_CLICK_ONE_LOGIN_BTN);
                    }catch (Throwable t){}

                    JgMainActivity.this.finish();
                }
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // Events are only logged; none of them changes navigation.
                Log.d(TAG, "[onEvent]. " + "[" + cmd + "]message=" + msg);
            }
        });
    }

    /**
     * Exchanges the one-tap result for an app session through getUserAutoLoginApi. showDialog and
     * hideDialog used here belong to the base class and are separate from the alertDialog field.
     * The HttpCallback is built with this activity as its owner.
     */
    private void  autoLogin(String code){
        EasyHttpApiManager.getInstance().getUserAutoLoginApi(this, new HttpCallback<HttpData<List>>(this) {


            @Override
            public void onStart(Call call) {
                Timber.i("getUserAutoLoginApi onStart");
                // The base-class dialog opens when the request starts. Both onSucceed and onFail
                // close it.
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<List> data) {
                Timber.d("getUserAutoLoginApi  onSucceed"+data);

                hideDialog();


                // Only a non-empty response that carries a non-empty access token moves on. For
                // any other response the dialog is hidden and nothing further happens here.
                if (ValueUtils.isNotEmpty(data)){
                    if (ValueUtils.isStrNotEmpty(data.getAccess_token())) {
                        // The token is stored in KeyValueManager before HomeActivity is started.
                        KeyValueManager.getInstance().setUserToken(data.getAccess_token());

                        // Same 9002/0 choice as the fallbacks, but the target is HomeActivity
                        // whatever isBtnJump holds.
                        int _openEvent=0;
                        if (ValueUtils.isStrNotEmpty(fromSrc)&&fromSrc.equals(Constants.SP_TO_ONE_LOGIN_EVENT)){
                            _openEvent=9002;
                        }
                        ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, HomeActivity.class,_openEvent);

                        // The success analytics event fires after HomeActivity starts; its errors
                        // are swallowed so finish still runs.
                        try{ MobclickAgent.onEvent(JgMainActivity.this, Constants.SP_ONE_LOGIN_SUCCESS); }catch (Throwable t){}



                        JgMainActivity.this.finish();
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                // On a failed request the error is only logged and the dialog hidden. No fallback
                // screen is opened.
                Timber.e("getUserAutoLoginApi %s - onFail", ExceptionTool.getExceptionDetail(e));
                hideDialog();
            }


        }, code);

    }


    /**
     * 预登录，缓存号码认证token
     */

    private void preLogin() {
        // Exits exactly like loginAuth's availability gate when verification is unavailable, so
        // the auth page is never prepared.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            Toast.makeText(this, "[2016],msg = 当前网络环境不支持认证", Toast.LENGTH_SHORT).show();
            if (ValueUtils.isStrNotEmpty(fromSrc)&&fromSrc.equals(Constants.SP_TO_ONE_LOGIN_EVENT)){
                if (AppApplication.Companion.isBtnJump()){
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,9002);
                }else{
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,9002);
                }
            }else{
                if (AppApplication.Companion.isBtnJump()){
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,0);
                }else{
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,0);
                }
            }

            JgMainActivity.this.finish();
            return;
        }
        // 先清除预登录缓存再重新预登录
        JVerificationInterface.clearPreLoginCache();
        // If SDK initialisation hasn't succeeded, no prelogin is attempted; the else branch below
        // routes straight to the fallback screen.
        if (JVerificationInterface.isInitSuccess()) {
            // The result goes to showResult on the UI thread, because showResult may start
            // activities and call loginAuth, which shows toasts.
            JVerificationInterface.preLogin(false,JgMainActivity.this, 5000, new PreLoginListener() {
                @Override
                public void onResult(final int code, final String content, JSONObject jsonObject) {
                    // jsonObject is logged through string concatenation, which also handles
                    // null.
                    Timber.d("预读号码 " + jsonObject);
                    Log.d(TAG, "[" + code + "]loginAuth message=" + content + ", operator=" + content + ", operatorReturn=" + jsonObject);
                    //返回码为7000时开启授权页
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // operator is passed as an empty string; showResult reads only code,
                            // together with fromSrc.
                            showResult(code, content, "");
                        }
                    });
                }
            });
        } else {
            // Uninitialised-SDK exit, using the same four-way choice of screen and request code as
            // the other fallbacks.
            if (ValueUtils.isStrNotEmpty(fromSrc)&&fromSrc.equals(Constants.SP_TO_ONE_LOGIN_EVENT)){
                if (AppApplication.Companion.isBtnJump()){
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,9002);
                }else{
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,9002);
                }
            }else{
                if (AppApplication.Companion.isBtnJump()){
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,0);
                }else{
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,0);
                }
            }

            JgMainActivity.this.finish();
        }
    }


    /**
     * 获取token，不拉起授权页面
     */

    private void getToken() {
        // Fetches a token without bringing up the auth page. An unavailable network only shows a
        // toast and keeps the activity open.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            Toast.makeText(this, "[2016],msg = 当前网络环境不支持认证", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog opens here, but this method's callback never closes it. It closes on
        // the next showLoadingDialog call or in onDestroy.
        showLoadingDialog();

        JVerificationInterface.getToken(this, 5000, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator, JSONObject jsonObject) {
                Log.d(TAG, "[" + code + "]loginAuth message=" + content + ", operator=" + operator + ", operatorReturn=" + jsonObject);
                Timber.d("预读号码 " + jsonObject);
                //返回码为7000时开启授权页
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Routes through the same showResult as preLogin, so a 7000 code here also
                        // opens the auth page through loginAuth(false).
                        showResult(code, content, operator);
                    }
                });
            }
        });
    }


    /**
     * code为7000时开启授权页，否则跳转到其他登录页
     */
    private void showResult(int code, String content, String operator) {
        // Example: code 7000 calls loginAuth(false). Code 6000, or any other value, starts the
        // fallback screen with 9002 or 0 and finishes the activity. content and operator are not
        // read.
        if (code == 7000) {
            loginAuth(false);
        } else {
            int _openEvent=0;
            if (ValueUtils.isStrNotEmpty(fromSrc)&&fromSrc.equals(Constants.SP_TO_ONE_LOGIN_EVENT)){
                _openEvent=9002;
            }

            if (AppApplication.Companion.isBtnJump()){
                ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,_openEvent);
            }else{
                ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,_openEvent);
            }
            JgMainActivity.this.finish();
        }
    }

    /**
     * 清除手动缓存的预登录数据。
     */
    private void delPreLoginCache() {
        // The toast is shown without checking any outcome of clearing the cache.
        JVerificationInterface.clearPreLoginCache();
        Toast.makeText(getBaseContext(), "删除成功", Toast.LENGTH_SHORT).show();
    }


    /**
     * Both configs are rebuilt on every call, so each call creates fresh custom views, privacy
     * lists and listeners.
     */
    private void setUIConfig(boolean dismiss) {
        //竖屏的配置
        JVerifyUIConfig configPortrait = getPortraitConfig(dismiss);
        //横屏的配置
        JVerifyUIConfig configLandScape = getLandscapeConfig(dismiss);
        // Installs the null pair first, then the newly built pair, so the SDK never keeps a mix of
        // old and new settings.
        JVerificationInterface.setCustomUIWithConfig(null, null);
        JVerificationInterface.setCustomUIWithConfig(configPortrait, configLandScape);
    }



    /**
     * Builds the portrait auth page in one builder. It sets a background image, hidden logo and
     * return button, number field and login button, two privacy entries, a privacy-check dialog
     * with a cancel button, SMS settings, custom text and image views, a nav button that leaves
     * for another login screen, and a confirmation prompt around the login button.
     */
    private JVerifyUIConfig getPortraitConfig(boolean dismiss) {
        JVerifyUIConfig.Builder uiBuilder = new JVerifyUIConfig.Builder();


        ImageView toolbarLogo = new ImageView(this);
        toolbarLogo.setImageResource(R.drawable.qq_jg_jg);
        RelativeLayout.LayoutParams toolBarParams = new RelativeLayout.LayoutParams(dp2Pix(getApplicationContext(), 40), dp2Pix(getApplicationContext(), 40));
        toolBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);


        // Full-width image with a 56 dp bottom margin, added further down as a custom view whose
        // callback does nothing.
        ImageView ivOneLogn = new ImageView(JgMainActivity.this);
        ivOneLogn.setImageResource(R.mipmap.ic_one_logn_b_falg_img2);
        RelativeLayout.LayoutParams rlweixin_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlweixin_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        rlweixin_params.setMargins(dp2Pix(JgMainActivity.this,0),dp2Pix(JgMainActivity.this,0),dp2Pix(JgMainActivity.this,0),dp2Pix(JgMainActivity.this,56));
        ivOneLogn.setLayoutParams(rlweixin_params);

//运营商登录其他方式
        Button othermethod = new Button(this);

        // Transparent button placed 32 dp from the top and 16 dp from the right. It is added as a
        // nav control, and its click handler leaves for the fallback login screen.
        othermethod.setText("其他方式登录");
        othermethod.setTextColor(Color.parseColor("#ff666666"));
        othermethod.setBackgroundColor(getResources().getColor(R.color.trans));
        RelativeLayout.LayoutParams lytest_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lytest_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      lytest_params.setMargins(dp2Pix(JgMainActivity.this,0),dp2Pix(JgMainActivity.this,32),dp2Pix(JgMainActivity.this,16),0);

        othermethod.setLayoutParams(lytest_params);



        TextView phonenumber = new TextView(this);
        // Bold 16 sp title, centred, with a 260 dp top margin. The subtitle built next uses 295
        // dp, which places it 35 dp lower.
        phonenumber.setText("本机号码登录");

        phonenumber.setTextSize(16);
        phonenumber.setTypeface(null, Typeface.BOLD);
        phonenumber.setTextColor(Color.parseColor("#ff222222"));


        RelativeLayout.LayoutParams lytv_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
lytv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lytv_params.setMargins(dp2Pix(JgMainActivity.this,0),dp2Pix(JgMainActivity.this,260),dp2Pix(JgMainActivity.this,16),0);
        phonenumber.setLayoutParams(lytv_params);


        TextView rightlognow = new TextView(this);
        rightlognow.setText("登录领取个人易瘦方案");


        rightlognow.setTextSize(14);

        rightlognow.setTextColor(Color.parseColor("#ff222222"));


        RelativeLayout.LayoutParams lyt_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
lyt_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lyt_params.setMargins(dp2Pix(JgMainActivity.this,0),dp2Pix(JgMainActivity.this,295),dp2Pix(JgMainActivity.this,16),0);
        rightlognow.setLayoutParams(lyt_params);


        // 140×40 dp transparent button with a 10 dp top margin, added to the privacy-check dialog.
        // Tapping it only shows a toast.
        Button cancle = new Button(this);
        cancle.setText("取消");
        cancle.setTextSize(15);

        RelativeLayout.LayoutParams cancle_params = new RelativeLayout.LayoutParams(dp2Pix(getApplicationContext(),140), dp2Pix(getApplicationContext(),40));

        cancle_params.setMargins(ScreenUtils.dp2Pix(JgMainActivity.this,20),ScreenUtils.dp2Pix(JgMainActivity.this,10),ScreenUtils.dp2Pix(JgMainActivity.this,0), ScreenUtils.dp2Pix(JgMainActivity.this,0));

        cancle_params.addRule(RelativeLayout.BELOW,2002);
        cancle.setBackgroundColor(Color.TRANSPARENT);
        cancle.setLayoutParams(cancle_params);
        cancle.setTextColor(0xFF999999);
        uiBuilder.addCustomViewToCheckDialog(cancle, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
            }
        });
        ImageView lv = new ImageView(getApplicationContext());
        lv.setImageResource(R.drawable.umcsdk_load_dot_white_jg);
        //自定义loading布局
        RelativeLayout.LayoutParams lvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lv.setLayoutParams(lvParams);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.umcsdk_anim_loading);

        // The same two-entry list is given to both setPrivacyNameAndUrlBeanList and
        // setSmsPrivacyBeanList below, so the one-tap page and the SMS page list the same
        // agreements.
        List<PrivacyBean> privacyBeanList=new ArrayList<>();
        PrivacyBean  userProtocol=new PrivacyBean("《应用用户协议》", Constants.SP_USER_URL, "");
        userProtocol.setText("，用户协议");
        privacyBeanList.add(userProtocol);

        // The privacy URL is read from AppApplication each time the config is built, so every
        // setUIConfig call picks up its current value.
        PrivacyBean  privacy=new PrivacyBean("《应用隐私政策》", AppApplication.Companion.getPrivacyUrl(), "");
        privacy.setText("，隐私政策");
        privacyBeanList.add(privacy);


        // Margins of 100 dp from the left and 400 dp from the top are applied to the 40×40 dp logo
        // view.
        toolBarParams.setMargins(dp2Pix(JgMainActivity.this,100),dp2Pix(JgMainActivity.this,400),0,0);
        toolbarLogo.setLayoutParams(toolBarParams);

        // Vertical offsets, measured from the nav bar's lower edge according to the inline notes,
        // run in this order: number field at 325, slogan at 388, privacy top margin at 430, login
        // button at 500. The privacy checkbox starts unchecked because of setPrivacyState(false),
        // and the privacy-check dialog is enabled.
        uiBuilder.setAuthBGImgPath("ic_one_login_page_top_bg_img") //设置背景图片
                .setNavColor(0xFF0086D0) //设置导航栏颜色
                .setNavText("")  //设置导航栏标题
                .setNavTextColor(0xFFFFFFFF)  //设置导航栏标题颜色
                .setNavReturnImgPath("umcsdk_return_bg_jg") //设置返回按钮图标
                .setPrivacyNavReturnBtnPath("umcsdk_return_bg_jg")
                .setNeedCloseAnim(false)  //设置关闭动画
                .setNeedStartAnim(false) //设置启动动画
                .setLogoWidth(70)   //logo宽度
                .setLogoHeight(70)//logo高度
                .setLogoHidden(true)  //隐藏logo

                .setNumberColor(0xFF333333) //flag 本机号码字体颜色
                .setLogBtnText("一键登录/注册")  //flag 登录按钮文字
                .setLogBtnTextColor(0xFFFFFFFF) //flag 登录按钮文字颜色
                .setLogBtnImgPath("user_login_reg_bg_12") //flag 登录按钮背景
                .setLogBtnTextBold(true)
                .setPrivacyNameAndUrlBeanList(privacyBeanList)
                .setPrivacyWithBookTitleMark(false)
                .setPrivacyUnderlineText(true)
                .setPrivacyTextSize(12)  //设置协议字体大小
                .setAppPrivacyColor(0xFF969696, 0xFF0CC4C4) //设置协议名称颜色
                .setUncheckedImgPath("umcsdk_uncheck_image_jg")  //隐私条款未选中时checkbox图标
                .setCheckedImgPath("umcsdk_check_image_jg")    //隐私条款选中时checkbox图标
                .setPrivacyCheckboxSize(15)        //隐私条款checkbox图标的宽高，单位dp
                .setSloganTextColor(0xFF999999) //flag 登录页标语字体颜色
                .setLogoOffsetY(50)             //logo相对导航栏下边沿偏移，单位dp
                .setLogoImgPath("logo_cm_jg") //设置logo图片
                .setNumFieldOffsetY(325)        //号码栏相对导航栏下边沿偏移，单位dp
                .setSloganOffsetY(388)          //标语栏相对导航栏下边沿偏移，单位dp
                .setSloganTextSize(14)          //设置标语字体大小
                .setSloganTextColor(0xFF555555) //设置标语字体颜色
                .setLogBtnOffsetY(500)          //登录按钮相对导航栏下边沿偏移，单位dp
                .setNumberSize(38)              //设置本机号码字体大小
                .setLogBtnWidth(225)            //设置登录按钮宽度
                .setLogBtnHeight(56)           //设置登录按钮高度
                .setPrivacyMarginT(430)
                .setNumberTextBold(true)
                .setIsPrivacyViewDarkMode(true)
                .setNavReturnBtnHidden(true)
                .setPrivacyStatusBarColorWithNav(true)
                .setPrivacyStatusBarTransparent(true)
                .setPrivacyState(false)   //勾选框状态
                .setNavTransparent(true)
                .setStatusBarHidden(false)
                .setVirtualButtonHidden(true)
                .setStatusBarTransparent(true)
                .setVirtualButtonTransparent(true)
                .setPrivacyVirtualButtonTransparent(true)
                .setStatusBarDarkMode(true)
                .setNavBarDarkMode(false)

                .enablePrivacyCheckDialog(true) //打开协议项激活弹窗功能
                .setSmsPrivacyBeanList(privacyBeanList)
                .setPrivacyCheckDialogTitleText("请阅读并同意以下条款")
                .setPrivacyCheckDialogTitleTextSize(15)
                .setPrivacyCheckDialogTitleTextColor(0xFF2D2D2D)
                //条款内容居中
                .setPrivacyCheckDialogContentTextGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL)
                .setPrivacyCheckDialogContentTextSize(16)
                .setPrivacyCheckDialogContentTextPaddingL(10)
                .setPrivacyCheckDialogContentTextPaddingT(5)
                .setPrivacyCheckDialogContentTextPaddingR(10)
                .setPrivacyCheckDialogContentTextPaddingB(5)
                .setPrivacyCheckDialogLogBtnMarginT(10)
                .setPrivacyCheckDialogLogBtnMarginB(10)
                .setPrivacyCheckDialogLogBtnText("确定")
                .setPrivacyCheckDialogLogBtnMarginL(150)
                .setPrivacyCheckDialogLogBtnImgPath("user_login_reg_bg_12")
                .setPrivacyCheckDialogBackgroundImgPath("index_top_button_ripple_bg_6")
                .setPrivacyCheckDialoglogBtnTextColor(0xFFFFFFFF)
                .setPrivacyCheckDialogLogBtnWidth(140)
                .setPrivacyCheckDialogLogBtnHeight(40)
                .setPrivacyCheckDialogBackgroundColor(0xFF25252B)
                .setAppLanguageType(0)
                .setSmsGetVerifyCodeDialog(true, Toast.makeText(getApplicationContext(), "亲，请输入正确的手机号", Toast.LENGTH_SHORT))
                .setSmsClickActionListener(new SmsClickActionListener() {
                    // Closes this activity's loading dialog first. After that, login() is called
                    // for every code whenever the privacy box is checked; 2019 and 3005 only
                    // change the wording of the toast.
                    @Override
                    public void onClicked(int i, String msg, Context context, Activity activity, Boolean isPrivacyChecked,
                            List<PrivacyBean> list, JVerifyLoginBtClickCallback jVerifyLoginBtClickCallback) {
                        JgMainActivity.this.dismissLoadingDialog();

                        // With the privacy box unchecked, only a toast appears and
                        // jVerifyLoginBtClickCallback.login() is not called.
                        if (!isPrivacyChecked) {
                            Toast.makeText(getApplicationContext(), "亲，请先勾选协议" + " code :" + i + "msg :" + msg, Toast.LENGTH_SHORT).show();
                        } else if (i == 2019) {
                            Toast.makeText(getApplicationContext(), "亲，你点了短信页面按钮" + " code :" + i + "msg :" + msg, Toast.LENGTH_SHORT).show();
                            jVerifyLoginBtClickCallback.login();
                        } else if (i == 3005) {

                            Toast.makeText(getApplicationContext(), "亲，你点了太快了" + " code :" + i + "msg :" + msg, Toast.LENGTH_SHORT).show();
                            jVerifyLoginBtClickCallback.login();
                        } else {
                            Toast.makeText(getApplicationContext(), "亲，有新消息了" + " code :" + i + "msg :" + msg, Toast.LENGTH_SHORT).show();
                            jVerifyLoginBtClickCallback.login();
                        }


                    }
                })
                .enableHintToast(false, Toast.makeText(getApplicationContext(), "亲，你要勾选下协议啊", Toast.LENGTH_SHORT))
                .setPrivacyCheckboxInCenter(true)

                .setPrivacyMarginL(50)
                .setPrivacyMarginR(55)
                .setPrivacyMarginB(30)
                .setPrivacyCheckboxHidden(false)
                .setSmsPrivacyMarginL(20)
                .setSmsPrivacyMarginR(20)
                .setSmsPrivacyMarginB(30)


                .addCustomView(phonenumber, false, new JVerifyUIClickCallback() {
                    // The false flag matches iv2 in the landscape config, whose toast says it does
                    // not finish the auth page. This callback does nothing.
                    @Override
                    public void onClicked(Context context, View view) {

                    }
                 });


                    uiBuilder.addCustomView(rightlognow, false, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                        }
                    });

                uiBuilder.addCustomView(ivOneLogn, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {

                    }
                });

                // The handler closes this activity's loading dialog, dismisses the SDK auth page
                // and finishes this activity, in that order. Only then does it start the fallback
                // screen, choosing 9002 or 0 as the other exits do.
                uiBuilder.addNavControlView(othermethod, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                dismissLoadingDialog();
                int _openEvent=0;
                if (ValueUtils.isStrNotEmpty(fromSrc)&&fromSrc.equals(Constants.SP_TO_ONE_LOGIN_EVENT)){
                    _openEvent=9002;
                }

                JVerificationInterface.dismissLoginAuthActivity();
                JgMainActivity.this.finish();

                if (AppApplication.Companion.isBtnJump()){
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, LoinByPhoneCodeActivity.class,_openEvent);
                }else{
                    ActivityManager.Companion.getInstance().startMyActivity(JgMainActivity.this, MyLoinRegActivity.class,_openEvent);
                }


            }
        });

        // Takes over the login button. The SDK login goes ahead only when the user taps 确定 in this
        // prompt, which calls login(). Closing the prompt any other way leaves login() uncalled.
        uiBuilder.setLoginActionListener(new JVerifyLoginBtClickListener() {
            @Override
            public void onClicked(Context context, Activity activity, List<PrivacyBean> list,
                    final JVerifyLoginBtClickCallback jVerifyLoginBtClickCallback) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示")
                        .setMessage("这是一个弹窗消息。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                jVerifyLoginBtClickCallback.login();
                                Log.e(TAG, "点击了确定");
                            }
                        });
                // This local alertDialog hides the field of the same name, so dismissLoadingDialog
                // never closes this prompt.
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });


        return uiBuilder.build();
    }

    /**
     * Builds the landscape page, and dismiss picks between two layouts. true gives a 500×350
     * dialog-style page (setDialogTheme) with an extra ImageButton. false gives a full-screen page
     * that sets setDimensionUnit(2). Both layouts add iv, passed true with its toast saying it
     * finishes the page, and iv2, passed false.
     */
    private JVerifyUIConfig getLandscapeConfig(boolean dismiss) {
        JVerifyUIConfig.Builder uiBuilder = new JVerifyUIConfig.Builder();
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.qq_jg_jg);
        RelativeLayout.LayoutParams lp_iv_qq = new RelativeLayout.LayoutParams(dp2Pix(getApplicationContext(), 40), dp2Pix(getApplicationContext(), 40));
        lp_iv_qq.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        ImageView iv2 = new ImageView(this);
        iv2.setImageResource(R.drawable.weixin_jg);
        RelativeLayout.LayoutParams lp_iv_wx = new RelativeLayout.LayoutParams(dp2Pix(getApplicationContext(), 40), dp2Pix(getApplicationContext(), 40));
        lp_iv_wx.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);


        // Two fixed entries shown only on the landscape page; the portrait page uses its own list.
        List<PrivacyBean> privacyBeanList=new ArrayList<>();
        privacyBeanList.add(new PrivacyBean("应用自定义服务条款" + "san", "https://www.jiguang.cn/about", "=="));
        privacyBeanList.add(new PrivacyBean("应用自定义服务条款" + "si", "https://www.jiguang.cn/about", ""));

        if (dismiss){
            // Dialog layout: the first image sits 200 dp from the left and the second 200 dp from
            // the right, both 235 dp down.
            lp_iv_qq.setMargins(dp2Pix(this, 200), dp2Pix(this, 235), 0, 0);
            iv.setLayoutParams(lp_iv_qq);

            lp_iv_wx.setMargins(0, dp2Pix(this, 235), dp2Pix(this, 200), 0);
            iv2.setLayoutParams(lp_iv_wx);


            // Return image button with a 10-pixel top-left margin; those raw numbers are not
            // passed through dp2Pix. It is added with true and no callback.
            ImageButton imageButton = new ImageButton(getApplicationContext());
            imageButton.setImageResource(R.drawable.umcsdk_return_bg_jg);
            RelativeLayout.LayoutParams lp_ib = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp_ib.setMargins(10, 10, 0, 0);
            imageButton.setLayoutParams(lp_ib);
            uiBuilder.setAuthBGImgPath("ic_one_login_page_top_bg_img") //设置背景图片
                    .setNavColor(0xFF0086D0) //设置导航栏颜色
                    .setNavText("登录")  //设置导航栏标题
                    .setNavTextColor(0xFFFFFFFF)  //设置导航栏标题颜色
                    .setNavReturnImgPath("umcsdk_return_bg_jg") //设置返回按钮图标
                    .setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoHidden(false)
                    .setNumberColor(0xFF333333)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(0xFFFFFFFF)
                    .setLogBtnImgPath("user_login_reg_bg_12")
                    .setLogBtnTextBold(true)
                    .setPrivacyNameAndUrlBeanList(privacyBeanList)

                    .setAppPrivacyColor(0xFF969696, 0xFF071110)

                    .setUncheckedImgPath("umcsdk_uncheck_image_jg")
                    .setCheckedImgPath("umcsdk_check_image_jg")
                    .setSloganTextColor(0xFF999999)
                    .setLogoOffsetY(25)
                    .setLogoImgPath("logo_cm_jg")
                    .setNumFieldOffsetY(120)
                    .setSloganOffsetY(155)
                    .setLogBtnOffsetY(180)
                    .setPrivacyOffsetY(10)
                    .setDialogTheme(500, 350, 0, 0, false)
                    .enableHintToast(true, Toast.makeText(getApplicationContext(), "亲，你要勾选下协议啊", Toast.LENGTH_SHORT))
                    .addCustomView(iv, true, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "自定义的按钮1，会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addCustomView(iv2, false, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "自定义的按钮2，不会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addCustomView(imageButton, true, null);
        }else{
            // Full-screen layout: the first image sits at the left edge and the second 200 dp from
            // the right, both 100 dp down.
            lp_iv_qq.setMargins(dp2Pix(this, 0), dp2Pix(this, 100), 0, 0);
            iv.setLayoutParams(lp_iv_qq);

            lp_iv_wx.setMargins(0, dp2Pix(this, 100), dp2Pix(this, 200), 0);
            iv2.setLayoutParams(lp_iv_wx);

            // The login-button height is given in the dimension unit this branch sets with
            // setDimensionUnit, like the other values.
            uiBuilder  .setAuthBGImgPath("ic_one_login_page_top_bg_img") //设置背景图片
                    .setDimensionUnit(2)
                    .setNavColor(0xFF0086D0) //设置导航栏颜色
                    .setNavText("登录")  //设置导航栏标题
                    .setNavTextColor(0xFFFFFFFF)  //设置导航栏标题颜色
                    .setNavReturnImgPath("umcsdk_return_bg_jg") //设置返回按钮图标
                    .setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoHidden(false)
                    .setLogBtnHeight(40)
                    .setNumberColor(0xFF333333)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(0xFFFFFFFF)
                    .setLogBtnImgPath("user_login_reg_bg_12")
                    .setLogBtnTextBold(true)

                    .setPrivacyNameAndUrlBeanList(privacyBeanList)
                    .setAppPrivacyColor(0xFF969696, 0xFF071110)
                    .setUncheckedImgPath("umcsdk_uncheck_image_jg")
                    .setCheckedImgPath("umcsdk_check_image_jg")
                    .setSloganTextColor(0xFF999999)
                    .setLogoOffsetY(30)
                    .setLogoImgPath("logo_cm_jg")
                    .setNumFieldOffsetY(150)
                    .setSloganOffsetY(185)
                    .setLogBtnOffsetY(210)
                    .setPrivacyOffsetY(10)
                    .setPrivacyState(false)
                    .setNavTransparent(true)

                    .setStatusBarTransparent(true)
                    .setStatusBarDarkMode(true)
                    .setNavBarDarkMode(true)
                    .addCustomView(iv, true, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "自定义的按钮1，会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addCustomView(iv2, false, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "自定义的按钮2，不会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        return uiBuilder.build();
    }

    /**
     * 展示loading dialog
     */
    public void showLoadingDialog() {
        // Closes any dialog still showing first, so two loading dialogs never stack.
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(this).create();
        // The dialog can't be cancelled, and the key listener returns true for BACK and SEARCH to
        // consume them. Only dismissLoadingDialog can close it.
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The content view is replaced with loading_alert after create(), before the dialog is
        // shown.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * dismiss Loading Dialog
     */
    public void dismissLoadingDialog() {
        // The null check covers calls made before any dialog was created, such as from onDestroy
        // or the SMS click listener. The isShowing check makes repeated calls harmless.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }


    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Status bar text is dark and the navigation bar is black. ImmersionBar's automatic
        // dark-mode switch is also enabled.
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(true)
     .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
    }

    @Override
    protected int getLayoutId() {
        // Must contain all six button ids that initView wires.
        return R.layout.activity_jg_main;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets uiShow only after the base class has run its own onDestroy.
        uiShow = false;
        // Anything thrown while closing the loading dialog during teardown is swallowed, so
        // onDestroy always completes.
        try {
            dismissLoadingDialog();
        } catch (Throwable t) {
        }
    }
}
