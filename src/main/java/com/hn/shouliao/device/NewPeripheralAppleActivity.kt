/*
 * Screen that gets a weight from a body-fat scale in one of two modes picked by the companion's
 * typeFlag. When typeFlag is null or non-zero, a ScaleBleManager scans for the scale. Each weight
 * it reports is uploaded, and a successful reply updates the stored weight history and shows a
 * result dialog. When typeFlag is 0, the shared controller connects to the companion's
 * deviceModel, and bleStateInterface reflects each Bluetooth state in the status views and the
 * log. Both fields are read in initData and onResume, so they must be set before the activity
 * starts.
 */
package com.hn.shouliao.device

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView

import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.DeviceVo
import com.hn.shouliao.ui.device.devicelist.MyNewWeightData
import com.hn.shouliao.ui.device.devicelist.UpdateBodyFatEvent
import com.hn.shouliao.ui.device.devicelist.WeightLogsInfo
import com.hn.shouliao.ui.device.okhttp.NetUtil
import com.hn.shouliao.ui.device.view.MsgDialog
import com.hn.shouliao.ui.user.BodyDataActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppblutoothkit.device.instance.PPBlutoothPeripheralAppleInstance
import com.peng.ppscale.business.ble.PPScaleHelper
import com.peng.ppscale.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.peng.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface
import com.peng.ppscale.business.ble.listener.PPBleStateInterface
import com.peng.ppscale.business.state.PPBleSwitchState
import com.peng.ppscale.business.state.PPBleWorkState
import com.peng.ppscale.device.PeripheralApple.PPBlutoothPeripheralAppleController

import okhttp3.Call

import timber.log.Timber

class NewPeripheralAppleActivity : AppActivity() {
    /**
     * Looked up lazily on first use, which is in onResume, so the lookup happens after the view
     * hierarchy exists rather than at construction.
     */
    private val mCurrentHostUrl by lazy { findViewById<TextView>(R.id.current_host_url) }
    private var weightTextView: TextView? = null
    private var device_set_connect_state: TextView? = null
    private var logTxt: TextView? = null
    /**
     * Assigned only in the measuring branch of initData; in connect mode it stays uninitialised,
     * which is why onDestroy guards its release.
     */
    private lateinit var scaleManager: ScaleBleManager
    /**
     * Taken from the shared peripheral instance when the activity is constructed, so it is already
     * set when initData and the Bluetooth callbacks use it.
     */
    var controller: PPBlutoothPeripheralAppleController? = null
    private var atv_device_set_connect_state: TextView? = null
    private var weightMeasureState: TextView? = null
    private var atv_device_name: TextView? = null
    private var atv_weight_num: TextView? = null
    private var atv_ok: TextView? = null
    private var atv_weight_unit: TextView? = null
    private var atv_test_weight_flag: TextView? = null
    private var nestedScrollViewLog: NestedScrollView? = null
    private var ll_device_link: LinearLayout? = null
    private var ll_device_test_info: LinearLayout? = null
    private var ll_device_test: LinearLayout? = null


    /**
     * Runs during construction, before onCreate and any view lookup; it touches no views, only the
     * controller.
     */
    init {
        controller = PPBlutoothPeripheralAppleInstance.getInstance().getController()
    }

    companion object {
        /**
         * Static, so the value outlives this activity and is shared by all instances. When null,
         * the connect branch of initData starts nothing.
         */
        var deviceModel: PPDeviceModel? = null

        /**
         * Defaults to 0, the connect mode. Null is treated like any non-zero value in initData and
         * the connected callback. The connecting callback only acts for exactly 1.
         */
        var typeFlag: Int? = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.new_peripheral_apple_layout
    }

