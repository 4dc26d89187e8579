/*
 * Shows an article or web page in a WebView, with an image pager built from the article's
 * attachments and two product lists fetched from the server. The three companion start methods put
 * a URL, raw HTML content or a whole MyDataInfo into the intent. initData reads those extras, lets
 * an "action_bundle" override them, then picks one source: a server fetch by id when opened from
 * "home", the HTML content, or the URL. The up and down buttons either ask the server for a
 * neighbouring item by id or post a wrapped index on an event bus, and any MyDataInfo arriving on
 * the update bus is redrawn through getUpdateBookByNoEvent. The loading state that initData sets
 * is cleared when the WebView client reports a finished page.
 */
package com.hn.shouliao.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.action.StatusAction
import com.hn.shouliao.aop.CheckNet
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.ImagePreviewActivity
import com.hn.shouliao.ui.adapter.DiscountZoneDataListAdapter3
import com.hn.shouliao.ui.adapter.ImageAdapter
import com.hn.shouliao.ui.adapter.PosterListItemAdapter
import com.hn.shouliao.ui.adapter.RecyclerPagerAdapter
import com.hn.shouliao.ui.adapter.ShopDataListAdapter2
import com.hn.shouliao.ui.device.devicelist.Attachments
import com.hn.shouliao.ui.device.devicelist.GoodsClassData
import com.hn.shouliao.ui.device.devicelist.GoodsInfoItem
import com.hn.shouliao.ui.device.devicelist.GoodsLintData
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.ui.shop.ShopDetailsActivity
import com.hn.shouliao.widget.BrowserView
import com.hn.shouliao.widget.NoScrollWebView
import com.hn.shouliao.widget.StatusLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem

import me.relex.circleindicator.CircleIndicator

import okhttp3.Call

import timber.log.Timber

/**
 * Uses StatusAction for the loading, error and complete states, which are drawn in the
 * hl_browser_hint layout returned by getStatusLayout.
 */
class NativeWebBrowserActivity : AppActivity(), StatusAction {

    private val mStatusLayout by lazy { findViewById<StatusLayout>(R.id.hl_browser_hint) }

    private val mBrowserView by lazy { findViewById<NoScrollWebView>(R.id.wv_browser_view) }
    private val mViewPager by lazy { findViewById<ViewPager?>(R.id.vp_image_preview_pager) }
    private val mCircleIndicatorView by lazy { findViewById<CircleIndicator?>(R.id.ci_preview_indicator) }
    private val mTextIndicatorView by lazy { findViewById<TextView?>(R.id.tv_preview_indicator) }

    private val iv_xiaohongshu_bottom by lazy { findViewById<AppCompatTextView?>(R.id.iv_xiaohongshu_bottom) }
    private val tv_add_community by lazy { findViewById<AppCompatTextView?>(R.id.tv_add_community) }
    private val tv_up by lazy { findViewById<AppCompatTextView?>(R.id.tv_up) }
    private val tv_dow by lazy { findViewById<AppCompatTextView?>(R.id.tv_dow) }
    private val nestedScrollView by lazy { findViewById<NestedScrollView?>(R.id.mScrollView) }
    /**
     * Only the exact value "home" turns on id mode: a server fetch on load, server-side previous
     * and next, and isShowRetainPage on exit. It is set only from the action bundle.
     */
    private var from: String? = "" //home
    /**
     * Passed to isShowRetainPage when leaving in home mode. Like from, it comes only from the
     * action bundle.
     */
    private var backJump: String? = ""
    /**
     * Target that the two bottom buttons hand to jumpSameBtn or to the nextJump method. It comes
     * only from the action bundle.
     */
    private var nextJump: String? = ""

    private val rv_shop by lazy { findViewById<RecyclerView?>(R.id.rv_shop) }
    private val rv_discount_zone by lazy { findViewById<RecyclerView?>(R.id.rv_discount_zone) }


