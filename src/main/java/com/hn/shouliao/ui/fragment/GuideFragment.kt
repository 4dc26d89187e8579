/*
 * Shows a horizontal row of category tabs and, below it, either a two-column staggered list of
 * articles for the selected tab or, for one special tab, a single cover image with a button that
 * opens a link. initData asks for the categories, and that reply appends the tabs, selects the
 * first one and loads its page 1. Tab clicks, pull-to-refresh and load-more all set the shared
 * fields pid, pageNum, isQingnai and listViewIsRefresh before calling the three-argument
 * getClassDataListData. Its callback drops stale replies, ends the gesture, and posts
 * updateViewData, which fills the views and recomputes totalPageNum. A separate request stores
 * service data in AppApplication.
 */
package com.hn.shouliao.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.app.TitleBarFragment
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.BrowserActivity
import com.hn.shouliao.ui.activity.HomeActivity
import com.hn.shouliao.ui.adapter.CookBookListAdapter
import com.hn.shouliao.ui.adapter.TopClassListAdapter
import com.hn.shouliao.ui.device.devicelist.ClassListItem
import com.hn.shouliao.ui.device.devicelist.KnowledgeData
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.ui.device.devicelist.ServiceData
import com.hn.shouliao.ui.user.NativeWebBrowserActivity
import com.hn.shouliao.ui.user.WebBrowserActivity
import com.hn.shouliao.widget.FullyStaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import okhttp3.Call
import timber.log.Timber

/**
 *    desc   : 新手指导页
 */
class GuideFragment : TitleBarFragment<HomeActivity>(), BaseAdapter.OnItemClickListener {
    companion object {
        fun newInstance(): GuideFragment {
            return GuideFragment()
        }
    }

