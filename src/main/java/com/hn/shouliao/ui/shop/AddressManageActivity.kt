/*
 * Shows the user's delivery addresses and lets them pick one. On each onResume, and on each
 * UpdateAddressListEvent from the bus, the page fetches the list over HTTP for AppApplication.uid.
 * It stores the result both in addressItemList and in the shared AppApplication.addressItemList,
 * then copies it into the adapter and switches between the list and the empty-state view. Tapping
 * a row marks only that address selected, publishes the list, posts an UpdateAddressEvent and
 * closes the page. The back key and the left title button post the same event before finishing.
 */
package com.hn.shouliao.ui.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.model.HttpListData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.AddressListDataAdapter
import com.hn.shouliao.ui.device.devicelist.AddressItem
import com.hn.shouliao.ui.device.devicelist.UpdateAddressEvent
import com.hn.shouliao.ui.device.devicelist.UpdateAddressListEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import okhttp3.Call
import timber.log.Timber

/**
 * desc   :收货地址管理页
 */
class AddressManageActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    private var ll_add_address: LinearLayout? = null
    private var ll_not_address: LinearLayout? = null
    private var rv_address: RecyclerView? = null
    private var addressListDataAdapter: AddressListDataAdapter? = null
    /**
     * Last list received from the server, null until the first successful fetch; the same instance
     * is assigned to AppApplication.addressItemList, and onItemClick changes its selection flags
     * in place.
     */
    private var addressItemList: MutableList<AddressItem>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_address_manage
    }

    override fun initView() {
        // The observer is bound to this activity's lifecycle and removed when it is destroyed;
        // a posted UpdateAddressListEvent triggers a reload while the page is alive.
        initLiveEventBus()
        ll_add_address = findViewById(R.id.ll_add_address)
        ll_not_address = findViewById(R.id.ll_not_address)
        rv_address = findViewById(R.id.rv_address)
        addressListDataAdapter = AddressListDataAdapter(this)
        addressListDataAdapter!!.setData(null)
        // A one-column grid, which lays the rows out like a plain vertical list.
        val layoutManager = GridLayoutManager(this, 1)
        rv_address!!.setLayoutManager(layoutManager)
        addressListDataAdapter?.setOnItemClickListener(this)
        rv_address!!.setAdapter(addressListDataAdapter)
        initEvent()
    }

    private fun initEvent() {
        // Opens the address editor with no position, the add-new case.
        ll_add_address!!.setOnClickListener { view ->
            AddedDeliveryAddressActivity.start(
                this
            )
        }
        addressListDataAdapter?.setListener(object : AddressListDataAdapter.OnArticleListener {
            // Passes the position of the row whose edit action was used to
            // AddedDeliveryAddressActivity.
            override fun editArticleListener(position: Int): Boolean {
                AddedDeliveryAddressActivity.start(this@AddressManageActivity, position)
                return true
            }
        })
    }

    override fun initData() {
        // Uses the list cached on AppApplication by an earlier fetch to show the list view early;
        // the adapter is still empty here, so only visibility changes until getAddressListData
        // succeeds.
        if (ValueUtils.isListNotEmpty(AppApplication.addressItemList)) {
            ll_not_address!!.setVisibility(View.GONE)
            rv_address!!.setVisibility(View.VISIBLE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches every time the page comes to the foreground, so the list matches the server
        // again after returning from the editor.
        getAddressListData()
    }

    fun getAddressListData() {
        // The request is keyed by AppApplication.uid, and the !! throws if no user id is set when
        // the page opens.
        EasyHttpApiManager.getInstance().getAddressListDataApi(
            this,
            object : HttpCallback<HttpListData<AddressItem>>(this) {
                override fun onStart(call: Call) {
                    Timber.i("getAddressListData onStart")
                }

                // Both the local and the shared list are replaced before the adapter is rebuilt;
                // the rebuild is posted to the main thread because it touches views.
                override fun onSucceed(result: HttpListData<AddressItem>) {
                    Timber.d("getAddressListData  onSucceed" + result.getData())
                    addressItemList = result.getData()
                    AppApplication.addressItemList = addressItemList
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            updateAddressListEvent()
                        }
                    })
                }

                override fun onFail(e: Exception) {
                    // A failure is only logged; the previous rows and the visibility state stay as
                    // they were.
                    Timber.e("getAddressListData %s - onFail", ExceptionTool.getExceptionDetail(e))
                }
            },
            AppApplication.uid!!
        )
    }

    fun initLiveEventBus() {
        LiveEventBus.get(Constants.SP_UPDATE_ADDRESS_LIST_EVENT, UpdateAddressListEvent::class.java)
            .observe(this, object : Observer<UpdateAddressListEvent?> {
                override fun onChanged(updateAddressListEvent: UpdateAddressListEvent?) {
                    // A null event is ignored; any other event triggers a fresh fetch, and its
                    // contents are not read.
                    if (ValueUtils.isNotEmpty(updateAddressListEvent)) {
                        getAddressListData()
                    }
                }
            })
    }

    /**
     * Clears the adapter, copies addressItemList into it in order, refreshes it, then picks the
     * view: for example, an empty server list leaves zero rows, shows ll_not_address and hides
     * rv_address.
     */
    private fun updateAddressListEvent() {
        if (ValueUtils.isListNotEmpty(addressListDataAdapter?.getData())) {
            addressListDataAdapter?.getData()?.clear()
        }
        if (ValueUtils.isListNotEmpty(addressItemList)) {
            for (articleInfo in addressItemList!!) {
                addressListDataAdapter?.getData()?.add(articleInfo)
            }
        }
        addressListDataAdapter?.notifyDataSetChanged()
        if (ValueUtils.isListNotEmpty(addressItemList)) {
            ll_not_address!!.setVisibility(View.GONE)
            rv_address!!.setVisibility(View.VISIBLE)
        } else {
            ll_not_address!!.setVisibility(View.VISIBLE)
            rv_address!!.setVisibility(View.GONE)
        }
    }

    override fun onLeftClick(view: View) {
        val updateAddressEvent = UpdateAddressEvent()
        // Notifies observers of SP_UPDATE_ADDRESS_EVENT before closing; the back key and a row tap
        // post the same event.
        LiveEventBus.get<Any>(Constants.SP_UPDATE_ADDRESS_EVENT).post(updateAddressEvent)
        finish()
    }

    override fun onRightClick(view: View) {
    }

    override fun onTitleClick(view: View) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here by returning true, so the event is posted and finish is called
        // instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val updateAddressEvent = UpdateAddressEvent()
            LiveEventBus.get<Any>(Constants.SP_UPDATE_ADDRESS_EVENT).post(updateAddressEvent)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The position indexes addressItemList directly, which works because the adapter rows are
     * copied from it in the same order. Clearing every flag first leaves exactly one address
     * selected: with three addresses and a tap on index 1, items 0 and 2 end false and item 1
     * true.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        for (articleInfo in addressItemList!!) {
            articleInfo.setSelect(false)
        }
        val articleInfo: AddressItem = addressItemList!!.get(position)
        articleInfo.setSelect(true)
        // Same rebuild as updateAddressListEvent, without the visibility switch, so the new
        // selection is drawn before the page closes.
        if (ValueUtils.isListNotEmpty(addressListDataAdapter?.getData())) {
            addressListDataAdapter?.getData()?.clear()
        }
        if (ValueUtils.isListNotEmpty(addressItemList)) {
            for (articleInfo in addressItemList!!) {
                addressListDataAdapter?.getData()?.add(articleInfo)
            }
        }
        addressListDataAdapter?.notifyDataSetChanged()
        // Publishes the list with the new selection to AppApplication before posting the event and
        // finishing.
        AppApplication.addressItemList = addressItemList
        val updateAddressEvent = UpdateAddressEvent()
        LiveEventBus.get<Any>(Constants.SP_UPDATE_ADDRESS_EVENT).post(updateAddressEvent)
        finish()
    }

    companion object {
        fun start(context: Context) {

            // 跳转新的页面
            val intent = Intent(context, AddressManageActivity::class.java)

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
