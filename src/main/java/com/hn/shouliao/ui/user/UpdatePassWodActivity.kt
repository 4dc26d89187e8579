/*
 * Lets the user change their login password and shows a tappable agreement line. Each tap on the
 * submit view reads the old, new and repeated passwords from the inputs and checks them in a fixed
 * order, stopping at the first failure with a toast. If all checks pass, the three values go to
 * EasyHttpApiManager.updatePassWordData. The callback shows a loading dialog while the request
 * runs and closes the screen on success. A separate tap toggles the protocol flag and its checkbox
 * icon.
 */
package com.hn.shouliao.ui.user

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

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
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.BrowserActivity

import okhttp3.Call

import timber.log.Timber

/**
 * 修改登录密码
 * */
class UpdatePassWodActivity : AppActivity() {
    /**
     * Views are looked up lazily on first use, so they resolve only after the layout from
     * getLayoutId is set. They are nullable because findViewById returns null when the id is
     * absent from that layout.
     */
    private val aet_user_name : AppCompatEditText? by lazy { findViewById(R.id.aet_user_name) }
    private val aet_user_pwd : AppCompatEditText? by lazy { findViewById(R.id.aet_user_pwd) }
    private val aet_re_pwd : AppCompatEditText? by lazy { findViewById(R.id.aet_re_pwd) }
    private val aet_old_pwd : AppCompatEditText? by lazy { findViewById(R.id.aet_old_pwd) }
    private val login_xieyi_msg : AppCompatTextView? by lazy { findViewById(R.id.login_xieyi_msg) }
    private val atv_phone_code_login : AppCompatTextView? by lazy { findViewById(R.id.atv_phone_code_login) }
    private val aiv_protocol : AppCompatImageView? by lazy { findViewById(R.id.aiv_protocol) }
    /**
     * These hold the values read on the latest submit tap and are overwritten on every tap.
     */
    private var phone : String? = null
    private var pwd : String? = null
    private var rePwd : String? = null
    private var oldPwd : String? = null
    /**
     * Starts false and is flipped only by taps on ll_protocol.
     */
    private var isSelectProtocol = false

    override fun getLayoutId() = R.layout.activity_my_update_pw
    override fun initView() {
        // Taps on all of these ids are routed to this activity's onClick.
        setOnClickListener(
            R.id.aet_user_name,
            R.id.aet_user_pwd,
            R.id.atv_login_reg,
            R.id.atv_fond_pwd,
            R.id.atv_phone_code_login,
            R.id.ll_protocol)
    }
    /**
     * Builds the agreement text, then hides the phone-code login link.
     */
    override fun initData() {
        updateLoginXieYi()
        if (AppApplication.isBtnJump){
            atv_phone_code_login?.visibility = View.GONE
        }else{
            atv_phone_code_login?.visibility = View.GONE
        }
    }