    /**
     * Single-column list filled by getDiscountGoods. Each result fully replaces its contents.
     */
    private var zoneDataListAdapter: DiscountZoneDataListAdapter3? = null
    /**
     * Two-column list that updateSopData fills from goodsLintData.
     */
    private var shopAdapter: ShopDataListAdapter2? = null
    private var posterListItemAdapter: PosterListItemAdapter? = null
    private var goodsInfoItem: GoodsInfoItem? = null

    /**
     * Sent as the page for both the class request and the goods list request. updateGoodsClassData
     * resets it to 1 before each list fetch.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Holds the last goods list result. updateSopData reads this field and takes no parameter, so
     * the field must be set before that call.
     */
    var goodsLintData: GoodsLintData? = null

    /**
     * Current article data. It starts from the intent extra and is replaced by each update event
     * or server result.
     */
    private var myDataInfo: MyDataInfo? = null

    /**
     * Each instance keeps its own title and content.
     */
    private var title: String? = ""
    /**
     * HTML body passed to loadData. A MyDataInfo's content replaces any value from the extras or
     * the bundle.
     */
    private var content: String? = ""

    /**
     * Extra keys shared by the start methods and initData. The keys read from the action bundle in
     * initData are separate literal strings.
     */
    companion object {
        private const val INTENT_KEY_IN_URL: String = "url"
        private const val INTENT_KEY_IN_TITLE: String = "title"
        private const val INTENT_KEY_IN_CONTENT: String = "content"
        private const val INTENT_KEY_IN_DATA: String = "data"

        /**
         * Does nothing for an empty URL. A context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK to start an activity. If building or using the animated options
         * throws anything, the same intent is started without animation, so the launch still
         * happens.
         */
        @CheckNet
        @Log
        fun start(context: Context, url: String?) {
            if (ValueUtils.isStrEmpty(url)) {
                return
            }
            val intent = Intent(context, NativeWebBrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val compat: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context,
                    R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, intent, compat.toBundle());
            } catch (e: Throwable) {
                context.startActivity(intent);
            }
        }

