/*
 * Shows a web page inside an embedded browser view, launched through the companion start
 * functions, which pass a url and an optional title as intent extras. initView binds the views and
 * the pull-to-refresh listener, then wires button clicks through initEvent. initData reads the url
 * and title, lets an "action_bundle" extra override them, installs the view and chrome clients,
 * loads the decoded url and shows extra button bars depending on which flag the url contains. The
 * page-load callbacks drive the progress bar, end the refresh and replace the loading state set by
 * showLoading. The back key walks back through the page history before the activity is left.
 */
package com.hn.shouliao.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengShare
import com.hn.shouliao.R
import com.hn.shouliao.action.StatusAction
import com.hn.shouliao.aop.CheckNet
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.dialog.ShareDialog
import com.hn.shouliao.ui.user.ChatActivity
import com.hn.shouliao.widget.BrowserView
import com.hn.shouliao.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.net.URLDecoder

/**
 *    desc   : 网页浏览器
 */
class BrowserActivity : AppActivity(), StatusAction, OnRefreshListener {

    companion object {
        //页面显示标题
        private const val INTENT_KEY_IN_TITLE = "title"

        //页面显示地址
        private const val INTENT_KEY_IN_URL = "url"

        /**
         * An empty or null url returns without launching anything, so the caller gets no feedback.
         */
        @CheckNet
        @Log
        fun start(context: Context, url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            // A context that is not an Activity, such as the application, needs NEW_TASK to start
            // an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The launch first tries with the custom enter and fade animations, and any throwable
            // falls back to a plain start with no animation.
            try {
                val build = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, build.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        @CheckNet
        @Log
        fun start(context: Context, url: String?, title: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            // A null title is stored as a null extra, which leaves mTitle empty so the page's own
            // title is used later.
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val build = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, build.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }
    }

    /** 状态布局  */
    private var mStatusLayout: StatusLayout? = null

    /** 进度条  */
    private var mProgressBar: ProgressBar? = null

    /** 刷新布局  */
    private var mRefreshLayout: SmartRefreshLayout? = null

    /** 浏览器视图  */
    private var mBrowserView: BrowserView? = null

    /** 当前页面标题  */
    private var mTitle: String? = ""
    /**
     * Made visible in initData only when the url contains Constants.SP_WEI_XIN_URL_FLAG.
     */
    private var ll_my_bar: LinearLayout? = null
    private var v_share: View? = null
    private var v_zan: View? = null
    private var v_see: View? = null
    private var v_comment: View? = null
    private var v_ic: View? = null
    private var backJump: String? = ""
    private var iv_xiaohongshu_bottom: AppCompatTextView? = null
    private var ll_xiaohongshu_bottom: LinearLayout? = null
    private var iv_xiao_hong_shu_top: ImageView? = null
    /**
     * Holds the url as received, possibly still URL-encoded; it is decoded only for loading, while
     * sharing uses this raw value trimmed.
     */
    private var url: String? = ""
    private var from: String? = ""
    /**
     * initData and every click handler dereference these fields with !!, so each id must exist in
     * the browser_activity layout.
     */
    override fun initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint)
        mProgressBar = findViewById(R.id.pb_browser_progress)
        mRefreshLayout = findViewById(R.id.sl_browser_refresh)
        mBrowserView = findViewById(R.id.wv_browser_view)
        ll_my_bar = findViewById(R.id.ll_my_bar)
        v_share = findViewById(R.id.v_share)
        v_zan = findViewById(R.id.v_zan)
        v_see = findViewById(R.id.v_see)
        v_comment = findViewById(R.id.v_comment)
        v_ic = findViewById(R.id.v_ic)
        iv_xiaohongshu_bottom = findViewById(R.id.iv_xiaohongshu_bottom)
        ll_xiaohongshu_bottom = findViewById(R.id.ll_xiaohongshu_bottom)
        iv_xiao_hong_shu_top = findViewById(R.id.iv_xiao_hong_shu_top)
        mBrowserView?.setLifecycleOwner(this)
        mRefreshLayout!!.setOnRefreshListener(this)

        initEvent()
    }

