/*
 * Shows a paged list of service entries from the server, with pull-to-refresh, and sends a tap on
 * an entry to a poster screen, a mini program, the shop, a chat or the action router. initData
 * loads page 1. The refresh and load-more listeners set pageNum and listViewIsRefresh, then call
 * getClassDataListData. Its callback closes the matching indicator and passes the response to
 * updateViewData. That call replaces or extends the adapter's items and recomputes totalPageNum,
 * which later decides when load-more stops. pageNum and listViewIsRefresh are shared state that
 * each callback reads when it fires, so they must be set before the request goes out.
 */
package com.hn.shouliao.ui.user

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.UserServiceDataListAdapter
import com.hn.shouliao.ui.device.devicelist.ServiceData
import com.hn.shouliao.widget.FullyStaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import java.net.URLDecoder
import okhttp3.Call
import timber.log.Timber

/**
 * The activity is its own item-click listener and registers itself on the adapter in initView.
 */
class UserServiceListActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    /**
     * Created in initView; updateAdapter mutates its data list in place and onItemClick indexes
     * into that same list by position.
     */
    private var adapter: UserServiceDataListAdapter? = null
    /**
     * When true, loadMore returns before making any request or calling any finish method on the
     * refresh layout.
     */
    private var isQingnai = false
    /**
     * Holds the payload of the latest successful response and is overwritten on every success.
     */
    var serviceData: ServiceData? = null
    private var total = 0
    private val rvMyBodyFatScale: RecyclerView? by lazy { findViewById(R.id.rv_my_body_fat_scale) }
    private val mRefreshLayout: RefreshLayout? by lazy { findViewById<View>(R.id.refreshLayout) as RefreshLayout? }
    private val aivImg: AppCompatImageView? by lazy { findViewById(R.id.aiv_img) }
    private val atvNext: AppCompatTextView? by lazy { findViewById(R.id.atv_next) }

    private val llServerUserBookA: RelativeLayout? by lazy { findViewById(R.id.ll_server_user_book_a) }
    private val llServerUserBookB: RelativeLayout? by lazy { findViewById(R.id.ll_server_user_book_b) }


    /**
     * One-based page number sent with each request. loadMore advances it, refresh resets it to 1,
     * and a failed load-more rolls it back.
     */
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Starts at 1, so a load-more before the first response reports no more data instead of
     * requesting page 2.
     */
    private var totalPageNum = 1
    /**
     * Sent to the server with every request; refresh and loadMore only send a request while it is
     * positive.
     */
    private var pid = 35
    /**
     * True means the pending request replaces the list and ends a refresh. False means it appends,
     * shows a dialog and ends a load-more. It starts true so that the first load in initData
     * replaces the list.
     */
    var listViewIsRefresh = true
    override fun getLayoutId(): Int {
        return R.layout.activity_user_service_list
    }

    override fun initView() {
        adapter = UserServiceDataListAdapter(this)
        adapter?.setData(null)
        // One column in vertical orientation, so entries stack as a single list.
        val manager: StaggeredGridLayoutManager =
            FullyStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rvMyBodyFatScale?.layoutManager = manager
        try {
            // Change animations take zero time, so the full rebind in updateAdapter does not
            // cross-fade the items.
            rvMyBodyFatScale?.getItemAnimator()?.setChangeDuration(0)
            adapter?.setOnItemClickListener(this)
            rvMyBodyFatScale?.adapter = adapter
        } catch (e: Throwable) {
        }

        // The `!!` throws if the layout lacks this view. Each tap logs the analytics event before
        // it branches.
        llServerUserBookA!!.setOnClickListener {
            MobclickAgent.onEvent(
                this, com.hn.shouliao.constant.Constants.SP_SUCCESS_USER_TOP_LEFT_CLICK
            )
            // With isBtnJump the tap opens the chat screen; otherwise it sends a route string to
            // the action router. If the router instance is null, the tap only logs the event.
            if (AppApplication.isBtnJump()) {
                ChatActivity.start(
                    this, resources.getString(R.string.consultatio_title_str)
                )
            } else {
                val instance = ActionRouteManager.getInstance()
                if (instance != null) {
                    instance.analysisAction(
                        "com.hn.shouliao.ui.user.ShowPosterActivity3?title=免费咨询&type=teacher_introduction",
                        this
                    )
                }
            }
        }

        // Same event and branches as the handler above, so a change to one should normally be made
        // to both.
        llServerUserBookB!!.setOnClickListener {
            MobclickAgent.onEvent(
                this, com.hn.shouliao.constant.Constants.SP_SUCCESS_USER_TOP_LEFT_CLICK
            )
            if (AppApplication.isBtnJump()) {
                ChatActivity.start(
                    this, resources.getString(R.string.consultatio_title_str)
                )
            } else {
                val instance = ActionRouteManager.getInstance()
                if (instance != null) {
                    instance.analysisAction(
                        "com.hn.shouliao.ui.user.ShowPosterActivity3?title=免费咨询&type=teacher_introduction",
                        this
                    )
                }
            }
        }
    }

    /**
     * The first request goes out with the initial values pageNum 1 and listViewIsRefresh true, so
     * it replaces the list.
     */
    override fun initData() {
        getClassDataListData(pid)
        mRefreshLayout!!.setOnRefreshListener { refresh(it) }
        mRefreshLayout!!.setOnLoadMoreListener { loadMore(it) }
    }

    //    listview下拉上拉刷新/////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //    ////下拉刷新listView

    private fun refresh(refresh: RefreshLayout?) {
        if (refresh?.layout == null) {
            return
        }
        // The state is reset inside the delayed runnable, so pageNum and the flag change only when
        // the request is actually sent.
        refresh?.layout?.postDelayed(Runnable {
            try {
                listViewIsRefresh = true
                pageNum = 1
                if (pid > 0) {
                    getClassDataListData(pid)
                }
            } catch (e: Throwable) {
            }
        }, 200)
    }

    ////上拉加载listView
    private fun loadMore(mRefresh: RefreshLayout?) {
        if (mRefresh?.layout == null) {
            return
        }
        // Marks the request as an append before any of the checks below, so every later callback
        // ends a load-more.
        mRefresh?.layout?.postDelayed(Runnable {
            listViewIsRefresh = false
            if (isQingnai) {
                return@Runnable
            }
            try {
                // With totalPageNum 3: pageNum 1 becomes 2 and is requested, 2 becomes 3 and is
                // requested, and at 3 the layout reports no more data. A pageNum above
                // totalPageNum, for example after a refresh shrinks the total, also ends with no
                // more data.
                if (pageNum <= totalPageNum) {
                    if (pageNum == totalPageNum) {
                        mRefresh.finishLoadMoreWithNoMoreData()
                    } else {
                        pageNum += 1
                        if (pid > 0) {
                            getClassDataListData(pid)
                        }
                    }
                } else {
                    mRefresh.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
        }, 100)
    }

    /**
     * Sends pid with the current pageNum and pageSize. The callback is tied to this activity, and
     * its handlers read the shared fields at the moment they run, not at the moment of the call.
     */
    fun getClassDataListData(pid: Int) {
        EasyHttpApiManager.getInstance()
            .getClassDataListData(
                this@UserServiceListActivity,
                object : HttpCallback<HttpData<ServiceData?>?>(this@UserServiceListActivity) {
                    override fun onFail(e: Exception) {
                        // A failed load-more hides its dialog and steps pageNum back, so the next
                        // load-more asks for the same page again. For example, a failure on page 3
                        // leaves pageNum at 2, and the next loadMore raises it to 3. A failed
                        // refresh keeps pageNum at 1.
                        if (!listViewIsRefresh) {
                            hideDialog()
                            if (pageNum > 1) {
                                pageNum -= 1
                            }
                        }
                        Timber.e(
                            "getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e)
                        )
                        try {
                            // Ends the active refresh or load-more indicator and marks it as
                            // failed.
                            updateListViewIsRefresh(false)
                        } catch (e: Throwable) {
                        }
                    }

                    override fun onStart(call: Call) {
                        Timber.i("getClassDataListData onStart")
                        // Only load-more shows a dialog; a refresh relies on the pull indicator of
                        // the layout.
                        if (!listViewIsRefresh) {
                            showDialog()
                        }
                    }

                    /**
                     * 成功回调
                     */
                    override fun onSucceed(data: HttpData<ServiceData?>?) {
                        Timber.d("getClassDataListData  onSucceed" + data?.data)
                        if (!listViewIsRefresh) {
                            hideDialog()
                        }
                        try {
                            // The indicator is closed before the list is updated, and an exception
                            // from it is swallowed so the data is still applied.
                            updateListViewIsRefresh(true)
                        } catch (e: Throwable) {
                        }
                        serviceData = data?.data
                        // updateViewData touches views and the adapter, so it is posted to the
                        // main thread.
                        runOnUiThread {
                            updateViewData(serviceData)
                        }
                    }
                }, pid, pageNum, pageSize
            )
    }


    /**
     * The flag picks which indicator to end, so it must still hold the value that was set when the
     * request was sent.
     */
    fun updateListViewIsRefresh(isSuccess: Boolean) {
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

    /**
     * The adapter is updated first, so the entries appear even if updatePage throws on a missing
     * total.
     */
    fun updateViewData(serviceData: ServiceData?) {
        updateAdapter(serviceData)
        try {
            updatePage(serviceData)
        } catch (e: Throwable) {
        }
    }

    /**
     * totalPageNum is 1 when total is at most pageSize, a result of 10 items or fewer. With
     * pageSize 10, total 25 gives 25 / 10 + 1 = 3 pages and total 20 gives exactly 2. A null total makes the cast throw; updateViewData
     * catches it, so the page count stays unchanged.
     */
    private fun updatePage(data: ServiceData?) {
        total = data?.total as Int
        if (total > pageSize) {
            if (total % pageSize == 0) {
                totalPageNum = total / pageSize
            } else {
                totalPageNum = total / pageSize + 1
            }
        } else {
            totalPageNum = 1
        }
        Timber.d("getCategoryList  total$total")
        Timber.d("getCategoryList  totalPageNum$totalPageNum")
    }

    private fun updateAdapter(data: ServiceData?) {
        // Every response shows the list and hides the image and the text, even when it brings no
        // entries.
        rvMyBodyFatScale?.visibility = View.VISIBLE
        aivImg?.visibility = View.GONE
        atvNext?.visibility = View.GONE
        // Clears only on a refresh; a load-more appends. For example, a refresh with 10 entries
        // followed by page 2 with 10 entries shows 20.
        if (ValueUtils.isListNotEmpty(adapter?.data) && listViewIsRefresh) {
            adapter?.data?.clear()
        }
        // A null or empty page adds nothing, so after a refresh the list stays empty.
        if (ValueUtils.isListNotEmpty(data?.data)) {
            for (thisData in data?.data!!) {

                adapter?.data?.add(thisData)
            }
        }
        // Rebinds the whole list, because entries may have been both cleared and added.
        adapter?.notifyDataSetChanged()
    }

    //    条目点击事件回调

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // position indexes the adapter's current data; the `!!` throws if that entry is null.
        if (ValueUtils.isListNotEmpty(adapter?.data)) {
            val thisData = adapter!!.data[position]!!
            val attachments = thisData!!.attachments
            val url = thisData.url
            // Entries with attachments always open the poster screen and pass the url along,
            // whatever the url is.
            if (ValueUtils.isListNotEmpty(attachments)) {
                ShowPosterActivity2.start(
                    this,
                    thisData,
                    thisData.title,
                    com.hn.shouliao.constant.Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK,
                    thisData.url
                )
            } else {
                // The branches are tested in order and the first match wins. The exact comparison
                // for each destination comes before its prefix test.
                if (url == com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_Wx) {
                    //微信小程序 默认前往主页面
                    if (AppApplication.isBtnJump()) {
                        AppApplication.jumpToQingNaiWxSapp()
                    }
                } else if (url.contains(com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_Wx_URL)) {
                    //微信前往小程序指定页面
                    if (AppApplication.isBtnJump()) {
                        // Keeps the characters after the prefix's length and URL-decodes them. For
                        // example, the prefix followed by "a%2Fb" is passed on as "a/b".
                        var SP_BANNER_QING_NAI_Wx_URL_Type = url?.substring(
                            com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_Wx_URL.length,
                            url.length
                        )
                        SP_BANNER_QING_NAI_Wx_URL_Type =
                            URLDecoder.decode(SP_BANNER_QING_NAI_Wx_URL_Type)
                        AppApplication.jumpToQingNaiWxSapp(SP_BANNER_QING_NAI_Wx_URL_Type)
                    }
                } else if (url == com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_GOODS) {
                    //微信前往商城
                    if (AppApplication.isBtnJump()) {
                        AppApplication.jumpToQingNaiGoods()
                    }
                } else if (url.contains(com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_GOODS_URL)) {
                    if (AppApplication.isBtnJump()) {
                        //微信前往商城指定页面
                        var SP_BANNER_QING_NAI_GOODS_URL_Type = url?.substring(
                            com.hn.shouliao.constant.Constants.SP_BANNER_QING_NAI_GOODS_URL.length,
                            url.length
                        )
                        // Same decoding of the suffix as the mini-program branch, passed to the
                        // shop jump.
                        SP_BANNER_QING_NAI_GOODS_URL_Type =
                            URLDecoder.decode(SP_BANNER_QING_NAI_GOODS_URL_Type)
                        AppApplication.jumpToQingNaiGoods(SP_BANNER_QING_NAI_GOODS_URL_Type)
                    }
                } else if (url == com.hn.shouliao.constant.Constants.SP_BANNER_QINGNAI_QYWX) {
                    //跳转企业微信
                    if (AppApplication.isBtnJump()) {
                        AppApplication.jumpToQyWx()
                    }
                } else if (url.contains(com.hn.shouliao.constant.Constants.SP_BANNER_QINGNAI_QYWX_URL)) {
                    //跳转企业微信指定页面
                    if (AppApplication.isBtnJump()) {
                        var SP_BANNER_QYWX_URL_Type = url?.substring(
                            com.hn.shouliao.constant.Constants.SP_BANNER_QINGNAI_QYWX_URL.length,
                            url.length
                        )
                        // The suffix is decoded like the other destinations before it is handed to
                        // the jump.
                        SP_BANNER_QYWX_URL_Type = URLDecoder.decode(SP_BANNER_QYWX_URL_Type)
                        AppApplication.jumpToQyWx(SP_BANNER_QYWX_URL_Type!!)

                    }
                } else if (url.contains(com.hn.shouliao.constant.Constants.SP_BANNER_QINGNAI_WXKF_URL)) {
                    //跳转微信客服指定页面
                    if (AppApplication.isBtnJump()) {
                        // Unlike the branches above, this suffix is passed on without
                        // URL-decoding.
                        val SP_BANNER_WXKF_URL_Type = url?.substring(
                            com.hn.shouliao.constant.Constants.SP_BANNER_QINGNAI_WXKF_URL.length,
                            url.length
                        )
                        AppApplication.jumpToWeiXinKeFu(SP_BANNER_WXKF_URL_Type!!)

                    }
                } else if (url.contains(com.hn.shouliao.constant.Constants.SP_BANNER_NATIVE_FUNCTION_URL)) {
                    //调用原生功能
                    if (AppApplication.isBtnJump()) {
                        // The suffix after the native-function prefix is passed to nativeFunction
                        // as it is, without decoding.
                        val SP_BANNER_URL_Type = url?.substring(
                            com.hn.shouliao.constant.Constants.SP_BANNER_NATIVE_FUNCTION_URL.length,
                            url.length
                        )
                        AppApplication.nativeFunction(SP_BANNER_URL_Type!!)
                    }
                } else {
                    // Any url that matches none of the prefixes is treated as an action string for
                    // the router, and nothing happens if the router instance is null.
                    val instance = ActionRouteManager.getInstance()
                    if (instance != null) {
                        instance.analysisAction(url, this)
                    }
                }
            }
        }
    }

}
