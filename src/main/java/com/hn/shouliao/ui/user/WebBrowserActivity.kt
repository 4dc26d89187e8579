/*
 * Shows web content in a screen: either an HTML string passed by the caller or a remote URL, with
 * a progress bar, pull-to-refresh and a status layout for loading and error states. The companion
 * start methods put the URL, or the content and title, into the launching intent. initData reads
 * them back, lets an optional "action_bundle" override them, and loads the page. The two inner
 * clients then hide the loading state when a page finishes, show an error with a retry that calls
 * reload, and take the page title and icon when none was supplied.
 */
package com.hn.shouliao.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat

import com.hn.shouliao.R
import com.hn.shouliao.action.StatusAction
import com.hn.shouliao.aop.CheckNet
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.widget.BrowserView
import com.hn.shouliao.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.net.URLDecoder

/**
 *    desc   : 网页加载
 */
class WebBrowserActivity : AppActivity(), StatusAction, OnRefreshListener {
    /**
     * Views are looked up lazily on first access, so they must not be touched before the layout
     * from getLayoutId is set.
     */
    private val mStatusLayout: StatusLayout? by lazy {
        findViewById(R.id.hl_browser_hint)
    }
    private val mProgressBar: ProgressBar? by lazy {
        findViewById(R.id.pb_browser_progress)
    }
    private val mRefreshLayout: SmartRefreshLayout? by lazy {
        findViewById(R.id.sl_browser_refresh)
    }
    private val mBrowserView: BrowserView? by lazy {
        findViewById(R.id.wv_browser_view)
    }
    private var appBrowserChromeClient: AppBrowserChromeClient? = null

    /** 网页地址  */
    private var url: String? = null

