/*
 * Password login screen. It checks the typed phone and password, requires the agreement checkbox,
 * calls the login API and, on success, saves the access token, opens HomeActivity and closes
 * itself. The isSelectProtocol flag is set by the checkbox row and read by the login button, so
 * the user has to tap the row before a request can be sent. initData reads fromCode and builds the
 * agreement text with two clickable links. initView hides the system bars. Clicks reach onClick
 * through setOnClickListener, and the SingleClick annotation sits on that method.
 */
package com.hn.shouliao.ui.user

import android.content.Context
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.UserLoginByPwdApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActivityManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.BrowserActivity
import com.hn.shouliao.ui.activity.HomeActivity
import com.umeng.analytics.MobclickAgent

import okhttp3.Call

import timber.log.Timber

class MyLoinRegActivity : AppActivity() {
    private val aet_user_name by lazy { findViewById<AppCompatEditText>(R.id.aet_user_name) } //账号
    private val aet_user_pwd by lazy { findViewById<AppCompatEditText>(R.id.aet_user_pwd) } //密码

    private val login_xieyi_msg by lazy { findViewById<AppCompatTextView>(R.id.login_xieyi_msg) } //协议
    private val atv_phone_code_login by lazy { findViewById<AppCompatTextView>(R.id.atv_phone_code_login) } //手机验证码登录
    private val aiv_protocol by lazy { findViewById<AppCompatImageView>(R.id.aiv_protocol) } //是否同意了协议

    /**
     * Captured from the fields each time login is tapped and passed into the request.
     */
    private var phone: String? = null
    private var pwd: String? = null
    /**
     * Read through getInt with 0 as the default, and later passed to startMyActivity along with
     * HomeActivity.
     */
    var fromCode = 0

