/*
 * Runs a shop page with a banner, a two-column grid of recommended goods, a horizontal discount
 * strip, a horizontal category row, and a paged two-column goods grid for the selected category.
 * initView builds the adapters and the refresh and load-more listeners. initData, pull-to-refresh
 * and selection of tab position 5 each fire four requests: recommended, discount, categories and
 * banner. Each successful callback posts an update onto the fragment's view, and that update
 * rewrites the adapter's list in place and notifies it. The category response selects its first
 * entry, stores its id in pid and loads page 1 of goods. Load-more then advances pageNum up to
 * totalPageNum, and listViewIsRefresh decides whether a goods response replaces or extends the
 * list.
 */
package com.hn.shouliao.ui.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.app.TitleBarFragment
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.HomeActivity
import com.hn.shouliao.ui.adapter.DiscountZoneDataListAdapter
import com.hn.shouliao.ui.adapter.GoodsClassDataListAdapter
import com.hn.shouliao.ui.adapter.RecommendGoodsDataListAdapter
import com.hn.shouliao.ui.adapter.ShopDataListAdapter
import com.hn.shouliao.ui.device.devicelist.GoodsClassData
import com.hn.shouliao.ui.device.devicelist.GoodsLintData
import com.hn.shouliao.ui.device.devicelist.MyBannerItem
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.ui.device.devicelist.PersonalBannerData
import com.hn.shouliao.ui.device.devicelist.TabPageSelectedEvent
import com.hn.shouliao.ui.shop.ShopDetailsActivity
import com.hn.shouliao.ui.user.ShowPosterActivity2
import com.hn.shouliao.widget.RadiusImageBannerShop
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem
import okhttp3.Call
import timber.log.Timber
import java.net.URLDecoder

/**
 * Hosted by HomeActivity, which getAttachActivity() returns. Several methods dereference that
 * activity with !!, so they assume the fragment is attached.
 */
class ShopFragment: TitleBarFragment<HomeActivity>() {
    companion object {

        fun newInstance(): ShopFragment {
            return ShopFragment()
        }
    }

    /**
     * Lazy lookup of the pull-to-refresh container, resolved on first use. initView dereferences
     * it with !!, so the layout must contain refreshLayout.
     */
    internal val mRefreshLayout by lazy { findViewById<RefreshLayout>(R.id.refreshLayout) }
    /**
     * These lookups are nullable and are mostly used through ?., so a view missing from the layout
     * is skipped. rv_shop is the exception, because initView dereferences it with !!.
     */
    private val sib_corner_rectangle by lazy { findViewById<RadiusImageBannerShop?>(R.id.sib_corner_rectangle) }
    private val rv_recommend_goods by lazy { findViewById<RecyclerView?>(R.id.rv_recommend_goods) }
    private val rv_discount_zone by lazy { findViewById<RecyclerView?>(R.id.rv_discount_zone) }
    private val rv_shop by lazy { findViewById<RecyclerView?>(R.id.rv_shop) }
    private val rv_goods_class by lazy { findViewById<RecyclerView?>(R.id.rv_goods_class) }


    /**
     * Counts initData plus each delayed shop-tab event. A tab event reloads only when the count is
     * already above 1. Trace: initData makes it 1, the first shop-tab event sees 1 and only raises
     * it to 2, and the second such event reloads.
     */
    private var indexInitNum = 0
    /**
     * Tab position from the most recent TabPageSelectedEvent.
     */
    private var payPosition: Int = 0

    /**
     * One list reused across banner responses: it is cleared, refilled and handed to the banner's
     * setSource each time.
     */
    var mBannerData: MutableList<BannerItem> = ArrayList()
    /**
     * Banner type key sent with every getPersonalBanner request.
     */
    private val Type = "SHOP_BANNER"
    private var pageNum = 1
    private var pageSize = 10
    private var total = 0
    /**
     * Set by updatePage from the latest goods response; load-more stops once pageNum reaches it.
     */
    private var totalPageNum = 1
    /**
     * All four requests write this shared flag, so it reflects whichever callback ran last rather
     * than whether any request is still pending.
     */
    internal var isLoadingData = false
    /**
     * True means the next goods response replaces the list and ends a refresh. False means it
     * appends, ends a load-more, shows a dialog while loading, and rolls pageNum back on failure.
     */
    internal var listViewIsRefresh = true
    private var loading = true

