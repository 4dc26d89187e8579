/*
 * Shows a recipe screen with a horizontal row of categories on top and a two-column staggered grid
 * of articles below, loaded from the server ten at a time. start launches it with a category id
 * and a title. initData reads them back, uses 40 when the id is 0, and requests page 1. Category
 * taps, pull-to-refresh and load-more all set the shared fields pid, pageNum and listViewIsRefresh
 * before calling getNewCookBookListData. Its callback drops replies that no longer match the
 * current pid and page, then replaces or appends grid items and recomputes totalPageNum. Tapping
 * an item opens NewNativeWebBrowserActivity, and an event-bus channel lets that viewer ask for the
 * item at another index.
 */
package com.hn.shouliao.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import com.hjq.base.BaseAdapter.OnItemClickListener
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.aop.CheckNet
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.NewMyCookBookListAdapter
import com.hn.shouliao.ui.adapter.TopClassListAdapter
import com.hn.shouliao.ui.device.devicelist.ClassListItem
import com.hn.shouliao.ui.device.devicelist.KnowledgeData
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.constant.Constants
import com.jeremyliao.liveeventbus.LiveEventBus
import com.hn.shouliao.widget.FullyStaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import okhttp3.Call
import timber.log.Timber
import java.io.Serializable

/**
 * note: 菜谱列表
 * */
class NewCookBookActivity : AppActivity(), OnItemClickListener {