    /**
     * Starts false, so login is refused until the protocol row has been tapped once.
     */
    private var isSelectProtocol: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_my_loin_reg
    }

    override fun initView() {
        setOnClickListener(
            R.id.aet_user_name, R.id.aet_user_pwd, R.id.atv_login_reg,
            R.id.atv_fond_pwd, R.id.atv_phone_code_login, R.id.ll_protocol
        )


        // On API 30 and above the insets controller hides both bars, and a swipe shows them for a
        // short time. Older versions get the same result through the immersive-sticky UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.getInsetsController()?.hide(
                WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars()
            )
            window.getInsetsController()?.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
        } else {
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or  // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN or  // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    override fun initData() {
        fromCode = getInt("fromCode", 0)

        //加载协议
        updateLoginXieYi()

        // The analytics call and the activity cleanup are each wrapped so that any Throwable is
        // ignored and the screen still opens.
        try {
            MobclickAgent.onEvent(this, Constants.SP_SHOW_PAD_LOGIN_PAGE)
        } catch (e: Throwable) {
        }

        try {
            ActivityManager.getInstance().finishAllActivities(MyLoinRegActivity::class.java)
        } catch (e: Throwable) {
        }
    }

    private fun updateLoginXieYi() {
        val cs: CharSequence = resources.getString(R.string.login_xieyi_msg_str)
        // The spans use character offsets into the resource string. With INCLUSIVE_EXCLUSIVE,
        // 10..14 covers characters 10 to 13 and 17..21 covers 17 to 20, four characters each. If
        // the text in the resource changes, these offsets must move with it.
        val builder = SpannableStringBuilder(cs)
        // 设置前景色
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.c0095FF)), 10, 14,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.c0095FF)), 17, 21,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // 设置可点击事件并设置事件监听
        builder.setSpan(
            OnPrivacyClick(Constants.SP_USER_URL, this),
            10, // 开始位置
            14, // 结束位置
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            OnPrivacyClick(AppApplication.getPrivacyUrl(), this),
            17,
            21,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // 不设置 LinkMovementMethod 的话点击事件不响应
        login_xieyi_msg?.movementMethod = LinkMovementMethod.getInstance()
        login_xieyi_msg?.text = builder

    }


    /**
     * Keeps the given context so it can open BrowserActivity and read the colour. updateDrawState
     * replaces ClickableSpan's default link look with the fixed colour and no underline.
     */
    class OnPrivacyClick(var url: String, var context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            BrowserActivity.start(context, url)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.resources.getColor(R.color.c0095FF)
            ds.isUnderlineText = false
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.atv_login_reg -> {
                phone = aet_user_name?.text.toString()
                pwd = aet_user_pwd?.text.toString()

                // Only the first failed check shows a toast, in this order: empty phone, empty
                // password, password under 6 characters. For example, "12345" has length 5 and is
                // rejected.
                if (ValueUtils.isStrEmpty(phone)) {
                    toast("手机号不能为空")
                    return
                } else if (ValueUtils.isStrEmpty(pwd)) {
                    toast("密码不能为空")
                    return
                } else if (ValueUtils.isStrNotEmpty(pwd) && pwd!!.length < 6) {
                    toast("密码，至少6位")
                    return
                }

                // The agreement check runs after field validation, so input errors are reported
                // first.
                if (!isSelectProtocol) {
                    toast("未勾选并同意隐私政策")
                    return
                }



                EasyHttpApiManager.getInstance()
                    .userLoginByPwd(
                        this, object : HttpCallback<HttpData<UserLoginByPwdApi.Bean>>(this) {
                            // The loading dialog shown here is hidden in both onSucceed and
                            // onFail.
                            override fun onStart(call: Call?) {
                                Timber.i("userLoginByPwd onStart")
                                showDialog()
                            }

                            override fun onSucceed(data: HttpData<UserLoginByPwdApi.Bean>) {
                                Timber.d("userLoginByPwd  onSucceed" + data.getData())
                                hideDialog()
                                // A response without a data object or without an access token only
                                // hides the dialog, and the user stays on this screen.
                                if (ValueUtils.isNotEmpty(data) && ValueUtils.isStrNotEmpty(data.getAccess_token())) {
                                    KeyValueManager.getInstance().setUserToken(data.getAccess_token())
                                    toast("登录成功")
                                    ActivityManager.getInstance()
                                        .startMyActivity(this@MyLoinRegActivity, HomeActivity::class.java,fromCode)
                                    try {
                                        MobclickAgent.onEvent(
                                            this@MyLoinRegActivity,
                                            Constants.SP_PAD_LOGIN_SUCCESS
                                        )
                                    } catch (e: Throwable) {
                                    }
                                    finish()
                                }
                            }

                            override fun onFail(e: Exception) {
                                hideDialog()
                                Timber.e(
                                    "userLoginByPwd %s - onFail",
                                    ExceptionTool.getExceptionDetail(e)
                                )

                                // The message is shown 1000 ms later. It is chosen by searching
                                // the exception detail text for two known server phrases, and any
                                // other error gets the generic account/password toast.
                                postDelayed({
                                    if (ExceptionTool.getExceptionDetail(e).contains("用户不存在")) {
                                        toast("用户不存在")
                                    } else if (ExceptionTool.getExceptionDetail(e)
                                            .contains("密码不正确")
                                    ) {
                                        toast("密码不正确")
                                    } else {
                                        toast("账户/密码错误")
                                    }
                                }, 1000);
                            }
                        }, phone, pwd
                    )
            }
            // Switches to the SMS code login screen and closes this one.
            R.id.atv_phone_code_login -> {
                //短信验证码登录
                startActivity(LoinByPhoneCodeActivity::class.java)
                finish()
            }

            R.id.ll_protocol -> {
                // Flips the flag and swaps the checkbox image at the same time, so what is shown
                // matches what the login check reads.
                if (isSelectProtocol) {
                    isSelectProtocol = false;
                    aiv_protocol?.setImageDrawable(getDrawable(R.mipmap.icon_check_normal))
                } else {
                    isSelectProtocol = true;
                    aiv_protocol?.setImageDrawable(getDrawable(R.mipmap.icon_check_selected))
                }
            }
        }
    }


}
