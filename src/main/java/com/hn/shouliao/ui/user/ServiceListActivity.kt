/*
 * Shows a paged list of service entries fetched from the server, with a banner carousel above it.
 * initView wires the adapter into a one-column list. initData loads the first page for pid,
 * attaches pull-to-refresh and load-more handlers, and schedules the banner request. Both handlers
 * set the shared listViewIsRefresh flag and then call getClassDataListData; its callbacks read
 * that flag to decide whether to show a dialog, which indicator to finish, and whether
 * updateAdapter replaces or appends rows. updatePage derives totalPageNum from the server total,
 * and the load-more handler compares that against pageNum to decide whether another page exists.
 */
package com.hn.shouliao.ui.user

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.ServiceDataListAdapter
import com.hn.shouliao.ui.device.devicelist.MyBannerItem
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.ui.device.devicelist.PersonalBannerData
import com.hn.shouliao.ui.device.devicelist.ServiceData
import com.hn.shouliao.widget.FullyStaggeredGridLayoutManager
import com.hn.shouliao.widget.RadiusImageBannerMe2
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner
import java.net.URLDecoder
import okhttp3.Call
import timber.log.Timber

class ServiceListActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    private val rv_my_body_fat_scale: RecyclerView? by lazy { findViewById(R.id.rv_my_body_fat_scale) }
    private val mRefreshLayout: RefreshLayout? by lazy { findViewById<View>(R.id.refreshLayout) as RefreshLayout? }
    private val aiv_img: AppCompatImageView? by lazy { findViewById(R.id.aiv_img) }
    private val atv_next: AppCompatTextView? by lazy { findViewById(R.id.atv_next) }
    private var adapter: ServiceDataListAdapter? = null
    /**
     * Only read by the load-more handler, which does nothing at all while this is true.
     */
    private var isQingnai = false
    private val sib_corner_rectangle: RadiusImageBannerMe2? by lazy { findViewById(R.id.sib_corner_rectangle) }
    /**
     * Latest banner response; sibCornerRectangle and the banner click handler dereference it with
     * !!, so they rely on getPersonalBanner having stored a non-null value first.
     */
    var personalBannerData: PersonalBannerData? = null
    var serviceData: ServiceData? = null
    /**
     * Carousel items built from personalBannerData, in the same order, so a click position indexes
     * both lists alike.
     */
    var mBannerData: MutableList<BannerItem> = ArrayList()
    private val  type = "USER_BANNER"; //我的横幅
    /**
     * One-based page to request next: reset to 1 on refresh, raised before a load-more request and
     * lowered again if that request fails.
     */
    private var pageNum = 1
    private var total = 0
    private val pageSize = 10
    /**
     * Starts at 1 and is overwritten by updatePage after each successful list response.
     */
    private var totalPageNum = 1

    /**
     * Category id sent with every list request; refresh and load-more only issue a request while
     * it is positive.
     */
    private var pid: Int = 37

    override fun getLayoutId(): Int {
        return R.layout.activity_service_list
    }

    override fun initView() {
        adapter = ServiceDataListAdapter(this)
        adapter?.setData(null)
        // A single-span vertical staggered layout, so entries appear as one column.
        val manager = FullyStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rv_my_body_fat_scale?.setLayoutManager(manager)
        try {
            val itemAnimator = rv_my_body_fat_scale?.getItemAnimator()
            // A zero change duration makes the change animation for notifyDataSetChanged
            // instantaneous.
            itemAnimator?.changeDuration = 0
            adapter?.setOnItemClickListener(this)
            rv_my_body_fat_scale?.setAdapter(adapter)
        } catch (throwable: Throwable) {
        }

    }

    override fun initData() {
        // This first load runs with listViewIsRefresh at its default of true, so no dialog is
        // shown and updateAdapter clears any existing rows before adding.
        getClassDataListData(pid)


        mRefreshLayout!!.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            refreshLayout?.let {
                refreshLayout.layout?.postDelayed({ ->
                    try {
                        // Set before the request so that its callbacks treat the result as a
                        // refresh: rows are replaced and finishRefresh is called.
                        listViewIsRefresh = true
                        pageNum = 1
                        if (pid>0) {
                            getClassDataListData(pid)
                        }

                    } catch (throwable: Throwable) { }
                }, 200)
            }
        })
        mRefreshLayout!!.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->

            refreshLayout?.let {
                refreshLayout.layout?.postDelayed({
                    // False marks a load-more: the callbacks show a dialog, append rows and call
                    // finishLoadMore.
                    listViewIsRefresh = false
                    if (!isQingnai) {
                        try {
                            // With total 23, totalPageNum is 3: pageNum 1 becomes 2 and is
                            // requested, then 3 is requested, and on the next pull pageNum equals
                            // 3, so no-more-data is reported without a request.
                            if (pageNum <= totalPageNum) {
                                if (pageNum == totalPageNum) {
                                    refreshLayout.finishLoadMoreWithNoMoreData()
                                } else {
                                    pageNum += 1
                                    if (pid>0) {
                                        getClassDataListData(pid)
                                    }

                                }
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        } catch (throwable: Throwable) {
                            Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(throwable))
                        }
                    }
                }, 100)
            }
        })
        // The banner request is posted 200 ms after the list request and always asks for page 1.
        postDelayed({ -> getPersonalBanner(1) }, 200)

    }

    /**
     * 获取个人中心Banner
     */
    fun getPersonalBanner(pageNum: Int) {
        // The response is stored even when empty, but the carousel is only rebuilt when its data
        // list has entries; otherwise the current carousel stays as it is.
        EasyHttpApiManager.getInstance().getPersonalBanner2(this@ServiceListActivity ,object : HttpCallback<HttpData<PersonalBannerData?>>(this@ServiceListActivity) {
            override fun onFail(e: Exception) {
                Timber.e("getPersonalBanner2 %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            override fun onStart(call: Call) {
                Timber.i("getPersonalBanner2 onStart")
            }

            override fun onSucceed(data: HttpData<PersonalBannerData?>) {
                Timber.d("getPersonalBanner2  onSucceed" + data.data)
                personalBannerData = data.data
                if (ValueUtils.isListNotEmpty(personalBannerData?.data)) {
                    if (ValueUtils.isListNotEmpty(mBannerData)) {
                        // Cleared here because sibCornerRectangle appends, so a repeated response
                        // would otherwise duplicate the banners.
                        mBannerData.clear()
                    }
                    // The callback may run off the main thread, so the carousel is built on the UI
                    // thread.
                    runOnUiThread { sibCornerRectangle() }

                }

            }
        },43,pageNum)
    }

    fun sibCornerRectangle() {
        // One MyBannerItem per entry; null entries still produce an item, with null cover and
        // title.
        for (info in personalBannerData!!.data?: listOf()) {
            mBannerData.add(MyBannerItem(info?.cover,info?.title))
        }
        // Auto-scroll and the indicator are enabled only for two or more banners; a single banner
        // stays still with no indicator.
        var isLun = ValueUtils.isListNotEmpty(personalBannerData!!.data) && personalBannerData!!.data!!.size > 1
        var isShow: Boolean = ValueUtils.isListNotEmpty(personalBannerData!!.data) && personalBannerData!!.data!!.size > 1
        sib_corner_rectangle?.setIndicatorWidth(12F)
            ?.setIndicatorHeight(4F)
            ?.setAutoScrollEnable(isLun)
            ?.setIndicatorShow(isShow)
            ?.setIndicatorCornerRadius(2f)
            ?.setSource(mBannerData)
            ?.setOnItemClickListener(object :
                BaseBanner.OnItemClickListener<BannerItem?> {
                override fun onItemClick(view: View, model: BannerItem?, position: Int) {
                    // Every banner click is reported as an analytics event before any navigation.
                    MobclickAgent.onEvent(this@ServiceListActivity,Constants.SP_ME_BANNER_CLICK)
                    if (ValueUtils.isListNotEmpty(personalBannerData!!.data)) {
                        val info: MyDataInfo = personalBannerData!!.data!![position]
                        val attachments = info.attachments
                        val url: String = info.url
                        // Entries with attachments always open the poster screen. Otherwise the
                        // URL is compared against the constants: an exact match calls the jump
                        // with no argument, while a URL containing a prefix constant passes on the
                        // text after the prefix's length.
                        if (ValueUtils.isListNotEmpty(attachments)) {
                            ShowPosterActivity2.start(this@ServiceListActivity, info, info.title, Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK, info.url)
                        } else {
                            // Each jump in this chain runs only when AppApplication.isBtnJump()
                            // returns true; otherwise the click does nothing.
                            if (url == Constants.SP_BANNER_QING_NAI_Wx) {
                                if (AppApplication.isBtnJump()) {
                                    AppApplication.jumpToQingNaiWxSapp()
                                }
                            } else if (url.contains(Constants.SP_BANNER_QING_NAI_Wx_URL)) {
                                if (AppApplication.isBtnJump()) {
                                    val qingNaiUrl = url.substring(Constants.SP_BANNER_QING_NAI_Wx_URL.length, url.length)
                                    AppApplication.jumpToQingNaiWxSapp(URLDecoder.decode(qingNaiUrl))
                                }
                            } else if (url == Constants.SP_BANNER_QING_NAI_GOODS) {
                                if (AppApplication.isBtnJump()) {
                                    AppApplication.jumpToQingNaiGoods()
                                }
                            } else if (url.contains(Constants.SP_BANNER_QING_NAI_GOODS_URL)) {
                                if (AppApplication.isBtnJump()) {
                                    val qingNaiUrl = url.substring(Constants.SP_BANNER_QING_NAI_GOODS_URL.length, url.length)
                                    AppApplication.jumpToQingNaiGoods(URLDecoder.decode(qingNaiUrl))
                                }
                            } else if (url == Constants.SP_BANNER_QINGNAI_QYWX) {
                                if (AppApplication.isBtnJump()) {
                                    AppApplication.jumpToQyWx()
                                }
                            } else if (url.contains(Constants.SP_BANNER_QINGNAI_QYWX_URL)) {
                                if (AppApplication.isBtnJump()) {
                                    val qingNaiUrl = url.substring(Constants.SP_BANNER_QINGNAI_QYWX_URL.length, url.length)
                                    AppApplication.jumpToQyWx(URLDecoder.decode(qingNaiUrl))
                                }
                            } else if (url.contains(Constants.SP_BANNER_QINGNAI_WXKF_URL)) {
                                // Unlike the other prefix branches, this remainder is passed on
                                // without URL-decoding.
                                if (AppApplication.isBtnJump()) {
                                    val qingNaiUrl = url.substring(Constants.SP_BANNER_QINGNAI_WXKF_URL.length, url.length)
                                    AppApplication.jumpToWeiXinKeFu(qingNaiUrl)
                                }
                            } else {
                                // Any URL that matches none of the constants goes to
                                // ActionRouteManager for parsing.
                                ActionRouteManager.getInstance()?.analysisAction(url, this@ServiceListActivity)

                            }

                        }

                    }


                }
            })?.startScroll()

    }

    /**
     * Shared mode flag: the handlers set it before a request and the callbacks read it when they
     * run, so a refresh and a load-more in flight together would both see the later value.
     */
    var listViewIsRefresh: Boolean = true;

    /**
     * 获取分类数据列表
     */
    fun getClassDataListData(pid: Int) {
        EasyHttpApiManager.getInstance().getClassDataListData(this@ServiceListActivity,object : HttpCallback<HttpData<ServiceData?>>(this@ServiceListActivity) {
            override fun onFail(e: Exception) {
                // A failed load-more hides its dialog and steps pageNum back, so the next pull
                // requests the same page again.
                if (!listViewIsRefresh) {
                    hideDialog()
                    pageNum -= 1
                }
                Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
                try {
                    // Ends whichever indicator the current mode started, marking it as failed.
                    updateListViewIsRefresh(false)
                } catch (throwable: Throwable) {
                }
            }

            override fun onStart(call: Call) {
                Timber.i("getClassDataListData onStart")
                if (!listViewIsRefresh) {
                    showDialog()
                }
            }

            override fun onSucceed(data: HttpData<ServiceData?>) {
                Timber.d("getClassDataListData  onSucceed" + data.data)
                if (!listViewIsRefresh) {
                    hideDialog()
                }
                try {
                    updateListViewIsRefresh(true)
                } catch (throwable: Throwable) {
                }
                // Stored on the activity before the UI update is posted to the main thread.
                serviceData = data.data
                runOnUiThread { updateViewData(serviceData) }
            }
        },pid,pageNum,pageSize)

    }



/**
 * 下拉上拉关闭
 */
fun updateListViewIsRefresh(isSuccess:Boolean) {
    // Refresh mode ends the pull-down indicator; load-more mode ends the footer indicator.
    if (listViewIsRefresh) {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishRefresh(isSuccess)
        }
    } else {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishLoadMore(isSuccess)
        }
    }
}