    private val rvClass by lazy { findViewById<RecyclerView>(R.id.rv_class) }
    private val rvMyBodyFatScale by lazy { findViewById<RecyclerView>(R.id.rv_my_body_fat_scale) }
    private val refreshLayout by lazy { findViewById<RefreshLayout>(R.id.refreshLayout) }
    private val aivImg by lazy { findViewById<AppCompatImageView>(R.id.aiv_img) }
    private val atvNext by lazy { findViewById<AppCompatTextView>(R.id.atv_next) }
    /**
     * Category type sent with the getContentCateData request.
     */
    private val type = "FOOD_ARTICLE"
    private var classListAdapter: TopClassListAdapter? = null
    private var adapter: CookBookListAdapter? = null
    /**
     * One-based page last requested; load-more compares it with totalPageNum, which updatePage
     * derives from the latest accepted reply.
     */
    private var pageNum = 1
    private val pageSize = 10
    private var totalPageNum = 1
    private var total = 0
    /**
     * Id of the selected tab; it stays 0 until categories arrive, and refresh sends no request
     * while it is 0.
     */
    private var pid = 0
    /**
     * True when the selected tab is the special one: its reply is shown as an image and a button,
     * and load-more ends at once.
     */
    private var isQingnai = false
    /**
     * Last accepted list reply, read by the posted updateViewData call.
     */
    var knowledgeData: KnowledgeData? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_guide
    }

    override fun initView() {
        // Both adapters exist only if the fragment is attached here; otherwise every later ?. call
        // on them does nothing.
        classListAdapter = attachActivity?.let { TopClassListAdapter(it) }
        classListAdapter?.setData(null)
        val mLayoutManager = LinearLayoutManager(attachActivity)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvClass?.layoutManager = mLayoutManager
        classListAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                // Clears the old selection, marks the clicked tab and resets to page 1 in refresh
                // mode, so the reply replaces the list instead of appending.
                if (ValueUtils.isListNotEmpty(classListAdapter?.data)) {
                    classListAdapter?.data?.iterator()?.forEach {
                        it.select = false
                    }
                    val bean = classListAdapter?.data?.get(position)
                    // The !! throws if the clicked item or its id is null.
                    pid = bean?.id!!
                    // Re-enables load-more in case the previous tab had reached its last page.
                    refreshLayout?.resetNoMoreData()
                    listViewIsRefresh = true
                    pageNum = 1
                    // The special mode is chosen only by an exact match of the tab name with this
                    // literal; the !! throws on a null name.
                    isQingnai = bean.name!! == "查看更多"
                    classListAdapter?.data?.get(position)?.select = true
                    classListAdapter?.notifyDataSetChanged()
                    getClassDataListData(isQingnai, pageNum, pid)
                }
            }
        })
        rvClass?.adapter = classListAdapter

        adapter = attachActivity?.let { CookBookListAdapter(it) }
        adapter?.setData(null)
        // Two columns, laid out vertically.
        val manager = FullyStaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        rvMyBodyFatScale?.layoutManager = manager
        try {
            // A zero change duration stops notifyDataSetChanged from cross-fading every item on
            // each page load.
            rvMyBodyFatScale?.itemAnimator?.changeDuration = 0
            adapter?.setOnItemClickListener(this@GuideFragment)
            rvMyBodyFatScale?.adapter = adapter
        } catch (e: Throwable) {
        }
    }

    override fun initData() {
        // The category reply starts the first list load. The listeners are set right after, so a
        // gesture made before that reply still sees pid 0.
        getContentCateData()
        refreshLayout.setOnRefreshListener { refresh(it) }
        refreshLayout.setOnLoadMoreListener { loadMore(it) }
        // This no-argument overload only stores ServiceData globally; it does not touch the list
        // or the paging fields.
        getClassDataListData()
    }

    fun getClassDataListData() {
        EasyHttpApiManager.getInstance().getClassDataListData(this@GuideFragment,
            object : HttpCallback<HttpData<ServiceData?>>(this@GuideFragment) {
                override fun onSucceed(data: HttpData<ServiceData?>) {
                    //请求成功
                    Timber.d("getClassDataListData  onSucceed" + data.data)
                    AppApplication.setServiceData(data.data)

                }

                override fun onFail(e: Exception) {
                    Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
                }

                override fun onStart(call: Call?) {
                    Timber.i("getClassDataListData onStart")
                }

            }, 37, 1, 20)

    }

    private fun refresh(refresh: RefreshLayout?) {
        // Runs 200 ms later on the main thread. With no tab selected yet it just ends the refresh
        // spinner.
        refresh?.layout?.postDelayed({
            try {
                listViewIsRefresh = true
                pageNum = 1
                if (pid > 0) {
                    getClassDataListData(isQingnai, pageNum, pid)
                } else {
                    refresh?.finishRefresh()
                }
            } catch (e: Throwable) {
            }
        }, 200)
    }

    private fun loadMore(refresh: RefreshLayout?) {
        refresh?.layout?.postDelayed({
            // Load-more mode: the reply is appended, a dialog is shown and finishLoadMore ends the
            // gesture.
            listViewIsRefresh = false
            if (isQingnai) {
                refresh?.finishLoadMore()
                return@postDelayed
            }
            try {
                // Example: with 3 pages, pageNum 3 ends with no more data, while pageNum 2 becomes
                // 3 and page 3 is requested. A pageNum above totalPageNum also ends.
                if (pageNum <= totalPageNum) {
                    if (pageNum == totalPageNum) {
                        refresh.finishLoadMoreWithNoMoreData()
                    } else {
                        // The page is advanced before the request, and onFail rolls it back if the
                        // request is still current.
                        pageNum++
                        if (pid > 0) {
                            getClassDataListData(isQingnai, pageNum, pid)
                        }
                    }
                } else {
                    refresh.finishLoadMoreWithNoMoreData()
                }
            } catch (ee: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(ee))
            }
        }, 100)
    }

    private fun getContentCateData() {
        EasyHttpApiManager.getInstance().getContentCateData(this@GuideFragment,
            object : HttpCallback<HttpData<MutableList<ClassListItem>>>(this@GuideFragment) {
                override fun onSucceed(data: HttpData<MutableList<ClassListItem>>) {
                    //请求成功
                    Timber.d("getContentCateData  onSucceed" + data.data)
                    // Reached once per initData; tabs are appended, not replaced.
                    updateOpenClassVideo(data.data)
                }

                override fun onFail(e: Exception) {
                    Timber.e("getContentCateData %s - onFail", ExceptionTool.getExceptionDetail(e))
                    //请求失败
                }

                override fun onStart(call: Call?) {
                    Timber.i("getContentCateData onStart")
                }

            }, type)
    }

    fun updateOpenClassVideo(data: MutableList<ClassListItem>?) {
        // On a null or empty reply no tab is selected and no list is loaded; the adapter is still
        // notified.
        if (ValueUtils.isListNotEmpty(data)) {
            data?.iterator()?.forEach {
                classListAdapter?.data?.add(it)
            }
            classListAdapter?.data?.get(0)?.select = true
            // The first tab becomes current; the !! throws if its id is null.
            pid = classListAdapter?.data?.get(0)?.id!!
            listViewIsRefresh = true
            pageNum = 1
            isQingnai = false
            getClassDataListData(isQingnai, pageNum, pid)

        }
        classListAdapter?.notifyDataSetChanged()
    }

    /**
     * The isQingnai, pageNum and pid parameters shadow the fields. A reply whose pid or pageNum
     * no longer matches the fields (a later tab switch, refresh or load-more) is not rendered.
     */
    fun getClassDataListData(isQingnai: Boolean, pageNum: Int, pid: Int) {
        EasyHttpApiManager.getInstance().getClassDataListData(this@GuideFragment,
            object : HttpCallback<HttpData<KnowledgeData?>>(this@GuideFragment) {
                override fun onSucceed(data: HttpData<KnowledgeData?>) {
                    //请求成功
                    Timber.d("getClassDataListData  onSucceed" + data.data)
                    // The dialog is hidden only in load-more mode, matching onStart, which shows
                    // it only then.
                    if (!listViewIsRefresh) {
                        hideDialog()
                    }
                    try {
                        // Ends the refresh or load-more gesture before the stale check, so the
                        // spinner stops even when the reply is dropped. The mode read is the
                        // field's current value.
                        updateListViewIsRefresh(true)
                    } catch (ee: Throwable) {
                    }
                    // Example: page 2 of pid 5 is requested, then the user picks pid 7; the field
                    // is now 7, so the pid-5 reply is dropped.
                    if (pid != this@GuideFragment.pid || pageNum != this@GuideFragment.pageNum) {
                        return
                    }
                    knowledgeData = data.data
                    // Rendering is queued on the view's message queue and reads the fragment
                    // field, not the local reply.
                    post {
                        updateViewData(knowledgeData, isQingnai)
                    }
                }

                override fun onFail(e: Exception) {
                    if (!listViewIsRefresh) {
                        hideDialog()
                    }
                    Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
                    // Example: page 3 fails while it is still current, so pageNum returns to 2 and
                    // the next load-more asks for page 3 again. Page 1 is never rolled back.
                    if (this@GuideFragment.pid == pid && this@GuideFragment.pageNum == pageNum && pageNum > 1) {
                        this@GuideFragment.pageNum = pageNum - 1
                    }
                    try {
                        updateListViewIsRefresh(false)
                    } catch (ee: Throwable) {
                    }
                }

                override fun onStart(call: Call?) {
                    Timber.i("getClassDataListData onStart")
                    if (!listViewIsRefresh) {
                        showDialog()
                    }
                }

            }, pid, pageNum, pageSize)
    }

    /**
     * True for the first load, tab switches and refresh (replace the items, finishRefresh); false
     * for load-more (append, finishLoadMore, loading dialog).
     */
    var listViewIsRefresh = true
    fun updateListViewIsRefresh(isSuccess: Boolean) {
        if (listViewIsRefresh) {
            refreshLayout?.finishRefresh(isSuccess)
        } else {
            refreshLayout?.finishLoadMore(isSuccess)
        }
    }

    fun updateViewData(knowledgeData: KnowledgeData?, isQingnai: Boolean) {
        val knowledgeData0 = knowledgeData
        // The adapter is updated first. A failure in updatePage, such as a null reply, is
        // swallowed and leaves the old totalPageNum in place.
        updateAdapter(knowledgeData0, isQingnai)
        try {
            updatePage(knowledgeData0)
        } catch (eee: Throwable) {
        }
    }

    /**
     * Page count is rounded up: total 25 with pageSize 10 gives 25 / 10 + 1 = 3 pages, while total
     * 20 gives exactly 2. A total of one page or less gives 1.
     */
    private fun updatePage(data: KnowledgeData?) {
        // The !! throws on a null reply; updateViewData catches it.
        total = data!!.total
        //计算总页数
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

    private fun updateAdapter(data: KnowledgeData?, isQingnai: Boolean) {
        // Special tab: the list is hidden and only the last item of the reply supplies the cover
        // and the link.
        if (isQingnai) {
            aivImg?.visibility = View.VISIBLE
            atvNext?.visibility = View.VISIBLE
            rvMyBodyFatScale?.visibility = View.GONE
            var info: MyDataInfo? = null
            if (ValueUtils.isListNotEmpty(data?.data)) {
                data?.data?.iterator()?.forEach {
                    info = it
                }
            }
            val url = info?.url
            val img = info?.cover
            // Loads at original size and decodes as RGB_565, two bytes per pixel instead of four,
            // with fixed loading and error images.
            val options1 = RequestOptions() // 使用RequestOptions动态配置
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565) // 设置为16位
                    .placeholder(R.mipmap.ic_img_loading_1920) // 设置占位图
                    .error(R.mipmap.image_error_ic_960)


            // The !! throws if the image view is missing from the layout.
            attachActivity?.let { GlideApp.with(it).setDefaultRequestOptions(options1).load(img).into(aivImg!!) }
            // The listener is replaced on each reply and captures that reply's url. Parse or start
            // failures, such as no app to handle the link, are swallowed.
            atvNext?.setOnClickListener {
                try {
                    // 跳转浏览器
                    val uri: Uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Throwable) {
                }
            }
        } else {
            rvMyBodyFatScale?.visibility = View.VISIBLE
            aivImg?.visibility = View.GONE
            atvNext?.visibility = View.GONE
            // Clears old items only in refresh mode; in load-more mode the new page is appended
            // after them.
            if (ValueUtils.isListNotEmpty(adapter?.data) && listViewIsRefresh) {
                adapter?.data?.clear()
            }
            if (ValueUtils.isListNotEmpty(data?.data)) {
                data?.data?.iterator()?.forEach {
                    adapter?.data?.add(it)
                }
            }
            adapter?.notifyDataSetChanged()
        }

    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        if (!ValueUtils.isListNotEmpty(adapter?.data)) {
            return
        }
        // The position comes from the click on the adapter, so it is assumed to be within data.
        val info: MyDataInfo = adapter?.data?.get(position)!!
        // Items without a title do nothing: no analytics event and no navigation.
        if (!(ValueUtils.isNotEmpty(info) && ValueUtils.isStrNotEmpty(
                info.title
            ))
        ) {
            return
        }
        MobclickAgent.onEvent(
            attachActivity,
            Constants.SP_SEASONAL_RECIPES_LIST_ITEM_CLICK
        )
        val desc = info.desc
        val url = info.url
        // Tried in order: items with attachments open natively, with their position and the list
        // size; otherwise a desc or url that contains APP_HTTPS_URL and is longer than 10
        // characters opens in BrowserActivity; otherwise the raw content is shown in
        // WebBrowserActivity.
        if (ValueUtils.isListNotEmpty(info.attachments)) {
            info.position = position
            info.listSize = adapter?.data?.size!!
            attachActivity?.let { it1 -> NativeWebBrowserActivity.start(it1, info) }
        } else if (ValueUtils.isStrNotEmpty(desc) && desc!!.contains(Constants.APP_HTTPS_URL) && desc?.length!! > 10) {
            attachActivity?.let { it1 -> BrowserActivity.start(it1, desc, info.title) }
        } else if (ValueUtils.isStrNotEmpty(url) && url!!.contains(Constants.APP_HTTPS_URL) && url?.length!! > 10) {
            attachActivity?.let { it1 -> BrowserActivity.start(it1, url, info.title) }
        } else {
            attachActivity?.let { it1 -> WebBrowserActivity.start(it1, info.content, info.title) }
        }
    }

}