    /**
     * Holds rv_shop's grid manager; the cast succeeds because GridLayoutManager extends
     * LinearLayoutManager.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Latest banner response. The click listener reads it at click time, so a slide's position is
     * looked up in whichever response arrived last.
     */
    internal var personalBannerData: PersonalBannerData? = null

    /**
     * Latest goods page, read by updateSopData and updatePage after the post in
     * getGoodListDataApi.
     */
    internal var goodsLintData: GoodsLintData? = null

    private var recommendGoodsDataListAdapter: RecommendGoodsDataListAdapter? = null
    private var discountZoneDataListAdapter: DiscountZoneDataListAdapter? = null

    private var goodsClassDataListAdapter: GoodsClassDataListAdapter? = null
    private var shopAdapter:ShopDataListAdapter? = null

    /**
     * Selected category id. It stays 0 until a category list arrives, and load-more only requests
     * a page while it is above 0.
     */
    private var pid = 0

    override fun getLayoutId(): Int {
        return R.layout.shop_fragment
    }

    @SingleClick
    override fun onClick(view: View) {
    }

    /**
     * Builds the four lists in turn. Each one gets an adapter, a layout manager and a click
     * listener that indexes the adapter's own data. The refresh and load-more handlers are
     * registered last.
     */
    override fun initView() {
        initLiveEventBus()


        recommendGoodsDataListAdapter = RecommendGoodsDataListAdapter(getAttachActivity()!!).apply { setData(null) }
        // Two columns for the recommended goods.
        rv_recommend_goods?.layoutManager = GridLayoutManager(getAttachActivity(),2)
        recommendGoodsDataListAdapter?.setOnItemClickListener(object: BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                // Checks that the list is non-empty before indexing it with the tapped position,
                // then opens the details screen for that item.
                if (ValueUtils.isListNotEmpty(recommendGoodsDataListAdapter?.data)) {
                    val item = recommendGoodsDataListAdapter?.data?.get(position)!!
                    if (ValueUtils.isNotEmpty(item)) {
                        ShopDetailsActivity.start(getAttachActivity()!!,item)
                    }
                }
            }
        })
        rv_recommend_goods?.adapter = recommendGoodsDataListAdapter




        discountZoneDataListAdapter = DiscountZoneDataListAdapter(getAttachActivity()!!).apply { setData(null) }

        var manager:LinearLayoutManager = LinearLayoutManager(getAttachActivity())
        // Horizontal single-row strip for discount goods.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv_discount_zone?.layoutManager = manager
        discountZoneDataListAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                if (ValueUtils.isListNotEmpty(discountZoneDataListAdapter?.data)) {
                    val item = discountZoneDataListAdapter?.data?.get(position)!!
                    if (ValueUtils.isNotEmpty(item)) {
                        ShopDetailsActivity.start(getAttachActivity()!!,item)
                    }
                }
            }
        })
        rv_discount_zone?.adapter = discountZoneDataListAdapter



        shopAdapter = ShopDataListAdapter(getAttachActivity()!!).apply { setData(null) }
        // Two-column vertical grid that does not reverse its layout.
        layoutManager = GridLayoutManager(getAttachActivity(),2, GridLayoutManager.VERTICAL,false) as LinearLayoutManager
        rv_shop!!.layoutManager = layoutManager
        // A zero change duration stops notifyDataSetChanged from cross-fading rows. Any error from
        // these two settings is ignored.
        try {
            rv_shop?.itemAnimator?.changeDuration = 0
            rv_shop?.setHasFixedSize(true)
        } catch (throwable: Throwable) {
        }
        shopAdapter?.setOnItemClickListener(object: BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                if (ValueUtils.isListNotEmpty(shopAdapter?.data)) {
                    val item = shopAdapter?.data?.get(position)!!
                    if (ValueUtils.isNotEmpty(item)) {
                        ShopDetailsActivity.start(getAttachActivity()!!,item)
                    }
                }
            }
        })
        rv_shop?.adapter = shopAdapter





        goodsClassDataListAdapter = GoodsClassDataListAdapter(getAttachActivity()!!).apply { setData(null) }
        var gmanager:LinearLayoutManager = LinearLayoutManager(getAttachActivity())
        gmanager.orientation = LinearLayoutManager.HORIZONTAL
        rv_goods_class?.layoutManager = gmanager
        goodsClassDataListAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                if (ValueUtils.isListNotEmpty(goodsClassDataListAdapter?.data)) {

                    // Clears every flag before setting the tapped one, so exactly one category is
                    // marked selected.
                    for (info in  goodsClassDataListAdapter?.data!!) {
                        info.isSelect = false
                    }

                    // Takes the new category id from the tapped item; !! throws if that id is
                    // null.
                    pid = goodsClassDataListAdapter?.data?.get(position)?.id!!

                    goodsClassDataListAdapter?.data?.get(position)!!.isSelect = true

                    goodsClassDataListAdapter?.notifyDataSetChanged()

                    // Re-enables load-more, which the previous category may have exhausted, then
                    // requests page 1 in replace mode.
                    mRefreshLayout?.resetNoMoreData()
                    listViewIsRefresh = true
                    pageNum = 1
                    getGoodListDataApi(pageNum,pid)
                }
            }
        })
        rv_goods_class?.adapter = goodsClassDataListAdapter
        // After 200 ms, re-issues the same four requests as initData. The category request's
        // callbacks close the refresh indicator, and the goods load that follows closes it again
        // with its own result.
        mRefreshLayout!!.setOnRefreshListener { refresh ->
            refresh?.layout?.postDelayed({
                getRecommendGoods()
                getDiscountGoods()
                updateShopClassData()
                getPersonalBanner(1)
            }, 200)
        }
        // Runs 100 ms after load-more is triggered and switches goods requests into append mode.
        mRefreshLayout!!.setOnLoadMoreListener { refresh ->
            refresh?.layout?.postDelayed({
                listViewIsRefresh = false
                try {
                    // Trace with totalPageNum 3: pageNum 2 becomes 3 and page 3 is fetched; the
                    // next load-more sees 3 == 3 and reports no more data.
                    if (pageNum <= totalPageNum) {
                        if (pageNum == totalPageNum) {
                            refresh.finishLoadMoreWithNoMoreData()
                        } else {
                            pageNum++
                            if (pid > 0) {
                                getGoodListDataApi(pageNum, pid)
                            }
                        }
                    } else {
                        refresh.finishLoadMoreWithNoMoreData()
                    }

                }catch (e1:Throwable) {
                    // Errors from the paging step are logged and are not rethrown.
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e1))
                }
            }, 100)
        }

    }

    /**
     * Makes the first round of requests and counts the load toward indexInitNum.
     */
    override fun initData() {
        getRecommendGoods()
        getDiscountGoods()
        updateShopClassData()
        getPersonalBanner(1)
        indexInitNum++
    }



    /**
     * Fetches recommended goods, passing the local value 1 for both trailing arguments.
     */
    private fun getRecommendGoods() {
        var pageNum = 1
        EasyHttpApiManager.getInstance().getRecommendGoods(this
            , object : HttpCallback<HttpData<GoodsLintData>>(this) {
                override fun onFail(e: Exception) {
                    Timber.e("getRecommendGoods %s - onFail", ExceptionTool.getExceptionDetail(e))
                    isLoadingData = false
                }

                override fun onStart(call: Call) {
                    Timber.i("getRecommendGoods onStart")
                    isLoadingData = true
                }

                override fun onSucceed(data: HttpData<GoodsLintData>) {
                    Timber.d("getRecommendGoods  onSucceed" + data.getData())
                    isLoadingData = false
                    // If the view is already gone, the response is dropped. Otherwise the update
                    // is posted to run on the view's thread.
                    if (getView() != null) {
                        getView()!!.post(Runnable { updateRecommendGoodsData(data.getData()) })
                    }
                }
            }, pageNum, pageNum)
    }


    /**
     * Replaces the recommended list with the response; an empty or null response leaves the list
     * empty.
     */
    internal fun updateRecommendGoodsData(data:GoodsLintData?) {
        if (ValueUtils.isListNotEmpty(recommendGoodsDataListAdapter?.data)) {
            recommendGoodsDataListAdapter?.data?.clear()
        }
        if (ValueUtils.isListNotEmpty(data?.data)) {
            for (item in data!!.data) {
                recommendGoodsDataListAdapter?.data?.add(item)
            }
        }
        recommendGoodsDataListAdapter?.notifyDataSetChanged()
    }

    /**
     * Fetches categories, passing the fragment's current pageNum rather than a fixed 1. The
     * refresh indicator is finished in all three callbacks.
     */
    private fun updateShopClassData() {
        EasyHttpApiManager.getInstance().getGoodsClassDataApi(this
            , object : HttpCallback<HttpData<GoodsClassData>>(this) {
                override fun onFail(e: Exception) {
                    Timber.e("getGoodsClassDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                    isLoadingData = false
                    try {
                        mRefreshLayout?.finishRefresh()
                    } catch (e1: Throwable) {
                    }
                }

                override fun onStart(call: Call) {
                    Timber.i("getGoodsClassDataApi onStart")
                    isLoadingData = true

                    // Closes the refresh indicator as soon as the request starts, not when it
                    // completes.
                    try {
                        mRefreshLayout?.finishRefresh()
                    } catch (e1: Throwable) {
                    }
                }

                override fun onSucceed(data: HttpData<GoodsClassData>) {
                    Timber.d("getGoodsClassDataApi  onSucceed" + data.getData())
                    isLoadingData = false
                    try {
                        mRefreshLayout?.finishRefresh()
                    } catch (e1: Throwable) {
                    }
                    if (getView() != null) {
                        getView()!!.post(Runnable { updateGoodsClassData(data.getData()) })
                    }
                }
            }, pageNum)
    }

    /**
     * Acts only on a non-empty response. An empty one keeps the old categories and does not reload
     * goods.
     */
    internal fun updateGoodsClassData(data:GoodsClassData?) {
        if (ValueUtils.isListNotEmpty(data?.data)) {
            if (ValueUtils.isListNotEmpty(goodsClassDataListAdapter?.data)) {
                goodsClassDataListAdapter?.data?.clear()
            }
            for (item in data!!.data) {
                goodsClassDataListAdapter?.data?.add(item)
            }
            // The new items replace the old ones, so selection resets to the first category, and
            // pid follows it.
            goodsClassDataListAdapter?.data?.get(0)?.isSelect = true

            pid = goodsClassDataListAdapter?.data?.get(0)?.id!!
            goodsClassDataListAdapter?.notifyDataSetChanged()

            // Any error while starting the page-1 goods load is swallowed.
            try {
                mRefreshLayout?.resetNoMoreData()
                listViewIsRefresh = true
                pageNum = 1
                getGoodListDataApi(pageNum, pid)
            }catch (e:Throwable) {}
        }
    }

    /**
     * Fetches the discount strip with fixed arguments 1 and 1.
     */
    private fun getDiscountGoods() {
        EasyHttpApiManager.getInstance().getDiscountGoods(this
            , object : HttpCallback<HttpData<GoodsLintData>>(this) {
                override fun onFail(e: Exception) {
                    Timber.e("getDiscountGoods %s - onFail", ExceptionTool.getExceptionDetail(e))
                    isLoadingData = false
                }

                override fun onStart(call: Call) {
                    Timber.i("getDiscountGoods onStart")
                    isLoadingData = true
                }

                override fun onSucceed(data: HttpData<GoodsLintData>) {
                    Timber.d("getDiscountGoods  onSucceed" + data.getData())
                    isLoadingData = false
                    if (getView() != null) {
                        getView()!!.post(Runnable { updateDiscountZoneData(data.getData()) })
                    }
                }
            }, 1, 1)
    }

    /**
     * Sends the fragment's pageNum field, not the pageNum parameter, along with pageSize and the
     * pid parameter.
     */
    fun getGoodListDataApi(pageNum:Int?,pid:Int?) {
        EasyHttpApiManager.getInstance().getGoodListDataApi(this,
        object : HttpCallback<HttpData<GoodsLintData>>(this) {
            override fun onFail(e: Exception) {
                Timber.e("getGoodListDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                isLoadingData = false
                // In load-more mode, a failure undoes the increment so the next load-more retries
                // the same page. Trace: a pageNum of 3 drops back to 2.
                if (!listViewIsRefresh) {
                    this@ShopFragment.pageNum--
                    hideDialog()
                }
                try {
                    updateListViewIsRefresh(false)
                }catch (e1:Throwable) {}
            }

            override fun onStart(call: Call) {
                Timber.i("getGoodListDataApi onStart")
                isLoadingData = true
                // The progress dialog appears only while appending; pull-to-refresh has its own
                // indicator.
                if (!listViewIsRefresh) {
                    showDialog()
                }
            }

            override fun onSucceed(data: HttpData<GoodsLintData>) {
                Timber.d("getGoodListDataApi  onSucceed" + data.getData())
                isLoadingData = false
                if (!listViewIsRefresh) {
                    hideDialog()
                }
                try {
                    updateListViewIsRefresh(true)
                }catch (e1:Throwable) {}
                // Stores the page before posting, so updateGoodsView reads it from the field when
                // it runs.
                goodsLintData = data.getData()
                if (getView() != null) {
                    getView()!!.post(Runnable { updateGoodsView() })
                }
            }
        }, this@ShopFragment.pageNum, pageSize,pid)
    }

    /**
     * Ends whichever gesture started the request, passing whether it succeeded.
     */
    fun updateListViewIsRefresh(isSuccess: Boolean) {
        if (listViewIsRefresh) {
            mRefreshLayout?.finishRefresh(isSuccess)
        } else {
            mRefreshLayout?.finishLoadMore(isSuccess)
        }
    }

    /**
     * Updates the list first, then the page count. An error in updatePage, such as a null total,
     * is swallowed and totalPageNum keeps its old value.
     */
    internal fun updateGoodsView() {
        updateSopData()
        try {
            updatePage()
        } catch (e: Throwable) {
        }
    }

    /**
     * Ceiling division of total by pageSize. Trace: 25 gives 2 remainder 5, so 3 pages; 20 gives
     * exactly 2; any total of 10 or less, including 0, gives 1.
     */
    private fun updatePage() {
        total = goodsLintData!!.total!!
        if (total > pageSize) {
            if (total % pageSize == 0) {
                totalPageNum = total / pageSize
            } else {
                totalPageNum = total / pageSize + 1
            }
        } else {
            totalPageNum = 1
        }
        Timber.d("getCategoryList  total" + total)
        Timber.d("getCategoryList  totalPageNum" + totalPageNum)
    }

    /**
     * Clears the list only in refresh mode, then appends the response's items, so load-more pages
     * accumulate.
     */
    private fun updateSopData() {
        if (ValueUtils.isListNotEmpty(shopAdapter?.data)) {
            if (listViewIsRefresh) {
                shopAdapter?.data?.clear()
            }
        }
        if (ValueUtils.isNotEmpty(goodsLintData)) {
            for(item in goodsLintData!!.data) {
                shopAdapter?.data?.add(item)
            }
        }
        shopAdapter?.notifyDataSetChanged()
    }


    /**
     * Fetches banner slides for Type and the given page. Unlike the other requests, it does not
     * touch isLoadingData.
     */
    fun getPersonalBanner(pageNum: Int) {
        EasyHttpApiManager.getInstance().getPersonalBanner(this
            , object : HttpCallback<HttpData<PersonalBannerData>>(this) {
                override fun onFail(e: Exception) {
                    Timber.e("getPersonalBanner %s - onFail", ExceptionTool.getExceptionDetail(e))
                }

                override fun onStart(call: Call) {
                    Timber.i("getPersonalBanner onStart")
                }

                override fun onSucceed(data: HttpData<PersonalBannerData>) {
                    Timber.d("getPersonalBanner  onSucceed" + data.getData())
                    personalBannerData = data.getData()
                    if (view != null) {
                        view!!.post(Runnable { updateViewData() })
                    }
                }
            }, Type, pageNum)
    }

    internal fun updateViewData() {
        sibCornerRectangle()
    }

    /**
     * Rebuilds mBannerData from each entry's cover and title, configures the banner widget,
     * attaches the click router and starts scrolling.
     */
    private fun sibCornerRectangle() {
        // Returns early, keeping the shown slides, if the banner response held no data object.
        val items = personalBannerData?.data ?: return
        if (ValueUtils.isListNotEmpty(mBannerData)) {
            mBannerData.clear()
        }
        for (item in items) {
            mBannerData.add(
                MyBannerItem(
                    item.cover,
                    item.title
                )
            )
        }

        // Auto-scroll and the indicator are turned on only when there is more than one slide.
        val isCanScroll =
            ValueUtils.isListNotEmpty(personalBannerData!!.data) && personalBannerData!!.data.size > 1
        val isCanShow =
            ValueUtils.isListNotEmpty(personalBannerData!!.data) && personalBannerData!!.data.size > 1
        // Each ?. in the chain stops the remaining setters if the widget, or any setter's return
        // value, is null.
        sib_corner_rectangle?.setIndicatorWidth(11f)
            ?.setIndicatorHeight(2f)
            ?.setAutoScrollEnable(isCanScroll)
            ?.setIndicatorShow(isCanShow)
            ?.setIndicatorCornerRadius(2f)
            ?.setSource(mBannerData)
            ?.setOnItemClickListener { view, item, position ->
                MobclickAgent.onEvent(getAttachActivity(), Constants.SP_ME_BANNER_CLICK)

                if (ValueUtils.isListNotEmpty(personalBannerData!!.data)) {
                    // The position indexes the current banner response; !! throws if that entry is
                    // null.
                    val info: MyDataInfo? = personalBannerData!!.data[position]
                    val attachments = info!!.attachments
                    val url = info.url

                    // A slide with attachments always opens the poster screen, whatever its url.
                    if (ValueUtils.isListNotEmpty(attachments)) {
                        ShowPosterActivity2.start(
                            getAttachActivity(),
                            info,
                            info.getTitle(),
                            Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK,
                            info.getUrl()
                        )
                    } else {
                        // Exact matches are checked before the matching contains test for the same
                        // family. The first branch that matches wins, and anything unmatched goes
                        // to ActionRouteManager.
                        if (url == Constants.SP_BANNER_QING_NAI_Wx) {
                            // Each jump runs only when AppApplication.isBtnJump() returns true;
                            // otherwise the click only logs the event.
                            if (AppApplication.isBtnJump()) {
                                AppApplication.jumpToQingNaiWxSapp()
                            }
                        } else if (url.contains(Constants.SP_BANNER_QING_NAI_Wx_URL)) {
                            if (AppApplication.isBtnJump()) {
                                // The parameter is everything after the constant's length. Trace:
                                // a 10-character constant in a 15-character url leaves the last 5
                                // characters, which are then URL-decoded with the platform default
                                // charset.
                                val appId = url.substring(Constants.SP_BANNER_QING_NAI_Wx_URL.length, url.length)
                                AppApplication.jumpToQingNaiWxSapp(URLDecoder.decode(appId))
                            }
                        } else if (url == Constants.SP_BANNER_QING_NAI_GOODS) {
                            if (AppApplication.isBtnJump()) {
                                AppApplication.jumpToQingNaiGoods()
                            }
                        } else if (url.contains(Constants.SP_BANNER_QING_NAI_GOODS_URL)) {

                            if (AppApplication.isBtnJump()) {
                                val goodsId = url.substring(
                                    Constants.SP_BANNER_QING_NAI_GOODS_URL.length,
                                    url.length
                                )
                                AppApplication.jumpToQingNaiGoods(URLDecoder.decode(goodsId))
                            }
                        } else if (url == Constants.SP_BANNER_QINGNAI_QYWX) {

                            if (AppApplication.isBtnJump()) {
                                AppApplication.jumpToQyWx()
                            }
                        } else if (url.contains(Constants.SP_BANNER_QINGNAI_QYWX_URL)) {

                            if (AppApplication.isBtnJump()) {
                                val chatId = url.substring(
                                    Constants.SP_BANNER_QINGNAI_QYWX_URL.length,
                                    url.length
                                )
                                AppApplication.jumpToQyWx(URLDecoder.decode(chatId))
                            }
                        } else if (url.contains(Constants.SP_BANNER_QINGNAI_WXKF_URL)) {

                            if (AppApplication.isBtnJump()) {
                                val recommendUserContact = url.substring(
                                    Constants.SP_BANNER_QINGNAI_WXKF_URL.length,
                                    url.length
                                )
                                // This value is passed on without URL decoding, unlike the other
                                // extracted parameters.
                                AppApplication.jumpToWeiXinKeFu(recommendUserContact)
                            }
                        } else if (url.contains(Constants.SP_BANNER_NATIVE_FUNCTION_URL)) {

                            if (AppApplication.isBtnJump()) {
                                val functionIds = url.substring(
                                    Constants.SP_BANNER_NATIVE_FUNCTION_URL.length,
                                    url.length
                                )
                                // The remaining url text after the constant's length is passed
                                // through as the function ids.
                                AppApplication.nativeFunction(functionIds)
                            }
                        } else {
                            // Any url that matches none of the constants is handed to the general
                            // action router.
                            ActionRouteManager.getInstance()?.analysisAction(url, getAttachActivity())
                        }
                    }
                }
            }?.startScroll()
    }

    /**
     * Replaces the discount strip's items; an empty or null response leaves it empty.
     */
    internal fun updateDiscountZoneData(data:GoodsLintData?) {
        if (ValueUtils.isListNotEmpty(discountZoneDataListAdapter?.data)) {
            discountZoneDataListAdapter?.data?.clear()
        }
        if (ValueUtils.isListNotEmpty(data?.data)) {
            for (item in data!!.data) {
                discountZoneDataListAdapter?.data?.add(item)
            }
        }
        discountZoneDataListAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns the opposite of the base class's status-bar setting.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled();
    }

    private fun initLiveEventBus() {
        // The bus's observers stay active, so events arrive whatever the fragment's lifecycle
        // state is, and the observer stays registered until the fragment's view is destroyed.
        LiveEventBus.get<TabPageSelectedEvent>(Constants.SP_TAB_PAGE_SELECTED_EVENT, TabPageSelectedEvent::class.java).observe(viewLifecycleOwner) { event ->
            if (ValueUtils.isNotEmpty(event)) {
                // The !! is safe here because of the emptiness check just above it.
                getTabPageSelectedEvent(event!!)
            }
        }
    }


    /**
     * Reacts only to position 5, logging a page event and then reloading after 300 ms if
     * indexInitNum allows it.
     */
    private fun getTabPageSelectedEvent(event: TabPageSelectedEvent) {
        payPosition = event.position
        Timber.d("TabPageSelectedEvent   " + event.position)
        if (payPosition  == 5 ) {
            MobclickAgent.onEvent(getAttachActivity(), Constants.SP_PAGE_TOB_SHOP)
            postDelayed({
                // Trace: with initData done, the count is 1, so the first event only increments
                // it; later events reload all four sources.
                if (indexInitNum > 1) {
                    getRecommendGoods()
                    getDiscountGoods()
                    updateShopClassData()
                    getPersonalBanner(1)
                }
                indexInitNum ++
            }, 300)
        }
    }
}
