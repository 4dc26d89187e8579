/*
 * Runs the launch screen and decides where the user goes next, with two pieces of state held in
 * KeyValueManager: whether the user agreement has been accepted, and the stored user token. If the
 * agreement was already accepted, initData starts four get-calls after 100 ms. After 1000 ms it
 * routes to HomeActivity when a token exists, and otherwise to JgMainActivity. If the agreement is
 * not yet accepted, an agreement panel with two clickable links is shown instead, and its accept
 * button runs the same two-step sequence. initActivity may finish the screen before any of this
 * when the app is relaunched from the launcher onto an existing task.
 */
package com.hn.shouliao.ui.activity

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.widget.view.SlantedTextView
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.manager.ActivityManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.other.AppConfig
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.jg.JgMainActivity
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.utils.ViewUtils

import java.util.Locale

import timber.log.Timber

/**
 * desc   : 闪屏界面
 */
class SplashActivity : AppActivity() {

    /** 闪屏Lottie动画  */
    private var mLottieView: LottieAnimationView? = null

    /** 调试模式标记  */
    private var mDebugView: SlantedTextView? = null

    // 用户协议弹窗
    private var tv_on_out: AppCompatTextView? = null
    /**
     * Background image that is faded out when the agreement panel appears.
     */
    private var aiv_loading_bg: AppCompatImageView? = null
    private var btn_ok_go: AppCompatButton? = null
    /**
     * Container of the agreement panel; it is made visible only inside userSelectDailog.
     */
    private var ll_user_select_dailog: FrameLayout? = null
    /**
     * Shows the agreement text with the coloured, clickable link spans.
     */
    private var atv_msg: AppCompatTextView? = null

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    /**
     * userSelectDailog later dereferences btn_ok_go, tv_on_out and atv_msg with !!, so these ids
     * must exist in splash_activity or showing the panel throws.
     */
    override fun initView() {
        mLottieView = findViewById(R.id.lav_splash_lottie)
        mDebugView = findViewById(R.id.iv_splash_debug)
        aiv_loading_bg = findViewById(R.id.aiv_loading_bg)
        btn_ok_go = findViewById(R.id.btn_ok_go)
        tv_on_out = findViewById(R.id.tv_on_out)
        ll_user_select_dailog = findViewById(R.id.ll_user_select_dailog)
        atv_msg = findViewById(R.id.atv_msg)

        //标记首页更新弹窗需要显示
        KeyValueManager.getInstance().updateShowIndexUpdateDialog(true)
    }

