/*
 * Lists the current user's orders. Each onResume requests the order data, then on the main thread
 * replaces the adapter's rows with the returned list. The ll_not_address empty view is shown when
 * that list is null or empty. Tapping a row opens UserOrderInfoActivity for that order with an
 * empty string as the third argument. Nothing is cached outside the page: the only state is the
 * adapter contents and the last tapped order.
 */
package com.hn.shouliao.ui.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.MyOrderListDataAdapter
import com.hn.shouliao.ui.device.devicelist.UserOrderData
import com.hn.shouliao.ui.device.devicelist.UserOrderInfo
import com.hn.shouliao.widget.FullyStaggeredGridLayoutManager
import okhttp3.Call
import timber.log.Timber

/**
 * desc   :我的订单
 */
class MyOrderListActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    /**
     * Empty-state view, made visible when a fetch returns no orders and hidden when it returns
     * any.
     */
    private var ll_not_address: LinearLayout? = null

    private var rv_order_list: RecyclerView? = null
    private var orderListDataAdapter: MyOrderListDataAdapter? = null
    /**
     * Order from the last tapped row, still held after the detail page opens.
     */
    private var orderInfo: UserOrderInfo? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_my_order_list
    }

    override fun initView() {
        rv_order_list = findViewById(R.id.rv_order_list)
        ll_not_address = findViewById(R.id.ll_not_address)
        orderListDataAdapter = MyOrderListDataAdapter(this)
        orderListDataAdapter!!.setData(null)
        // One vertical column.
        val layoutManager = FullyStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rv_order_list!!.setLayoutManager(layoutManager)
        orderListDataAdapter!!.setOnItemClickListener(this)
        rv_order_list!!.setAdapter(orderListDataAdapter)
        initEvent()
    }

    override fun initData() {

    }

    override fun onLeftClick(view: View) {
        finish()
    }

    override fun onRightClick(view: View) {
    }

    override fun onTitleClick(view: View) {
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning from the detail page shows current data.
        getUserOrderData()
    }

    private fun getUserOrderData() {
        // Unlike the address request, no user id is passed here.
        EasyHttpApiManager.getInstance().getUserOrderDataApi(
            this,
            object : HttpCallback<HttpData<UserOrderData>>(this) {
                override fun onStart(call: Call) {
                    Timber.i("getUserOrderDataApi onStart")
                }

                // The result is captured and its list is read inside the runnable, so all adapter
                // and view changes happen on the main thread.
                override fun onSucceed(result: HttpData<UserOrderData>) {
                    Timber.d("getUserOrderDataApi  onSucceed" + result.getData())
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            updateOrderData(result.getData())
                        }
                    })
                }

                override fun onFail(e: Exception) {
                    // A failure is only logged; the existing rows and the empty view stay
                    // unchanged.
                    Timber.e("getUserOrderDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                }
            },
        )
    }

    /**
     * Unwraps the inner list; a null UserOrderData becomes a null list, which updateAdapterData
     * treats as empty.
     */
    private fun updateOrderData(data: UserOrderData?) {
        updateAdapterData(data?.data)
    }

    /**
     * Clears the adapter and then refills it, so each fetch fully replaces the rows. For example,
     * three orders hide the empty view and give three rows, and a later null or empty result
     * clears them and shows the empty view. The RecyclerView itself is never hidden.
     */
    private fun updateAdapterData(data: List<UserOrderInfo>?) {
        if (ValueUtils.isListNotEmpty(orderListDataAdapter?.getData())) {
            orderListDataAdapter?.getData()?.clear()
        }
        if (ValueUtils.isListNotEmpty(data)) {
            ll_not_address!!.setVisibility(View.GONE)

        } else {
            ll_not_address!!.setVisibility(View.VISIBLE)
        }

        if (ValueUtils.isListNotEmpty(data)) {
            for (articleInfo in data!!) {
                orderListDataAdapter?.getData()?.add(articleInfo)
            }

        }

        orderListDataAdapter?.notifyDataSetChanged()
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // Taps are ignored while the adapter holds no rows; the position indexes the adapter's own
        // list, which is filled in the same order as the fetched data.
        if (ValueUtils.isListNotEmpty(orderListDataAdapter?.getData())) {
            orderInfo = orderListDataAdapter?.getData()!!
                .get(position)
            UserOrderInfoActivity.start(this, orderInfo,"")
        }
    }

    private fun initEvent() {

    }

    companion object {
        fun start(context: Context) {

            // 跳转新的页面
            val intent = Intent(context, MyOrderListActivity::class.java)

            if (context !is Activity) {
                // 如果当前的 Context 对象不是 Activity，那么就必须采用 FLAG_ACTIVITY_NEW_TASK 模式启动
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            try {
                // 尝试使用更好的动画效果来跳转 Activity
                val compat: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in
                )

                // 跳转一个带有动画的 Activity
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                // 如果系统不支持就直接跳转
                context.startActivity(intent)
            }
        }
    }
}