    /**
     * 更新隐私协议展示
     */
    private fun updateLoginXieYi() {
        val showText: CharSequence = resources.getString(R.string.login_xieyi_msg_str)
        val style = SpannableStringBuilder(showText)
        // Span ends are exclusive, so 10..14 covers the four characters at indices 10 to 13, and
        // 17..21 covers indices 17 to 20. The colour spans and the click spans share the same
        // ranges, so the coloured text is the tappable text. setSpan throws
        // IndexOutOfBoundsException if the string resource is shorter than 21 characters.
        style.setSpan(ForegroundColorSpan(resources.getColor(R.color.c0095FF)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(resources.getColor(R.color.c0095FF)), 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置部分文字点击事件,其中Clickable为可点击的特殊文字
        style.setSpan(OnPrivacyClick(Constants.SP_USER_URL,this),
            10,
            14,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The privacy URL is read once, when the text is built, so a later change to privacyUrl
        // does not reach this span.
        style.setSpan(OnPrivacyClick(AppApplication.privacyUrl,this),
            17,
            21,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        login_xieyi_msg?.movementMethod = LinkMovementMethod.getInstance() //必须要有否则点击事件无效
        login_xieyi_msg?.text = style
    }
    //自定义内部类，继承ClickableSpan，主要实现跳转页，以及状态控制
    class OnPrivacyClick( var url:String,var context: Context) : ClickableSpan() {
        /**
         * Opens the in-app browser at the URL that was fixed when the span was created.
         */
        override fun onClick(widget: View) {
            BrowserActivity.start(context, url)
        }

        /**
         * The system calls this when it draws the span, and it replaces the default link styling.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.resources.getColor(R.color.c0095FF)    //设置文字颜色
            ds.isUnderlineText = false //去除下划线
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id) {
            R.id.ll_protocol->{
                // The flag and the icon are always changed together, so the checkbox image matches
                // isSelectProtocol.
                if (isSelectProtocol){
                    isSelectProtocol = false
                    aiv_protocol?.setImageDrawable(getDrawable(R.mipmap.icon_check_normal))
                }else{
                    isSelectProtocol = true
                    aiv_protocol?.setImageDrawable(getDrawable(R.mipmap.icon_check_selected))
                }
            }
            R.id.atv_phone_code_login->{
                // This screen is finished, so Back does not return to it.
                startActivity(LoinByPhoneCodeActivity::class.java)
                finish()
            }
            R.id.atv_login_reg -> {
                phone = aet_user_name?.text.toString().toString()
                pwd = aet_user_pwd?.text.toString().toString()
                rePwd = aet_re_pwd?.text.toString().toString()
                oldPwd = aet_old_pwd?.text.toString().toString()
                // The checks run in this order: new password empty, repeat empty, new too short,
                // repeat too short, mismatch. For example, a new password of "12345" fails at the
                // length check, before any mismatch is reported.
                if (ValueUtils.isStrEmpty(pwd)){
                    toast("新密码不能为空")
                    return
                }
                if (ValueUtils.isStrEmpty(rePwd)){
                    toast("重复新密码不能为空")
                    return
                }
                if (ValueUtils.isStrNotEmpty(pwd)){
                    // The minimum length is 6 characters, so "abc123" passes and "abc12" is
                    // rejected.
                    if (pwd?.length!! < 6){
                        toast("新密码，至少6位")
                        return
                    }
                }
                if (ValueUtils.isStrNotEmpty(rePwd)){
                    if (rePwd?.length!! < 6){
                        toast("重复新密码，至少6位")
                        return
                    }
                }
                // The comparison is exact and case-sensitive, so "Abc123" against "abc123" is
                // rejected.
                if (!rePwd.equals(pwd)){
                    toast("重复新密码不一致")
                    return
                }


                /** 更新密码 */
                EasyHttpApiManager.getInstance()
                    .updatePassWordData(this,object :HttpCallback<HttpData<UserLoginByPwdApi.Bean>>(this) {

                        // The dialog appears before the request is sent, and onFail and onSucceed
                        // each hide it.
                        override fun onStart(call: Call) {
                            Timber.i("updatePassWordData onStart")
                            showDialog()
                        }
                        // Both outcomes hide the dialog shown in onStart. A failure is logged
                        // and shown to the user.
                        override fun onFail(e: Exception) {
                            hideDialog()
                            // If the exception carries no message, a fixed failure text is shown
                            // instead.
                            toast(e.message ?: "设置失败")
                            Timber.e(
                                "updatePassWordData %s - onFail", ExceptionTool.getExceptionDetail(
                                    e
                                )
                            )
                        }
                        // The returned bean is only logged, and the screen closes after the
                        // success toast.
                        override fun onSucceed(data: HttpData<UserLoginByPwdApi.Bean>) {
                            Timber.d("updatePassWordData  onSucceed" + data.data)
                            hideDialog()
                            toast("设置成功")


                            finish()
                        }
                    },oldPwd,pwd,rePwd)
            }
        }
    }

}