    private fun initEvent() {

        // When isBtnJump is true, a toast is shown and jumpSameBtn runs. Otherwise navigation goes
        // through the route manager with a class-name action string carrying a title query.
        iv_xiao_hong_shu_top!!.setOnClickListener {
            MobclickAgent.onEvent(this, Constants.SP_XIAO_HONG_SHU_TOP)
            if (AppApplication.isBtnJump()) {
                toast(resources.getString(R.string.add_community_str))
                AppApplication.jumpSameBtn(this)
            } else {

                // getInstance is safe-called, so a null manager silently skips the navigation.
                ActionRouteManager.getInstance()
                    ?.analysisAction(
                        "com.hn.shouliao.ui.activity.ServerUserBookActivity?" +
                                "title=成功故事", this
                    )
            }

        }

        iv_xiaohongshu_bottom!!.setOnClickListener {
            MobclickAgent.onEvent(this, Constants.SP_IV_XIAOHONGSHU_BOTTOM)
            if (AppApplication.isBtnJump()) {
                AppApplication.jumpSameBtn(this)
            } else {
                ChatActivity.start(
                    this, resources.getString(R.string.free_consultation_str)
                )
            }
        }

        // v_ic, v_zan, v_see and v_comment share one handler, and only v_share opens the share
        // dialog.
        v_ic!!.setOnClickListener {
            jumpToQingNaiWxSapp()
        }

        v_zan!!.setOnClickListener {
            jumpToQingNaiWxSapp()
        }

        v_share!!.setOnClickListener {
            shareDialog()
        }

        v_see!!.setOnClickListener {
            jumpToQingNaiWxSapp()
        }

        v_comment!!.setOnClickListener {
            jumpToQingNaiWxSapp()
        }
    }

    /**
     * Acts only when isBtnJump is true, so in the other case these clicks do nothing; any
     * throwable is swallowed.
     */
    private fun jumpToQingNaiWxSapp() {
        try {
            if (AppApplication.isBtnJump()) {
                AppApplication.jumpSameBtn(this)
            }
        } catch (e: Throwable) {

        }
    }


