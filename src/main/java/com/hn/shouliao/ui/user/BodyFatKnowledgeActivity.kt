/*
 * Shows a paged, two-column list of knowledge articles for one category id (pid), with a
 * horizontal strip of categories above it. Category clicks, pull-to-refresh and load-more all set
 * pid, pageNum and listViewIsRefresh, then call getClassDataListData. Its callback finishes the
 * header or footer, drops responses whose pid or page no longer match the fields, and passes the
 * rest to updateViewData. There the data either replaces or extends the grid, or, when isQingnai
 * is set, fills a single cover image and a link button, and recomputes totalPageNum for later
 * load-more calls.
 */
package com.hn.shouliao.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.aop.CheckNet
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.glide.GlideRequest
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.BrowserActivity
import com.hn.shouliao.ui.adapter.BodyFatKnowledgeDataListAdapter
import com.hn.shouliao.ui.adapter.TopClassListAdapter
import com.hn.shouliao.ui.device.devicelist.ClassListItem
import com.hn.shouliao.ui.device.devicelist.KnowledgeData
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.widget.FullyStaggeredGridLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import okhttp3.Call
import timber.log.Timber

class BodyFatKnowledgeActivity : AppActivity(), BaseAdapter.OnItemClickListener {

    private var adapter: BodyFatKnowledgeDataListAdapter? = null
    private var classListAdapter: TopClassListAdapter? = null
    private val rv_class: RecyclerView? by lazy {findViewById<RecyclerView>(R.id.rv_class)}
    private val rv_my_body_fat_scale: RecyclerView? by lazy {findViewById<RecyclerView>(R.id.rv_my_body_fat_scale)}
    private val mRefreshLayout: RefreshLayout? by lazy {findViewById<View>(R.id.refreshLayout) as RefreshLayout?}
    private val aiv_img: AppCompatImageView? by lazy {findViewById(R.id.aiv_img)}
    private val atv_next: AppCompatTextView? by lazy {findViewById(R.id.atv_next)}

    /**
     * True only when the selected category's name equals the fixed literal checked in the click
     * handler. It switches updateAdapter to single-image mode and makes loadMore end the footer
     * without any request.
     */
    private var isQingnai = false
    /**
     * Category id sent with every list request. The callback also compares it with the id that was
     * requested so that stale responses are dropped; 0 means none was chosen yet, and initData
     * replaces it.
     */
    private var pid = 0
    var knowledgeData: KnowledgeData? = null
    /**
     * Item count from the last list response, read only by updatePage.
     */
    private var total = 0
    /**
     * Sent as the last argument of the category request in getContentCateData.
     */
    private val Type = "WEIGHT_LOST_KNOWLEDGE"

    /**
     * One-based page index. loadMore advances it, and a failed load-more moves it back.
     */
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Starts at 1, so a load-more before any response arrives hits pageNum == totalPageNum and
     * ends with no more data.
     */
    private var totalPageNum = 1
    /**
     * True for first-page loads, which replace the list, finish the refresh header and show no
     * dialog. False for load-more, which appends, finishes the footer, shows a progress dialog and
     * rolls pageNum back on failure.
     */
    var listViewIsRefresh = true