        /**
         * Stores the whole object as an extra, which initData reads back with getSerializable. It
         * also copies content, title and url into their own extras, so initData finds them under
         * the same keys the other start methods use. An empty dataInfo starts nothing.
         */
        @CheckNet
        @Log
        fun start(context:Context, dataInfo: MyDataInfo) {
            if (ValueUtils.isEmpty(dataInfo)) {
                return
            }
            val intent = Intent(context, NativeWebBrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_DATA, dataInfo)
            intent.putExtra(INTENT_KEY_IN_CONTENT,  dataInfo.content)
            intent.putExtra(INTENT_KEY_IN_TITLE,  dataInfo.title)
            intent.putExtra(INTENT_KEY_IN_URL,  dataInfo.url)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val compat: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context,
                    R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, intent, compat.toBundle());
            } catch (e: Throwable) {
                context.startActivity(intent);
            }
        }
        /**
         * Has no emptiness check, so the screen opens even with null content and title. Without a
         * bundle or data extra, initData then falls through to a URL extra that this method never
         * sets, and nothing is loaded.
         */
        @CheckNet
        @Log
        fun start(context: Context, content: String?, title: String?) {
            val intent = Intent(context, NativeWebBrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_CONTENT, content)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val compat: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context,
                    R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, intent, compat.toBundle());
            } catch (e: Throwable) {
                context.startActivity(intent);
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nativewebbrowser_activity
    }

    override fun getStatusLayout(): StatusLayout {
        return mStatusLayout
    }

    /**
     * Registers the update observer, configures the WebView, wires the bottom buttons and attaches
     * empty adapters that later network results fill.
     */
    override fun initView() {
        initLiveEventBus()

        // JavaScript and DOM storage are on and the web database is off. LOAD_NO_CACHE below makes
        // every load go to the network instead of the cache.
        mBrowserView?.getSettings()?.setJavaScriptEnabled(true)
        mBrowserView?.getSettings()?.setDatabaseEnabled(false)
        mBrowserView?.getSettings()?.setDomStorageEnabled(true)

        mBrowserView?.getSettings()?.setLoadWithOverviewMode(true)
        // Overview mode zooms the page out to fit the view width, and SINGLE_COLUMN reflows the
        // content into one column of that width.
        mBrowserView?.getSettings()?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mBrowserView?.getSettings()?.setCacheMode(WebSettings.LOAD_NO_CACHE)

        // Its onPageFinished clears the loading state shown by initData, and its error callback
        // offers a reload.
        mBrowserView?.setWebViewClient(AppBrowserViewClient())

        // The click is logged to analytics first. With isBtnJump true the button shows a toast and
        // follows nextJump through jumpSameBtn; otherwise it opens UserServiceListActivity.
        tv_add_community?.setOnClickListener {
            MobclickAgent.onEvent(this, Constants.SP_XIAO_HONG_SHU_TOP)
            if (AppApplication.isBtnJump()) {
                toast(resources.getString(R.string.add_community_str))
                AppApplication.jumpSameBtn(this, nextJump)
            } else {
                startActivity(UserServiceListActivity::class.java)
            }
        }
        // When isBtnJump is true, this class's nextJump method picks the target from the cached
        // drainage config. Otherwise a fixed action string is routed through ActionRouteManager.
        iv_xiaohongshu_bottom?.setOnClickListener {
            MobclickAgent.onEvent(this, Constants.SP_IV_XIAOHONGSHU_BOTTOM)
            if (AppApplication.isBtnJump()) {
                nextJump(this, nextJump)
            } else {
                ActionRouteManager.getInstance()?.analysisAction(
                    "com.hn.shouliao.ui.user.ShowPosterActivity3?title=免费咨询&type=teacher_introduction", this)
            }
        }

        // In home mode with an id, the server picks the previous item (action 2). Otherwise the
        // index wraps backward: with position 0 and listSize 5, the posted index is 4.
        tv_up?.setOnClickListener {
            if (mId > 0 && ValueUtils.isStrNotEmpty(from) && from == "home") {
                getCourseChangeDataApi(mId, 2)
            } else {
                var pos = position - 1
                if (pos < 0) {
                    pos = listSize - 1
                }
                LiveEventBus.get<Any>(Constants.SP_SEE_BOOK_BY_NO).post(pos)
            }
        }
        // Action 1 asks the server for the next item. Otherwise the index wraps forward: position
        // 4 with listSize 5 posts 0, and position 2 posts 3.
        tv_dow?.setOnClickListener {
            if (mId > 0 && ValueUtils.isStrNotEmpty(from) && from == "home") {
                getCourseChangeDataApi(mId, 1)
            } else {
                var pos = position + 1
                if (pos == listSize) {
                    pos = 0
                }
                LiveEventBus.get<Any>(Constants.SP_SEE_BOOK_BY_NO).post(pos)
            }
        }
        // setData(null) starts the adapter empty until getDiscountGoods fills it. A
        // GridLayoutManager with one span lays the items out as a single column.
        zoneDataListAdapter = DiscountZoneDataListAdapter3(this).apply { setData(null) }
        val gridLayoutManager = GridLayoutManager(this, 1)
        rv_discount_zone!!.layoutManager = gridLayoutManager
        // Reads the item at the clicked position from the adapter's own list, so that position
        // must still match the list when the click arrives.
        zoneDataListAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                if (ValueUtils.isListNotEmpty(zoneDataListAdapter?.getData())) {
                    val goodsInfoItem = zoneDataListAdapter?.getData()?.get(position)!!
                    if (ValueUtils.isNotEmpty(goodsInfoItem)) {
                        ShopDetailsActivity.start(this@NativeWebBrowserActivity, goodsInfoItem)
                    }
                }
            }
        })
        rv_discount_zone?.adapter = zoneDataListAdapter

        shopAdapter = ShopDataListAdapter2(this).apply { setData(null) }
        // Two spans put the shop goods in two columns.
        val gridLayoutManager2 = GridLayoutManager(this, 2)
        rv_shop!!.layoutManager = gridLayoutManager2
        shopAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                if (ValueUtils.isListNotEmpty(shopAdapter?.getData())) {
                    val goodsInfoItem = shopAdapter?.getData()?.get(position)!!
                    if (ValueUtils.isNotEmpty(goodsInfoItem)) {
                        ShopDetailsActivity.start(this@NativeWebBrowserActivity, goodsInfoItem)
                    }
                }
            }
        })
        rv_shop?.adapter = shopAdapter
    }

    override fun initData() {
        // Loading stays visible until the WebView finishes a page or a request fails and shows the
        // error view.
        showLoading()

        // The extras give the first values. If an action bundle is present, it then overwrites
        // title and content even with null, and a MyDataInfo extra overwrites content once more.
        myDataInfo = getSerializable(INTENT_KEY_IN_DATA) as MyDataInfo?
        content = getString(INTENT_KEY_IN_CONTENT)
        title = getString(INTENT_KEY_IN_TITLE)

        // Route-based launches carry their arguments in this bundle, where mid arrives as a
        // string. toInt throws on a non-numeric mid.
        val bundle = intent.getBundleExtra("action_bundle")
        if (ValueUtils.isNotEmpty(bundle)) {
            title = bundle?.getString("title")
            content = bundle?.getString("content")
            from = bundle?.getString("from")
            backJump = bundle?.getString("backJump")
            nextJump = bundle?.getString("nextJump")
            val mid = bundle?.getString("mid")
            if (ValueUtils.isStrNotEmpty(mid)) {
                mId = mid!!.toInt()
            }
        }

        // position and listSize from the data drive the wrap-around of the up and down buttons,
        // and the attachments build the image pager.
        if (ValueUtils.isNotEmpty(myDataInfo)) {
            content = myDataInfo?.content
            val attachments = myDataInfo?.attachments
            position = myDataInfo?.position!!
            listSize = myDataInfo?.listSize!!
            sibCornerRectangle(attachments)
        }
        if (ValueUtils.isStrNotEmpty(title)) {
            setTitle(title)
        }


        // Picks one source in order: a server fetch when opened from home with an id, then inline
        // HTML content, then the URL extra. If none applies, the WebView loads nothing.
        if (mId > 0 && ValueUtils.isStrNotEmpty(from) && from == "home") {
            getArticleDetails(mId)
        } else if (ValueUtils.isStrNotEmpty(content)) {
            // Encoding as base64 keeps characters such as # and % in the HTML from being read as
            // URL syntax by loadData.
            val encodedHtml: String = Base64.encodeToString(content?.toByteArray(), Base64.NO_PADDING)
            mBrowserView?.loadData(encodedHtml, "text/html", "base64")

            // Keep the page at the top and stop the scroll view from taking focus
            try {
                nestedScrollView?.smoothScrollTo(0, 2)
                nestedScrollView?.setFocusable(false)
            } catch (e: Throwable) {
            }
        } else {
            // Only the intent's URL extra is read here; the action bundle carries no url key.
            val url = getString(INTENT_KEY_IN_URL)
            if (ValueUtils.isStrNotEmpty(url)) {
                mBrowserView?.loadUrl(url!!)
            }
        }
        // These three requests run whichever source was chosen above.
        getAppConfig()
        updateShopClassData()
        getDiscountGoods()
    }


    /**
     * 分类产品
     */
    private fun updateShopClassData() {
        // Fetches the goods classes for page pageNum and passes the result to updateGoodsClassData
        // on the UI thread. That method starts the goods list request.
        EasyHttpApiManager.getInstance().getGoodsClassDataApi(this,
            object : HttpCallback<HttpData<GoodsClassData>>(this) {
                override fun onFail(e: Exception) {
                    Timber.e("getGoodsClassDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                }

                override fun onStart(call: Call) {
                    Timber.i("getGoodsClassDataApi onStart")
                }

                override fun onSucceed(data: HttpData<GoodsClassData>) {
                    Timber.d("getGoodsClassDataApi  onSucceed" + data.data)
                    this@NativeWebBrowserActivity?.runOnUiThread {
                        updateGoodsClassData(data.data)
                    }
                }
            }, pageNum)
    }

    /**
     * Only the first class is used: its id becomes pid for the goods list. The page is reset to 1,
     * so the list always starts at the beginning. An empty class list means no list request, and
     * the shop grid stays empty.
     */
    fun updateGoodsClassData(data: GoodsClassData?) {
        if (ValueUtils.isListNotEmpty(data?.data)) {
            val goodsClassInfo = if (data?.data != null) data?.data?.get(0) else null
            val pid = goodsClassInfo?.id!!
            try {
                pageNum = 1
                getGoodListDataApi(1, pid)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * 获取列表数据(全部商品)
     */
    fun getGoodListDataApi(page: Int?, pid: Int?) {
        // The result is stored in goodsLintData before the UI-thread update is posted, so
        // updateSopData finds it there when it runs.
        EasyHttpApiManager.getInstance().getGoodListDataApi(this,
            object : HttpCallback<HttpData<GoodsLintData?>>(this) {
                override fun onFail(e: Exception) {
                    Timber.e("getGoodListDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                }

                override fun onStart(call: Call) {
                    Timber.i("getGoodListDataApi onStart")
                }

                override fun onSucceed(data: HttpData<GoodsLintData?>) {
                    Timber.d("getGoodListDataApi  onSucceed" + data.data)
                    this@NativeWebBrowserActivity?.goodsLintData = data.data
                    this@NativeWebBrowserActivity?.runOnUiThread {
                        updateSopData()
                    }
                }
            }, pageNum, pageSize, pid)
    }

    /**
     * Clears the adapter's list and refills it from goodsLintData, so each result replaces the
     * goods on screen. With no result, the list ends empty. notifyDataSetChanged is needed because
     * the list is changed in place and not swapped.
     */
    fun updateSopData() {
        if (ValueUtils.isListNotEmpty(shopAdapter?.getData())) {
            shopAdapter?.getData()?.clear()
        }
        if (ValueUtils.isNotEmpty(goodsLintData)) {
            for (datum in goodsLintData!!.data) {
                shopAdapter?.getData()?.add(datum)
            }
        }
        shopAdapter?.notifyDataSetChanged()
    }

    private fun getDiscountGoods() {
        // The result is handed to updateDiscountZoneData on the UI thread.
        EasyHttpApiManager.getInstance().getDiscountGoods(this,
            object : HttpCallback<HttpData<GoodsLintData?>>(this) {
                override fun onFail(e: Exception) {
                    Timber.e("getDiscountGoods %s - onFail", ExceptionTool.getExceptionDetail(e))
                }

                override fun onStart(call: Call) {
                    Timber.i("getDiscountGoods onStart")
                }

                override fun onSucceed(data: HttpData<GoodsLintData?>) {
                    Timber.d("getDiscountGoods  onSucceed" + data.data)
                    this@NativeWebBrowserActivity?.runOnUiThread {
                        updateDiscountZoneData(data.data)
                    }
                }
            }, 1, 1)
    }

    /**
     * Same replace-in-place pattern as updateSopData, but the result arrives as a parameter
     * instead of a field.
     */
    fun updateDiscountZoneData(data: GoodsLintData?) {
        if (ValueUtils.isListNotEmpty(zoneDataListAdapter?.getData())) {
            zoneDataListAdapter?.getData()?.clear()
        }
        if (ValueUtils.isListNotEmpty(data?.data)) {
            for (item in data!!.data) {
                zoneDataListAdapter?.getData()?.add(item)
            }
        }
        zoneDataListAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取资讯文章详情
     */
    private fun getArticleDetails(id: Int) {
        // On success the data is shown through getUpdateBookByNoEvent after a 100 ms delay. An
        // empty result loads no page, so the loading state from initData stays. On failure, retry
        // shows loading again and repeats the request for the same id.
        EasyHttpApiManager.getInstance().getArticleDetails(this, object : HttpCallback<HttpData<MyDataInfo?>>(this) {
            override fun onStart(call: Call) {
                Timber.i("getArticleDetails onStart")
            }

            override fun onSucceed(result: HttpData<MyDataInfo?>) {
                Timber.d("getArticleDetails  onSucceed" + result.data)
                val data: MyDataInfo? = result.data
                if (ValueUtils.isNotEmpty(data)) {
                    Handler()?.postDelayed({
                        getUpdateBookByNoEvent(data)
                    }, 100)
                }
            }

            override fun onFail(e: Exception) {
                Timber.e("getArticleDetails %s - onFail", ExceptionTool.getExceptionDetail(e));
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        showLoading()
                        getArticleDetails(id)
                    }
                })
            }
        }, id)
    }

    private fun getCourseChangeDataApi(id: Int, action: Int) {
        // Shows loading here because the up and down buttons call this method directly.
        showLoading()
        EasyHttpApiManager.getInstance().getCourseChangeDataApi(this, object : HttpCallback<HttpData<MyDataInfo?>>(this) {
            override fun onStart(call: Call) {
                Timber.i("getCourseChangeDataApi onStart")
            }

            // Success is handled the same way as in getArticleDetails. The retry below repeats the
            // same id and action but does not call showLoading again.
            override fun onSucceed(result: HttpData<MyDataInfo?>) {
                Timber.d("getCourseChangeDataApi  onSucceed" + result.data)
                val data: MyDataInfo? = result.data
                if (ValueUtils.isNotEmpty(data)) {
                    Handler()?.postDelayed({
                        getUpdateBookByNoEvent(data)
                    }, 100)
                }
            }

            override fun onFail(e: Exception) {
                Timber.e("getCourseChangeDataApi %s - onFail", ExceptionTool.getExceptionDetail(e));
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        getCourseChangeDataApi(id, action)
                    }
                })
            }
        }, id, action)
    }

    /**
     * 获取APP配置
     */
    private fun getAppConfig() {

        // These config calls run only while the AppApplication values are empty. Each call has its
        // own try, so a throw in one does not skip the next.
        if (ValueUtils.isEmpty(AppApplication.indexDialogShow)) {
            try {
                getIndexDialogShow(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                    }
                })
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }

            try {
                getKFQYWX_ID(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                    }
                })
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }

        // indexDrainageConfigData is what nextJump reads to choose a target, so this fetch feeds
        // the bottom button.
        if (ValueUtils.isEmpty(AppApplication.indexDrainageConfigData)) {
            try {
                getDrainageBtnUrl(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                    }
                })
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }
    }

    /**
     * In home mode, isShowRetainPage runs with backJump before the activity finishes.
     */
    override fun onLeftClick(view: View) {
        if (ValueUtils.isStrNotEmpty(from) && from == "home") {
            isShowRetainPage(this, backJump)
        }
        finish()
    }

    /**
     * The back key is consumed here, so the same home-mode exit runs in place of the default back
     * handling. WebView history is not walked back first.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ValueUtils.isStrNotEmpty(from) && from == "home") {
                isShowRetainPage(this, backJump)
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRightClick(view: View) {
    }

    override fun onTitleClick(view: View) {
    }

    /**
     * 重新加载当前页面
     */
    @CheckNet
    private fun reload() {
        mBrowserView?.reload()
    }

    inner class MyWebViewClient : WebViewClient()

    /**
     * [浏览器视图客户端监听类]
     */
    private inner class AppBrowserViewClient : BrowserView.BrowserViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

        }

        /**
         * Clears the loading state set by initData, getArticleDetails, getCourseChangeDataApi or
         * the event observer.
         */
        override fun onPageFinished(view: WebView, url: String) {
            showComplete()
        }

        /**
         * Replaces the loading or content state with the error view. Its retry reloads the current
         * WebView page.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            post {
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        reload()
                    }
                })
            }
        }
    }

    /**
     * [浏览器 Chrome 客户端监听类]
     */
    private inner class AppBrowserChromeClient constructor(view: BrowserView) : BrowserView.BrowserChromeClient(view) {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }

        /**
         * A null title leaves the current title as it is.
         */
        override fun onReceivedTitle(view: WebView, title: String?) {
            if (title == null) {
                return
            }
            setTitle(title)
        }

        /**
         * A null icon leaves the right icon as it is.
         */
        override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
            if (icon == null) {
                return
            }
            setRightIcon(BitmapDrawable(resources, icon))
        }
    }

    //===========================================================详情页大图相关================================================================
    private var mId: Int = 0//id

    private var mBannerData: List<BannerItem>? = null

    private var mAdapter: ImageAdapter? = null

    private var imgUrls: MutableList<String?>? = null

    private var position = 0
    private var listSize = 0

    /**
     * Rebuilds the pager from scratch on every call. imgUrls keeps each attachment's file URL,
     * nulls included, for the preview screen, and a fresh ImageAdapter holds the attachment
     * objects themselves.
     */
    private fun sibCornerRectangle(attachments: List<Attachments?>?) {
        imgUrls = mutableListOf<String?>()
        if (ValueUtils.isListNotEmpty(attachments)) {
            for (item in attachments!!) {
                imgUrls?.add(item?.file_url)
            }
        }

        mAdapter = ImageAdapter(this).apply { setData(null) }
        mViewPager?.adapter = RecyclerPagerAdapter(mAdapter)
        if (ValueUtils.isListNotEmpty(attachments)) {
            for (item in attachments!!) {
                // item!! throws if the list holds a null attachment.
                mAdapter?.getData()?.add(item!!)
            }
        }
        mAdapter?.notifyDataSetChanged()

        // Indicators and the preview click are set up only when the count is not exactly one, so
        // zero images also get them. With one image, no click listener is set.
        if(imgUrls?.size != 1) {
            mCircleIndicatorView?.setVisibility(View.VISIBLE)
            mCircleIndicatorView?.setViewPager(mViewPager)

            mTextIndicatorView?.setVisibility(View.VISIBLE)

            // Schedules the page-number label to hide after six seconds.
            unShowPageNum()

            mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    mTextIndicatorView?.setVisibility(View.VISIBLE)
                    // Shows the 1-based page over the adapter count: index 2 of 5 reads 3/5. Any
                    // scroll makes the label visible again.
                    mTextIndicatorView?.setText("${position + 1}/${mAdapter?.getCount()}")
                }

                // Selecting a page schedules the label to hide again.
                override fun onPageSelected(position: Int) {
                    unShowPageNum()
                }

            })
            mAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                    // The cast holds because mutableListOf builds an ArrayList on the JVM. The
                    // clicked position becomes the preview's starting page.
                    MobclickAgent.onEvent(this@NativeWebBrowserActivity, Constants.SP_CLICK_ARTICLE_IMG_ITEM)

                    // 跳转到图片预览页
                    ImagePreviewActivity.start(this@NativeWebBrowserActivity, imgUrls as ArrayList<String?>, position)
                }
            })
        }
    }

    /**
     * Hides the label after 6000 ms. A scroll in between makes it visible again until the next
     * scheduled hide runs.
     */
    fun unShowPageNum() {
        Handler()?.postDelayed({
            mTextIndicatorView?.setVisibility(View.INVISIBLE)
        }, 6000)
    }

    /**
     * The buttons post indexes on SP_SEE_BOOK_BY_NO, while this observer takes whole MyDataInfo
     * items from SP_UPDATE_BOOK_BY_NO and redraws the screen with them.
     */
    fun initLiveEventBus() {
        // The observer is bound to this activity's lifecycle and is removed when it is destroyed.
        LiveEventBus.get(Constants.SP_UPDATE_BOOK_BY_NO, MyDataInfo::class.java).observe(this) { event ->
            if (ValueUtils.isNotEmpty(event)) {
                showLoading()

                // Handler() binds to the current thread's looper, so the redraw runs 640 ms later
                // on that thread. A throw inside it is logged and does not propagate.
                Handler()?.postDelayed({
                    try {
                        getUpdateBookByNoEvent(event)
                    } catch (e: Throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                    }
                }, 640)
            }
        }
    }


    /**
     * Shows a new item in place: it replaces myDataInfo, content, mId and position, rebuilds the
     * image pager and reloads the HTML. Setting mId makes the next home-mode up or down request
     * start from this item. The title is not read from event, so the launch title stays. A null id
     * throws through !!.
     */
    fun getUpdateBookByNoEvent(event: MyDataInfo?) {
        myDataInfo = event
        content = event?.content
        mId = event?.id!!
        val attachments = myDataInfo?.attachments
        // listSize is never updated here. Prev/next wrap keeps the list size from the first load.
            position = myDataInfo?.position!!
            sibCornerRectangle(attachments)


        // Empty content leaves the previous page in the WebView, but the pager is still rebuilt
        // above.
        if (ValueUtils.isStrNotEmpty(content)) {
            val encodedHtml: String = Base64.encodeToString(content?.toByteArray(), Base64.NO_PADDING)
            mBrowserView?.loadData(encodedHtml, "text/html", "base64")
        }

        if (ValueUtils.isStrNotEmpty(title)) {
            setTitle(title)
        }

        // Keep the page at the top and stop the scroll view from taking focus
        try {
            // Runs after loadData, so the scroll view is moved back toward the top for the newly
            // loaded item.
            nestedScrollView?.smoothScrollTo(0, 2)
            nestedScrollView?.setFocusable(false)
        } catch (e: Throwable) {
        }


    }

    /**
     * Chooses between a config-driven target and the default jump. It needs a drainage_config of
     * 5, 7 or 9 plus a passing user rule: constitution_test_old_user 1 always passes, and 2 passes
     * only while isFastUse is at most 1. Example: config 7, rule 2 and isFastUse 3 lead to the
     * default jumpSameBtn(activity).
     */
    fun nextJump(activity: Activity, jump: String?) {
        var jumpUrl: String? = null
        var fastBatchName: String? = null

        var newJump: String? = null
        var newUserJump: String? = null
        // With no cached config, every flag stays false and the default jump is used.
        val indexDrainageConfigData = AppApplication.indexDrainageConfigData
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            newJump = indexDrainageConfigData?.drainage_config
            newUserJump = indexDrainageConfigData?.constitution_test_old_user
            // The incoming jump is turned into the URL through getActionUrl only when a config
            // exists.
            jumpUrl = AppApplication.getActionUrl(jump)
            fastBatchName = indexDrainageConfigData?.batchName
        }

        val fastUseNumber = KeyValueManager.getInstance().isFastUse()
        var dengtaoUrl = false
        var testUrl = false
        var newUrl = false
        var userJump = false
        if (ValueUtils.isStrNotEmpty(newJump) && newJump != null) {
            // The three values set separate flags, but the check below combines them with OR, so
            // they act the same here. Any other value sets none.
            when (newJump) {
                "5" -> {
                    dengtaoUrl = true
                }

                "7" -> {
                    testUrl = true
                }

                "9" -> {
                    newUrl = true
                }
            }
            if ((ValueUtils.isStrNotEmpty(newUserJump) && newUserJump == "1")
                || (ValueUtils.isStrNotEmpty(newUserJump) && newUserJump == "2" && fastUseNumber <= 1)
            ) {
                userJump = true
            }
        }
        // A non-empty jumpUrl is also required; otherwise the default jump runs, even when both
        // the config and the user rule pass.
        if ((dengtaoUrl || testUrl || newUrl) && userJump && ValueUtils.isStrNotEmpty(jumpUrl)) {
            AppApplication.jumpSameBtn(activity, jumpUrl)
        } else {
            AppApplication.jumpSameBtn(activity)
        }
    }
}
