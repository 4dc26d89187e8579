/*
 * Shows one article or recipe page: HTML content or a URL in a WebView, an image pager built from
 * the item's attachments, nutrition figures, main and minor ingredient lists, a two-column goods
 * grid and a one-column discount list. The static start overloads put the item, content, title or
 * URL into the launch Intent, and initData reads them back; an "action_bundle" extra can replace
 * title and content and enable the "home" mode. In "home" mode (mId > 0 and from == "home") the
 * page is fetched by id, and the up and down buttons ask the server for the neighbouring item.
 * Otherwise the buttons post a wrapped index on LiveEventBus. Server replies and bus events both
 * end in getUpdateBookByNoEvent, which swaps the page content in place.
 */
package com.hn.shouliao.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.hn.shouliao.R
import com.hn.shouliao.action.StatusAction
import com.hn.shouliao.aop.CheckNet
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.ImagePreviewActivity
import com.hn.shouliao.ui.adapter.DiscountZoneDataListAdapter3
import com.hn.shouliao.ui.adapter.ImageAdapter
import com.hn.shouliao.ui.adapter.NewCookBookMainListAdapter
import com.hn.shouliao.ui.adapter.NewCookBookMinListAdapter
import com.hn.shouliao.ui.adapter.PosterListItemAdapter
import com.hn.shouliao.ui.adapter.RecyclerPagerAdapter
import com.hn.shouliao.ui.adapter.ShopDataListAdapter2
import com.hn.shouliao.ui.device.devicelist.Attachments
import com.hn.shouliao.ui.device.devicelist.GoodsClassData
import com.hn.shouliao.ui.device.devicelist.GoodsClassInfo
import com.hn.shouliao.ui.device.devicelist.GoodsInfoItem
import com.hn.shouliao.ui.device.devicelist.GoodsLintData
import com.hn.shouliao.ui.device.devicelist.IndexDrainageConfigData
import com.hn.shouliao.ui.device.devicelist.Ingredients
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.ui.shop.ShopDetailsActivity
import com.hn.shouliao.widget.BrowserView
import com.hn.shouliao.widget.NoScrollWebView
import com.hn.shouliao.widget.StatusLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem

import java.io.Serializable

import kotlin.text.Charsets

import me.relex.circleindicator.CircleIndicator

import okhttp3.Call

import timber.log.Timber

/**
 * Works as a StatusAction host: showLoading is called before content loads, and the WebView
 * client's onPageFinished calls showComplete, which clears it.
 */
class NewNativeWebBrowserActivity : AppActivity(), StatusAction {