fun updateViewData(serviceData: ServiceData?) {
    updateAdapter(serviceData)
    try {
        // A null response throws on !!, and the exception is swallowed, so page counts keep their
        // old values while updateAdapter still runs with no rows to add.
        updatePage(serviceData!!)
    } catch (throwable: Throwable) {
    }
}

/**
 * 页数
 * @param data
 */
private fun updatePage(data: ServiceData) {


    //界面总数total,界面刷新
    total = data.total;
    // totalPageNum is computed from total when total exceeds pageSize. Otherwise it is set
    // to 1. For example, total 23 gives 23 / 10 + 1 = 3 pages, and total 20
    // gives exactly 2.
    if (total > pageSize) {
        //计算共几页
        totalPageNum = if (total % pageSize == 0) {
            total / pageSize
        } else {
            total / pageSize + 1
        }
    } else {
        totalPageNum = 1
    }



    Timber.d("getCategoryList  total" + total);
    Timber.d("getCategoryList  totalPageNum" + totalPageNum);
}

private fun updateAdapter(data: ServiceData?) {
    // Any response, even an empty one, shows the list and hides aiv_img and atv_next.
    rv_my_body_fat_scale?.setVisibility(View.VISIBLE)
    aiv_img?.setVisibility(View.GONE)
    atv_next?.setVisibility(View.GONE)

    // In refresh mode old rows are dropped before new ones are added; in load-more mode new rows
    // are appended to the existing ones.
    if (ValueUtils.isListNotEmpty(adapter?.data) && listViewIsRefresh) {
        adapter?.data?.clear()
    }
    for (info in data?.data?: listOf()) {
        adapter?.data?.add(info)
    }
    // Notifies a full data change on each response instead of only the appended range.
    adapter?.notifyDataSetChanged()
}

/**
 * Tapping a row opens ChatActivity for that entry when AppApplication.isBtnJump() is true, and
 * otherwise opens the poster screen with the entry's title and URL.
 */
override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {

    if (ValueUtils.isListNotEmpty(adapter?.data)) {
        // The position comes straight from the tapped row, so it indexes the adapter's current
        // data directly.
        val info = adapter?.data?.get(position)!!

        if (ValueUtils.isNotEmpty(info)) {
            if (AppApplication.isBtnJump()) {
                //跳转到会话
                ChatActivity.Companion.start(this, info.title,info)
            }else {
                ShowPosterActivity2.start(this, info, info.title, Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK, info.url)
            }

        }
    }
}

}
