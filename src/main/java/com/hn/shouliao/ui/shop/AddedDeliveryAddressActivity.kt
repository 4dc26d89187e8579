/*
 * Lets the user create, edit or delete one delivery address and send it to the server. The static
 * start overloads open the screen, the second passing a list position. initData then reads that
 * entry from the application's cached address list, fills the form and the default toggle, and
 * records its id. Saving checks the fields, joins the region from the address dialog with the
 * detail, and calls the update request when an id was loaded, else the add request. Every
 * successful request ends in tostfinish, which posts a list-update event and closes the screen.
 */
package com.hn.shouliao.ui.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.hjq.base.BaseDialog
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.AddAddressDataApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.UpdateAddressListEvent
import com.hn.shouliao.ui.dialog.AddressDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import okhttp3.Call
import timber.log.Timber

class AddedDeliveryAddressActivity : AppActivity() {
    private var iv_default_address: ImageView? =null
    private var ll_save_address: LinearLayout? =null                                 //保存地址
    private var ll_del_address: LinearLayout?=null
    /**
     * Flips on each tap of the icon and is set from the loaded entry; save sends it as 1 when true
     * and 2 when false.
     */
    private var isDefault= false                                                               //是否默认地址
    private var lll_regional_select: LinearLayout?=null                                                                    //省市区选择view
    internal var atv_regional_select: AppCompatTextView?=null                                                                   //省市区选择Text
    /**
     * Holds province, city and area joined with no separator, e.g. "A", "B", "C" give "ABC"; set
     * by the region dialog and reset to empty when a saved entry loads.
     */
    internal var regionalSelect // 选择的省市区
            : String? =null
    private var aet_name: AppCompatEditText?=null                                                               //姓名 Edit
    private var aet_phone: AppCompatEditText?=null                                                              //手机号Edit
    private var aet_detailedAddress: AppCompatEditText?=null                                                     //详细地址Edit
    /**
     * Stays -1 when the screen is started without a position; otherwise it is an index into
     * AppApplication.getAddressItemList().
     */
    private var addressPosition:Int=-1                                          //地址列表中的位置