    /**
     * Caches the views once so the callbacks below can update them. The fields stay nullable, so
     * each later use is null-safe.
     */
    override fun initView() {
        weightTextView = findViewById<TextView>(R.id.weightTextView)
        logTxt = findViewById<TextView>(R.id.logTxt)
        device_set_connect_state = findViewById<TextView>(R.id.device_set_connect_state)
        weightMeasureState = findViewById<TextView>(R.id.weightMeasureState)
        atv_device_set_connect_state = findViewById<TextView>(R.id.atv_device_set_connect_state)
        atv_device_name = findViewById<TextView>(R.id.atv_device_name)
        atv_weight_num = findViewById<TextView>(R.id.atv_weight_num)
        atv_ok = findViewById<TextView>(R.id.atv_ok)
        atv_weight_unit = findViewById<TextView>(R.id.atv_weight_unit)
        atv_test_weight_flag = findViewById<TextView>(R.id.atv_test_weight_flag)
        nestedScrollViewLog = findViewById<NestedScrollView>(R.id.nestedScrollViewLog)
        ll_device_link = findViewById<LinearLayout>(R.id.ll_device_link)
        ll_device_test_info = findViewById<LinearLayout>(R.id.ll_device_test_info)
        ll_device_test = findViewById<LinearLayout>(R.id.ll_device_test)

    }

    override fun initData() {
        // Picks the mode and which layouts show. Null or non-zero hides the link area and shows
        // the test area, then scans. Zero does the reverse and connects.
        if (null == typeFlag || typeFlag != 0) {
            ll_device_link?.visibility = View.GONE
            atv_ok?.visibility = View.GONE
            ll_device_test_info?.visibility = View.VISIBLE
            ll_device_test?.visibility = View.VISIBLE
            atv_test_weight_flag?.text = getString(R.string.testting_weight_falg_str)
            AppApplication.showSpeak("设备已就绪，请光脚站在称上")
            // The manager is created and scanning starts before the listener is attached. Only
            // weightUuid does any work; the other callbacks ignore their events.
            scaleManager = ScaleBleManager(this@NewPeripheralAppleActivity)
            scaleManager?.startScanScale()
            scaleManager?.setScaleBleManagerListener(object : ScaleBleManager.ScaleBleManagerListener {

                override fun startScanScale() {

                }

                override fun findDeviceVoScale(data: DeviceVo) {
                }

                override fun stopScan() {

                }

                override fun weightUuid(weight: String, data: DeviceVo) {
                    // Every reported weight string is sent to the server as is. Whether anything
                    // else happens depends on the reply handled in getDingHuiUploadWeightDayApi.
                    getDingHuiUploadWeightDayApi(weight)
                }
            })
        } else {
            ll_device_link?.visibility = View.VISIBLE
            atv_ok?.visibility = View.VISIBLE
            ll_device_test_info?.visibility = View.GONE
            ll_device_test?.visibility = View.GONE
            AppApplication.showSpeak("体脂称连接中，请稍后")
            // Passes bleStateInterface, so every later connection state arrives in
            // monitorBluetoothWorkState.
            deviceModel?.also { model ->
                controller?.startConnect(model, bleStateInterface)
            }
        }
    }



