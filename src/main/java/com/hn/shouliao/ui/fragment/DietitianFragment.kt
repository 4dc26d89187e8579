/*
 * Shows a paged, pull-to-refresh list of service items for one category id and opens a chat or
 * poster screen when an item is tapped. initView wires the RecyclerView, the adapter and two
 * header click targets, and initData sends the first request and installs the refresh and
 * load-more listeners. Every list request goes through getClassDataListData. Its callback finishes
 * the refresh or load-more indicator, then on the UI thread replaces or appends adapter rows and
 * recomputes totalPageNum. The listViewIsRefresh flag and pageNum are shared by these paths, so
 * both must be set before each request is sent.
 */
package com.hn.shouliao.ui.fragment

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.app.TitleBarFragment
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.HomeActivity
import com.hn.shouliao.ui.adapter.ServiceDataListAdapter
import com.hn.shouliao.ui.device.devicelist.MyBannerItem
import com.hn.shouliao.ui.device.devicelist.PersonalBannerData
import com.hn.shouliao.ui.device.devicelist.ServiceData
import com.hn.shouliao.ui.device.devicelist.TabEvent
import com.hn.shouliao.ui.user.BodyFatKnowledgeActivity
import com.hn.shouliao.ui.user.ChatActivity
import com.hn.shouliao.ui.user.ShowPosterActivity2
import com.hn.shouliao.widget.FullyStaggeredGridLayoutManager
import com.hn.shouliao.widget.RadiusImageBannerMe2
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem

import okhttp3.Call

import timber.log.Timber

class DietitianFragment : TitleBarFragment<HomeActivity>(), BaseAdapter.OnItemClickListener {
    private var adapter: ServiceDataListAdapter? = null
    var personalBannerData: PersonalBannerData? = null
    var serviceData: ServiceData? = null
    private var isQingnai = false
    /**
     * Last item count reported by the server, copied in updatePage and used to derive
     * totalPageNum.
     */
    private var total = 0

