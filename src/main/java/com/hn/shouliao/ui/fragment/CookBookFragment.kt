/*
 * Shows a screen of cook-book content: a horizontal category strip, a row of the last four
 * categories that each page through their own three-item previews, a two-column article list with
 * pull-to-refresh and load-more, and a banner carousel. initData starts the requests, and each
 * callback stores its response in a field and then updates the matching adapter or view. The
 * article list keeps shared paging state in pageNum, totalPageNum and listViewIsRefresh. refresh
 * and loadMore set that state, the list request reads it, and updatePage rewrites it. It decides
 * whether a response replaces or extends the list and which indicator is finished. Clicks on
 * banners and articles choose a destination activity by looking at the item's attachments, url or
 * desc.
 */
package com.hn.shouliao.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.app.TitleBarFragment
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.BrowserActivity
import com.hn.shouliao.ui.activity.HomeActivity
import com.hn.shouliao.ui.adapter.CookBookClassListAdapter
import com.hn.shouliao.ui.adapter.CookBookListAdapter
import com.hn.shouliao.ui.adapter.CookBookTodayListAdapter
import com.hn.shouliao.ui.device.devicelist.ClassListItem
import com.hn.shouliao.ui.device.devicelist.CookBookClassData
import com.hn.shouliao.ui.device.devicelist.KnowledgeData
import com.hn.shouliao.ui.device.devicelist.MyBannerItem
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.ui.device.devicelist.PersonalBannerData
import com.hn.shouliao.ui.device.devicelist.ServiceData
import com.hn.shouliao.ui.user.BodyFatKnowledgeActivity
import com.hn.shouliao.ui.user.CookBookClassListActivity
import com.hn.shouliao.ui.user.FatBurningPlanActivity
import com.hn.shouliao.ui.user.FoodCaloriesActivity
import com.hn.shouliao.ui.user.NativeWebBrowserActivity
import com.hn.shouliao.ui.user.NewCookBookActivity
import com.hn.shouliao.ui.user.ShowPosterActivity2
import com.hn.shouliao.ui.user.WebBrowserActivity
import com.hn.shouliao.widget.FullyStaggeredGridLayoutManager
import com.hn.shouliao.widget.RadiusImageBannerMe2
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem

import java.net.URLDecoder

import okhttp3.Call

import timber.log.Timber

/**
 * Registers itself as the click listener of the article list adapter in initView, so onItemClick
 * below only handles taps on that list.
 */
class CookBookFragment : TitleBarFragment<HomeActivity>(), BaseAdapter.OnItemClickListener {

    /**
     * Each view is looked up on first access, so these are only read from initView onward, once
     * the layout from getLayoutId exists.
     */
    private val rv_class by lazy { findViewById<RecyclerView>(R.id.rv_class) }
    private val rv_today_cook by lazy { findViewById<RecyclerView>(R.id.rv_today_cook) }
    private val rv_my_body_fat_scale by lazy { findViewById<RecyclerView>(R.id.rv_my_body_fat_scale) }
    private val mRefreshLayout by lazy { findViewById<RefreshLayout>(R.id.refreshLayout) }
    private val atv_jianzhi_msg_btn by lazy { findViewById<RelativeLayout>(R.id.atv_jianzhi_msg_btn) }
    private val rl_class_moer by lazy { findViewById<RelativeLayout>(R.id.rl_class_moer) }
    private val aiv_kalul_list by lazy { findViewById<AppCompatImageView>(R.id.aiv_kalul_list) }
    private val aiv_deeksek_pulin by lazy { findViewById<AppCompatImageView>(R.id.aiv_deeksek_pulin) }
    private val sib_corner_rectangle  by lazy { findViewById<RadiusImageBannerMe2>(R.id.sib_corner_rectangle) }

    /**
     * The adapters stay null when no activity is attached at initView, and every later call on
     * them uses ?. so it quietly does nothing in that case.
     */
    private var adapter: CookBookListAdapter? = null
    private var classListAdapter: CookBookClassListAdapter? = null
    private var cookBookTodayListAdapter: CookBookTodayListAdapter? = null
    private val Type = "FOOD_ARTICLE"
    /**
     * Each field holds the latest response of its request. The click handlers and update methods
     * read the field, not the callback argument.
     */
    internal var cookBookClassData: CookBookClassData? = null
    internal var knowledgeData: KnowledgeData? = null
    internal var personalBannerData: PersonalBannerData? = null