    /**
     * Uploads one weight reading. On a reply with code 1000 it stops scanning, converts the
     * returned weight, and publishes it on LiveEventBus. It also updates the KeyValueManager
     * counters and AppApplication.weightLogsData, then asks the user whether to continue. Failures
     * are only logged, and other codes do nothing, so scanning goes on and a later reading can be
     * uploaded.
     */
    private fun getDingHuiUploadWeightDayApi(weight:String) {
        EasyHttpApiManager.getInstance().getDingHuiUploadWeightDayApi(
            this@NewPeripheralAppleActivity,
            object : HttpCallback<HttpData<MyNewWeightData>>(this) {
                override fun onFail(e: Exception) {
                    Timber.e("getDingHuiUploadWeightDayApi %s - onFail", ExceptionTool.getExceptionDetail(e))
                }

                override fun onStart(call: Call) {
                    Timber.i("getDingHuiUploadWeightDayApi onStart")
                }

                override fun onSucceed(data: HttpData<MyNewWeightData>) {
                    val str = "getDingHuiUploadWeightDayApi  onSucceed" + data.data
                    Timber.d(str)
                    val myNewWeightData: MyNewWeightData? = data?.data
                    // Two gates apply: the data must be non-empty, and its code must be exactly
                    // 1000. A null code or any other value leaves isShowDialog false.
                    if (ValueUtils.isNotEmpty(myNewWeightData)) {
                        var isShowDialog = false
                        if (myNewWeightData != null) {
                            isShowDialog = myNewWeightData?.code != null && myNewWeightData.code == 1000
                        }
                        if (isShowDialog) {
                            scaleManager?.stopScan()
                            // The returned weight is divided by 100 to get the displayed value.
                            // For example, 6550 gives 65.5, shown as "65.5kg".
                            val valueNum = myNewWeightData?.data?.weight!! / 100.0f
                            if (valueNum.toFloat() > 0) {
                                // The event is posted only for a positive weight. A zero reading
                                // still updates the stored history and shows the dialog.
                                LiveEventBus.get<Any>(Constants.SP__UPDATE_BODY_FAT)
                                    .post(UpdateBodyFatEvent(valueNum.toFloat(), 4195332L))
                            }
                            // This reads the previous log entry before it is replaced further
                            // down. A positive earlier weight is saved as lastTimeWeight, so the
                            // order of these two steps matters.
                            val weightLogsData = AppApplication.weightLogsData
                            if (ValueUtils.isNotEmpty(weightLogsData)) {
                                if (weightLogsData?.weightNum!! > 0f) {
                                    KeyValueManager.getInstance().lastTimeWeight = weightLogsData?.weightNum!!
                                }
                            }

                            //获取上次体重时间
                            val testWeightNewTime: String? = KeyValueManager.getInstance().testWeightNewTime
                            // An empty stored date restarts the day count at 1. Otherwise the
                            // count goes up by one only when the stored date differs from today's
                            // DateTool.transForDate value.
                            if (ValueUtils.isStrEmpty(testWeightNewTime)) {
                                KeyValueManager.getInstance().openCadDayNum = 1
                            } else {
                                //先判断上次称重是不是今天
                                if (testWeightNewTime != DateTool.transForDate()) {
                                    // For example, a count of 3 with a last weigh-in on an earlier
                                    // day becomes 4. A second weigh-in on the same day leaves it
                                    // at 3, because today's date is written back just below.
                                    KeyValueManager.getInstance().openCadDayNum = KeyValueManager.getInstance().openCadDayNum+1
                                }
                            }

                            //保存体重时间
                            KeyValueManager.getInstance().testWeightNewTime =DateTool.transForDate()
                            //保存本次体重
                            KeyValueManager.getInstance().myNewWeightNum =valueNum.toString()
                            // fastWeightNum is written only while it is still 0f, so it keeps the
                            // first positive weight ever recorded. Later readings never change it.
                            if(0f== KeyValueManager.getInstance().fastWeightNum ){
                                if (ValueUtils.isStrNotEmpty(valueNum.toString())) {
                                    if (valueNum.toFloat() > 0f) {
                                        KeyValueManager.getInstance().fastWeightNum = valueNum.toFloat()
                                    }
                                }
                            }
                            // Replaces the shared latest-weight entry with this reading, stamped
                            // with DateTool.transForDate2 and the unit "kg". The next successful
                            // upload reads it back as the previous weight.
                            AppApplication.weightLogsData = WeightLogsInfo(
                                valueNum.toFloat(),
                                DateTool.transForDate2(),
                                0f, "kg",
                                4195332L
                            )

                            // Both buttons close this activity. Cancel just finishes. Confirm
                            // first speaks the weight and opens BodyDataActivity with the
                            // "bodyDataModel" extra.
                            MsgDialog.init(this@NewPeripheralAppleActivity.supportFragmentManager)
                                .setTitle("您的体重是${valueNum}kg")
                                .setMessage(getString(R.string.tips2))
                                .setAnimStyle(R.style.dialog_)
                                .setCancelableAll(true)
                                .setNegativeButton(getString(R.string.cancel), {
                                    finish()
                                })
                                .setPositiveButton(getString(R.string.confirm), {
                                    AppApplication.showSpeak("您的体重是${valueNum}kg")
                                    val intent = Intent(this@NewPeripheralAppleActivity, BodyDataActivity::class.java)
                                    intent.putExtra("bodyDataModel", "bodyDataModel")
                                    startActivity(intent)
                                    finish()
                                })
                                .show()


                        }
                    }
                }
            }, weight
        )

    }