    override fun initView() {
        classListAdapter = TopClassListAdapter(this)
        classListAdapter!!.data = null
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_class?.layoutManager = linearLayoutManager
        // Clears every isSelect flag and marks the tapped item. It resets the no-more-data footer
        // and paging, then requests page 1 of the tapped category's id.
        classListAdapter!!.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                if (ValueUtils.isListNotEmpty(classListAdapter?.data)) {
                    for (dataBean in classListAdapter?.data!!) {
                        dataBean.isSelect = false
                    }
                    val dataBean = classListAdapter?.data?.get(position)
                    pid = dataBean?.id!!
                    mRefreshLayout?.resetNoMoreData()
                    listViewIsRefresh = true
                    pageNum = 1
                    // Both dataBean and selectedBean below are the element at position, so the
                    // tapped item's name decides the display mode.
                    isQingnai = dataBean?.name!! == "查看更多"

                    val selectedBean = classListAdapter?.data?.get(position)
                    selectedBean!!.isSelect = true

                    classListAdapter?.notifyDataSetChanged()
                    getClassDataListData(isQingnai, pageNum, pid)
                }
            }
        })
        rv_class?.adapter = classListAdapter

        adapter = BodyFatKnowledgeDataListAdapter(this)
        adapter!!.data = null
        val layoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_my_body_fat_scale?.layoutManager = layoutManager
        try {
            // A change duration of 0 stops notifyDataSetChanged from cross-fading the grid items
            // on every page load.
            rv_my_body_fat_scale?.itemAnimator?.changeDuration = 0
            adapter?.setOnItemClickListener(this)
            rv_my_body_fat_scale?.adapter = adapter
        } catch (throwable: Throwable) {
        }
        // Previous/next in the article viewer posts an index in this list; the item there goes back to it.
        LiveEventBus.get(Constants.SP_SEE_BOOK_BY_NO, Int::class.javaObjectType).observe(this) { i ->
            adapter?.data?.getOrNull(i)?.let { it.position = i; LiveEventBus.get<Any>(Constants.SP_UPDATE_BOOK_BY_NO).post(it) }
        }
    }

    override fun initData() {
        // pid and title come first from plain intent extras. An "action_bundle" extra, if present,
        // overrides both.
        pid = getInt("mId")
        setTitle(getString(INTENT_KEY_IN_TITLE))
        val bundle = intent.getBundleExtra("action_bundle")
        if (ValueUtils.isNotEmpty(bundle)) {
            setTitle(bundle?.getString(INTENT_KEY_IN_TITLE))
            pid = bundle?.getInt("mId", 0)!!
        }
        // Fall back to the default category
        if (pid == 0) {
            pid = 25
        }

        listViewIsRefresh = true
        pageNum = 1
        isQingnai = false
        // Page 1 is requested before the refresh and load-more listeners are attached.
        getClassDataListData(isQingnai, pageNum, pid)

        mRefreshLayout!!.setOnRefreshListener { refreshLayout: RefreshLayout -> refresh(refreshLayout) }
        mRefreshLayout!!.setOnLoadMoreListener { refreshLayout: RefreshLayout -> loadMore(refreshLayout) }
    }

    private fun refresh(refreshLayout: RefreshLayout?) {
        // After 200 ms it reloads page 1 of the current pid, keeping the current display mode. The
        // pid > 0 guard skips the request when no category is set.
        refreshLayout?.layout?.postDelayed({
            try {
                listViewIsRefresh = true
                pageNum = 1
                if (pid > 0) {
                    getClassDataListData(isQingnai, pageNum, pid)
                }
            } catch (throwable: Throwable) {
            }
        }, 200)
    }

    /**
     * In the single-image mode load-more requests nothing and just ends the footer. Once pageNum
     * reaches totalPageNum, the footer switches to "no more data" instead of requesting another page.
     */
    private fun loadMore(refreshLayout: RefreshLayout?) {
        refreshLayout?.layout?.postDelayed({
            listViewIsRefresh = false
            if (!isQingnai) {
                try {
                    // Example: with totalPageNum 3, pageNum 1 becomes 2 and page 2 is requested;
                    // once pageNum is 3 the footer is set to no more data instead.
                    if (pageNum <= totalPageNum) {
                        if (pageNum == totalPageNum) {
                            refreshLayout!!.finishLoadMoreWithNoMoreData()
                        } else {
                            // The page is advanced before the request. onFail restores it, so a
                            // retry asks for the same page again.
                            pageNum++
                            if (pid > 0) {
                                getClassDataListData(isQingnai, pageNum, pid)
                            }
                        }
                    }  else {
                        refreshLayout!!.finishLoadMoreWithNoMoreData()
                    }
                } catch (throwable: Throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
                }
            } else {
                refreshLayout?.finishLoadMore()
            }
        }, 100)
    }

    /**
     * Requests the category list for Type and passes the result to updateOpenClassVideo.
     */
    private fun getContentCateData() {
        EasyHttpApiManager.getInstance().getContentCateData(this, object : HttpCallback<HttpData<MutableList<ClassListItem>>>(this) {
            override fun onSucceed(data: HttpData<MutableList<ClassListItem>>?) {
                Timber.d("getContentCateData  onSucceed${data?.data}")
                updateOpenClassVideo(data?.data)
            }

            override fun onFail(e: Exception?) {
                Timber.e("getContentCateData %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            override fun onStart(call: Call?) {
                Timber.i("getContentCateData onStart")
            }
        }, Type)
    }

    /**
     * Appends the received categories to the strip, selects the first one, switches pid to its id
     * and requests its page 1. With a null or empty list it only refreshes the strip.
     */
    private fun updateOpenClassVideo(data: MutableList<ClassListItem>?) {
        if (ValueUtils.isListNotEmpty(data)) {
            for (dataBean in data!!) {
                classListAdapter?.data?.add(dataBean)
            }
            classListAdapter?.data?.get(0)?.isSelect = true
            pid = classListAdapter?.data?.get(0)?.id!!

            listViewIsRefresh = true
            pageNum = 1
            isQingnai = false
            getClassDataListData(isQingnai, pageNum, pid)
        }
        classListAdapter?.notifyDataSetChanged()
    }

    /**
     * The parameters shadow the fields of the same names. The callback keeps the requested values,
     * and the stale check compares them with the current fields.
     */
    fun getClassDataListData(isQingnai: Boolean, pageNum: Int, pid: Int) {
        EasyHttpApiManager.getInstance().getClassDataListData(this, object : HttpCallback<HttpData<KnowledgeData?>>(this) {
            override fun onSucceed(data: HttpData<KnowledgeData?>?) {
                Timber.d("getClassDataListData  onSucceed${data?.data}")
                // The dialog is hidden only in load-more mode, matching onStart, which showed it
                // only then.
                if (!listViewIsRefresh) {
                    hideDialog()
                }
                try {
                    // The header or footer is finished before the stale check, so the indicator
                    // stops even when this response is discarded.
                    updateListViewIsRefresh(true)
                } catch (throwable: Throwable) {
                }
                // Example: page 1 of category 25 is in flight when the user taps category 30. The
                // reply carries pid 25, while the field now holds 30, so it is ignored.
                if (pid != this@BodyFatKnowledgeActivity.pid || pageNum != this@BodyFatKnowledgeActivity.pageNum) {
                    return
                }
                knowledgeData = data?.data
                runOnUiThread { updateViewData(knowledgeData, isQingnai) }
            }

            override fun onFail(e: Exception?) {
                if (!listViewIsRefresh) {
                    hideDialog()
                    // Example: a load-more from page 2 to page 3 fails, so pageNum goes back to 2
                    // and the next load-more asks for page 3 again. listViewIsRefresh is read when
                    // the callback runs, not when the request was made.
                    this@BodyFatKnowledgeActivity.pageNum = pageNum - 1
                }
                Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
                try {
                    updateListViewIsRefresh(false)
                } catch (throwable: Throwable) {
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

    @Throws(Throwable::class)
    fun updateListViewIsRefresh(isSuccess: Boolean) {
        if (listViewIsRefresh) {
            mRefreshLayout?.finishRefresh(isSuccess)
        } else {
            mRefreshLayout?.finishLoadMore(isSuccess)
        }
    }

    /**
     * The list is updated first. If updatePage throws, for example on a null response or a null
     * total, the exception is swallowed here and totalPageNum keeps its previous value.
     */
    fun updateViewData(knowledgeData: KnowledgeData?, isQingnai: Boolean) {
        updateAdapter(knowledgeData, isQingnai)
        try {
            updatePage(knowledgeData)
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Turns the item total into a page count. For example, total 23 with pageSize 10 gives 3
     * pages, and total 30 gives exactly 3. When total is at most pageSize, totalPageNum is 1.
     */
    @Throws(Throwable::class)
    private fun updatePage(data: KnowledgeData?) {
        // Throws when the response or its total is null. The exception leaves this method before
        // totalPageNum is changed.
        total = data?.total!!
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

    private fun updateAdapter(data: KnowledgeData?, isQingnai: Boolean){
        // In single-image mode the grid is hidden and only the cover and the "next" button of one
        // entry are shown.
        if (isQingnai) {
            aiv_img?.visibility = View.VISIBLE
            atv_next?.visibility = View.VISIBLE
            rv_my_body_fat_scale?.visibility = View.GONE

            // Show the last entry of the list
            var dataBean: MyDataInfo? = null
            // The loop leaves dataBean set to the last element. For an empty or null list it stays
            // null, so url and cover are null too.
            if (ValueUtils.isListNotEmpty(data?.data)) {
                for (item in data?.data!!) {
                    dataBean = item
                }
            }

            val url = if (dataBean != null) dataBean?.url else null
            val coverId = if (dataBean != null) dataBean?.cover else null


            // SIZE_ORIGINAL decodes the cover at full size, and PREFER_RGB_565 uses two bytes per
            // pixel instead of four. The placeholder shows while loading, the error image on
            // failure.
            val options1 = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.mipmap.ic_img_loading_1920).error(R.mipmap.image_error_ic_960)
            val requestBuilder1: GlideRequest<Drawable?>? = GlideApp.with(context!!).setDefaultRequestOptions(options1).load(coverId)
            requestBuilder1?.into(aiv_img!!)

            // Opens url in whatever app handles ACTION_VIEW. Any exception from parsing the URI or
            // starting the activity is swallowed.
            atv_next?.setOnClickListener(View.OnClickListener {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (throwable: Throwable) {
                }
            })
        } else {
            rv_my_body_fat_scale?.visibility = View.VISIBLE
            aiv_img?.visibility = View.GONE
            atv_next?.visibility = View.GONE
            // The old items are cleared only on a page-1 load; load-more pages are appended after
            // the existing ones.
            if (ValueUtils.isListNotEmpty(adapter?.getData()) && listViewIsRefresh) {
                adapter?.getData()?.clear()
            }
            if (ValueUtils.isListNotEmpty(data?.data)) {
                for (dataBean in data?.data!!) {
                    adapter?.data?.add(dataBean)
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_body_fat_knowledge
    }

    /**
     * Only items with a non-empty title react to a tap. Items with attachments open
     * NativeWebBrowserActivity with their index and the list size. Otherwise a desc or else a url
     * that contains APP_HTTPS_URL and is longer than 10 characters opens in BrowserActivity, and
     * anything else shows its content in WebBrowserActivity.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (ValueUtils.isListNotEmpty(adapter?.data)) {
            val dataBean = adapter?.data?.get(position)!!
            if (ValueUtils.isNotEmpty(dataBean) && ValueUtils.isStrNotEmpty(dataBean.title)) {
                // The analytics event is recorded before the item is routed, for every item with a
                // title.
                MobclickAgent.onEvent(this, Constants.SP_SEASONAL_RECIPES_LIST_ITEM_CLICK)
                val desc = dataBean.desc
                val url = dataBean.url
                if (ValueUtils.isListNotEmpty(dataBean.attachments)) {
                    dataBean.position = position
                    dataBean.listSize = adapter?.data?.size!!
                    NativeWebBrowserActivity.start(this, dataBean)
                } else {
                    if (ValueUtils.isStrNotEmpty(desc)) {
                        if (desc?.contains(Constants.APP_HTTPS_URL)!! && desc.length > 10) {
                            BrowserActivity.start(this, desc, dataBean.title)
                            return
                        }
                    }
                    if (ValueUtils.isStrNotEmpty(url)) {
                        if (url?.contains(Constants.APP_HTTPS_URL)!! && url.length > 10) {
                            BrowserActivity.start(this, url, dataBean.title)
                            return
                        }
                    }
                    WebBrowserActivity.start(this, dataBean.content, dataBean.title)
                }
            }
        }
    }

    companion object {
        /**
         * Same key initData reads from both the intent extras and the "action_bundle" bundle.
         */
        private const val INTENT_KEY_IN_TITLE = "title"

        @CheckNet
        @Log
        fun start(context: Context, mId: Int?, title: String?) {
            val intent = Intent(context, BodyFatKnowledgeActivity::class.java)
            intent.putExtra("mId", mId)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Starts the activity with a custom enter animation. If that throws, it falls back to
            // a plain startActivity without the animation.
            try {
                val activityCompat = ActivityOptionsCompat
                        .makeCustomAnimation(context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, intent, activityCompat.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }
    }
}
