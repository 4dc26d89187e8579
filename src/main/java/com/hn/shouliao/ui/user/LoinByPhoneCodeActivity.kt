/*
 * Runs a login screen that signs a user in with a phone number and an SMS code. The activity's
 * click handler reads the two input fields into `phone` and `code`. From there it either requests
 * a code through `gentCode`, which signs the phone and a seconds timestamp with an MD5 digest, or
 * submits a login through `EasyHttpApiManager`. The agreement checkbox state in `isSelectProtocol`
 * must be on before a login is sent. A successful login stores the returned access token, opens
 * `HomeActivity` with the `fromCode` extra and closes this screen.
 */
package com.hn.shouliao.ui.user

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.CountdownView
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.GetSmsCodeDataApi
import com.hn.shouliao.http.api.UserLoginByCodedApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActivityManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.MD5Util
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.BrowserActivity
import com.hn.shouliao.ui.activity.HomeActivity
import com.umeng.analytics.MobclickAgent

import okhttp3.Call

import timber.log.Timber

/**
 * Views are looked up lazily, so each `findViewById` runs on first use, after the layout from
 * `getLayoutId` has been set.
 */
class LoinByPhoneCodeActivity : AppActivity() {
    private val aet_user_name by lazy { findViewById<AppCompatEditText>(R.id.aet_user_name) }
    private val aet_user_code by lazy { findViewById<AppCompatEditText>(R.id.aet_user_code) }
    internal val countdownView by lazy { findViewById<CountdownView>(R.id.cv_phone_reset_countdown) }
    private val login_xieyi_msg by lazy { findViewById<AppCompatTextView>(R.id.login_xieyi_msg) }
    private val aiv_protocol by lazy { findViewById<AppCompatImageView>(R.id.aiv_protocol) }
    private val atv_pwd_login by lazy { findViewById<AppCompatTextView>(R.id.atv_pwd_login) }
    /**
     * Read from the starting intent in `initData` and passed unchanged to `HomeActivity` after
     * login; 0 when the extra is absent.
     */
    private var fromCode = 0

    /**
     * Both are overwritten from the input fields on each tap, so the request callbacks always use
     * the values from the latest click.
     */
    private var phone: String? = null
    private var code: String? = null

    /**
     * Starts false on every new instance, so the user must tick the agreement again each time this
     * screen is created.
     */
    private var isSelectProtocol = false

    override fun getLayoutId(): Int {
        return R.layout.activity_login_by_phone_code
    }

