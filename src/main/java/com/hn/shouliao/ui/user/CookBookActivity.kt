/*
 * Shows a screen of articles of type "FOOD_ARTICLE", with a horizontal row of category tabs above
 * a two-column staggered list that is paged from the server. initData reads pid and title from the
 * intent, wires refresh and load-more, and requests page 1 for that pid and the category list.
 * When the categories arrive, the first one is selected and its page 1 is requested. Every list
 * request goes through getClassDataListData, whose callback closes the refresh or load-more
 * indicator, drops stale replies, and hands the page to updateViewData. The fields pid, pageNum,
 * isQingnai and listViewIsRefresh must be set before each request, because the callback compares
 * against them and reads them.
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
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.BrowserActivity
import com.hn.shouliao.ui.adapter.CookBookListAdapter
import com.hn.shouliao.ui.adapter.TopClassListAdapter
import com.hn.shouliao.ui.device.devicelist.ClassListItem
import com.hn.shouliao.ui.device.devicelist.KnowledgeData
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.hn.shouliao.widget.FullyStaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import okhttp3.Call
import timber.log.Timber
import java.io.Serializable

class CookBookActivity : AppActivity(), BaseAdapter.OnItemClickListener {

    /**
     * The views are looked up lazily on first access and typed nullable, so most uses go through
     * safe calls.
     */
    private val rv_class: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_class) }
    private val rv_my_body_fat_scale: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_my_body_fat_scale) }
    private val mRefreshLayout: RefreshLayout? by lazy { findViewById<View>(R.id.refreshLayout) as RefreshLayout? }
    private val aiv_img: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.aiv_img) }
    private val atv_next: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.atv_next) }

    /**
     * Both adapters are created in initView; later code reaches them with `!!` in several places,
     * which throws if initView has not run.
     */
    private var classListAdapter: TopClassListAdapter? = null
    private var adapter: CookBookListAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_cook_book
    }

    /**
     * Id of the selected category. 0 means none was passed and is replaced with 40 in initData;
     * refresh and load-more skip requests while it is not positive.
     */
    private var pid: Int = 0
    /**
     * True while the "查看更多" tab is shown; load-more then ends at once and updateAdapter shows the
     * cover view instead of the list.
     */
    private var isQingnai: Boolean = false
    private var total: Int = 0
    private val Type: String = "FOOD_ARTICLE"
    /**
     * pageNum is 1-based and totalPageNum comes from the last rendered reply; loadMore compares
     * the two to decide whether another page exists.
     */
    private var pageNum: Int = 1
    private val pageSize = 10
    private var totalPageNum: Int = 1

    override fun initView() {
        classListAdapter = TopClassListAdapter(this)
        classListAdapter!!.setData(null)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_class?.layoutManager = layoutManager
        classListAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                if (ValueUtils.isListNotEmpty(classListAdapter?.data)) {
                    // Clears every tab's flag so that only the tapped one ends up selected.
                    for (data in classListAdapter!!.data!!) {
                        data.select = false
                    }
                    val data: ClassListItem? = classListAdapter!!.data!!.get(position)
                    pid = data?.id!!
                    // Re-enables load-more, which may have been switched off when the previous tab
                    // reached its last page.
                    mRefreshLayout?.resetNoMoreData()
                    // Marks the coming reply as a first page, so it replaces the list and finishes
                    // the refresh indicator rather than the load-more one.
                    listViewIsRefresh = true
                    pageNum = 1
                    // the "查看更多" category shows a single cover image with an outgoing link instead of the list
                    isQingnai = data?.name!!.equals("查看更多")
                    val bean: ClassListItem? = classListAdapter!!.data!!.get(position)
                    bean!!.select = true
                    classListAdapter?.notifyDataSetChanged()
                    getClassDataListData(isQingnai, pageNum, pid)
                }
            }
        })
        rv_class?.adapter = classListAdapter
        adapter = CookBookListAdapter(this)
        adapter!!.setData(null)
        val mStaggeredGridLayoutManager = FullyStaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        rv_my_body_fat_scale?.layoutManager = mStaggeredGridLayoutManager
        // A zero change duration makes notifyDataSetChanged updates appear without a change
        // animation; any throwable here is swallowed, which can leave the list without an adapter.
        try {
            val itemAnimator = rv_my_body_fat_scale?.itemAnimator
            itemAnimator?.changeDuration = 0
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
        // These listeners are registered only here, so refresh and load-more do nothing until
        // initData has run.
        mRefreshLayout!!.setOnRefreshListener { p1 -> refresh(p1) }
        mRefreshLayout!!.setOnLoadMoreListener { p1 -> loadMore(p1) }
        if (pid == 0) {
            pid = 40
        }
        listViewIsRefresh = true
        pageNum = 1
        isQingnai = false
        // Both requests start together, and the category reply later switches pid to the first
        // tab; the list reply for the intent pid is then dropped by the stale check unless the ids
        // match.
        getClassDataListData(false, pageNum, pid)
        getContentCateData()
    }

    private fun refresh(refresh: RefreshLayout?) {
        // Waits 200 ms, then reloads page 1 of the current tab with the current isQingnai mode.
        refresh?.layout?.postDelayed({
            try {
                listViewIsRefresh = true
                pageNum = 1
                if (pid > 0) {
                    getClassDataListData(isQingnai, pageNum, pid)
                }
            } catch (e: Throwable) {
            }
        }, 200)
    }

    /**
     * Example: with totalPageNum 3 and pageNum 2, pageNum becomes 3 and page 3 is requested; the
     * next call sees 3 == 3 and ends load-more with no more data.
     */
    private fun loadMore(refresh: RefreshLayout?) {
        refresh?.layout?.postDelayed({
            try {
                listViewIsRefresh = false
                if (!isQingnai) {
                    if (pageNum <= totalPageNum) {
                        if (pageNum == totalPageNum) {
                            refresh?.finishLoadMoreWithNoMoreData()
                        } else {
                            // pageNum is advanced before the request, and onFail steps it back if
                            // the request fails.
                            pageNum++
                            if (pid > 0) {
                                getClassDataListData(isQingnai, pageNum, pid)
                            }
                        }
                    } else {
                        refresh?.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    refresh?.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(e)}")
            }
        }, 100)
    }

    private fun getContentCateData() {
        // Type is sent as the category filter; the reply goes to updateOpenClassVideo.
        EasyHttpApiManager.getInstance().getContentCateData(this@CookBookActivity, object :
            HttpCallback<HttpData<List<ClassListItem>?>?>(this@CookBookActivity) {
            override fun onSucceed(data: HttpData<List<ClassListItem>?>?) {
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
     * Appends the received categories to the tab adapter's existing data, then selects the first
     * tab and loads its page 1. An empty or null list only refreshes the tabs.
     */
    fun updateOpenClassVideo(data: List<ClassListItem?>?) {
        if (ValueUtils.isListNotEmpty(data)) {
            for (listItem in data!!) {
                if (classListAdapter != null) {
                    classListAdapter!!.data?.add(listItem)
                }
            }
            classListAdapter?.data?.get(0)?.select = true//默认选中第一个
            // The `!!` throws if the first tab has no id.
            pid = classListAdapter?.data?.get(0)?.id!!
            listViewIsRefresh = true
            pageNum = 1
            isQingnai = false
            getClassDataListData(false, pageNum, pid)
        }
        classListAdapter?.notifyDataSetChanged()
    }

    /**
     * The parameters shadow the fields. A reply whose pid or pageNum no longer matches the fields
     * (a later tab switch, refresh or load-more) is not rendered.
     */
    fun getClassDataListData(isQingnai: Boolean, pageNum: Int, pid: Int) {
        EasyHttpApiManager.getInstance().getClassDataListData(this@CookBookActivity, object :
            HttpCallback<HttpData<KnowledgeData?>?>(this@CookBookActivity) {
            override fun onSucceed(data: HttpData<KnowledgeData?>?) {
                Timber.d("getClassDataListData  onSucceed${data?.data}")
                // The loading dialog is only shown in onStart when listViewIsRefresh is false, so
                // it is hidden under the same condition.
                if (!listViewIsRefresh) {
                    hideDialog()
                }
                try {
                    // The indicator is closed before the stale check, so it also stops for replies
                    // that are then dropped.
                    updateListViewIsRefresh(true)
                } catch (e: Throwable) {
                }
                // Example: page 2 of tab 5 is requested, then the user switches to tab 7; the late
                // reply carries pid 5, which no longer equals the field value 7, so it is ignored.
                if (pid != this@CookBookActivity.pid || pageNum != this@CookBookActivity.pageNum) {
                    return
                }
                knowledgeData = data?.data
                // The list and views are changed only on the main thread.
                runOnUiThread {
                    updateViewData(knowledgeData, isQingnai)
                }
            }

            override fun onFail(e: Exception?) {
                if (!listViewIsRefresh) {
                    hideDialog()
                    // Undoes loadMore's increment, e.g. a failed request for page 3 sets the field
                    // back to 2, so the next load-more asks for page 3 again.
                    this@CookBookActivity.pageNum = pageNum - 1
                }
                Timber.e("getClassDataListData %s - onFail", ExceptionTool.getExceptionDetail(e))
                try {
                    updateListViewIsRefresh(false)
                } catch (e: Throwable) {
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
     * True when the next reply is a first page (tab switch, initial load or pull-to-refresh);
     * false when it is a load-more page to append.
     */
    var listViewIsRefresh: Boolean = true
    /**
     * Finishes whichever indicator matches the current mode, passing whether the request
     * succeeded.
     */
    fun updateListViewIsRefresh(isSuccess: Boolean) {
        if (listViewIsRefresh) {
            mRefreshLayout?.finishRefresh(isSuccess)
        } else {
            mRefreshLayout?.finishLoadMore(isSuccess)
        }
    }

    var knowledgeData: KnowledgeData? = null

    /**
     * The page count is updated after the adapter. A null reply or total makes updatePage throw,
     * which is swallowed and leaves the previous totalPageNum in place.
     */
    internal fun updateViewData(knowledgeData: KnowledgeData?, isQingnai: Boolean) {
        updateAdapter(knowledgeData, isQingnai)
        try {
            updatePage(knowledgeData!!)
        } catch (e: Throwable) {
        }
    }

    /**
     * Page count is rounded up, e.g. total 25 with pageSize 10 gives 3 pages and total 30 gives 3.
     * totalPageNum is 1 when total is at most pageSize.
     */
    private fun updatePage(data: KnowledgeData) {
        // The `!!` throws on a missing total; updateViewData catches it.
        total = data.total!!
        if (total > pageSize) {
            totalPageNum = if (total % pageSize == 0) {
                total / pageSize
            } else {
                total / pageSize + 1
            }
        } else {
            totalPageNum = 1
        }
        Timber.d("getCategoryList  total${total}")
        Timber.d("getCategoryList  totalPageNum${totalPageNum}")
    }

    /**
     * In isQingnai mode, hides the list and shows one cover image with a button that opens its
     * link. Otherwise it shows the list and either replaces or extends its items.
     */
    private fun updateAdapter(data: KnowledgeData?, isQingnai: Boolean) {
        if (isQingnai) {
            rv_my_body_fat_scale?.visibility = View.GONE
            aiv_img?.visibility = View.VISIBLE
            atv_next?.visibility = View.VISIBLE
            var myDataInfo: MyDataInfo? = null
            if (ValueUtils.isListNotEmpty(data?.data)) {
                // The loop keeps only the last item, so the cover and link come from the last
                // entry; with no items both are null.
                for (myDataInfoData in data?.data!!) {
                    myDataInfo = myDataInfoData
                }
            }
            val url: String? = myDataInfo?.url
            val imgUrl: String? = myDataInfo?.cover
            // Full-size decoding, caching of all variants and a preference for RGB_565, with
            // placeholder and error images while loading or on failure.
            val options: RequestOptions? = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存策略
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565) //优先使用RGB565对图片进行处理
                .placeholder(R.mipmap.ic_img_loading_1920) //加载图片时的占位图
                .error(R.mipmap.image_error_ic_960) as RequestOptions?
            GlideApp.with(context)
                .setDefaultRequestOptions(options)
                .load(imgUrl)
                .into(aiv_img!!)
            // The listener is replaced on each render. A null or unusable url makes parse or
            // startActivity throw, and the catch turns the tap into a no-op.
            atv_next?.setOnClickListener {
                try {
                    val uri: Uri? = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Throwable) {

                }
            }
            // Returning here skips the final notifyDataSetChanged, which the list does not need
            // while hidden.
            return
        } else {
            rv_my_body_fat_scale?.visibility = View.VISIBLE
            aiv_img?.visibility = View.GONE
            atv_next?.visibility = View.GONE
            // Old items are cleared only for a first-page reply; load-more replies are appended
            // after the existing items.
            if (ValueUtils.isListNotEmpty(adapter?.data)) {
                if (listViewIsRefresh) {
                    adapter?.data?.clear()
                }
            }
            if (ValueUtils.isListNotEmpty(data?.data)) {
                for (data in data?.data!!) {
                    adapter?.data?.add(data)
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    companion object {

        private const val INTENT_KEY_IN_COOK_BOOK_PID = "pid"
        private const val INTENT_KEY_IN_TITLE = "title"

        /**
         * Puts pid in as a Serializable extra, so a null pid is stored as a null extra.
         */
        @CheckNet
        @Log
        fun start(context: Context, pid: Int?, title: String?) {
            val intent = Intent(context, CookBookActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_COOK_BOOK_PID, pid as Serializable?)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Starts with the custom enter and fade animations; if building or using them throws,
            // it falls back to a plain start.
            try {
                val compat = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter, R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle());
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }
    }


    /**
     * Nothing happens unless the tapped item has a non-empty title. Items with attachments open
     * the native viewer. Otherwise, a desc or url containing Constants.APP_HTTPS_URL and longer
     * than 10 characters opens in BrowserActivity, desc taking priority. Failing both, the item's
     * content opens in WebBrowserActivity.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        if (ValueUtils.isListNotEmpty(adapter?.data)) {
            var info: MyDataInfo = adapter!!.data!![position]
            var title: String? = info.title
            if (ValueUtils.isNotEmpty(info)) {
                if (ValueUtils.isStrNotEmpty(title)) {
                    MobclickAgent.onEvent(this, Constants.SP_SEASONAL_RECIPES_LIST_ITEM_CLICK)
                    var desc = info?.desc
                    var url = info?.url
                    if (ValueUtils.isListNotEmpty(info.attachments)) {
                        // position and listSize travel with the item, so the viewer can step to
                        // neighbours through the index observer set up in initView.
                        info.position = position
                        info.listSize = adapter!!.data!!.size
                        NativeWebBrowserActivity.start(this, info)
                    } else {
                        if (ValueUtils.isStrNotEmpty(desc)) {
                            if (desc!!.contains(Constants.APP_HTTPS_URL)) {
                                if (desc!!.length > 10) {
                                    BrowserActivity.start(this, desc, info?.title)
                                    return
                                }
                            }
                        }
                        // Reached only when desc did not qualify; the same containment and length
                        // test is applied to url.
                        if (ValueUtils.isStrNotEmpty(url)) {
                            if (url!!.contains(Constants.APP_HTTPS_URL)) {
                                if (url!!.length > 10) {
                                    BrowserActivity.start(this, url, info?.title)
                                    return
                                }
                            }
                        }
                        // Fallback when neither desc nor url qualified: shows the item's content
                        // with its title.
                        WebBrowserActivity.start(this, info?.content, info?.title)
                    }
                }
            }
        }
    }
}