    companion object {

        /**
         * Extra keys written by start and read back under the same names in initData.
         */
        private const val INTENT_KEY_IN_COOK_BOOK_PID = "pid"
        private const val INTENT_KEY_IN_TITLE = "title"

        @CheckNet
        @Log
        fun start(context: Context, pid: Int?, title: String?) {
            val intent = Intent(context, NewCookBookActivity::class.java)
            // The nullable Int is passed as Serializable, so a null id is still stored under the
            // key rather than dropped by overload choice.
            intent.putExtra(INTENT_KEY_IN_COOK_BOOK_PID, pid as Serializable?)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If building or starting with the custom transition throws, the screen is still
            // opened without the animation.
            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Lazy lookups cache the first result, including null, so these views must not be read before
     * the layout from getLayoutId is inflated.
     */
    private val rv_class: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_class) }
    private var classListAdapter: TopClassListAdapter? = null
    private val rv_my_body_fat_scale: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_my_body_fat_scale) }
    private var adapter: NewMyCookBookListAdapter? = null
    private val mRefreshLayout: RefreshLayout? by lazy { findViewById<View>(R.id.refreshLayout) as RefreshLayout? }
    /**
     * Current category id; every request and the stale-reply check in getNewCookBookListData
     * compare against it.
     */
    private var pid = 0
    private var total = 0
    /**
     * Last accepted server reply, kept so updateViewData can render it on the UI thread.
     */
    var knowledgeData: KnowledgeData? = null
    /**
     * When true, updateAdapter shows one cover image with a next button instead of the grid, and
     * loadMore does nothing.
     */
    private var isQingnai = false
    private val aiv_img: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.aiv_img) }
    private val atv_next: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.atv_next) }

    override fun getLayoutId(): Int {
        return R.layout.activity_cook_book
    }

    override fun initView() {
        val context: Context = this
        classListAdapter = TopClassListAdapter(context)
        classListAdapter?.setData(null)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_class?.setLayoutManager(linearLayoutManager)
        // A tap clears select on every category and marks the tapped one. It restarts paging at
        // page 1 in refresh mode so the reply replaces the grid. resetNoMoreData re-enables
        // load-more after a previous category reached its last page.
        classListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                if (ValueUtils.isListNotEmpty(
                        classListAdapter?.getData()
                    )
                ) {
                    val data = classListAdapter?.getData()
                    for (item: ClassListItem in data!!) {
                        item.select = false
                    }
                    // The !! throws if the tapped item or its id is null.
                    pid = classListAdapter?.getData()?.get(position)?.id!!
                    //分类点击时候重置加载更多状态、当前页总置为1
                    mRefreshLayout?.resetNoMoreData()
                    listViewIsRefresh = true
                    pageNum = 1
                    classListAdapter?.getData()?.get(position)!!.select = true
                    classListAdapter?.notifyDataSetChanged()
                    getNewCookBookListData(isQingnai, pageNum, pid)
                }
            }
        })
        rv_class?.adapter = classListAdapter

        adapter = NewMyCookBookListAdapter(context)
        adapter?.setData(null)
        val fullyStaggeredGridLayoutManager =
            FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_my_body_fat_scale?.setLayoutManager(fullyStaggeredGridLayoutManager)
        try {
            val defaultItemAnimator: RecyclerView.ItemAnimator? = rv_my_body_fat_scale?.getItemAnimator()
            // A zero change duration makes items rebound by notifyDataSetChanged appear at once,
            // without a change animation.
            defaultItemAnimator?.changeDuration = 0
            adapter?.setOnItemClickListener(this)
            rv_my_body_fat_scale?.adapter = adapter
        } catch (e: Throwable) {
        }
        // Previous/next in the article viewer posts an index in this list; the item there goes back to it.
        LiveEventBus.get(Constants.SP_SEE_BOOK_BY_NO, Int::class.javaObjectType).observe(this) { i ->
            adapter?.data?.getOrNull(i)?.let { it.position = i; LiveEventBus.get<Any>(Constants.SP_UPDATE_BOOK_BY_NO).post(it) }
        }
    }


    override fun initData() {
        pid = getInt(INTENT_KEY_IN_COOK_BOOK_PID)
        setTitle(getString(INTENT_KEY_IN_TITLE))

        mRefreshLayout!!.setOnRefreshListener { refreshLayout -> refresh(refreshLayout) }
        mRefreshLayout!!.setOnLoadMoreListener { refreshLayout -> loadMore(refreshLayout) }
        // A missing or zero id falls back to category 40.
        if (pid == 0) {
            pid = 40
        }
        // The first load counts as a refresh, so no dialog is shown and the reply replaces the
        // empty grid.
        listViewIsRefresh = true

        pageNum = 1
        isQingnai = false
        getNewCookBookListData(false, pageNum, pid)
    }

    private fun refresh(refreshLayout: RefreshLayout?) {
        // After a 200 ms delay, paging restarts at page 1; no request is sent while pid is not
        // positive.
        refreshLayout?.layout?.postDelayed({
            try {
                listViewIsRefresh = true
                pageNum = 1
                if (pid > 0) {
                    getNewCookBookListData(isQingnai, pageNum, pid)
                }
            } catch (throwable: Throwable) {
            }
        }, 200)
    }

    /**
     * Pages advance until pageNum reaches totalPageNum. For example, with total 23, totalPageNum
     * is 3: pulls load pages 2 and 3, and the next pull only calls finishLoadMoreWithNoMoreData.
     */
    private fun loadMore(refreshLayout: RefreshLayout?) {
        refreshLayout?.layout?.postDelayed({
            listViewIsRefresh = false
            if (!isQingnai) {
                //加载更多数据
                try {
                    if (pageNum <= totalPageNum) {
                        if (pageNum == totalPageNum) {
                            refreshLayout?.finishLoadMoreWithNoMoreData()
                            return@postDelayed
                        }
                        ++pageNum
                        if (pid > 0) {
                            getNewCookBookListData(isQingnai, pageNum, pid)
                        }
                    } else {
                        // A pageNum already past totalPageNum also ends loading.
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    }
                } catch (throwable: Throwable) {
                    Timber.e("Pai_Throwable_Error: %s", ExceptionTool.getExceptionDetail(throwable))
                }
            }
        }, 100)
    }

    /**
     * 获取分类列表
     */
    private fun getContentCateData() {
        // Requests the categories of kind Type and hands the list to updateOpenClassVideo.
        EasyHttpApiManager.getInstance()
            .getContentCateData(
                this,
                object : HttpCallback<HttpData<List<ClassListItem>>>(this@NewCookBookActivity) {
                    override fun onSucceed(data: HttpData<List<ClassListItem>>) {
                        Timber.d("getContentCateData  onSucceed%s", data.getData())
                        updateOpenClassVideo(data.getData())
                    }

                    override fun onFail(e: Exception) {
                        Timber.e("getContentCateData %s - onFail", ExceptionTool.getExceptionDetail(e))
                    }

                    override fun onStart(call: Call?) {
                        Timber.i("getContentCateData onStart")
                    }
                }, Type
            )
    }

    /**
     * Category kind sent with the category request.
     */
    private val Type = "FOOD_ARTICLE"

    /**
     * 填充分类列表并默认加载第一个分类
     */
    fun updateOpenClassVideo(data: List<ClassListItem>?) {
        // Categories are appended to any already shown, and the first entry is selected and its
        // page 1 is loaded. A null or empty list only triggers a redraw.
        if (ValueUtils.isListNotEmpty(data)) {
            for (bean: ClassListItem in data!!) {
                classListAdapter?.getData()?.add(bean)
            }
            //设置默认选中第一个
            classListAdapter?.getData()?.get(0)?.select = true
            pid = classListAdapter?.getData()?.get(0)?.id!!
            listViewIsRefresh = true
            pageNum = 1
            isQingnai = false
            getNewCookBookListData(false, pageNum, pid)
        }
        classListAdapter?.notifyDataSetChanged()
    }

    /**
     * 按分类分页获取菜谱列表
     */
    fun getNewCookBookListData(isQingnai: Boolean, pageNum: Int, pid: Int) {
        // The pid and pageNum arguments are captured by the callback and compared with the fields
        // when the reply arrives.
        EasyHttpApiManager.getInstance()
            .getNewCookBookListData(
                this,
                object : HttpCallback<HttpData<KnowledgeData>>(this@NewCookBookActivity) {
                    override fun onFail(e: Exception) {
                        // A failed load-more steps pageNum back, so the next pull retries the same
                        // page; if page 3 fails, pageNum becomes 2.
                        if (!listViewIsRefresh) {
                            hideDialog()
                            this@NewCookBookActivity.pageNum = pageNum - 1
                        }
                        Timber.e(
                            "getNewCookBookListData %s - onFail",
                            ExceptionTool.getExceptionDetail(e)
                        )
                        try {
                            // Ends whichever indicator, refresh or load-more, started this
                            // request.
                            updateListViewIsRefresh(false)
                        } catch (throwable: Throwable) {
                        }
                    }

                    override fun onStart(call: Call?) {
                        Timber.i("getNewCookBookListData onStart")
                        // The dialog is only for load-more; pull-to-refresh has its own indicator.
                        if (!listViewIsRefresh) {
                            showDialog()
                        }
                    }

                    override fun onSucceed(data: HttpData<KnowledgeData>) {
                        Timber.d("getNewCookBookListData  onSucceed%s", data.getData())
                        if (!listViewIsRefresh) {
                            hideDialog()
                        }
                        try {
                            // The indicator is finished before the stale check, so even a dropped
                            // reply stops the spinner.
                            updateListViewIsRefresh(true)
                        } catch (throwable: Throwable) {
                        }
                        // Drops replies for a category or page the user has since left. For
                        // example, if page 2 of category 40 arrives after a tap switched to 41, it
                        // is ignored.
                        if (pid != this@NewCookBookActivity.pid || pageNum != this@NewCookBookActivity.pageNum) {
                            return
                        }
                        knowledgeData = data.getData()
                        runOnUiThread(
                            Runnable {
                                updateViewData(knowledgeData, isQingnai)
                            })
                    }
                }, pid, pageNum, pageSize
            )
    }

    /**
     * True means the next reply replaces the grid and finishes refresh; false means it appends and
     * finishes load-more.
     */
    var listViewIsRefresh = true
    /**
     * isSuccess is passed on to the refresh layout to report whether the request succeeded.
     */
    fun updateListViewIsRefresh(isSuccess: Boolean) {
        if (listViewIsRefresh) {
            mRefreshLayout?.finishRefresh(isSuccess)
        } else {
            mRefreshLayout?.finishLoadMore(isSuccess)
        }
    }

    fun updateViewData(knowledgeData: KnowledgeData?, isQingnai: Boolean) {
        updateAdapter(knowledgeData, isQingnai)
        try {
            // A null reply or a null total throws here and is swallowed, leaving totalPageNum at
            // its previous value.
            updatePage(knowledgeData!!)
        } catch (e: Throwable) {
        }
    }

    private fun updatePage(data: KnowledgeData) {
        total = data.getTotal()!!
        // Ceiling division by pageSize: total 23 gives 3, total 20 gives 2, and total 7 or 0 gives
        // 1.
        if (total > pageSize) {
            totalPageNum =
                if (total % pageSize == 0) total / pageSize else total / pageSize + 1
        } else {
            totalPageNum = 1
        }
        Timber.d("getCategoryList  total%s", total)
        Timber.d("getCategoryList  totalPageNum%s", totalPageNum)
    }

    /**
     * Page paging state: pageNum is the last requested page, and totalPageNum is derived from the
     * server total in updatePage.
     */
    private var pageNum = 1
    private val pageSize: Int = 10
    private var totalPageNum = 1
    private fun updateAdapter(data: KnowledgeData?, isQingnai: Boolean) {
        if (isQingnai) {
            aiv_img?.setVisibility(View.VISIBLE)
            atv_next?.setVisibility(View.VISIBLE)
            rv_my_body_fat_scale?.setVisibility(View.GONE)
            // 取列表中的最后一项
            var info: MyDataInfo? = null
            if (ValueUtils.isListNotEmpty(data?.getData())) {
                for (bean: MyDataInfo in data?.getData()!!) {
                    info = bean
                }
            }
            val url: String? = info?.getUrl()
            val image: String? = info?.getCover()
            // Loads the cover at full size, cached on disk, in RGB_565, which uses two bytes per
            // pixel instead of four. It shows a loading image first and an error image on failure.
            GlideApp.with(getContext())
                .setDefaultRequestOptions(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.mipmap.ic_img_loading_1920) // 加载中图片
                        .error(R.mipmap.image_error_ic_960)
                ) // 加载失败图片
                .load(image)
                .into(aiv_img!!)
            // The listener is replaced on each render so it opens the latest url. Any failure,
            // such as no app able to handle the link, is swallowed.
            atv_next?.setOnClickListener {
                try {
                    val uri = Uri.parse(url)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (throwable: Throwable) {
                }
            }
        } else {
            rv_my_body_fat_scale?.setVisibility(View.VISIBLE)
            aiv_img?.setVisibility(View.GONE)
            atv_next?.setVisibility(View.GONE)
            // Old items are cleared only on refresh; load-more replies are appended after them.
            if (ValueUtils.isListNotEmpty(adapter?.getData()) && listViewIsRefresh) {
                adapter?.getData()?.clear()
            }
            if (ValueUtils.isListNotEmpty(data?.getData())) {
                for (bean: MyDataInfo in data?.getData()!!) {
                    adapter?.getData()?.add(bean)
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (ValueUtils.isListNotEmpty(adapter?.getData())) {
            // get throws if position is outside the list, and the !! throws if the item is null.
            val item: MyDataInfo = adapter?.getData()?.get(position)!!
            // The shared adapter item itself is changed: its title, position and list size are
            // filled before it is passed to the viewer.
            item.title = item.name
            item.position = position
            item.listSize = adapter?.getData()?.size!!
            NewNativeWebBrowserActivity.start(this, item)
        }
    }

}