    override fun initView() {
        setOnClickListener(
            R.id.aet_user_name,
            R.id.aet_user_code,
            R.id.atv_login_reg,
            R.id.atv_pwd_login,
            R.id.atv_get_code,
            R.id.cv_phone_reset_countdown,
            R.id.ll_protocol
        )

        // 隐藏底部虚拟按键与顶部状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // `insetsController` may be null, in which case `?.let` skips hiding the bars without
            // error.
            this.window.let { window ->
                window.insetsController?.let {
                    // 隐藏顶部状态栏与底部导航栏
                    it.hide(WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars())
                    // 再次进入时重新隐藏顶部状态栏与底部导航栏
                    it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    // 布局全屏，防止状态栏显示时底部的布局会上移
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // 隐藏导航栏
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // 隐藏状态栏
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            // 防止切换应用与应用重新进入全屏
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
    }

    override fun initData() {
        fromCode = getInt("fromCode", 0)
        try {
            // Analytics failures are caught and ignored so a tracking error cannot stop the page
            // from loading.
            MobclickAgent.onEvent(this, Constants.SP_SHOW_CODE_LOGIN_PAGE);
        } catch (error: Throwable) {
        }
        updateLoginXieYi()
        try {
            // Passes this class to `ActivityManager.finishAllActivities`; any exception is
            // swallowed.
            ActivityManager.getInstance().finishAllActivities(LoinByPhoneCodeActivity::class.java)
        } catch (error: Throwable) {
        }
    }

    /**
     * Colours and links two fixed character ranges of the agreement text: indices 10 to 13 and 17
     * to 20, since span ends are exclusive. The string resource must be at least 21 characters
     * long, or `setSpan` throws.
     */
    private fun updateLoginXieYi() {
        var stringText = resources.getString(R.string.login_xieyi_msg_str)
        var builder = SpannableStringBuilder(stringText)

        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.c0095FF)),
            10,
            14,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.c0095FF)),
            17,
            21,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The first range opens `Constants.SP_USER_URL` and the second opens
        // `AppApplication.privacyUrl`, which must be non-null here because of the `!!`.
        builder.setSpan(
            OnPrivacyClick(Constants.SP_USER_URL, this),
            10,
            14,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            OnPrivacyClick(AppApplication.privacyUrl!!, this),
            17,
            21,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // `LinkMovementMethod` is needed for the `ClickableSpan`s to receive taps; without it the
        // text is only coloured.
        login_xieyi_msg?.movementMethod = LinkMovementMethod.getInstance()
        login_xieyi_msg?.text = builder
    }

    /**
     * Keeps the `Context` it is given and uses it both to launch the browser page and to read the
     * link colour.
     */
    class OnPrivacyClick(
        var url: String,
        var context: Context
    ) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            BrowserActivity.start(context, url)
        }

        /**
         * Replaces the default link style: the same blue as the foreground span and no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.resources.getColor(R.color.c0095FF)

            ds.isUnderlineText = false
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.atv_pwd_login -> {
                startActivity(MyLoinRegActivity::class.java)
                finish()
            }
            // Tapping the countdown view requests a code. The only check is that the phone field
            // is non-empty, so number format is left to the server.
            R.id.cv_phone_reset_countdown -> {
                phone = aet_user_name?.getText().toString()
                if (ValueUtils.isStrEmpty(phone)) {
                    toast("手机号不能为空")
                    return;
                }
                gentCode()
            }
            // Checks run in order (phone, code, agreement), and only the first failing one shows a
            // toast before returning.
            R.id.atv_login_reg -> {
                phone = aet_user_name?.getText().toString()
                code = aet_user_code?.getText().toString()
                if (ValueUtils.isStrEmpty(phone)) {
                    toast("手机号不能为空")
                    return;
                }
                if (ValueUtils.isStrEmpty(code)) {
                    toast("验证码不能为空")
                    return;
                }

                if (!isSelectProtocol) {
                    toast("未勾选并同意隐私政策")
                    return;
                }
                EasyHttpApiManager.getInstance().UserLoginByCoded(
                    this,
                    object : HttpCallback<HttpData<UserLoginByCodedApi.Bean?>>(this) {
                        override fun onStart(call: Call?) {
                            Timber.i("UserLoginByCoded onStart")
                            showDialog()
                        }

                        override fun onFail(e: Exception) {
                            Timber.e(
                                "UserLoginByCoded %s - onFail",
                                ExceptionTool.getExceptionDetail(e)
                            )
                            hideDialog()
                            val exceptionDetail = ExceptionTool.getExceptionDetail(e)
                            // The error is chosen by matching server text: a detail containing the
                            // code-error phrase gives a specific toast, and anything else shows a
                            // generic login failure.
                            if (exceptionDetail!!.contains("验证码错误")) {
                                toast("验证码错误")
                            } else {
                                toast("登录失败")
                            }
                        }

                        override fun onSucceed(data: HttpData<UserLoginByCodedApi.Bean?>) {
                            Timber.d("UserLoginByCoded  onSucceed" + data.data)
                            hideDialog()
                            // If the response or its token is empty, the dialog is hidden but no
                            // message is shown and the user stays on this page.
                            if (ValueUtils.isNotEmpty(data) && ValueUtils.isStrNotEmpty(data.access_token)) {
                                KeyValueManager.getInstance().setUserToken(data.access_token)
                                toast("登录成功")
                                ActivityManager.getInstance()
                                    .startMyActivity(this@LoinByPhoneCodeActivity, HomeActivity::class.java, fromCode)
                                try {
                                    MobclickAgent.onEvent(this@LoinByPhoneCodeActivity, Constants.SP_CODE_LOGIN_SUCCESS);
                                } catch (error: Throwable) {
                                }
                                finish()
                            }
                        }
                    },
                    phone,
                    code
                )
            }
            // Toggles the agreement flag and swaps the checkbox icon to match; this flag is the
            // only gate checked before login.
            R.id.ll_protocol -> {
                if (isSelectProtocol) {
                    isSelectProtocol = false
                    aiv_protocol?.setImageDrawable(getDrawable(R.mipmap.icon_check_normal))
                } else {
                    isSelectProtocol = true
                    aiv_protocol?.setImageDrawable(getDrawable(R.mipmap.icon_check_selected))
                }
            }
            else -> {
            }
        }
    }

    private fun gentCode() {
        val key = "SMS_SIGN_KEY_PLACEHOLDER"
        // Seconds since the epoch by integer division; for example 5999 ms gives 5.
        val timestamp = System.currentTimeMillis() / 1000
        // The signed text is the key, then the phone, then the timestamp as decimal digits, with
        // no separators. The same `timestamp` is sent with the request, which lets the digest be
        // recomputed from it.
        val temp = key + phone + timestamp
        val encodedBytes = encodeToUrlSafeBase64(temp)
        val resultString =
            encodedBytes.replace("[\\n\\r]".toRegex(), "").replace("\\u003d", "=")
        val md5 = MD5Util.getMD5(resultString)
        EasyHttpApiManager.getInstance()
            .getSmsCodeDataApi(this, object : HttpCallback<HttpData<GetSmsCodeDataApi.Bean?>>(this) {
                override fun onStart(call: Call?) {
                    Timber.i("getSmsCodeDataApi onStart")
                    try {
                        // The countdown starts as soon as the request begins, before the server
                        // replies, and `onFail` does not stop it.
                        countdownView?.start()
                    } catch (e: Throwable) {
                    }
                }

                override fun onFail(e: Exception) {
                    Timber.e(
                        "getSmsCodeDataApi %s - onFail",
                        ExceptionTool.getExceptionDetail(e)
                    )

                    val exceptionDetail = ExceptionTool.getExceptionDetail(e)
                    // Only the two matched server messages produce a toast; any other failure is
                    // logged and nothing is shown.
                    if (exceptionDetail!!.contains("发送失败")) {
                        toast("发送失败")
                    } else if (exceptionDetail.contains("参数错误")) {
                        toast("参数错误")
                    }
                }

                override fun onSucceed(data: HttpData<GetSmsCodeDataApi.Bean?>) {
                    Timber.d("getSmsCodeDataApi  onSucceed" + data.data)
                    toast(R.string.common_code_send_hint)
                }
            }, phone, timestamp, md5)
    }
}