    override fun initData() {
        // The label always gets the uppercased build type. INVISIBLE keeps its layout space in
        // non-debug builds, whereas GONE would not.
        mDebugView?.text = AppConfig.getBuildType().uppercase(Locale.getDefault())
        if (AppConfig.isDebug()) {
            mDebugView?.visibility = View.VISIBLE
        } else {
            mDebugView?.visibility = View.INVISIBLE
        }
        //检查是否用户同意协议
        if (KeyValueManager.getInstance().isUserSelectOk()) {
            //友盟统计
            MobclickAgent.onEvent(this, Constants.SP_APP_LANCH)
            Timber.d(Constants.SP_APP_LANCH)
            // Only reached when the agreement was accepted earlier. Each get-call has its own
            // try/catch, so one throwing does not skip the rest. The listeners are empty, so
            // nothing here waits for the results.
            postDelayed({
                try {
                    //获取首页弹窗信息
                    getIndexDialogShow(object : IndexDialogShowListener {
                        override fun onSucceed()  {

                        }
                    })
                } catch (t: Throwable) {
                    Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(t)}")
                }
                try {
                    //获取客服QYWX_ID
                    getKFQYWX_ID(object : IndexDialogShowListener {
                        override fun onSucceed()  {

                        }
                    })
                } catch (t: Throwable) {
                    Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(t)}")
                }
                try {
                    //获取引流动画的跳转链接
                    getDrainageBtnUrl(object : IndexDialogShowListener {
                        override fun onSucceed()  {

                        }
                    })
                } catch (t: Throwable) {
                    Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(t)}")
                }
                try {
                    //获取引流配置
                    getDrainageConfig(object : IndexDialogShowListener {
                        override fun onSucceed()  {

                        }
                    })
                } catch (t: Throwable) {
                    Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(t)}")
                }
            }, 100)
        }
        // The agreement flag is read again here. If it is still false, the panel is shown and no
        // navigation happens until the accept button is pressed.
        postDelayed({
            if (!KeyValueManager.getInstance().isUserSelectOk()) {
                //用户协议
                userSelectDailog()
            } else {
                if (ValueUtils.isStrNotEmpty(KeyValueManager.getInstance().userToken)) {
                    // The last argument to startMyActivity is 2 here and 1 in the other branch.
                    // Only the JgMainActivity branch calls finish() in this class.
                    ActivityManager.getInstance().startMyActivity(
                        this@SplashActivity,
                        HomeActivity::class.java, 2
                    )
                } else {
                    ActivityManager.getInstance().startMyActivity(
                        this@SplashActivity,
                        JgMainActivity::class.java, 1
                    )
                    finish()
                }
            }
        }, 1000)
    }

    /**
     * 初始化沉浸式
     */
    override fun createStatusBarConfig(): ImmersionBar {
        // Hides the status bar and navigation bar so the splash fills the screen.
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR)
    }

    /**
     * Back is swallowed, so the user cannot leave during the delays or while the agreement panel
     * is open.
     */
    override fun onBackPressed() {
        // 不要给任何响应
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun userSelectDailog() {
        // 将协议链接部分设置为蓝色
        val content = resources.getString(R.string.text_user_select_dailog_msg)
        val spannableString = SpannableStringBuilder(content)
        // The offsets are character positions in text_user_select_dailog_msg, with an exclusive
        // end. The first link covers characters 16–21 (6 chars) and the second covers 23–30 (8
        // chars), so the resource text must keep those positions for the colours and clicks to
        // land on the link words.
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.c0095FF)), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.c0095FF)), 23, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The clickable spans reuse the colour ranges: the first opens Constants.SP_USER_URL and
        // the second opens AppApplication.getPrivacyUrl(), both in BrowserActivity.
        spannableString.setSpan(OnPrivacyClick(Constants.SP_USER_URL), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(OnPrivacyClick(AppApplication.getPrivacyUrl()), 23, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 设置该属性可点击部分才产生效果，否则就算有点击事件也不会产生效果，也不用额外设置点击事件
        atv_msg!!.movementMethod = LinkMovementMethod.getInstance()
        atv_msg?.text = spannableString

        // 先给图片添加动画
        ViewUtils.fadeOut(aiv_loading_bg, 200, null)
        // The panel is shown at the same time as the background image fades out over 200 ms.
        ll_user_select_dailog?.visibility = View.VISIBLE
        // Accepting runs initSdk first, before the analytics event is sent. This matters because
        // on this path the SDKs were not yet initialised, unlike the already-accepted path in
        // initData.
        btn_ok_go!!.setOnClickListener {
            // 初始化所有sdk
            AppApplication.initSdk()
            //用户友盟统计
            MobclickAgent.onEvent(this@SplashActivity, Constants.SP_APP_LANCH)
            // Persisting the flag means the next launch skips the panel and takes initData's
            // accepted branch.
            KeyValueManager.getInstance().userSelectOk()
            // The loading dialog opened here stays up until hideDialog in the 1000 ms callback
            // below.
            showDialog()
            // Same four independent, individually guarded get-calls as in initData, started 100 ms
            // after acceptance.
            postDelayed({
                try { //获取首页弹窗信息
                    getIndexDialogShow(object : IndexDialogShowListener {
                        override fun onSucceed()  {
                        }
                    })
                } catch (t: Throwable) {
                    Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(t)}")
                }

                try { //获取客服QYWX_ID
                    getKFQYWX_ID(object : IndexDialogShowListener {
                        override fun onSucceed()  {

                        }
                    })
                } catch (t: Throwable) {
                    Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(t)}")
                }
                try { //获取引流动画的跳转链接
                    getDrainageBtnUrl(object : IndexDialogShowListener {
                        override fun onSucceed()  {

                        }
                    })
                } catch (t: Throwable) {
                    Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(t)}")
                }
                try { //获取引流配置
                    getDrainageConfig(object : IndexDialogShowListener {
                        override fun onSucceed()  {

                        }
                    })
                } catch (t: Throwable) {
                    Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(t)}")
                }

            }, 100)
            postDelayed({
                hideDialog()
                // Same routing as initData, except the loading dialog is hidden first. The token
                // is read at this moment, not when the button was pressed.
                if (ValueUtils.isStrNotEmpty(KeyValueManager.getInstance().userToken)) {
                    ActivityManager.getInstance().startMyActivity(
                        this@SplashActivity,
                        HomeActivity::class.java, 2
                    )
                } else {
                    ActivityManager.getInstance().startMyActivity(
                        this@SplashActivity,
                        JgMainActivity::class.java, 1
                    )
                    finish()
                }
            }, 1000)
        }
        // Declining closes every activity tracked by ActivityManager without saving the flag, so
        // the panel appears again on the next launch.
        tv_on_out!!.setOnClickListener {
            ActivityManager.getInstance().finishAllActivities()
        }
    }

    /**
     * Link span that opens its url in BrowserActivity; url is fixed per span when userSelectDailog
     * builds the text.
     */
    private inner class OnPrivacyClick(var url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            BrowserActivity.start(
                this@SplashActivity,
                url
            )
        }

        /**
         * Overrides the default link drawing so the text keeps the same blue as the
         * ForegroundColorSpan, and has no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = resources.getColor(R.color.c0095FF)
            ds.isUnderlineText = false // 去除下划线
        }
    }

    /**
     * Runs before the base setup. A second MAIN+LAUNCHER start landing on a task that already has
     * a root is closed here, so the existing task is shown instead of a new splash.
     */
    override fun initActivity() {
        // 如果当前 Activity 不是任务的根 Activity
        if (!isTaskRoot) {
            // 获取启动这个 Activity 的 Intent
            val intent = intent
            // 如果启动 Intent 是 MAIN + LAUNCHER，则直接关闭当前的 Activity
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN == intent.action
            ) {
                finish()
                // Returning skips super.initActivity(), so none of the base setup runs for the
                // instance being closed.
                return
            }
        }
        super.initActivity()
    }
}