    companion object {
        /**
         * Intent extra keys shared by the start overloads and initData; writer and reader must use
         * the same strings.
         */
        private const val INTENT_KEY_IN_URL: String = "url"
        private const val INTENT_KEY_IN_TITLE: String = "title"
        private const val INTENT_KEY_IN_CONTENT: String = "content"
        private const val INTENT_KEY_IN_DATA: String = "data"

        /**
         * Launches with only a URL. An empty URL returns without starting anything.
         */
        @Log
        @CheckNet
        fun start(context: Context, url: String?) {
            if (ValueUtils.isStrEmpty(url)) {
                return
            }
            val intent = Intent(context, NewNativeWebBrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            // 如果不是在 Activity 中启动 Activity 就必须设置一个 Flag
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Starts with the custom enter animation. If building the options or starting with
            // them throws anything, the Intent is started again without options.
            try {
                val compat: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        /**
         * Launches with a full MyDataInfo. The object goes in as a Serializable, and its content,
         * title and url are also copied into their own extras, so initData can read them through
         * the same keys as the other overloads.
         */
        @CheckNet
        @Log
        fun start(context: Context, dataInfo: MyDataInfo) {
            if (ValueUtils.isEmpty(dataInfo)) {
                return
            }
            val intent = Intent(context, NewNativeWebBrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_DATA, dataInfo as Serializable)
            intent.putExtra(INTENT_KEY_IN_CONTENT, dataInfo.content)
            intent.putExtra(INTENT_KEY_IN_TITLE, dataInfo.title)
            intent.putExtra(INTENT_KEY_IN_URL, dataInfo.url)
            // 如果不是在 Activity 中启动 Activity 就必须设置一个 Flag
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val compat: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        /**
         * Launches with raw HTML content and a title. Unlike the other overloads there is no empty
         * check, so an empty content is still launched; initData then finds neither content nor
         * URL to load.
         */
        @CheckNet
        @Log
        fun start(context: Context, content: String?, title: String?) {
            val intent = Intent(context, NewNativeWebBrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_CONTENT, content)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            // 如果不是在 Activity 中启动 Activity 就必须设置一个 Flag
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val compat: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Views are found lazily on first access, so they must not be read before the layout from
     * getLayoutId is set.
     */
    private val mStatusLayout: StatusLayout? by lazy { findViewById(R.id.hl_browser_hint) }
    private val mBrowserView: NoScrollWebView? by lazy { findViewById(R.id.wv_browser_view) }
    private val mViewPager: ViewPager? by lazy { findViewById(R.id.vp_image_preview_pager) }
    private val mCircleIndicatorView: CircleIndicator? by lazy { findViewById(R.id.ci_preview_indicator) }
    private val mTextIndicatorView: TextView? by lazy { findViewById(R.id.tv_preview_indicator) }
    private val iv_xiaohongshu_bottom: AppCompatTextView? by lazy { findViewById(R.id.iv_xiaohongshu_bottom) }
    private val tv_add_community: AppCompatTextView? by lazy { findViewById(R.id.tv_add_community) }
    private val tv_up : AppCompatTextView? by lazy { findViewById(R.id.tv_up) }
    private val tv_dow : AppCompatTextView? by lazy { findViewById(R.id.tv_dow) }
    private val nestedScrollView: NestedScrollView? by lazy { findViewById(R.id.mScrollView) }

    /**
     * mAdapter and imgUrls are replaced on every sibCornerRectangle call; imgUrls holds one
     * file_url per attachment in pager order and is passed to the full-screen preview.
     */
    private var mAdapter: ImageAdapter? = null
    private var mBannerData: List<BannerItem>? = null
    private var imgUrls: MutableList<String?>? = null
    private var myDataInfo: MyDataInfo? = null
    var goodsLintData: GoodsLintData? = null
    /**
     * position is the item's index in its source list and listSize the list length; both come from
     * MyDataInfo and drive the wrap-around of the up and down buttons outside "home" mode.
     */
    private var position = 0
    private var listSize = 0
    private var ingredients: List<Ingredients>? = null
    private var posterListItemAdapter: PosterListItemAdapter? = null

    private val atv_top_img: AppCompatImageView? by lazy { findViewById(R.id.atv_top_img) }
    private val rv_cook_main: WrapRecyclerView? by lazy { findViewById(R.id.rv_cook_main) }
    private val rv_cook_min: WrapRecyclerView? by lazy { findViewById(R.id.rv_cook_min) }
    private val ll_cook_book_min: LinearLayout? by lazy { findViewById(R.id.ll_cook_book_min)}
    private val atv_zoo_kali: AppCompatTextView? by lazy { findViewById(R.id.atv_zoo_kali)}
    private val atv_tanshui: AppCompatTextView? by lazy { findViewById(R.id.atv_tanshui)}
    private val atv_protein: AppCompatTextView? by lazy { findViewById(R.id.atv_protein)}
    private val atv_fat: AppCompatTextView? by lazy { findViewById(R.id.atv_fat)}
    private val atv_rice: AppCompatTextView? by lazy { findViewById(R.id.atv_rice)}
    private val atv_walk: AppCompatTextView? by lazy { findViewById(R.id.atv_walk)}

    /**
     * Ingredients split by type: type 1 goes to mainIngredients, type 2 to minIngredients; any
     * other type, or a null type, appears in neither list.
     */
    var mainIngredients: MutableList<Ingredients> = mutableListOf()
    var minIngredients: MutableList<Ingredients> = mutableListOf()

    private val rv_shop: RecyclerView? by lazy { findViewById(R.id.rv_shop)}
    private var shopAdapter: ShopDataListAdapter2? = null
    private val rv_discount_zone: RecyclerView? by lazy { findViewById(R.id.rv_discount_zone)}
    private var zoneDataListAdapter: DiscountZoneDataListAdapter3? = null
    private var cookBookMainListAdapter: NewCookBookMainListAdapter? = null
    private var cookBookMinListAdapter: NewCookBookMinListAdapter? = null
    private var goodsInfoItem: GoodsInfoItem? = null

    override fun getLayoutId(): Int {
        return R.layout.new_nativewebbrowser_activity
    }

    /**
     * Subscribes to the bus first, then configures the WebView, wires the buttons and attaches
     * empty adapters that the network callbacks fill later.
     */
    override fun initView() {
        //事件监听接收
        initLiveEventBus()
        // JavaScript and DOM storage are on, and LOAD_NO_CACHE makes each load go to the network
        // rather than the cache.
        mBrowserView?.getSettings()?.setJavaScriptEnabled(true)
        mBrowserView?.getSettings()?.setDatabaseEnabled(false)
        mBrowserView?.getSettings()?.setDomStorageEnabled(true)
        mBrowserView?.getSettings()?.setLoadWithOverviewMode(true)
        mBrowserView?.getSettings()?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        mBrowserView?.getSettings()?.setCacheMode(WebSettings.LOAD_NO_CACHE)
        mBrowserView?.setWebViewClient(AppBrowserViewClient())
        // The nextJump passed here is the String field taken from the action bundle, not the
        // method of the same name.
        tv_add_community?.setOnClickListener {
            MobclickAgent.onEvent(this, Constants.SP_XIAO_HONG_SHU_TOP)
            if (AppApplication.isBtnJump()) {
                toast(resources.getString(R.string.add_community_str))
                AppApplication.jumpSameBtn(this, nextJump)
            } else {
                //联系客服
                startActivity(UserServiceListActivity::class.java)
            }
        }
        // When AppApplication.isBtnJump() is true, this calls the nextJump method with the
        // nextJump field; otherwise it routes through ActionRouteManager with a fixed action
        // string.
        iv_xiaohongshu_bottom?.setOnClickListener {
            MobclickAgent.onEvent(this, Constants.SP_IV_XIAOHONGSHU_BOTTOM)
            if (AppApplication.isBtnJump()) {
                nextJump(this, nextJump)
            } else {
                ActionRouteManager.getInstance()?.analysisAction("com.hn.shouliao.ui.user.ShowPosterActivity3?title=免费咨询&type=teacher_introduction", this)
            }
        }
        // In "home" mode it asks the server for the neighbouring item with action 2; otherwise it
        // posts the previous index, wrapping to the end.
        tv_up?.setOnClickListener {
            //获取数据然后轮播
            val index = position
            if (mId > 0 && ValueUtils.isStrNotEmpty(from) && from == "home") {
                getCourseChangeDataApi(mId, 2)
            } else {
                var id = 0
                // Wrap example: position 0 with listSize 5 gives index - 1 = -1 < 0, so id = 4.
                if (index - 1 < 0) {
                    id = listSize - 1
                } else {
                    id = index - 1
                }
                LiveEventBus.get<Any>(Constants.SP_SEE_BOOK_BY_NO)
                    .post(id)
            }

        }
        tv_dow?.setOnClickListener {
            //获取数据然后轮播
            val index = position
            if (mId > 0 && ValueUtils.isStrNotEmpty(from) && from == "home") {
                getCourseChangeDataApi(mId, 1)
            } else {
                var id = 0
                // Wrap example: position 4 with listSize 5 gives index + 1 == 5, so id = 0;
                // position 2 gives 3. In "home" mode, action 1 is sent instead.
                if (index + 1 == listSize) {
                    id = 0
                } else {
                    id = index + 1
                }
                LiveEventBus.get<Any>(Constants.SP_SEE_BOOK_BY_NO)
                    .post(id)
            }
        }

        //products
        zoneDataListAdapter= DiscountZoneDataListAdapter3(this)
        zoneDataListAdapter?.setData(null)
        // The discount list uses one column, while the shop grid below uses two.
        val layoutManager : GridLayoutManager = GridLayoutManager(this, 1)
        rv_discount_zone!!.layoutManager = layoutManager
        // Opens the details screen for the tapped goods item. The list is re-checked as non-empty
        // first, but a null entry at that position still throws on the !!.
        zoneDataListAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                if (ValueUtils.isListNotEmpty(zoneDataListAdapter?.getData())) {
                    val item: GoodsInfoItem = zoneDataListAdapter?.getData()?.get(position)!!
                    if (ValueUtils.isNotEmpty(item)) {
                        ShopDetailsActivity.start(this@NewNativeWebBrowserActivity, item)
                    }
                }
            }
        })
        rv_discount_zone?.adapter = zoneDataListAdapter

        shopAdapter = ShopDataListAdapter2(this)
        shopAdapter?.setData(null)
        val layoutManager2 : GridLayoutManager = GridLayoutManager(this, 2)
        rv_shop!!.layoutManager = layoutManager2
        shopAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener{
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                if (ValueUtils.isListNotEmpty(shopAdapter?.getData())) {
                    val item: GoodsInfoItem = shopAdapter?.getData()?.get(position)!!
                    if (ValueUtils.isNotEmpty(item)) {
                        ShopDetailsActivity.start(this@NewNativeWebBrowserActivity, item)
                    }
                }
            }
        })
        rv_shop?.adapter = shopAdapter

        // The ingredient adapters start empty; updateViewData appends to their data and then
        // notifies.
        cookBookMainListAdapter = NewCookBookMainListAdapter(this)
        cookBookMainListAdapter?.setData(null)
        rv_cook_main?.setLayoutManager(GridLayoutManager(this, 1))
        rv_cook_main?.setAdapter(cookBookMainListAdapter)

        cookBookMinListAdapter = NewCookBookMinListAdapter(this)
        cookBookMinListAdapter?.setData(null)
        rv_cook_min?.setLayoutManager(GridLayoutManager(this, 1))
        rv_cook_min?.setAdapter(cookBookMinListAdapter)
    }
    /**
     * Defaults are empty strings, but the action bundle can overwrite them with null when a key is
     * missing.
     */
    private var title: String? = ""
    private var content: String? = ""
    private var from: String? = ""
    private var backJump: String? = ""
    private var nextJump: String? = ""
    /**
     * Server id of the current item. Together with from == "home" it selects server fetches over
     * local index navigation, and getUpdateBookByNoEvent refreshes it so later up and down
     * requests start from the newly shown item.
     */
    private var mId = 0
    /**
     * Order matters: the extras are read first, then the action bundle, then MyDataInfo; each
     * later source overrides content and, for the bundle, title. After that the content is loaded
     * and the config and goods requests start.
     */
    override fun initData() {
        showLoading()
        myDataInfo = getSerializable(INTENT_KEY_IN_DATA) as MyDataInfo?
        content = getString(INTENT_KEY_IN_CONTENT)
        title = getString(INTENT_KEY_IN_TITLE)
        val url: String? = getString(INTENT_KEY_IN_URL)

        // Every bundle key is assigned, so a bundle without "title" or "content" sets that field
        // to null even if an extra supplied it.
        val bundle: Bundle? = intent.getBundleExtra("action_bundle")
        if (ValueUtils.isNotEmpty(bundle)) {
            title = bundle?.getString("title")
            content = bundle?.getString("content")
            from = bundle?.getString("from")
            backJump = bundle?.getString("backJump")
            nextJump = bundle?.getString("nextJump")
            val mid : String? = bundle?.getString("mid")
            if (ValueUtils.isStrNotEmpty(mid)) {
                // toInt throws NumberFormatException for a non-numeric "mid", and that exception
                // is not caught here.
                mId = mid?.toInt()!!
            }
        }

        // A passed MyDataInfo replaces content, and its position and listSize must be non-null or
        // the !! throws.
        if (ValueUtils.isNotEmpty(myDataInfo)) {
            content = myDataInfo?.content
            val attachments: List<Attachments?>? = myDataInfo?.attachments
            position = myDataInfo?.position!!
            listSize = myDataInfo?.listSize!!
            ingredients = myDataInfo?.ingredients
            //Img Show
            sibCornerRectangle(attachments)
            //Update ViewUI
            updateViewData()
        }

        if (ValueUtils.isStrNotEmpty(title)) {
            setTitle(title)
        }

        // "home" mode fetches by id and ignores any local content or URL; the page arrives through
        // getArticleDetails.
        if (mId > 0 && ValueUtils.isStrNotEmpty(from) && from == "home") {
            getArticleDetails(mId)
        } else {
            if (ValueUtils.isStrNotEmpty(content)) {
                // The HTML is sent as UTF-8 bytes encoded in base64, so characters such as '#' or
                // '%' in the markup are not read as URL syntax by loadData.
                val encodeToString = Base64.encodeToString(content?.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)
                mBrowserView?.loadData(encodeToString, "text/html", "base64")
                try{
                    nestedScrollView?.smoothScrollTo(0, 2)
                    nestedScrollView?.setFocusable(false)
                } catch (throwable : Throwable){

                }
            } else if (ValueUtils.isStrNotEmpty(url)) {
                // The URL is used only when there is no content; content always wins over URL.
                mBrowserView?.loadUrl(url!!)
            }
        }
        // These three calls run in every mode, whatever content was loaded.
        getAppConfig()

        updateShopClassData()
        getDiscountGoods()
    }

    /**
     * Fills the nutrition labels, top image and ingredient lists from myDataInfo. It is only
     * called from initData, so the ingredient lists are filled once per activity instance.
     */
    private fun updateViewData() {
        atv_zoo_kali?.setText(myDataInfo?.calorie)
        // Units are appended to each value's toString, so a carbohydrate of 12.5 shows as "12.5g"
        // and a rice value of 1 shows as "1碗".
        atv_tanshui?.setText(myDataInfo?.carbohydrate.toString() + 'g')
        atv_protein?.setText(myDataInfo?.protein.toString() + 'g')
        atv_fat?.setText(myDataInfo?.fat.toString() + 'g')
        atv_rice?.setText(myDataInfo?.rice.toString() + '碗')
        atv_walk?.setText(myDataInfo?.walk.toString()+"公里")
        GlideApp.with(context).load(myDataInfo?.pic).into(atv_top_img!!)

        // ingredients must be non-null here; the !! throws for a MyDataInfo without an ingredient
        // list.
        for (ingredient: Ingredients in ingredients!!) {
            if (ingredient.type != null && ingredient.type == 1) {
                mainIngredients.add(ingredient)
            } else if (ingredient.type != null && ingredient.type == 2) {
                minIngredients.add(ingredient)
            }
        }

        if (ValueUtils.isListNotEmpty(mainIngredients)) {
            for (mainIngredient: Ingredients in mainIngredients) {
                cookBookMainListAdapter?.data?.add(mainIngredient)
            }
            cookBookMainListAdapter?.notifyDataSetChanged()
        }

        // The minor-ingredient block is shown only when at least one type-2 ingredient exists;
        // otherwise it is GONE and takes no space.
        if (ValueUtils.isListNotEmpty(minIngredients)) {
            ll_cook_book_min?.setVisibility(View.VISIBLE)
            for (minIngredient: Ingredients in minIngredients) {
                cookBookMinListAdapter?.data?.add(minIngredient)
            }
            cookBookMinListAdapter?.notifyDataSetChanged()
        } else {
            ll_cook_book_min?.setVisibility(View.GONE)
        }
    }

    /**
     * 获取商品分类
     */
    private fun updateShopClassData() {
        // Gets the goods classes and then loads the goods of the first class. The callback hops to
        // the UI thread because it touches the adapters.
        EasyHttpApiManager.getInstance()
            .getGoodsClassDataApi(this@NewNativeWebBrowserActivity,
                object : HttpCallback<HttpData<GoodsClassData>>(this@NewNativeWebBrowserActivity) {

                    override fun onSucceed(data: HttpData<GoodsClassData>) {
                        Timber.d("getGoodsClassDataApi  onSucceed" + data.data.toString())
                        runOnUiThread(Runnable {
                            updateGoodsClassData(data.data)
                        })
                    }

                    override fun onStart(call: Call) {
                        Timber.i("getGoodsClassDataApi onStart")
                    }

                    override fun onFail(e: java.lang.Exception) {
                        Timber.e("getGoodsClassDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                    }
                }, pageNum)
    }
    /**
     * pageNum is the field that getGoodListDataApi actually sends; updateGoodsClassData resets it
     * to 1 before each request. pageSize stays at 10.
     */
    private var pageNum = 1
    private var pageSize = 10

    internal fun updateGoodsClassData(data: GoodsClassData?) {
        if (ValueUtils.isListNotEmpty(data?.data)) {
            val classInfos: List<GoodsClassInfo?>? = data?.data
            // Only the first class's id is used; a null id in that first entry throws on the !!.
            val ids: Int = classInfos?.get(0)?.id!!
            try {
                pageNum = 1
                getGoodListDataApi(1, ids)
            } catch (e: Throwable) {
            }
        }
    }

    fun getGoodListDataApi(pageNum: Int?, pid: Int?) {
        // The request sends the field pageNum, pageSize and pid. The result is stored in
        // goodsLintData before the UI-thread update reads it.
        EasyHttpApiManager.getInstance()
            .getGoodListDataApi(this@NewNativeWebBrowserActivity,
                object : HttpCallback<HttpData<GoodsLintData>>(this@NewNativeWebBrowserActivity) {

                    override fun onSucceed(data: HttpData<GoodsLintData>) {
                        Timber.d("getGoodListDataApi  onSucceed" + data.data.toString())
                        goodsLintData = data.data
                        runOnUiThread(Runnable {
                            updateSopData()
                        })
                    }

                    override fun onStart(call: Call) {
                        Timber.i("getGoodListDataApi onStart")
                    }

                    override fun onFail(e: java.lang.Exception) {
                        Timber.e("getGoodListDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                    }
                }, this@NewNativeWebBrowserActivity.pageNum, pageSize, pid)

    }

    /***
     * asy Update Shop Data
     */
    internal fun updateSopData() {
        // Replaces the shop grid contents with goodsLintData.data. If goodsLintData is set but its
        // list is null, or holds a null item, the !! throws.
        if (ValueUtils.isListNotEmpty(shopAdapter?.getData())) {
            shopAdapter?.getData()?.clear()
        }
        if (ValueUtils.isNotEmpty(goodsLintData)) {
            val goodsInfoItems: MutableList<GoodsInfoItem>? = goodsLintData?.data
            for (item: GoodsInfoItem? in goodsInfoItems!!) {
                shopAdapter?.getData()?.add(item!!)
            }
        }
        shopAdapter?.notifyDataSetChanged()
    }

    private fun getDiscountGoods() {
        // Requests discount goods with the fixed arguments 1 and 1, then replaces the discount
        // list on the UI thread.
        EasyHttpApiManager.getInstance().getDiscountGoods(this@NewNativeWebBrowserActivity,
            object : HttpCallback<HttpData<GoodsLintData>>(this@NewNativeWebBrowserActivity) {
                override fun onFail(e: java.lang.Exception) {
                    Timber.e("getDiscountGoods %s - onFail", ExceptionTool.getExceptionDetail(e))
                }

                override fun onSucceed(data: HttpData<GoodsLintData>) {
                    Timber.d("getDiscountGoods  onSucceed" + data.data.toString())
                    runOnUiThread(Runnable {
                        updateDiscountZoneData(data.data)
                    })

                }

                override fun onStart(call: Call) {
                    Timber.i("getDiscountGoods onStart")
                }
            }, 1, 1)
    }

    /**
     * asy Update DiscountZoneData Data
     */
    internal fun updateDiscountZoneData(data: GoodsLintData?) {
        // Clears and refills the discount list; an empty or null response leaves it empty and
        // still notifies the adapter.
        if (ValueUtils.isListNotEmpty(zoneDataListAdapter?.getData())) {
            zoneDataListAdapter?.getData()?.clear()
        }
        if (ValueUtils.isListNotEmpty(data?.data)) {
            val goodsInfoItems: MutableList<GoodsInfoItem>? = data!!.data
            for (item: GoodsInfoItem? in goodsInfoItems!!) {
                zoneDataListAdapter?.getData()?.add(item!!)
            }
        }
        zoneDataListAdapter?.notifyDataSetChanged()
    }

    private fun getArticleDetails(id: Int) {
        // Fetches one item by id for "home" mode. On success it hands the data to
        // getUpdateBookByNoEvent after 100 ms; an empty response changes nothing.
        EasyHttpApiManager.getInstance().getArticleDetails(this@NewNativeWebBrowserActivity,
            object : HttpCallback<HttpData<MyDataInfo>>(this@NewNativeWebBrowserActivity) {
                override fun onSucceed(data: HttpData<MyDataInfo>) {
                    Timber.d("getArticleDetails  onSucceed" + data.data.toString())

                    val myData : MyDataInfo? = data.data
                    if (ValueUtils.isNotEmpty(myData)) {
                        Handler().postDelayed({
                            //Data Update
                            getUpdateBookByNoEvent(myData)
                        }, 100)
                    }

                }

                override fun onStart(call: Call) {
                    Timber.i("getArticleDetails onStart")
                }

                override fun onFail(e: java.lang.Exception) {
                    Timber.e("getArticleDetails %s - onFail", ExceptionTool.getExceptionDetail(e))
                    // The retry handler shows loading again and repeats the request with the same
                    // id, as often as the user retries.
                    showError(object : StatusLayout.OnRetryListener {
                        override fun onRetry(layout: StatusLayout) {
                            showLoading()
                            getArticleDetails(id)
                        }
                    })
                }
            }, id)
    }


    /**
     * Requests the neighbouring item of id; the callers pass 2 for up and 1 for down. Loading is
     * shown at once and is cleared by the page load on success, or by showComplete on failure.
     */
    private fun getCourseChangeDataApi(id: Int, action: Int) {
        showLoading()
        EasyHttpApiManager.getInstance().getCourseChangeDataApi(this@NewNativeWebBrowserActivity,
            object : HttpCallback<HttpData<MyDataInfo>>(this@NewNativeWebBrowserActivity) {
                override fun onSucceed(data: HttpData<MyDataInfo>) {
                    Timber.d("getCourseChangeDataApi  onSucceed" + data.data.toString())

                    val myData : MyDataInfo? = data.data
                    if (ValueUtils.isNotEmpty(myData)) {
                        Handler().postDelayed({
                            //Data Update
                            getUpdateBookByNoEvent(myData)
                        }, 100)
                    }
                }

                override fun onStart(call: Call) {
                    Timber.i("getCourseChangeDataApi onStart")
                }

                override fun onFail(e: java.lang.Exception) {
                    Timber.e("getCourseChangeDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                    showComplete()
                }
            }, id, action)
    }


    //获取系统配置参数
    private fun getAppConfig() {
        // Fills the app-wide caches only when they are still empty, so repeated openings do not
        // refetch. Each call has its own try, so one throwing does not skip the next; the
        // listeners do nothing.
        if (ValueUtils.isEmpty(AppApplication.indexDialogShow)) {
            try {
                getIndexDialogShow(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                    }
                })
            } catch (throwable: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
            }
            try {
                getKFQYWX_ID(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                    }
                })
            } catch (throwable: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
            }
        }

        if (ValueUtils.isEmpty(AppApplication.indexDrainageConfigData)) {
            try {
                getDrainageBtnUrl(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {

                    }
                })
            } catch (throwable: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
            }
        }
    }

    override fun getStatusLayout(): StatusLayout? {
        return mStatusLayout
    }

    /**
     * In "home" mode the retain page for backJump is offered before the activity finishes; in
     * every mode it finishes.
     */
    override fun onLeftClick(view: View) {
        if (ValueUtils.isStrNotEmpty(from) && from == "home") {
            isShowRetainPage(this@NewNativeWebBrowserActivity, backJump)
        }
        finish()
    }

    override fun onRightClick(view: View) {
    }

    override fun onTitleClick(view: View) {
    }

    /**
     * Back is always consumed: it gets the same "home"-mode handling as the toolbar back button,
     * finishes, and never reaches WebView history.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ValueUtils.isStrNotEmpty(from) && from == "home") {
                isShowRetainPage(this@NewNativeWebBrowserActivity, backJump)
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reloads whatever the WebView last loaded; used as the error-retry action.
     */
    @CheckNet
    private fun reload() {
        mBrowserView?.reload()
    }

    /**
     * Only the WebView client is attached in initView; it ends the loading state and turns load
     * errors into a retryable error view.
     */
    private inner class AppBrowserViewClient : BrowserView.BrowserViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        }