    override fun initData() {
        // The loading state set here is cleared by showComplete in onPageFinished.
        showLoading()
        url = getString(INTENT_KEY_IN_URL)
        mTitle = getString(INTENT_KEY_IN_TITLE)
        val bundle: Bundle? = intent.getBundleExtra("action_bundle")
        // When the bundle passes ValueUtils.isNotEmpty, its values replace the intent extras
        // outright. A key missing from the bundle therefore sets that field to null.
        if (ValueUtils.isNotEmpty(bundle)) {
            mTitle = bundle?.getString(INTENT_KEY_IN_TITLE)
            from = bundle?.getString("from")
            url = bundle?.getString(INTENT_KEY_IN_URL)
            backJump = bundle?.getString("backJump")
        }
        // With no supplied title, the title is left for onReceivedTitle to fill from the page.
        if (ValueUtils.isStrNotEmpty(mTitle)) setTitle(mTitle)
        mBrowserView?.setBrowserViewClient(AppBrowserViewClient())
        mBrowserView?.setBrowserChromeClient(AppBrowserChromeClient(mBrowserView!!))
        mBrowserView?.loadUrl(URLDecoder.decode(url))

        // The WeChat flag is checked first and returns, so a url containing both flags shows only
        // ll_my_bar and never the other bars.
        if (ValueUtils.isStrNotEmpty(url)) {
            if (url!!.contains(Constants.SP_WEI_XIN_URL_FLAG)) {
                ll_my_bar!!.visibility = View.VISIBLE
                return
            }
        }

        if (ValueUtils.isStrNotEmpty(url)) {
            if (url!!.contains(Constants.SP_XIAO_HONG_SHU_URL_FLAG)) {
                iv_xiao_hong_shu_top!!.visibility = View.VISIBLE
                iv_xiaohongshu_bottom!!.visibility = View.VISIBLE
                ll_xiaohongshu_bottom!!.visibility = View.VISIBLE

                // The image depends on isBtnJump, and when it is false the button is disabled, so
                // its click listener cannot fire.
                if (AppApplication.isBtnJump()) {
                    iv_xiao_hong_shu_top!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_xiaohongshu_top))
                    iv_xiao_hong_shu_top!!.isEnabled = true
                } else {
                    iv_xiao_hong_shu_top!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_xiaohongshu_top2))
                    iv_xiao_hong_shu_top!!.isEnabled = false
                }
            }
        }
    }

    private fun shareDialog() {
        try {
            // The link is the raw url trimmed of leading and trailing characters up to space. A
            // null url makes !! throw, and the catch below swallows that, so no dialog appears.
            val umImageThumb = UMWeb(url!!.trim { it <= ' ' })
            umImageThumb.setTitle(mTitle)
            umImageThumb.setThumb(UMImage(this, R.mipmap.wx_fenxiaong_img))
            // The description is always the app name and the thumbnail a fixed image, whatever the
            // page shows.
            umImageThumb.setDescription(getString(R.string.app_name))
            ShareDialog.Builder(this)
                .setShareLink(umImageThumb)
                .setListener(object : UmengShare.OnShareListener {
                    override fun onSucceed(platform: Platform?) {
                        // Each share outcome is reported only as a toast; on error the throwable's
                        // message is shown.
                        toast("分享成功")
                    }

                    override fun onError(platform: Platform?, t: Throwable) {
                        toast(t.message)
                    }

                    override fun onCancel(platform: Platform?) {
                        toast("分享取消")
                    }

                }).show()
        } catch (e: Throwable) {

        }
    }

    private inner class AppBrowserViewClient : BrowserView.BrowserViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            mProgressBar!!.visibility = View.VISIBLE
        }

        /**
         * Hides the progress bar, ends any pull-to-refresh in progress and leaves the loading
         * state, which also covers refreshes started by onRefresh.
         */
        override fun onPageFinished(view: WebView, url: String) {
            mProgressBar!!.visibility = View.GONE
            mRefreshLayout!!.finishRefresh()
            showComplete()
        }
    }

    private inner class AppBrowserChromeClient(view: BrowserView) : BrowserView.BrowserChromeClient(view) {
        override fun onReceivedTitle(
            view: WebView,
            title: String?
        ) {

            // A null title is ignored, keeping whatever title is already set.
            if (title == null) { // 处理网页标题为空的问题
                return
            }

            // The page title wins only when no title was supplied. For example, start(ctx, url)
            // leaves mTitle null and the page title is shown, while start(ctx, url, "Help") keeps
            // "Help".
            if (ValueUtils.isStrEmpty(mTitle)) {
                setTitle(title)
            }
        }

        override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
            if (icon == null) { // 处理网页图标为空的问题
                return
            }
            // Once the page provides any favicon, the title bar's right icon is set to the fixed
            // ic_weixin drawable rather than the favicon itself.
            getTitleBar()?.setRightIcon(
                resources.getDrawable(R.mipmap.ic_weixin)
            )
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // The WebView reports 0 to 100, which is written directly as the bar's progress.
            mProgressBar!!.progress = newProgress
        }
    }

    /**
     * [KeyEvent]
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the page history, and only when there is none left does the
            // default handling run.
            if (mBrowserView!!.canGoBack()) {
                mBrowserView?.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @CheckNet
    private fun reload() {
        // Called from onRefresh, so pulling down reloads the current page rather than the original
        // url.
        mBrowserView?.reload()
    }

    /**
     * [OnRefreshListener]
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        reload()
    }

    /**
     * [StatusAction]
     */
    override fun getStatusLayout(): StatusLayout? {
        // Supplies the StatusLayout bound in initView for StatusAction's state methods.
        return mStatusLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.browser_activity
    }
}