    /**
     * The article-list page last requested. loadMore raises it before requesting, and a failed
     * load-more sets it back.
     */
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Starts at 1, so a load-more before any response finishes with no more data.
     */
    private var totalPageNum = 1
    private var total = 0
    /**
     * True means the next article response replaces the list and finishes the refresh indicator.
     * False means it appends, shows the dialog while loading, and finishes load-more.
     */
    internal var listViewIsRefresh = true
    /**
     * Category id for the article list. refresh only requests when it is above zero.
     */
    private var pid = 0
    /**
     * When true, loadMore does nothing and updateAdapter leaves the article list alone. Within
     * this class it is only ever assigned false.
     */
    private var isQingnai = false;
    /**
     * Rebuilt from personalBannerData on each non-empty banner response and handed to the banner
     * through setSource.
     */
    var mBannerData: MutableList<BannerItem> = ArrayList()

    companion object {
        fun newInstance(): CookBookFragment {
            return CookBookFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cook_book
    }

    override fun initView() {
        classListAdapter = getAttachActivity()?.let { CookBookClassListAdapter(it) }
        classListAdapter?.data = null
        val manager = LinearLayoutManager(getAttachActivity())
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv_class?.layoutManager = manager
        // A category tap clears every item's select flag, stores the tapped id in pid, and resets
        // paging to page 1. It then opens NewCookBookActivity instead of reloading here, so the
        // reset only matters on the next refresh.
        classListAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                if (ValueUtils.isListNotEmpty(classListAdapter?.data)){
                    classListAdapter?.data?.forEach {
                        it.select = false
                    }
                    val item = classListAdapter?.data?.get(position)
                    // Throws if the tapped item has no id.
                    pid = item?.id!!.toInt()

                    mRefreshLayout?.resetNoMoreData()
                    listViewIsRefresh = true
                    pageNum = 1
                    getAttachActivity()?.let { NewCookBookActivity.start(it, pid, item?.name) }
                }

            }
        })

        rv_class?.adapter = classListAdapter
        cookBookTodayListAdapter = getAttachActivity()?.let { CookBookTodayListAdapter(it) }
        cookBookTodayListAdapter?.data = null

        val linearLayoutManager = LinearLayoutManager(getAttachActivity())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_today_cook?.layoutManager = linearLayoutManager
        rv_today_cook?.adapter = cookBookTodayListAdapter

        // Cycles the item's preview page from 1 to zoom and wraps. For example, with zoom 3 and
        // pageNum 3, 4 > 3 sets it back to 1. With pageNum 1 it becomes 2. The chosen page is then
        // fetched for that item only.
        cookBookTodayListAdapter?.todayCookBookListener = (object : CookBookTodayListAdapter.TodayCookBookListener {
            override fun nextCookBookItem(item: ClassListItem?,position:Int) {
                if (item?.pageNum!! + 1 > item.zoom!!) {
                    item.pageNum = 1
                }else{
                    item.pageNum = item.pageNum + 1
                }
                item.id?.let { id -> getNewCookBookListData(item.pageNum!!, id, item) }
            }

        })

        adapter = getAttachActivity()?.let { CookBookListAdapter(it) }

        adapter?.data = null

        // Two columns, with items laid out vertically.
        val staggeredGridLayoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        rv_my_body_fat_scale?.layoutManager = staggeredGridLayoutManager

        // A change duration of 0 turns off the change animation, so notifyDataSetChanged redraws
        // without cross-fading. Any error while wiring the list is swallowed.
        try {
                (rv_my_body_fat_scale?.itemAnimator)?.changeDuration = 0
            adapter?.setOnItemClickListener(this)
            rv_my_body_fat_scale?.adapter = adapter
        }catch (e:Throwable){}

        // Opens the knowledge screen for category 25, the same id initData uses as the default
        // pid, with a fixed title.
        atv_jianzhi_msg_btn?.setOnClickListener { getAttachActivity()?.let {
            BodyFatKnowledgeActivity.start(
                it,25,"减脂攻略")
        } }

        aiv_kalul_list?.setOnClickListener{
            startActivity(Intent(getAttachActivity(), FoodCaloriesActivity::class.java))
        }

        rl_class_moer?.setOnClickListener{
            startActivity(Intent(getAttachActivity(), CookBookClassListActivity::class.java))
        }

        aiv_deeksek_pulin?.setOnClickListener{
            startActivity(Intent(getAttachActivity(), FatBurningPlanActivity::class.java))
        }
    }

    /**
     * The first article request runs with listViewIsRefresh true and page 1, so its result fills
     * the list from empty. The refresh and load-more listeners are attached only after that
     * request has been sent. The final no-argument call is a different overload that loads service
     * data and does not touch the list.
     */
    override fun initData() {
        getCookBookClassListData()
        getPersonalBanner(1)
        pid = 25
        listViewIsRefresh = true
        pageNum = 1
        isQingnai = false
        getClassDataListData(isQingnai,1,pid)
        // Throws if the layout has no refreshLayout view.
        mRefreshLayout!!.setOnRefreshListener { layout ->
            refresh(
                layout
            )
        }
        mRefreshLayout!!.setOnLoadMoreListener { layout -> loadMore(layout) }
        getClassDataListData()
    }

    /**
     * Fetches ServiceData with the fixed arguments 37, 1, 20 and stores it app-wide through
     * AppApplication.setServiceData. Failures are only logged.
     */
    fun getClassDataListData() {
        EasyHttpApiManager.getInstance().
        getClassDataListData(this, object :
            HttpCallback<HttpData<ServiceData>>(this) {
            override fun onSucceed(data: HttpData<ServiceData>) {
                Timber.d("getClassDataListData  onSucceed" + data.data)
                AppApplication.setServiceData(data.data)
            }

            override fun onFail(e: Exception) {
                Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            override fun onStart(call: Call) {
                Timber.i("getClassDataListData onStart")
            }
        },37,1,20)
    }

    /**
     * After a 200 ms delay, reloads page 1 of the current category. With pid at zero or below, no
     * request is sent. Errors are swallowed.
     */
    private fun refresh(layout: RefreshLayout?) {
        layout?.layout?.postDelayed({
            try {
                listViewIsRefresh = true
                pageNum = 1
                if (pid > 0) {
                    getClassDataListData(isQingnai,1,pid)
                }
            }catch (e:Throwable){}
        }, 200)
    }

    /**
     * After a 100 ms delay, moves to the next page until the last one. For example, with
     * totalPageNum 3, page 1 requests 2, then 2 requests 3, then 3 finishes with no more data. A
     * pageNum above totalPageNum also finishes with no more data.
     */
    private fun loadMore(layout: RefreshLayout?) {
        layout?.layout?.postDelayed({
            listViewIsRefresh = false
            if (!isQingnai) {
                try {
                    if (pageNum <= totalPageNum) {
                        if (pageNum == totalPageNum) {
                            layout.finishLoadMoreWithNoMoreData()
                        } else {
                            // Incremented before the request. onFail in getClassDataListData sets
                            // it back to the requested page minus one.
                            pageNum += 1
                            getClassDataListData(isQingnai, pageNum, pid)
                        }
                    } else {
                        layout.finishLoadMoreWithNoMoreData()
                    }
                }catch (e:Throwable){
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
                }
            }
        }, 100)
    }

    /**
     * The pageNum parameter shadows the field and only goes to the banner request with category
     * 36. It does not affect article paging.
     */
    fun getPersonalBanner(pageNum: Int){
        EasyHttpApiManager.getInstance().getPersonalBanner2(this, object :
            HttpCallback<HttpData<PersonalBannerData>>(this) {
            override fun onSucceed(data: HttpData<PersonalBannerData>) {
                Timber.d("getPersonalBanner2  onSucceed" + data.data)
                // Stored before the check, because sibCornerRectangle and the banner click handler
                // read the field.
                this@CookBookFragment.personalBannerData = data.data
                if (ValueUtils.isListNotEmpty(personalBannerData?.data)){
                    // Cleared so the rebuild does not append to the previous response's items.
                    if (ValueUtils.isListNotEmpty(mBannerData)){
                        mBannerData.clear()
                    }
                    view
                    sibCornerRectangle()
                }
            }

            override fun onFail(e: Exception) {
                Timber.e("getPersonalBanner2 %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            override fun onStart(call: Call) {
                Timber.i("getPersonalBanner2 onStart")
            }
        },36,pageNum)
    }

    /**
     * Requires personalBannerData and its list to be non-null, which the caller's non-empty check
     * gives. It adds one banner item per entry in the same order, so a click index maps straight
     * back into personalBannerData.data.
     */
    internal fun sibCornerRectangle() {
        for (info in personalBannerData!!.data) {
            mBannerData.add(MyBannerItem(info.cover, info.title))
        }


        // Both flags need more than one banner. A single banner stays still and shows no
        // indicator.
        val autoPlay = ValueUtils.isListNotEmpty(personalBannerData!!.data) &&
            personalBannerData!!.data.size > 1

        val bannerShow = ValueUtils.isListNotEmpty(personalBannerData!!.data) &&
            personalBannerData!!.data.size > 1

        sib_corner_rectangle?.setIndicatorWidth(12f)
            ?.setIndicatorHeight(4f)
            ?.setAutoScrollEnable(autoPlay)
            ?.setIndicatorShow(bannerShow)
            ?.setIndicatorCornerRadius(2f)
            ?.setSource(mBannerData)
            ?.setOnItemClickListener { view, item, i ->
                MobclickAgent.onEvent(getAttachActivity(), Constants.SP_ME_BANNER_CLICK)
                // Checks run in order. Attachments win, then each exact constant match comes
                // before its prefix test, and a url matching nothing goes to ActionRouteManager.
                // Every jump also requires AppApplication.isBtnJump().
                if (ValueUtils.isListNotEmpty(personalBannerData!!.data)){
                    val info = personalBannerData!!.data[i];

                    val attachments = info.attachments
                    val url = info.url
                    if (ValueUtils.isListNotEmpty(attachments)) {
                        ShowPosterActivity2.start(
                            getAttachActivity(),
                            info,
                            info.title,
                            Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK,
                            info.url
                        )

                    } else if (url == Constants.SP_BANNER_QING_NAI_Wx) {
                        if (AppApplication.isBtnJump()) {
                            AppApplication.jumpToQingNaiWxSapp();
                        }
                    } else if (url.contains(Constants.SP_BANNER_QING_NAI_Wx_URL)) {
                        if (AppApplication.isBtnJump()) {
                            // The path is the text after the prefix's length, then URL-decoded.
                            // For example, a url made of the prefix followed by a%2Fb gives a%2Fb,
                            // which decodes to a/b.
                            val path = url.substring(
                                Constants.SP_BANNER_QING_NAI_Wx_URL.length,
                                url.length
                            )
                            AppApplication.jumpToQingNaiWxSapp(URLDecoder.decode(path));
                        }
                    } else if (url == Constants.SP_BANNER_QING_NAI_GOODS) {
                        if (AppApplication.isBtnJump()) {
                            AppApplication.jumpToQingNaiGoods()
                        }
                    } else if (url.contains(Constants.SP_BANNER_QING_NAI_GOODS_URL)) {
                        if (AppApplication.isBtnJump()) {
                            val path = url.substring(
                                Constants.SP_BANNER_QING_NAI_GOODS_URL.length,
                                url.length
                            );
                            AppApplication.jumpToQingNaiGoods(URLDecoder.decode(path))
                        }
                    } else if (url == Constants.SP_BANNER_QINGNAI_QYWX) {
                        if (AppApplication.isBtnJump()) {
                            AppApplication.jumpToQyWx();
                        }
                    } else if (url.contains(Constants.SP_BANNER_QINGNAI_QYWX_URL)) {
                        if (AppApplication.isBtnJump()) {
                            val path = url.substring(
                                Constants.SP_BANNER_QINGNAI_QYWX_URL.length,
                                url.length
                            );
                            AppApplication.jumpToQyWx(URLDecoder.decode(path));
                        }
                    } else if (url.contains(Constants.SP_BANNER_QINGNAI_WXKF_URL)) {
                        if (AppApplication.isBtnJump()) {
                            val path = url.substring(
                                Constants.SP_BANNER_QINGNAI_WXKF_URL.length,
                                url.length
                            );
                            // Unlike the other prefix branches, this path is passed on without
                            // decoding.
                            AppApplication.jumpToWeiXinKeFu(path);
                        }
                    } else {
                        ActionRouteManager.getInstance()?.analysisAction(url, getAttachActivity())
                    }
                }
            }
            ?.startScroll()
    }

    /**
     * Requests categories with the arguments 1 and 50. Both adapter updates are posted together,
     * so the strip and the today row fill from the same stored response.
     */
    private fun getCookBookClassListData() {
        EasyHttpApiManager.getInstance().getCookBookClassListData(this, object :
            HttpCallback<HttpData<CookBookClassData>>(this) {
            override fun onSucceed(data: HttpData<CookBookClassData>) {
                Timber.d("getCookBookClassListData  onSucceed" + data.data)
                cookBookClassData = data.data
                post {
                    updateCookBookClassData(cookBookClassData)
                    updateTodayCookBookData(cookBookClassData)
                }

            }

            override fun onFail(e: Exception) {
                Timber.e("getCookBookClassListData %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            override fun onStart(call: Call) {
                Timber.i("getCookBookClassListData onStart")
            }
        },1,50)
    }

    /**
     * Takes the last four categories in reverse, so A to F gives F, E, D, C. zoom is the number of
     * three-item pages, count_num divided by 3 and rounded up: 7 gives 3, 6 gives 2, 0 gives 0.
     * Items are appended without clearing, and page 1 is then fetched for every item the adapter
     * holds.
     */
    internal fun updateTodayCookBookData(cookBookClassData: CookBookClassData?) {

        if (ValueUtils.isListNotEmpty(cookBookClassData?.data)) {
            for (info in cookBookClassData!!.data.takeLast(4).reversed()) {

                info.zoom = if (info.count_num!! % 3 == 0) info.count_num!! / 3 else (info.count_num!! / 3) + 1

                cookBookTodayListAdapter?.data?.add(info)
            }
        }

        cookBookTodayListAdapter?.notifyDataSetChanged()

        // Throws if the adapter or its data is null.
        cookBookTodayListAdapter?.data!!.forEach {
            getNewCookBookListData(1, it.id!!, it)
        }
    }

    /**
     * Loads one page of three entries for category pid into that item's myCookBookList, then
     * redraws the whole row. The pid parameter shadows the field, which stays unchanged.
     */
    fun getNewCookBookListData(pageNum:Int,pid:Int,myDataInfo : ClassListItem){
        EasyHttpApiManager.getInstance().getNewCookBookListData(this, object :
            HttpCallback<HttpData<KnowledgeData>>(this) {
            override fun onSucceed(data: HttpData<KnowledgeData>) {
                Timber.d("getNewCookBookListData  onSucceed" + data.data)
                if (ValueUtils.isNotEmpty(data.data)){
                    myDataInfo.myCookBookList = data.data?.data
                    cookBookTodayListAdapter?.notifyDataSetChanged()
                }
            }

            override fun onFail(e: Exception) {
                Timber.e("getNewCookBookListData %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            override fun onStart(call: Call) {
                Timber.i("getNewCookBookListData onStart")
            }
        },pid,pageNum,3)
    }


    /**
     * Appends every category to the strip adapter without clearing it first.
     */
    internal fun updateCookBookClassData(cookBookClassData: CookBookClassData?) {
        if (ValueUtils.isListNotEmpty(cookBookClassData?.data)) {
            for (info in cookBookClassData!!.data) {
                classListAdapter?.data?.add(info)
            }
        }

        classListAdapter?.notifyDataSetChanged()
    }

    /**
     * onStart shows the dialog only for load-more, and success and failure hide it under the same
     * test. listViewIsRefresh is read when each callback runs. The isQingnai passed in is the one
     * used when the result is applied.
     */
    fun getClassDataListData(isQingnai:Boolean,pageNum:Int,pid:Int){
        EasyHttpApiManager.getInstance().getClassDataListData(this, object :
            HttpCallback<HttpData<KnowledgeData>>(this) {
            override fun onSucceed(data: HttpData<KnowledgeData>) {
                Timber.d("getClassDataListData  onSucceed" + data.data)
                if (!listViewIsRefresh) {
                    hideDialog()
                }
                try {
                    updateListViewIsRefresh(true)
                } catch (e: Throwable) {
                }
                knowledgeData = data.data
                post { updateViewData(knowledgeData, isQingnai) }
            }

            override fun onFail(e: Exception) {
                if (!listViewIsRefresh) {
                    hideDialog()
                    // Uses the requested page, not the field. If page 3 fails, the field becomes
                    // 2, so the next load-more asks for 3 again.
                    this@CookBookFragment.pageNum = pageNum - 1
                }
                Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
                try {
                    updateListViewIsRefresh(false)
                } catch (e: Throwable) {
                }

            }

            override fun onStart(call: Call) {
                Timber.i("getClassDataListData onStart")
                if (!listViewIsRefresh) {
                    showDialog()
                }

            }
        },pid,pageNum,pageSize)
    }

    /**
     * The same flag that chose the request type decides which indicator to close. It must not
     * change while a request is in flight. Success passes true and failure false.
     */
    fun updateListViewIsRefresh(isSuccess: Boolean) {
        if (listViewIsRefresh) {
            mRefreshLayout?.finishRefresh(isSuccess)
        } else {
            mRefreshLayout?.finishLoadMore(isSuccess)
        }
    }

    /**
     * The adapter is updated before the page count. If updatePage throws, for example on a null
     * total, totalPageNum keeps its previous value.
     */
    internal fun updateViewData(knowledgeData: KnowledgeData?, isQingnai: Boolean) {
        updateAdapter(knowledgeData, isQingnai)
        try {
            updatePage(knowledgeData)
        } catch (e: Throwable) {
        }
    }

    private fun updatePage(data: KnowledgeData?) {
        // Throws when the response or its total is null. updateViewData catches this.
        total = data!!.total!!
        // totalPageNum is recomputed only when total exceeds one page. For example, 25 gives 3 and
        // 20 gives 2. When total is 10 or less, it is 1.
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
     * On refresh, the list is cleared and refilled. On load-more, items are appended. For example,
     * a refresh returning 10 gives 10 items, and then page 2 returning 10 gives 20.
     */
    private fun updateAdapter(data: KnowledgeData?, isQingnai: Boolean) {
        if (isQingnai) {

            var model:MyDataInfo? = null;
            if (ValueUtils.isListNotEmpty(data?.data)) {
                for (info in data!!.data) {
                    model = info
                }
            }

            model?.url
            model?.cover

        } else {

            // Made visible on every applied response, including an empty one.
            rv_my_body_fat_scale?.visibility = View.VISIBLE

            if (ValueUtils.isListNotEmpty(adapter?.data) && listViewIsRefresh) {

                adapter?.data?.clear()
            }

            if (ValueUtils.isListNotEmpty(data?.data)) {
                for (info in data!!.data) {
                    adapter?.data?.add(info)
                }
            }

            adapter?.notifyDataSetChanged()

        }

    }

    /**
     * Acts only on items with a non-empty title. Attachments open the native viewer. Otherwise
     * desc, then url, is opened in BrowserActivity when it contains APP_HTTPS_URL and is longer
     * than 10 characters. Anything else shows the item's content in WebBrowserActivity.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (ValueUtils.isListNotEmpty(adapter?.data)) {
            val info = adapter?.data!![position]
            val title = info.title
            if ((ValueUtils.isNotEmpty(info) && ValueUtils.isStrNotEmpty(title))) {
                MobclickAgent.onEvent(getAttachActivity(), Constants.SP_SEASONAL_RECIPES_LIST_ITEM_CLICK)
                val desc = info.desc
                val url = info.url

                if (ValueUtils.isListNotEmpty(info.attachments)) {
                    info.position = position
                    // Position and list size are written onto the item itself before it is passed
                    // to NativeWebBrowserActivity.
                    info.listSize = adapter?.data?.size!!
                    getAttachActivity()?.let { NativeWebBrowserActivity.start(it, info) }
                } else if (ValueUtils.isStrNotEmpty(desc) && desc!!.contains(Constants.APP_HTTPS_URL) && desc.length > 10) {
                    getAttachActivity()?.let { BrowserActivity.start(it, desc, info.title) }
                } else if (ValueUtils.isStrNotEmpty(url) && url!!.contains(Constants.APP_HTTPS_URL) && url.length > 10) {
                    getAttachActivity()?.let { BrowserActivity.start(it, url, info.title) }
                } else {
                    getAttachActivity()?.let { WebBrowserActivity.start(it, info.content, info.title) }
                }

            }
        }

    }

}
