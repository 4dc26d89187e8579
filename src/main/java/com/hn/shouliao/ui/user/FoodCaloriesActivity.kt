/*
 * Shows food calorie categories in one list and the foods of the selected category in a second
 * list. On start it requests the categories; on success the first one is marked selected, its name
 * goes into the header text, its foods are requested, and all categories are added to the category
 * adapter. Tapping a category moves the selection to it and requests its foods, which replace what
 * the food adapter holds. Every request shows a dialog when it starts and hides it on success or
 * failure.
 */
package com.hn.shouliao.ui.user

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.http.model.HttpListData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.FoodCaloriesClassListAdapter
import com.hn.shouliao.ui.adapter.FoodCaloriesListAdapter
import com.hn.shouliao.ui.device.devicelist.BookCalorieData
import com.hn.shouliao.ui.device.devicelist.CalorieCateData
import okhttp3.Call
import timber.log.Timber

class FoodCaloriesActivity :
    AppActivity(),  BaseAdapter.OnItemClickListener {
    /**
     * Category adapter; this activity is registered as its item click listener in initView.
     */
    private var adapter: FoodCaloriesClassListAdapter? = null
    private var  foodCaloriesListAdapter: FoodCaloriesListAdapter? = null
    private val rv_food_calories_class: RecyclerView? by lazy { findViewById(R.id.rv_food_calories_class) }
    private  val rv_food_calories: RecyclerView? by lazy { findViewById<RecyclerView?>(R.id.rv_food_calories) }
    private val atv_class_name : AppCompatTextView? by lazy { findViewById<AppCompatTextView?>(R.id.atv_class_name) }




    override fun getLayoutId(): Int {
        return R.layout.activity_food_calories
    }

    override fun initView() {
        // Both adapters start with setData(null); later updates reach their lists through safe
        // calls, so if data is still null the adds are skipped and only notifyDataSetChanged runs.
        adapter = FoodCaloriesClassListAdapter(this)
            .apply {
                setData(null)
            }
        // A span count of 1 lays the items out in a single column.
        rv_food_calories_class?.layoutManager = GridLayoutManager(this, 1)
        adapter?.setOnItemClickListener(this)
        rv_food_calories_class?.adapter = adapter

        foodCaloriesListAdapter =  FoodCaloriesListAdapter(this)
            .apply {
                setData(null)
            }
        rv_food_calories?.layoutManager = GridLayoutManager(this, 1)
        rv_food_calories?.adapter = foodCaloriesListAdapter
    }

    override fun initData() {
        getCalorieCateData()
    }


    /**
     * total and totalPageNum are written only by updatePage; pageNum stays 1, so each food request
     * asks only for the first page of up to 50 items.
     */
    private var total = 10
    private val pageNum = 1
    private val pageSize = 50
    private var totalPageNum = 1
    /**
     * The success handler only logs the returned list and hides the dialog; nothing is put on
     * screen.
     */
    private  fun getCalorieDetailData(id:Int) {
        EasyHttpApiManager.getInstance().getCalorieDetailDataApi(this, object :
            HttpCallback<HttpListData<CalorieCateData>>(this) {
            override fun onSucceed(data: HttpListData<CalorieCateData>) {
                Timber.d("getCalorieDetailDataApi  onSucceed" + data.data)
                hideDialog()
            }

            override fun onFail(e: Exception) {
                Timber.e("getCalorieDetailDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                hideDialog()
            }

            override fun onStart(call: Call?) {
                Timber.i("getCalorieDetailDataApi onStart")
                showDialog()
            }
        },id)
    }
    private  fun getCalorieCateData() {
        EasyHttpApiManager.getInstance().getCalorieCateDataApi(this, object :
            HttpCallback<HttpListData<CalorieCateData>>(this) {
            override fun onSucceed(data: HttpListData<CalorieCateData>) {
                Timber.d("getCalorieCateDataApi  onSucceed" + data.data)
                hideDialog()
                // An empty or missing category list leaves both lists and the header unchanged.
                if (ValueUtils.isListNotEmpty( data.data)){
                   updateBodyFatScaleData(data.data)
                }
            }

            override fun onFail(e: Exception) {
                Timber.e("getCalorieCateDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                hideDialog()
            }

            override fun onStart(call: Call?) {
                Timber.i("getCalorieCateDataApi onStart")
                showDialog()
            }
        })
    }
    /**
     * Requests page pageNum of size pageSize for category pid; each call reports to the same
     * callback shape.
     */
    private  fun getCalorieListDataApi(pid:Int) {
        EasyHttpApiManager.getInstance().getCalorieListDataApi(this,object :
            HttpCallback<HttpData<BookCalorieData?>>(this) {
            override fun onSucceed(data: HttpData<BookCalorieData?>) {
                Timber.d("getCalorieListDataApi  onSucceed" + data.data)
                hideDialog()
                if (ValueUtils.isNotEmpty(data.data)){
                    updateCalorieListData(data.data)
                    // Any Throwable from updatePage is caught and ignored, so the food list
                    // already shown stays in place.
                    try {
                        updatePage(data.data!!)
                    } catch (e: Throwable) {
                    }
                }
            }

            override fun onFail(e: Exception) {
                Timber.e("getCalorieListDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                hideDialog()
            }

            override fun onStart(call: Call?) {
                Timber.i("getCalorieListDataApi onStart")
                showDialog()
            }
        },pid, pageNum, pageSize)
    }

    /**
     * Rounds total / pageSize up: total 120 gives 120 / 50 = 2 with remainder 20, so 3 pages;
     * total 100 gives exactly 2. A total of 50 or less leaves totalPageNum as it was, which may be
     * a value from an earlier category.
     */
    @Throws(Throwable::class)
    fun updatePage(data: BookCalorieData?) {
        total = data!!.total
        if (total> pageSize) {
            if (total % pageSize == 0) totalPageNum = total / pageSize
            else totalPageNum = total / pageSize +1
        }
        Timber.d("getCategoryList  total$total")
        Timber.d("getCategoryList  totalPageNum$totalPageNum")
    }


    /**
     * Items are appended to whatever the category adapter already holds, without clearing it
     * first.
     */
    fun updateBodyFatScaleData(data: List<CalorieCateData>?) {
        if (data != null) {
            // Index 0 needs a non-empty list; the shown caller checks this with isListNotEmpty
            // first.
            data[0].isSelect = true
            atv_class_name?.text =data[0].name;
            // The food request starts before the categories are added, so the header and request
            // use the first item of the response.
            getCalorieListDataApi(data[0].id);
            for (item in data) {
                adapter?.data?.add(item)
            }
        }
        adapter?.notifyDataSetChanged()
    }
    /**
     * Replaces the food adapter's contents with data.data; a null argument keeps the old contents
     * and only refreshes.
     */
    fun updateCalorieListData(data: BookCalorieData?) {
        if (data != null) {
            foodCaloriesListAdapter?.data?.clear()
            for (item in data.data) {
                foodCaloriesListAdapter?.data?.add(item)
            }
        }
        foodCaloriesListAdapter?.notifyDataSetChanged()
    }


    /**
     * position indexes adapter.data directly. Every flag is cleared first, so only the tapped
     * category stays selected. Tapping the selected category again still sends a new request.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if  (adapter?.data!=null) {
            for (i in adapter?.data!!) {
                i.isSelect = false
            }
            adapter?.data!![position]!!.setSelect(true)
            atv_class_name?.text =adapter?.data!![position]!!.name;
            val id = adapter?.data!![position]!!.id
            getCalorieListDataApi(id);

        }
        adapter?.notifyDataSetChanged()

    }


}