        override fun onPageFinished(view: WebView, url: String) {
            showComplete()
        }

        /**
         * showError is posted rather than called directly, which defers it to the main thread's
         * queue.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            post(Runnable {
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        reload()
                    }
                })
            })
        }
    }

    inner class MyWebViewClient : WebViewClient()

    private inner class AppBrowserChromeClient(view: BrowserView) : BrowserView.BrowserChromeClient(view) {

        override fun onReceivedTitle(view: WebView, title: String?) {
            if (title == null) {
                return
            }
            setTitle(title)
        }

        override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
            if (icon == null) {
                return
            }
            setRightIcon(BitmapDrawable(resources, icon))
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }

    /**
     * Rebuilds the image pager from the attachments, with a new adapter on each call. The page
     * indicators, page listener and preview click are wired only when the image count is not
     * exactly 1, which includes 0.
     */
    private fun sibCornerRectangle(pictureList: List<Attachments?>?) {
        // A null attachment adds a null URL here, but the adapter loop below throws on the same
        // entry because of item!!.
        imgUrls = mutableListOf<String?>()
        if (ValueUtils.isListNotEmpty(pictureList)) {
            for (url: Attachments? in pictureList!!) {
                imgUrls?.add(url?.file_url)
            }
        }
        mAdapter = ImageAdapter(this)
        mAdapter!!.setData(null)
        mViewPager?.setAdapter(RecyclerPagerAdapter(mAdapter!!))
        if (ValueUtils.isListNotEmpty(pictureList)) {
            for (item: Attachments? in pictureList!!) {
                mAdapter?.data?.add(item!!)
            }
        }
        mAdapter?.notifyDataSetChanged()
        // imgUrls was just assigned, so only the size test decides; a single image shows no
        // indicators and opens no preview on tap.
        if (imgUrls == null || imgUrls!!.size != 1) {
            mCircleIndicatorView?.setVisibility(View.VISIBLE)
            mCircleIndicatorView?.setViewPager(mViewPager)
            mTextIndicatorView?.setVisibility(View.VISIBLE)
            unShowPageNum()
            mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // The text indicator is 1-based: at page index 0 with 3 images it reads "1/3".
                // Each call of sibCornerRectangle adds another listener to the same ViewPager.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    mTextIndicatorView?.setVisibility(View.VISIBLE)
                    mTextIndicatorView?.setText((position + 1).toString() + "/" + mAdapter?.count)
                }

                override fun onPageSelected(position: Int) {
                    // 6s 隐藏
                    unShowPageNum()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            mAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                    MobclickAgent.onEvent(this@NewNativeWebBrowserActivity, Constants.SP_CLICK_ARTICLE_IMG_ITEM)  //图片点击发送事件
                    // mutableListOf creates an ArrayList on the JVM, so this cast succeeds; the
                    // preview opens at the tapped index.
                    ImagePreviewActivity.start(this@NewNativeWebBrowserActivity, imgUrls as ArrayList<String?>, position)
                }
            })
        }
    }

    //6s 隐藏
    fun unShowPageNum() {
        // Each call schedules its own hide 6000 ms later and none is cancelled, so the label
        // disappears 6 s after the earliest pending call.
        Handler().postDelayed({
            mTextIndicatorView?.setVisibility(View.INVISIBLE)
        }, 6000)
    }


    fun initLiveEventBus() {
        // The bus's observers stay active, so updates arrive even while this activity is
        // stopped, until it is destroyed. Each one shows loading and replaces the page 640 ms later.
        LiveEventBus.get(Constants.SP_UPDATE_BOOK_BY_NO, MyDataInfo::class.java).observe(this) {
            if (ValueUtils.isNotEmpty(it)) {
                showLoading()
                Handler().postDelayed({
                    // Exceptions from the update, such as a missing id or position hitting a !!,
                    // are logged instead of crashing the observer.
                    try {
                        getUpdateBookByNoEvent(it)
                    } catch (throwable: Throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
                    }
                }, 640)
            }
        }
    }

    /**
     * Swaps the page to another item: data, content, id, position, pager and HTML. The nutrition
     * labels, ingredient lists and listSize keep the values set by initData.
     */
    internal fun getUpdateBookByNoEvent(event: MyDataInfo?) {
        myDataInfo = event
        content = event?.content
        // The event's id and position must be non-null, or the !! throws; callers in the bus
        // observer catch this, while the network callbacks do not.
        mId = event?.id!!
        val attachments: List<Attachments?>? = myDataInfo?.attachments
        // position and the image pager follow the new data.
            position = myDataInfo?.position!!
            //Img Show
            sibCornerRectangle(attachments)

        // An item without content keeps the previous HTML in the WebView; loading then stays up
        // unless another page load finishes.
        if (ValueUtils.isStrNotEmpty(content)) {
            val encodeToString = Base64.encodeToString(content?.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)
            mBrowserView?.loadData(encodeToString, "text/html", "base64")
        }
        // title is not taken from the event, so this screen's title from launch stays in place.
        if (ValueUtils.isStrNotEmpty(title)) {
            setTitle(title)
        }
        try{
            nestedScrollView?.smoothScrollTo(0, 2)
            nestedScrollView?.setFocusable(false)
        } catch (throwable : Throwable){

        }
    }



    /**
     * 按引流配置跳转
     * @param activity
     * @param jump
     */
    fun nextJump(activity: Activity, jump: String?) {
        // Picks the drainage jump target. With no cached config, every value stays empty and the
        // plain jumpSameBtn(activity) is used.
        var batchId: String? = ""
        var drainage: String? = ""
        var batchName: String? = ""
        var backJump: String? = ""
        // The local backJump shadows the field of the same name; this method never reads the
        // field.
        var indexDrainageConfigData: IndexDrainageConfigData? = AppApplication.indexDrainageConfigData
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            batchId = indexDrainageConfigData?.drainage_config
            drainage = indexDrainageConfigData?.constitution_test_old_user
            backJump = AppApplication.getActionUrl(jump)
            batchName = indexDrainageConfigData?.batchName
        }
        // useCount comes from KeyValueManager and only matters when drainage is "2".
        val useCount: Int = KeyValueManager.getInstance().isFastUse()
        var toast = false
        if (ValueUtils.isStrNotEmpty(batchId)) {
            toast = when (batchId) {
                "5", "7", "9" -> {
                    // && binds tighter than ||, so this is true for drainage "1", or for drainage
                    // "2" when useCount <= 1. Example: batchId "7", drainage "2", useCount 1 gives
                    // true; useCount 2 gives false. Any batchId other than 5, 7 or 9 gives false.
                    if (ValueUtils.isStrNotEmpty(drainage) && drainage == "1" || ValueUtils.isStrNotEmpty(drainage) && drainage == "2" && useCount <= 1) {
                        true
                    } else {
                        false
                    }
                }
                else -> {
                    false
                }
            }
        }
        // The target URL is used only when the rule above matched and getActionUrl produced a
        // non-empty string; in every other case the jump takes no URL.
        if (toast && ValueUtils.isStrNotEmpty(backJump)) {
            AppApplication.jumpSameBtn(activity, backJump)
        } else {
            AppApplication.jumpSameBtn(activity)
        }
    }

}