    /**
     * These fields start empty, not null; each one stays empty if neither the intent nor the
     * bundle supplies it.
     */
    private var mTitle: String? = ""
    private var content: String? = ""
    private var from: String? = ""
    private var backJump: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.webbrowser_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return mStatusLayout
    }

    /**
     * Hands the lifecycle owner to the browser view, and makes this activity the pull-to-refresh
     * listener, which reloads the page.
     */
    override fun initView() {
        mBrowserView?.setLifecycleOwner(this)
        mRefreshLayout?.setOnRefreshListener(this)
    }

    /**
     * showLoading runs first; the loading state is cleared only when onPageFinished calls
     * showComplete, or replaced by the error state.
     */
    override fun initData() {
        showLoading()
        mBrowserView?.setBrowserViewClient(AppBrowserViewClient())
        mBrowserView?.setBrowserChromeClient(AppBrowserChromeClient(mBrowserView!!))
        content = getString(INTENT_KEY_IN_CONTENT)
        mTitle = getString(INTENT_KEY_IN_TITLE)
        url = getString(INTENT_KEY_IN_URL)
        // When "action_bundle" is present, its title, content, from and backJump replace the plain
        // extras; a key missing from the bundle leaves that field null.
        val bundle = intent.getBundleExtra("action_bundle")
        if (ValueUtils.isNotEmpty(bundle)) {
            mTitle = bundle?.getString("title")
            content = bundle?.getString("content")
            from = bundle?.getString("from")
            url = URLDecoder.decode(getString(INTENT_KEY_IN_URL))
            backJump = bundle?.getString("backJump")
        }
        // Content takes priority: if both content and url are set, only the content is shown.
        if (ValueUtils.isStrNotEmpty(content)) {
            // The HTML is base64-encoded before loadData, so characters such as '#' and '%' in the
            // markup are not read as URL syntax.
            val str = Base64.encodeToString(content?.toByteArray()!!, Base64.NO_PADDING)
            mBrowserView?.loadData(str, "text/html", "base64")
        } else if (ValueUtils.isStrNotEmpty(url)) {
            mBrowserView?.loadUrl(url!!)
        }

        // A title given here is kept: AppBrowserChromeClient.onReceivedTitle replaces it only when
        // mTitle is empty.
        if (ValueUtils.isStrNotEmpty(mTitle)) {
            setTitle(mTitle)
        }
    }

    /**
     * Only a launch whose "from" equals "home" calls isShowRetainPage with backJump; every path
     * then closes this screen.
     */
    override fun onLeftClick(view: View) {
        if (ValueUtils.isStrNotEmpty(from)) {
            if (from == "home") {
                isShowRetainPage(this, backJump)
            }
        }
        finish()
    }

    /**
     * A back press first steps back through the WebView history and closes the activity only when
     * there is no earlier page.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //判断用户是否点击了返回键，并且 WebView 是否可以后退
        if (keyCode == KeyEvent.KEYCODE_BACK && ValueUtils.isNotEmpty(mBrowserView) && mBrowserView!!.canGoBack()) {
            mBrowserView?.goBack() // 返回上一页
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * [浏览器内容加载监听]
     */
    private inner class AppBrowserViewClient : BrowserView.BrowserViewClient() {
        /**
         * The error UI is posted rather than shown at once, and its retry listener reloads the
         * current page.
         */
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            post(Runnable {
                showError(object :
                    StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        reload()
                    }
                })
            })
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            try {
                mProgressBar?.visibility = View.VISIBLE
            } catch (e: Throwable) {
            }
        }

        /**
         * Ends the progress bar, a pending pull-to-refresh and the loading state together; any
         * exception is swallowed so the callback never crashes the page.
         */
        override fun onPageFinished(view: WebView, url: String) {
            try {
                mProgressBar?.visibility = View.GONE
                mRefreshLayout?.finishRefresh()
                showComplete()
            } catch (e: Throwable) {
            }
        }

    }

    /**
     * [浏览器加载进度监听]
     */
    private inner class AppBrowserChromeClient(webView: BrowserView) :
        BrowserView.BrowserChromeClient(webView) {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            if (title == null) {
                return
            }
            // 如果没有设置标题，就动态获取网页标题
            if (ValueUtils.isStrEmpty(mTitle)) {
                setTitle(title)
            }
        }

        /**
         * The favicon, when the page supplies one, is shown as the title bar's right icon.
         */
        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            if (icon == null) {
                return
            }
            // 动态获取网页图标
            setRightIcon(BitmapDrawable(resources, icon))
        }

        /**
         * newProgress runs from 0 to 100, the same range as the progress bar's default maximum.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            mProgressBar?.progress = newProgress //动态设置加载进度
        }
    }

    inner class MyWebViewClient : WebViewClient()

    override fun onRightClick(view: View) {}

    override fun onTitleClick(view: View) {}

    @CheckNet
    private fun reload() {
        mBrowserView?.reload()
    }

    /**
     * A pull-to-refresh reloads the page, and onPageFinished later stops the refresh animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        reload()
    }

    companion object {
        private const val INTENT_KEY_IN_URL = "url"
        private const val INTENT_KEY_IN_TITLE = "title"
        private const val INTENT_KEY_IN_CONTENT = "content"

        /**
         * An empty or null URL returns without starting anything.
         */
        @CheckNet
        @Log
        fun start(context: Context, url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, WebBrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            // Starting from a non-Activity context, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) { // 如果当前的上下文不是 Activity 上下文，调用 StartActivity 必须在intent中添加 Intent.FLAG_ACTIVITY_NEW_TASK 标记
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Tries to start with the custom enter and fade animations; if that throws, it starts
            // again with no options.
            try {
                val compat = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter, R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (t: Throwable) {
                context.startActivity(intent)
            }
        }

        /**
         * Unlike the URL overload, this one has no empty check, so empty content leads initData to
         * fall back to the URL, which is absent here.
         */
        @CheckNet
        @Log
        fun start(context: Context, content: String?, title: String?) {
            val intent = Intent(context, WebBrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_CONTENT, content)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            if (context !is Activity) { // 如果当前的上下文不是 Activity 上下文，调用 StartActivity 必须在intent中添加 Intent.FLAG_ACTIVITY_NEW_TASK 标记
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val compat = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter, R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (t: Throwable) {
                context.startActivity(intent)
            }
        }
    }
}