    /**
     * Runs on every resume, so the Wi-Fi section follows the current deviceModel. It is shown,
     * together with the scale domain from NetUtil, only when PPScaleHelper reports the device's
     * function type as Wi-Fi.
     */
    override fun onResume() {
        super.onResume()
        if (PPScaleHelper.isFuncTypeWifi(deviceModel?.deviceFuncType)) {
            this@NewPeripheralAppleActivity.findViewById<LinearLayout>(R.id.wifiConfigLayout)
                ?.visibility = View.VISIBLE
            this.mCurrentHostUrl?.text = "当前域名：" + NetUtil.getScaleDomain()
        } else {
            this@NewPeripheralAppleActivity.findViewById<LinearLayout>(R.id.wifiConfigLayout)
                ?.visibility = View.GONE
        }
    }


    /**
     * Each callback turns a scale Wi-Fi configuration event into one log line through addPrint.
     * Failure states map to fixed messages, and unknown or null states fall to the generic line.
     */
    val configWifiInfoInterface = object : PPConfigWifiInfoInterface {

        override fun monitorConfigSn(sn: String?, deviceModel: PPDeviceModel?) {
            addPrint("getWifiInfo sn:${sn}")
        }

        override fun monitorConfigSsid(ssid: String?, deviceModel: PPDeviceModel?) {
            addPrint("getWifiInfo ssid:${ssid}")
        }

        override fun monitorConfigPassword(password: String?, deviceModel: PPDeviceModel?) {
            addPrint("getWifiInfo password:${password}")
        }

        override fun monitorModifyServerDomainSuccess() {
            addPrint("ModifyServerDNSSuccess")
        }

        override fun getDeviceDomainSuccess(domain: String?) {
            addPrint("getDeviceDomainSuccess domain:${domain}")
        }

        override fun monitorConfigFail(state: PPConfigWifiAppleStateMenu?) {
            when (state) {
                PPConfigWifiAppleStateMenu.CONFIG_STATE_LOW_BATTERY_LEVEL -> {
                    addPrint("Config wifi fail because: Low battery level")
                }

                PPConfigWifiAppleStateMenu.CONFIG_STATE_REGIST_FAIL -> {
                    addPrint("Config wifi fail because: login has failed")
                }

                PPConfigWifiAppleStateMenu.CONFIG_STATE_GET_CONFIG_FAIL -> {
                    addPrint("Config wifi fail because: Failed to obtain configuration")
                }

                PPConfigWifiAppleStateMenu.CONFIG_STATE_ROUTER_FAIL -> {
                    addPrint("Config wifi fail because: Unable to find route")
                }

                PPConfigWifiAppleStateMenu.CONFIG_STATE_PASSWORD_ERR -> {
                    addPrint("Config wifi fail because: Password error")
                }

                PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL -> {
                    addPrint("Config wifi fail because: Other errors (app can be ignored)")
                }

                else -> {
                    addPrint("Config wifi fail")
                }
            }
        }
    }

    /**
     * Empty messages are skipped. Each other message goes on its own line at the end of logTxt,
     * and nothing is cleared, so the log grows for the activity's lifetime.
     */
    fun addPrint(msg: String) {
        if (msg.isNotEmpty()) {
            logTxt?.append(msg + "\n")
        }
    }