    private val rvMyBodyFatScale by lazy { findViewById<RecyclerView>(R.id.rv_my_body_fat_scale) }
    private val mRefreshLayout by lazy { findViewById<RefreshLayout>(R.id.refreshLayout) }
    private val aivImg by lazy { findViewById<AppCompatImageView>(R.id.aiv_img) }
    private val atvNext by lazy { findViewById<AppCompatTextView>(R.id.atv_next) }
    private val llIndexYysTopRiget by lazy { findViewById<LinearLayout>(R.id.ll_index_yys_top_riget) }
    private val llIndexYysTopLeft by lazy { findViewById<LinearLayout>(R.id.ll_index_yys_top_left) }
    private val sibCornerRectangleView by lazy { findViewById<RadiusImageBannerMe2>(R.id.sib_corner_rectangle) }
    /**
     * Banner items built by sibCornerRectangle; cleared before each rebuild so repeated responses
     * do not stack duplicates.
     */
    var mBannerData: MutableList<BannerItem> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.fragment_dietitian
    }

    override fun initView() {
        // The adapter stays null when no activity is attached, which is why every later use goes
        // through safe calls.
        adapter = attachActivity?.let { ServiceDataListAdapter(it) }
        adapter?.data = null
        // A single-span vertical staggered grid, so the items appear as one column.
        val layoutManger =
            FullyStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rvMyBodyFatScale?.layoutManager = layoutManger
        //关闭加载状态更新的刷新动画
        try {
            rvMyBodyFatScale?.itemAnimator?.changeDuration = 0
            //点击事件
            adapter?.setOnItemClickListener(this@DietitianFragment)
            rvMyBodyFatScale?.adapter = adapter
        } catch (ignored: Throwable) {

        }
        llIndexYysTopRiget?.setOnClickListener {
            attachActivity?.let {
                BodyFatKnowledgeActivity.start(it, 34, "用户案例")
            }
        }
        llIndexYysTopLeft?.setOnClickListener {
            try {
                // Posts a TabEvent on the shared bus key so any observer of that key receives it;
                // failures are swallowed so the tap cannot crash the screen.
                LiveEventBus.get<Any>(Constants.SP_VAPP_DATA__EVENT_CODE_TAB)
                    .post(TabEvent(3, 1))
            } catch (ignored: Throwable) {
            }
        }
    }

    override fun initData() {
        // The first load runs with pageNum 1 and listViewIsRefresh true, so no dialog is shown and
        // the response finishes the refresh indicator.
        getClassDataListData(pid)
        // The non-null assertion throws if the layout has no view with this id.
        mRefreshLayout!!.setOnRefreshListener { r ->
            refresh(r)
        }
        mRefreshLayout!!.setOnLoadMoreListener { r ->
            loadMore(r)
        }
    }

    /**
     * After a 200 ms delay, switches to refresh mode and resets pageNum to 1 before requesting, so
     * the callback clears old rows and finishes the refresh indicator rather than load-more. When
     * pid is not positive, no request is sent and this code never finishes the indicator.
     */
    private fun refresh(refreshLayout: RefreshLayout?) {
        //下拉刷新
        refreshLayout?.layout?.postDelayed({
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

    /**
     * pageNum is advanced before the request because getClassDataListData reads the field when
     * called. Example with totalPageNum 3: pageNum 1 becomes 2 and page 2 is fetched, and at
     * pageNum 3 the layout is told there is no more data.
     */
    private fun loadMore(refreshLayout: RefreshLayout?) {
        //加载更多
        refreshLayout?.layout?.postDelayed({
            listViewIsRefresh = false
            if (!isQingnai) {
                try {
                    if (pageNum <= totalPageNum) {
                        if (pageNum == totalPageNum) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            pageNum += 1
                            if (pid > 0) {
                                getClassDataListData(pid)
                            }
                        }
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                } catch (e: Throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
                }
            }
        }, 100)
    }

    /**
     * 获取banner
     */
    fun getPersonalBanner(pageNum: Int) {
        // The fixed 43 and the pageNum parameter, which shadows the field, are passed straight to
        // the banner request.
        EasyHttpApiManager.getInstance().getPersonalBanner2(
            this,
            object : HttpCallback<HttpData<PersonalBannerData>>(this) {
                override fun onSucceed(data: HttpData<PersonalBannerData>) {
                    Timber.d("getPersonalBanner2  onSucceed" + data.data)
                    personalBannerData = data.data
                    //判定数据
                    if (ValueUtils.isListNotEmpty(personalBannerData?.data)) {
                        if (ValueUtils.isListNotEmpty(mBannerData))
                            mBannerData.clear()
                        // Defers the rebuild to the view's message queue so mBannerData is filled
                        // on the UI thread.
                        post {
                            sibCornerRectangle()
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception) {
                    Timber.e(
                        "getPersonalBanner2 %s - onFail",
                        ExceptionTool.getExceptionDetail(e)
                    )
                }

                override fun onStart(call: Call) {
                    Timber.i("getPersonalBanner2 onStart")

                }

            }, 43, pageNum
        )
    }

    internal fun sibCornerRectangle() {

        // Requires personalBannerData with a non-null data list; getPersonalBanner posts this only
        // after checking that the list is not empty.
        for (i in 0 until personalBannerData!!.data.size) {
            mBannerData.add(
                MyBannerItem(
                    personalBannerData!!.data[i].cover,
                    personalBannerData!!.data[i].title
                )
            )
        }
        if (ValueUtils.isListNotEmpty(personalBannerData!!.data) && personalBannerData!!.data.size > 0) {
        }
    }

    fun getClassDataListData(pid: Int) {
        EasyHttpApiManager.getInstance().getClassDataListData(
            this,
            object : HttpCallback<HttpData<ServiceData>>(this) {
                override fun onSucceed(data: HttpData<ServiceData>) {
                    Timber.d("getClassDataListData  onSucceed" + data.data)
                    // In load-more mode onStart showed a dialog, so it is hidden here; refresh
                    // mode relies on the refresh header instead.
                    if (!listViewIsRefresh) {
                        hideDialog()
                    }
                    try {
                        // Finishes the active indicator as a success before the rows change.
                        updateListViewIsRefresh(true)
                    } catch (ignored: Throwable) {
                    }
                    serviceData = data.data
                    //updateViewData
                    post { updateViewData(serviceData) }
                }

                override fun onFail(e: java.lang.Exception) {
                    if (!listViewIsRefresh) {
                        hideDialog()
                        // In load-more mode the page advance made by loadMore is undone, so the
                        // next load-more asks for the same page again: a failed page 2 sets
                        // pageNum back to 1, and the next attempt moves it to 2.
                        pageNum -= 1
                    }
                    Timber.e(
                        "getClassDataListData %s - onFail",
                        ExceptionTool.getExceptionDetail(e)
                    )
                    try {
                        updateListViewIsRefresh(false)
                    } catch (ignored: Throwable) {
                    }
                }

                override fun onStart(call: Call) {
                    Timber.i("getClassDataListData onStart")
                    if (!listViewIsRefresh) {
                        showDialog()
                    }
                }

            }, pid, pageNum, pageSize
        )
    }

    //设置什么时候结束刷新
    fun updateListViewIsRefresh(isSuccess: Boolean) {
        // Which indicator to close depends on the mode flag set by the action that sent the
        // request.
        if (listViewIsRefresh) {
            mRefreshLayout?.finishRefresh(isSuccess)
        } else {
            mRefreshLayout?.finishLoadMore(isSuccess)
        }
    }

    internal fun updateViewData(data: ServiceData?) {

        // Rows are updated before the page count; a failure in updatePage is swallowed and leaves
        // totalPageNum at its previous value.
        updateAdapter(data)
        try {
            updatePage(data)
        } catch (ignored: Throwable) {
        }
    }


    private fun updatePage(data: ServiceData?) {
        // Throws if the response or its total is null, which the caller catches.
        val dataTotal = data!!.total?.toInt()
        total = dataTotal!!
        // totalPageNum is recomputed only when total exceeds pageSize, rounding up: total 25 gives
        // 3 pages, total 20 gives 2. When total is 10 or less it is 1.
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

    private fun updateAdapter(data: ServiceData?) {
        // The list is shown and the other two views hidden on every successful response, including
        // an empty one.
        rvMyBodyFatScale?.visibility = View.VISIBLE
        aivImg?.visibility = View.GONE
        atvNext?.visibility = View.GONE
        //刷新清空缓存
        if (ValueUtils.isListNotEmpty(adapter?.data) && listViewIsRefresh) {
            adapter?.data?.clear()
        }
        if (ValueUtils.isListNotEmpty(data?.data)) {
            for (i in data?.data!!) {
                adapter?.data?.add(i)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        if (ValueUtils.isListNotEmpty(adapter?.data)) {
            // position indexes the adapter's current data list, which holds every page loaded so
            // far.
            val media = adapter?.data?.get(position)
            media!!.run {
                if (ValueUtils.isNotEmpty(media)) {
                    // The app-wide isBtnJump result chooses between the chat screen and the poster
                    // screen, which gets the item's url and a fixed click key.
                    if (AppApplication.isBtnJump()) {
                        attachActivity?.let {
                            ChatActivity.start(
                                it,
                                this.title,
                                this
                            )
                        }
                    } else {
                        ShowPosterActivity2.start(
                            attachActivity,
                            this,
                            this.title,
                            Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK,
                            this.url
                        )
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(): DietitianFragment {
            return DietitianFragment()
        }
    }

    private val type = "USER_BANNER"
    private var pageNum = 1
    /**
     * Sent with each list request and used as the divisor in updatePage.
     */
    private val pageSize = 10
    private var totalPageNum = 1

    /**
     * Category id for every list request; refresh and loadMore send a request only when it is
     * positive.
     */
    private var pid = 37
    /**
     * True for the first load and pull-to-refresh, false for load-more. It decides whether a
     * dialog is shown, which indicator is finished, whether rows are cleared and whether a failure
     * rolls back pageNum.
     */
    var listViewIsRefresh = true

}