    /**
     * Stays -1 for a new address; initData sets it to the loaded entry's id, and any value above 0
     * makes save call the update request instead of add.
     */
    private var address_id:Int=-1
    private var name: String?=null                                                            //姓名
    private var phone: String?=null                                                            //手机号
    /**
     * name, phone and detailedAddress are read again from the edit texts on every save tap, so
     * they always reflect the latest input.
     */
    private var detailedAddress: String?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_added_delivery_address
    }

    override fun initView() {
        iv_default_address=findViewById(R.id.iv_default_address)
        ll_save_address=findViewById(R.id.ll_save_address)
        ll_del_address=findViewById(R.id.ll_del_address)
        lll_regional_select=findViewById(R.id.lll_regional_select)
        atv_regional_select=findViewById(R.id.atv_regional_select)
        aet_name=findViewById(R.id.aet_name)
        aet_phone=findViewById(R.id.aet_phone)
        aet_detailedAddress=findViewById(R.id.aet_detailedAddress)

        // Listeners are attached only after every view is bound, since each handler dereferences
        // those views with !!.
        initEvent()
    }

    private fun initEvent(){
        lll_regional_select!!.setOnClickListener {
            AddressDialog.Builder(this)
                .setTitle(getString(R.string.address_title))
                .setListener(object : AddressDialog.OnListener {
                    override fun onSelected(
                        dialog: BaseDialog?,
                        province: String,
                        city: String,
                        area: String,

                        ) {
                        regionalSelect = province + city + area
                        // The label shows the same joined string that save later puts in front of
                        // the detail.
                        atv_regional_select!!.text = regionalSelect
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                       toast( "取消了")
                    }
                })
                .show()
        }

        iv_default_address!!.setOnClickListener {
            hideKeyboard(iv_default_address)
            if(isDefault){
                isDefault = false
                iv_default_address!!.setImageDrawable(
                    getDrawable(
                        R.mipmap.ic_unselect_type_2
                    )
                )
            }else{
                isDefault=true
                iv_default_address!!.setImageDrawable( getDrawable(
                    R.mipmap.ic_select_type_2) )
            }
        }

        ll_save_address!!.setOnClickListener {
            // Trimming with it <= ' ' strips spaces and all control characters at both ends, so
            // input made only of whitespace becomes empty.
            name=aet_name!!.text.toString().trim { it <= ' ' }
            phone=aet_phone!!.text.toString().trim { it <= ' ' }
            detailedAddress=aet_detailedAddress!!.text.toString().trim { it <= ' ' }
            // Checks run in the order name, phone, region, detail; the first one that fails shows
            // its toast and returns, so no request is sent.
            if(ValueUtils.isStrEmpty(name)){
                toast("收货人不能为空！")
                return@setOnClickListener
            }else if(ValueUtils.isStrEmpty(phone)||phone?.length!!>11){
                // This branch is reached both for an empty phone and for one longer than 11
                // characters, e.g. a 12-digit number.
                toast("手机号不能为空！")
                return@setOnClickListener
            }else if(ValueUtils.isStrEmpty(regionalSelect)){
                toast("请选择所在地区！")
                return@setOnClickListener
            } else if(ValueUtils.isStrEmpty(detailedAddress)){
                toast("详细地址不能为空！！")
                return@setOnClickListener
            }

            //uid 为 null 时会抛出异常
            val uId= AppApplication.getUid()!!

            if(address_id>0){
                // Stored address is region then detail with no separator, e.g. "ABC" + "No. 5"
                // gives "ABCNo. 5". A detail that still starts with the chosen region, as the
                // shown stored address does, is sent as it is. Default is sent as 1, non-default as 2.
                updateAddress(address_id,name!!,phone!!,if(detailedAddress!!.startsWith(regionalSelect!!)) detailedAddress!! else regionalSelect+detailedAddress,if(isDefault) 1 else 2,uId)
            }else{
                // A new address always gets the region prefixed, e.g. region "ABC" and detail "No.
                // 5" send "ABCNo. 5".
                addAddress(name!!,phone!!,regionalSelect+detailedAddress,if(isDefault) 1 else 2,uId)
            }
        }

        ll_del_address!!.setOnClickListener {
            // Sends the current address_id; this button is made visible only in initData once a
            // saved entry loads.
            deleteAddress(address_id)
        }
    }

    /**
     * 创建新的送货地址
     */
    private fun addAddress(name: String,telephone: String,address: String,defaults: Int,uid: Int){
        EasyHttpApiManager.getInstance().addAddressDataApi(this, object : HttpCallback<HttpData<AddAddressDataApi.Bean>>(
            this
        ) {
            override fun onStart(call: Call) {
                Timber.i("addAddressDataApi onStart")
                // The loading dialog shown here is hidden on both success and failure, so it does
                // not stay up after the request ends.
                showDialog()
            }
            override fun onSucceed(data: HttpData<AddAddressDataApi.Bean>) {
                Timber.d("addAddressDataApi  onSucceed" + data.data.toString())
                // Add shows the server message and closes at once, while update and delete defer
                // these steps by 10 ms.
                toast(data.message)
                hideDialog()
                tostfinish()
            }
            override fun onFail(e: Exception) {
                // On failure only the dialog hides; the screen stays open with the form as
                // entered, so the user can save again.
                Timber.e("addAddressDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                hideDialog()
            }
        },name,telephone,address,defaults,uid)

    }

    /**
     * 更新送货地址
     */
    private fun updateAddress(id:Int,name: String,telephone: String,address: String,defaults: Int,uid: Int){
        EasyHttpApiManager.getInstance().updateAddressDataApi(this, object : HttpCallback<HttpData<AddAddressDataApi.Bean>>(
            this
        ) {
            override fun onStart(call: Call) {
                Timber.i("updateAddressDataApi onStart")
                showDialog()
            }
            override fun onSucceed(data: HttpData<AddAddressDataApi.Bean>) {
                Timber.d("updateAddressDataApi  onSucceed" + data.data.toString())
                hideDialog()
                // The toast and tostfinish are posted to run 10 ms later on this Handler's looper,
                // after hideDialog has already been called.
                Handler().postDelayed({
                    toast(data.message)
                    tostfinish()
                }, 10)

            }
            override fun onFail(e: Exception) {
                Timber.e("updateAddressDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                hideDialog()
            }
        },id,name,telephone,address,defaults,uid)
    }

    private fun deleteAddress(id:Int){
        EasyHttpApiManager.getInstance().deleteAddressDataApi(this, object : HttpCallback<HttpData<AddAddressDataApi.Bean>>(
            this
        ) {
            override fun onStart(call: Call) {
                Timber.i("deleteAddressDataApi onStart")
                showDialog()
            }
            // Success follows the same path as update: hide the dialog, then post the message and
            // close.
            override fun onSucceed(data: HttpData<AddAddressDataApi.Bean>) {
                Timber.d("deleteAddressDataApi  onSucceed" + data.data.toString())
                hideDialog()
                Handler().postDelayed({
                    toast(data.message)
                    tostfinish()
                }, 10)

            }
            override fun onFail(e: Exception) {
                Timber.e("deleteAddressDataApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                hideDialog()
            }
        },id)
    }


    internal fun tostfinish(){
        // Posting UpdateAddressListEvent under Constants.SP_UPDATE_ADDRESS_LIST_EVENT lets
        // subscribers refresh before finish closes the screen.
        LiveEventBus.get<UpdateAddressListEvent>(Constants.SP_UPDATE_ADDRESS_LIST_EVENT).post(UpdateAddressListEvent())
        finish()
    }

    override fun initData() {

        //是否已保存的地址
        addressPosition = intent.getIntExtra("addressPosition", -1)
        // A position below 0 means a new address and leaves the form empty; any other position
        // must be a valid index into the cached list, or list!![addressPosition] throws.
        if(addressPosition>=0){
            val list = AppApplication.getAddressItemList()
            if(ValueUtils.isListNotEmpty(list)){
                ll_del_address!!.visibility = View.VISIBLE

                val get = list!![addressPosition]
                // A stored defaults value of 1 matches the 1/2 encoding that save sends.
                isDefault=get.defaults==1
                name=get.name
                phone=get.telephone
                // The region value and label are cleared, and the whole stored address goes into
                // the detail field.
                regionalSelect=""
                detailedAddress=get.address

                aet_name!!.setText(name)
                aet_phone!!.setText(phone)
                aet_detailedAddress!!.setText(detailedAddress)
                atv_regional_select!!.text=regionalSelect

                // This id switches save to the update request and is the value the delete button
                // sends.
                address_id=get.id
                if(isDefault){
                    iv_default_address!!.setImageDrawable(getDrawable(R.mipmap.ic_select_type_2))
                }else{
                    iv_default_address!!.setImageDrawable(getDrawable(R.mipmap.ic_unselect_type_2))
                }
            }
        }

    }

    override fun onLeftClick(view: View) {
        // The back arrow closes without posting the list-update event.
        finish()
    }

    /**
     * Title taps do nothing on this screen.
     */
    override fun onTitleClick(view: View) {

    }

    /**
     * Right-hand title taps do nothing on this screen.
     */
    override fun onRightClick(view: View) {

    }

    companion object{
        /**
         * Opens the screen with no position, so initData treats it as a new address.
         */
        fun start(context: Context) {
            val intent = Intent(context, AddedDeliveryAddressActivity::class.java)
            // A context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Any Throwable from building the enter and fade options or from starting with them is
            // caught.
            try {
                val compat = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                // 带动画启动失败时直接启动
                context.startActivity(intent)
            }
        }

        /**
         * Same as start(context) but adds the list position that initData reads to load a saved
         * entry.
         */
        fun start(context: Context, addressPosition: Int) {
            val intent = Intent(context, AddedDeliveryAddressActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("addressPosition", addressPosition)
            try {
                val compat = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                // 带动画启动失败时直接启动
                context.startActivity(intent)
            }
        }

    }
}