    /**
     * Built as a property during construction, so it exists before initData hands it to
     * startConnect. Every branch writes the same text to both status views and the log.
     */
    val bleStateInterface = object : PPBleStateInterface() {

        override fun monitorBluetoothWorkState(
            state: PPBleWorkState?, deviceModel: PPDeviceModel?
        ) {
            // On connect, measuring mode repeats the stand-on-scale prompt. Connect mode instead
            // speaks the connected string followed by its own prompt.
            if (state == PPBleWorkState.PPBleWorkStateConnected) {
                device_set_connect_state?.text = getString(R.string.device_connected)
                atv_device_set_connect_state?.text = getString(R.string.device_connected)
                if (null == typeFlag || typeFlag != 0) {
                    atv_test_weight_flag?.text = getString(R.string.testting_weight_falg_str)
                    AppApplication.showSpeak("设备已就绪，请光脚站在称上")
                } else {
                    AppApplication.showSpeak(getString(R.string.device_connected) + "，请点击继续按钮")
                }
                addPrint(getString(R.string.device_connected))

            } else if (state == PPBleWorkState.PPBleWorkStateCanBeConnected) {
                device_set_connect_state?.text = getString(R.string.can_be_connected)
                atv_device_set_connect_state?.text = getString(R.string.can_be_connected)
                addPrint(getString(R.string.can_be_connected))
                // When the scale reports it can be connected, the search is stopped first, then a
                // connection starts to the model from this callback. The callback passes this same
                // listener, so later states return here.
                controller?.stopSeach()
                deviceModel?.also { deviceModel ->
                    controller?.startConnect(deviceModel, this)
                }
            } else if (state == PPBleWorkState.PPBleWorkStateConnecting) {
                device_set_connect_state?.text = getString(R.string.device_connecting)
                atv_device_set_connect_state?.text = getString(R.string.device_connecting)
                // Unlike the checks elsewhere, this needs typeFlag to be exactly 1. Other non-zero
                // values get the status text and log line but no speech.
                if (null != typeFlag && 1 == (typeFlag)) {
                    AppApplication.showSpeak(getString(R.string.device_connecting))
                    atv_test_weight_flag?.text = getString(R.string.device_connecting)
                }

                addPrint(getString(R.string.device_connecting))
            } else if (state == PPBleWorkState.PPBleWorkStateDisconnected) {
                device_set_connect_state?.text = getString(R.string.device_disconnected)
                atv_device_set_connect_state?.text = getString(R.string.device_disconnected)
                addPrint(getString(R.string.device_disconnected))
            } else if (state == PPBleWorkState.PPBleStateSearchCanceled) {
                device_set_connect_state?.text = getString(R.string.stop_scanning)
                atv_device_set_connect_state?.text = getString(R.string.stop_scanning)
                addPrint(getString(R.string.stop_scanning))
            } else if (state == PPBleWorkState.PPBleWorkSearchTimeOut) {
                device_set_connect_state?.text = getString(R.string.scan_timeout)
                atv_device_set_connect_state?.text = getString(R.string.scan_timeout)
                addPrint(getString(R.string.scan_timeout))
            } else if (state == PPBleWorkState.PPBleWorkStateSearching) {
                device_set_connect_state?.text = getString(R.string.scanning)
                atv_device_set_connect_state?.text = getString(R.string.scanning)
                addPrint(getString(R.string.scanning))
            } else if (state == PPBleWorkState.PPBleWorkStateWritable) {
                addPrint(getString(R.string.writable))
            } else if (state == PPBleWorkState.PPBleWorkStateConnectFailed) {
            }
        }

        // Only On and Off are handled. Each logs the change and shows a short toast; any other
        // switch state is ignored.
        override fun monitorBluetoothSwitchState(state: PPBleSwitchState?) {
            if (state == PPBleSwitchState.PPBleSwitchStateOff) {
                addPrint(getString(R.string.system_bluetooth_disconnect))
                Toast.makeText(
                    this@NewPeripheralAppleActivity,
                    getString(R.string.system_bluetooth_disconnect),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (state == PPBleSwitchState.PPBleSwitchStateOn) {
                addPrint(getString(R.string.system_blutooth_on))
                Toast.makeText(
                    this@NewPeripheralAppleActivity,
                    getString(R.string.system_blutooth_on),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    /**
     * Disconnects the controller and stops speech. scaleManager is released inside a catch-all,
     * because in connect mode the lateinit property was never assigned and reading it throws. Any
     * failure from release is also swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        controller?.disConnect()
        AppApplication.stopSpeak()
        try {
            scaleManager?.release()
        }catch (e1:Throwable){

        }
    }


    /**
     * Speech is stopped before finishing, so a prompt still being spoken does not carry on after
     * the back button.
     */
    override fun onLeftClick(view: View) {
        AppApplication.stopSpeak()
        finish()
    }
}
