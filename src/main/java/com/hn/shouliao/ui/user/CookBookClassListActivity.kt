/*
 * Activity that lists cookbook class entries in a one-column grid. initView builds the adapter and
 * its click handler, and initData then reads the intent extras and requests page 1 with a page
 * size of 50. The response is stored and posted back to fill the adapter and compute a page count.
 * Tapping an entry clears every entry's select flag and opens NewCookBookActivity with that
 * entry's id and name. The companion start method puts in the "mId" and "title" extras that
 * initData reads back.
 */
package com.hn.shouliao.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.aop.CheckNet
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.NewCookBookClassListAdapter
import com.hn.shouliao.ui.device.devicelist.CookBookClassData
import okhttp3.Call
import timber.log.Timber

class CookBookClassListActivity : AppActivity() {
    private val rv_food_calories: RecyclerView? by lazy { findViewById(R.id.rv_food_calories) }

    private var classListAdapter: NewCookBookClassListAdapter? = null
    var cookBookClassData: CookBookClassData? = null
    /**
     * pageNum is fixed at 1, so only the first 50 entries are ever requested.
     */
    private val pageNum = 1
    private val pageSize = 50
    /**
     * total and totalPageNum are set only by updatePage; nothing in this class reads totalPageNum
     * apart from its log line.
     */
    private var total = 10
    private var pid = 0
    private var totalPageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_cook_book_class_list
    }

    override fun initView() {
        classListAdapter = NewCookBookClassListAdapter(this)
        classListAdapter?.data = null
        rv_food_calories?.layoutManager = GridLayoutManager(this, 1)
        classListAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                if (ValueUtils.isListNotEmpty(classListAdapter?.data)) {
                    for (item in classListAdapter?.data!!) {
                        item.select = false
                    }
                    val item = classListAdapter?.data?.get(position)
                    // The tapped entry's id overwrites pid; a null id throws here because of the
                    // non-null assertion.
                    pid = item?.id!!
                    val title = item?.name
                    NewCookBookActivity.start(this@CookBookClassListActivity, pid, title)
                }
            }
        })
        rv_food_calories?.adapter = classListAdapter
    }

    override fun initData() {
        // pid and title come from the extras that start puts on the intent.
        pid = getInt("mId")
        title = getString(INTENT_KEY_IN_TITLE)
        getCookBookClassListData()
    }

    private fun getCookBookClassListData() {
        EasyHttpApiManager.getInstance().getCookBookClassListData(this, object : HttpCallback<HttpData<CookBookClassData>>(this) {
            override fun onSucceed(data: HttpData<CookBookClassData>) {
                Timber.d("getCookBookClassListData  onSucceed" + data.data)
                cookBookClassData = data.data
                // The response is kept in cookBookClassData before the view update is posted
                // through the activity's post.
                post {updateViewData(cookBookClassData)  }
            }

            override fun onFail(e: Exception) {
                Timber.e("getCookBookClassListData %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            override fun onStart(call: Call?) {
                Timber.i("getCookBookClassListData onStart")
            }
        }, pageNum, pageSize)
    }

    internal fun updateViewData(cookBookClassData: CookBookClassData?) {
        updateAdapter(cookBookClassData)
        // updateAdapter runs first so that the list is filled even if the page calculation throws.
        // Any throwable from updatePage, such as a null data or total, is swallowed.
        try {
            updatePage(cookBookClassData)
        } catch (e: Throwable) {
        }

    }

    private fun updateAdapter(cookBookClassData: CookBookClassData?) {
        if (ValueUtils.isListNotEmpty(cookBookClassData?.data)) {
            // New entries are appended to the adapter's existing list rather than replacing it.
            for (item in cookBookClassData?.data!!) {
                classListAdapter?.data?.add(item)
            }
            pid = 25
        }
        // The adapter is notified even when the response had no entries.
        classListAdapter?.notifyDataSetChanged()
    }

    private fun updatePage(data: CookBookClassData?) {
        // Both the response and its total must be non-null; otherwise this throws and
        // updateViewData catches it.
        total = data!!.total!!.toInt()
        // Ceiling division: total 120 gives 2 full pages plus a remainder of 20, so 3 pages; total
        // 100 gives exactly 2. If total is 50 or less, totalPageNum is 1.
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

    companion object {
        private const val INTENT_KEY_IN_TITLE = "title"

        /**
         * 打开菜谱分类列表界面
         * @param context   上下文对象
         * @param mId   传入的 ID
         * @param title 标题
         */
        @CheckNet
        @Log
        fun start(context: Context, mId: Int?, title: String?) {
            val intent = Intent(context, CookBookClassListActivity::class.java)
            intent.putExtra("mId", mId)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            // A context that is not an Activity has no task to start into, so the intent is given
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // 跳转 Activity
            context.run {
                // First it tries to start the activity with a custom enter and fade animation. If
                // that throws anything, it falls back to a plain startActivity with the same
                // intent.
                try {
                    val compat = ActivityOptionsCompat.makeCustomAnimation(
                        context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in
                    )
                    ActivityCompat.startActivity(context, intent, compat.toBundle())
                } catch (throwable: Throwable) {
                    startActivity(intent)
                }
            }
        }


    }
}
