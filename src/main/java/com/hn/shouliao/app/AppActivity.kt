/*
 * Base activity that the app's screens extend. It provides a shared waiting dialog that is shown
 * after a delay and counted per request, and it sets up the title bar and immersive status bar. It
 * also checks and requests notification, location and Bluetooth permissions, and it holds network
 * helpers built on EasyHttpApiManager and HttpCallback. Those helpers store config values in
 * KeyValueManager or AppApplication, update user, order and device data, and upload body
 * composition results. When this activity is itself the OnHttpListener, onStart calls showDialog
 * and onEnd calls hideDialog, so the dialog counter rises and falls once per request. Body data
 * flows from weight and impedance through getBodyData into a PPBodyFatModel, and updateBodyFat
 * then turns that model into integer hundredths and sends it.
 */
package com.hn.shouliao.app

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hn.shouliao.R
import com.hn.shouliao.action.TitleBarAction
import com.hn.shouliao.action.ToastAction
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.AppConfigApi
import com.hn.shouliao.http.api.IndexDialogShowDataApi
import com.hn.shouliao.http.api.UpdateBodyFatDataApi
import com.hn.shouliao.http.api.UpdateOrderDataApi
import com.hn.shouliao.http.api.UpdateUserInfoDataApi
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.AppTool
import com.hn.shouliao.tools.DeviceIdUtil
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.IndexDrainageConfigData
import com.hn.shouliao.ui.device.devicelist.ListModel
import com.hn.shouliao.ui.device.devicelist.UserInfo
import com.hn.shouliao.ui.device.language.JsonLanguageDefaultValueUtils
import com.hn.shouliao.ui.device.util.DataUtil
import com.hn.shouliao.ui.device.util.UnitUtil
import com.hn.shouliao.ui.dialog.WaitDialog
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
import com.umeng.analytics.MobclickAgent
import java.net.URLDecoder
import okhttp3.Call
import timber.log.Timber

/**
 *
 * desc   : 业务 Activity 基类
 */
abstract class AppActivity : BaseActivity(), ToastAction, TitleBarAction, OnHttpListener<Any> {
    /**
     * Built lazily by the statusBarConfig getter on first access and reused after that.
     */
    private var immersionBar: ImmersionBar? = null // 沉浸式状态栏管理器
    /**
     * Cached by getTitleBar once a bar is found in the content view. While the lookup returns
     * null, every later call searches the view again.
     */
    private var titleBar: TitleBar? = null // 标题栏对象
    /**
     * Created on the first delayed show, reused for all later shows, and set to null in onDestroy.
     * Its visibility is driven by the dialogCount counter below it: showDialog adds one and
     * hideDialog takes one away.
     */
    private var dialog: BaseDialog? = null // 等待对话框

    // 申请的计数
    private var dialogCount = 0
    protected var listModel: ListModel? = null
    /**
     * Runtime permission set checked and requested below API 31. It holds only fine location.
     */
    var strings = arrayOf<String>(
        "android.permission.ACCESS_FINE_LOCATION"
    )
    /**
     * Permission set used from API 31 up. isHasBluetoothPermissions returns true only when all
     * three of these are granted.
     */
    var strings31BlePermission = arrayOf<String>(
        "android.permission.BLUETOOTH_SCAN",
        "android.permission.BLUETOOTH_CONNECT",
        "android.permission.BLUETOOTH_ADVERTISE"
    )

    /**
     * Callback for updateOrderDataApi. paySuccess runs when the request succeeds, and onFail runs
     * when it fails.
     */
    interface PayStatsListener {
        fun paySuccess()
        fun onFail()
    }

    /**
     * Callback shared by the config, user, logout and device helpers. Each helper calls it only on
     * success, and none of them call it when the request fails.
     */
    interface IndexDialogShowListener {//主页弹窗
        fun onSucceed()
    }

    /**
     * Reports only a dialog that is on screen at this moment. A show still waiting in its 300 ms
     * delay, or a dialog not yet created, both give false.
     */
    open fun isShowDialog(): Boolean {
        dialog?.let {
            if (it.isShowing) {
                return true
            }
        }
        return false
    }

    /**
     * The counter rises at once, but the dialog appears 300 ms later. Example: a request that
     * starts at 0 ms and ends at 200 ms raises the count to 1, the dialog shows at 300 ms, and the
     * deferred decrement in hideDialog runs at 1200 ms and dismisses it.
     */
    open fun showDialog() {
        if (isFinishing || isDestroyed) {
            return
        }
        // The count is raised before the delay so that a hideDialog scheduled in the meantime
        // finds a positive value to decrement.
        dialogCount++
        // 延迟显示
        postDelayed({
            // 再次检查，防止在发送延迟消息后Activity被销毁
            if (dialogCount > 0 && !isFinishing && !isDestroyed) {
                // Built once and not cancelable, so the back key cannot close it while requests
                // are still counted.
                if (dialog == null) {
                    dialog = WaitDialog.Builder(this)
                        .setCancelable(false)
                        .create()
                }
                // Requests that overlap each reach this point. The isShowing check keeps the
                // single dialog from being shown a second time.
                dialog?.let {
                    if (!it.isShowing) {
                        it.show()
                    }
                }
            }
        }, 300)
    }


    /**
     * Each call removes one count after 1 s, and the dialog is dismissed only when the count
     * reaches zero. Two overlapping requests therefore keep one dialog up until both of their
     * hides have run. The whole body is wrapped so that no exception escapes to the caller.
     */
    open fun hideDialog() {
        try {
            // Once the activity is finishing or destroyed, no decrement is scheduled and the
            // counter keeps its value.
            if (!isFinishing && !isDestroyed) {
                // 延迟关闭
                postDelayed({
                    // 确保dialogCount不为负数
                    if (dialogCount > 0) {
                        // Clamping at zero means extra hide calls leave the count at 0 rather than
                        // going negative, so a later showDialog still starts from 1.
                        dialogCount--
                    }

                    // 只有当dialogCount为0时才关闭dialog
                    if (dialogCount == 0) {
                        // Reached only when no counted request remains. A dialog that was never
                        // created or is already hidden is left as it is.
                        dialog?.let {
                            if (it.isShowing) {
                                it.dismiss()
                            }
                        }
                    }
                }, 1000) // 延迟1秒
            }
        } catch (e: Throwable) {
            // 捕获所有异常，防止崩溃
        }
    }

    /**
     * Routes title bar clicks to onLeftClick and onRightClick. When isStatusBarEnabled is true, it
     * applies the status bar config and lets ImmersionBar offset the title bar below the status
     * bar.
     */
    override fun initLayout() {
        super.initLayout()

        val titleBar = getTitleBar()
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this)
        }

        // isStatusBarEnabled is an open property, so a subclass can override it to skip both the
        // status bar setup and the title bar offset.
        if (isStatusBarEnabled) {
            // 初始化沉浸式状态栏
            statusBarConfig.init()

            // 设置标题栏沉浸
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar)
            }
        }
    }

    /**
     * Request code used for the POST_NOTIFICATIONS requests. onRequestPermissionsResult in this
     * class does not branch on request codes.
     */
    private val REQUEST_NOTIFICATION_PERMISSION = 1001

    /**
     * Reads only the app-level notification switch. Unlike checkNotificationPermission, it does
     * not look at the runtime permission on API 33 and above.
     */
    open fun areNotificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    /**
     * From API 26 it opens the app's notification settings page, identified by package name. Older
     * versions open the app details page, addressed by a package: Uri.
     */
    open fun openNotificationSettings() {
        val intent = Intent()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
        }

        startActivity(intent)
    }

    /**
     * On API 33+ this is the runtime permission state. Below that it is the system notification
     * switch, so a single true/false covers both cases.
     */
    open fun checkNotificationPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 及以上需要单独权限
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Android 12 及以下使用传统方式
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
    }

    /**
     * Does nothing below API 33 or when the permission is already granted. If the system says a
     * rationale should be shown, a dialog asks first and only requests on confirm. Otherwise it
     * requests directly with code 1001.
     */
    open fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    // 显示解释为什么需要该权限
                    showPermissionRationaleDialog()
                } else {
                    // 直接请求权限
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        REQUEST_NOTIFICATION_PERMISSION
                    )
                }
            }
        }


    }

    /**
     * Only API 33 and above reaches requestNotificationPermission. On API 26 to 32 the enabled
     * state is read but nothing is requested or returned.
     */
    fun requestNotificationPermissionIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13及以上：检查并请求运行时权限
            requestNotificationPermission()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0-12：检查通知是否开启
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
    }

    /**
     * The confirm button sends the same request as the direct path. Cancel has no listener, so the
     * dialog just closes and the permission stays ungranted.
     */
    private fun showPermissionRationaleDialog() {
        AlertDialog.Builder(this)
            .setTitle("需要通知权限")
            .setMessage("我们需要通知权限来发送重要更新和提醒。")
            .setPositiveButton("确定") { _, _ ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_NOTIFICATION_PERMISSION
                )
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Same decision as checkNotificationPermission, but against the Context passed in rather than
     * this activity.
     */
    fun testNotificationPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 对于 Android 13 及以上，检查运行时权限
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            // 对于 Android 12 及以下，使用传统方法检查
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected open val isStatusBarEnabled = true

    /**
     * 获取状态栏沉浸的配置对象
     */
    open val statusBarConfig: ImmersionBar
        get() {
            // Created on first read, so an overriding createStatusBarConfig and the current
            // isStatusBarDarkFont value are picked up at that moment and then kept.
            if (immersionBar == null) {
                immersionBar = createStatusBarConfig()
            }
            return immersionBar!!
        }

    /**
     * 初始化沉浸式状态栏
     */
    protected open fun createStatusBarConfig(): ImmersionBar {
        // The status bar font follows isStatusBarDarkFont and the navigation bar is white. With
        // autoDarkModeEnable set to true and 0.2f, ImmersionBar switches the bar content colour
        // itself, which needs the colours to be specified as the inline notes say.
        return ImmersionBar.with(this) // 默认状态栏字体颜色为黑色
            .statusBarDarkFont( isStatusBarDarkFont) // 指定导航栏背景颜色
            .navigationBarColor(R.color.white) // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
            .autoDarkModeEnable( true,0.2f) // 自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
    }

    /**
     * 是否使用深色模式（字体颜色和图标颜色为深色）
     */
    open val isStatusBarDarkFont = true

    /**
     * 设置标题资源
     */
    override fun setTitle(id: Int) {
        // Assigning the title property goes through the overridden setTitle(CharSequence), so
        // resource titles also reach the TitleBar.
        title = getString(id)
    }

    /**
     * 设置标题
     */
    override fun setTitle(title: CharSequence?) {
        // The qualified super call runs the BaseActivity implementation. The TitleBar, if present,
        // is then given the same text.
        super<BaseActivity>.setTitle(title)
        getTitleBar()?.setTitle(title)
    }

    /**
     * 获取 TitleBar 对象
     */
    override fun getTitleBar(): TitleBar? {
        // Looks up the TitleBar inside the content view, which is cast to ViewGroup, on the first
        // call, and returns the cached result after that.
        if (titleBar == null) {
            titleBar = obtainTitleBar(contentView as ViewGroup)
        }
        return titleBar
    }

    /**
     * [TitleBar.OnTitleBarListener]
     */
    override fun onLeftClick(view: View) {
        // The left title bar button behaves like the system back action.
        onBackPressed()
    }

    /**
     * [TitleBar.OnTitleBarListener]
     */
    override fun onRightClick(view: View) {}
    /**
     * Every activity started from here, including those started through startActivity, plays the
     * slide-in-from-right animation. finish plays the left-side pair.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity)
    }

    /**
     * [OnHttpListener]
     */
    override fun onStart(call: Call) {
        // Pairs with onEnd, so each request this activity listens to adds one count and later
        // removes one.
        showDialog()
    }

    /**
     * [OnHttpListener]
     */
    override fun onSucceed(result: Any) {
        // Only HttpData results carry a message to toast. Any other result type shows nothing.
        if (result is HttpData<*>) {
            toast(result.getMessage())
        }
    }

    /**
     * [OnHttpListener]
     */
    override fun onFail(e: Exception) {
        // Shows the exception's message. A null message is passed through to toast as it is.
        toast(e.message)
    }

    /**
     * [OnHttpListener]
     */
    override fun onEnd(call: Call) {
        hideDialog()
    }

    /**
     * Hides the dialog only if it is visible, then drops the reference so that a later showDialog
     * would build a new one.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 确保弹窗被正确关闭
        if (isShowDialog()) {
            hideDialog()
        }
        // 清理弹窗引用
        dialog = null
    }

    //dp转px
    open fun dp2Pix(context: Context, dp: Float): Int {
        // Rounds to the nearest pixel by adding 0.5 before truncating. Example: 16 dp at density
        // 2.75 gives 44.0 + 0.5 = 44.5, which becomes 44. If density cannot be read, the unscaled
        // dp value is truncated and returned.
        var pix = dp
        try {
            val density = context.resources.displayMetrics.density
            pix = dp * density + 0.5f
        } catch (e: Exception) {
        }

        return pix.toInt()
    }

    //判断留存页面跳转
    open fun isShowRetainPage(activity: Activity, backJump: String?) {
        // Decides from the drainage config whether to jump from the given activity. Example:
        // config "7" with old-user flag "2" and an isFastUse count of 2 sets showFlag to 1. The
        // same flag "2" with a count of 1 leaves showFlag at 0, so no jump happens.
        val indexDrainageConfigData: IndexDrainageConfigData? = AppApplication.getIndexDrainageConfigData()
        var btn_url = "";
        var drainage_config: String? = "";
        var constitution_test_old_user: String? = "";
        var batchName = ""
        // Without config data, every value stays empty, showFlag stays 0 and nothing happens.
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            btn_url = AppApplication.getActionUrl(backJump)
            drainage_config = indexDrainageConfigData?.drainage_config
            constitution_test_old_user = indexDrainageConfigData?.constitution_test_old_user
            // batchName is read only here and is appended to the analytics label in both jump
            // branches below.
            batchName = indexDrainageConfigData!!.batchName
        }

        //判断是否显示弹窗
        var showFlag: Int = 0
        var db_btn_url = "";
        // isFastUse supplies the counter that must exceed 1 for old-user flag "2" to qualify.
        var constitution_test_show: Int = KeyValueManager.getInstance().isFastUse()
        if (ValueUtils.isStrNotEmpty(drainage_config)) {
            // Only configs "5", "7" and "9" can set showFlag. With any other value the method
            // returns without jumping.
            when (drainage_config) {
                "5", "7", "9" -> {
                    if (ValueUtils.isStrNotEmpty(constitution_test_old_user) && constitution_test_old_user == "1") {
                        showFlag = 1
                    } else if (ValueUtils.isStrNotEmpty(constitution_test_old_user) && constitution_test_old_user == "2" && constitution_test_show > 1) {
                        showFlag = 1
                    }
                }
            }
        }
        //是否显示弹窗
        if (showFlag == 1&& ValueUtils.isStrNotEmpty(btn_url) ) {
            MobclickAgent.onEvent(activity, Constants.SP_HOME_SHOW_SHORT,"短流程"+ AppTool.getAppVersionName(this)+batchName)
            AppApplication.jumpSameBtn(activity, btn_url)
        } else if (showFlag == 1&& ValueUtils.isStrNotEmpty(backJump) ) {
            db_btn_url = URLDecoder.decode(backJump);
            AppApplication.jumpSameBtn(activity, db_btn_url)
            MobclickAgent.onEvent(activity, Constants.SP_HOME_SHOW_SHORT,"短流程"+ AppTool.getAppVersionName(this)+batchName)
        }

    }

    //判断留存页面跳转
    open fun isShowRetainPage(action: String?) {
        // Second variant. It jumps from this activity when a URL exists and the config is either
        // empty or "7" with old-user "1", or not old-user "2" with a count above 1. Example: "7",
        // "2", count 3 gives no jump, while "7", "2", count 1 jumps. Configs "5" and "9" never
        // jump here.
        val indexDrainageConfigData: IndexDrainageConfigData? = AppApplication.getIndexDrainageConfigData()
        var btn_url = "";

        var drainage_config: String? = "";
        var constitution_test_old_user: String? = "";
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            // btn_url is resolved only when config data exists. An empty drainage_config therefore
            // leads to a jump only if the data object was present.
            btn_url = AppApplication.getActionUrl(action)
            drainage_config = indexDrainageConfigData?.drainage_config
            constitution_test_old_user = indexDrainageConfigData?.constitution_test_old_user
        }
        var constitution_test_show: Int = KeyValueManager.getInstance().isFastUse()
        //是否显示弹窗
        if ((!ValueUtils.isStrNotEmpty(drainage_config) || (drainage_config == "7" &&
                    ((ValueUtils.isStrNotEmpty(constitution_test_old_user) && constitution_test_old_user == "1") ||
                            !(ValueUtils.isStrNotEmpty(constitution_test_old_user) && constitution_test_old_user == "2" && constitution_test_show > 1))))
            && ValueUtils.isStrNotEmpty(btn_url)) {
            AppApplication.jumpSameBtn(this, btn_url)
        }

    }

    //获取短流程接口
    open fun getDrainageConfig(listener: IndexDialogShowListener) {
        // Fetches one app-config entry by its key for the running version and stores the returned
        // value under that same key. A failed request is only logged, and the listener is not
        // called.
        var versionName = AppTool.getAppVersionName(getContext())
        var key:String  = Constants.SP_DRAINAGE_CONFIG

        EasyHttpApiManager.getInstance().getAppConfig(this, object :
            HttpCallback<HttpData<AppConfigApi.Bean>>(this@AppActivity) {
            override fun onStart(call: Call) {
                Timber.i("getDrainageConfig onStart")
            }

            override fun onSucceed(data: HttpData<AppConfigApi.Bean>) {
                Timber.d("getDrainageConfig  onSucceed" + data.data)
                // A null payload leaves the stored value unchanged, but the listener below is
                // still notified.
                if (ValueUtils.isNotEmpty(data.data)) {
                    KeyValueManager.getInstance().setAppConfig(data.data!!.getValue(),key)
                }
                if (ValueUtils.isNotEmpty(listener)) {
                    // A Handler built without a Looper attaches to the current thread's Looper.
                    // The listener therefore runs after this callback returns, not inside it.
                    Handler().post {
                        listener.onSucceed()
                    }
                }
            }

            override fun onFail(e: Exception) {
                Timber.e("getDrainageConfig %s - onFail",ExceptionTool.getExceptionDetail(e))
            }
        }, key,versionName,"huawei")
    }

    //获取短流程弹窗跳转地址
    open fun getDrainageBtnUrl(listener: IndexDialogShowListener) {
        // Same fetch-store-notify pattern for the button URL key. Anything thrown while issuing
        // the request is caught and dropped.
        try {
            var versionName = AppTool.getAppVersionName(this)
            var key:String  = Constants.SP_DRAINAGE_BTN_URL
            EasyHttpApiManager.getInstance().getAppConfig(this, object :
                HttpCallback<HttpData<AppConfigApi.Bean>>(this@AppActivity) {
                override fun onStart(call: Call) {
                    Timber.i("getDrainageBtnUrl onStart")
                }

                override fun onSucceed(data: HttpData<AppConfigApi.Bean>) {
                    Timber.d("getDrainageBtnUrl  onSucceed" + data.data)
                    data.message
                    if (ValueUtils.isNotEmpty(data.data)) {
                        KeyValueManager.getInstance().setAppConfig(data.data?.value,key)
                    }
                    if (ValueUtils.isNotEmpty(listener)) {
                        Handler().post {
                            listener.onSucceed()
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    Timber.e("getDrainageBtnUrl %s - onFail",ExceptionTool.getExceptionDetail(e))
                }
            }, key,versionName,"huawei")
        }catch (e: Throwable){}
    }

    //获取app版本号
    open fun getAppVersion(listener: IndexDialogShowListener) {
        // Same pattern, storing the server's app version value under SP_APP_VERSION for later
        // comparisons.
        var versionName = AppTool.getAppVersionName(this)
        var key:String  = Constants.SP_APP_VERSION
        EasyHttpApiManager.getInstance().getAppConfig(this, object :
            HttpCallback<HttpData<AppConfigApi.Bean>>(this@AppActivity) {
            override fun onStart(call: Call) {
                Timber.i("getAppVersion onStart")
            }

            override fun onSucceed(data: HttpData<AppConfigApi.Bean>) {
                Timber.d("getAppVersion  onSucceed" + data.data)
                if (ValueUtils.isNotEmpty(data.data)) {
                    KeyValueManager.getInstance().setAppConfig(data.data?.value,key)
                }
                if (ValueUtils.isNotEmpty(listener)) {
                    Handler().post {
                        listener.onSucceed()
                    }
                }
            }

            override fun onFail(e: Exception) {
                Timber.e("getAppVersion %s - onFail",ExceptionTool.getExceptionDetail(e))
            }
        }, key,versionName,"huawei")
    }

    //获取app下载地址
    open fun getAppDownloadApkUrl(listener: IndexDialogShowListener) {
        // Same pattern, storing the APK download URL under SP_APP_DOWNLOAD_APK_URL.
        var versionName = AppTool.getAppVersionName(this)
        var key:String  = Constants.SP_APP_DOWNLOAD_APK_URL
        EasyHttpApiManager.getInstance().getAppConfig(this, object :
            HttpCallback<HttpData<AppConfigApi.Bean>>(this@AppActivity) {
            override fun onStart(call: Call) {
                Timber.i("getAppDownloadApkUrl onStart")
            }

            override fun onSucceed(data: HttpData<AppConfigApi.Bean>) {
                Timber.d("getAppDownloadApkUrl  onSucceed" + data.data)
                if (ValueUtils.isNotEmpty(data.data)) {
                    KeyValueManager.getInstance().setAppConfig(data.data?.value,key)
                }
                if (ValueUtils.isNotEmpty(listener)) {
                    Handler().post {
                        listener.onSucceed()
                    }
                }
            }

            override fun onFail(e: Exception) {
                Timber.e("getAppDownloadApkUrl %s - onFail",   ExceptionTool.getExceptionDetail(e))
            }
        }, key,versionName,"huawei")
    }

    //获取首页弹窗配置
    open fun getIndexDialogShow(listener: IndexDialogShowListener?) {
        // Loads the index popup setting into AppApplication. Unlike the config helpers above, the
        // listener is called directly, and the listener may be null.
        try {
            var versionName = AppTool.getAppVersionName(this)
            var key:String  = "huawei_index_pop"
            EasyHttpApiManager.getInstance().getIndexDialogShow(this, object :
                HttpCallback<HttpData<IndexDialogShowDataApi.Bean>>(this@AppActivity) {
                override fun onStart(call: Call) {
                    Timber.i("getIndexDialogShow onStart")
                }

                override fun onSucceed(data: HttpData<IndexDialogShowDataApi.Bean>) {
                    Timber.d("getIndexDialogShow  onSucceed" + data.data)
                    val message = data.message
                    if (ValueUtils.isStrNotEmpty(message)) {
                        // When the server reports a version mismatch, a locally built entry (id 1,
                        // value "1", named by the request key) replaces the server data. Any other
                        // message, or none, stores data.data as it came.
                        if (message!!.contains("版本不一致")) {
                            val huawei_index_pop = IndexDialogShowDataApi.Bean()
                            huawei_index_pop.id = 1
                            huawei_index_pop.name = key
                            huawei_index_pop.value = "1"
                            AppApplication.setIndexDialogShow(huawei_index_pop)
                        } else {
                            AppApplication.setIndexDialogShow(data.data)
                        }
                    }else{
                        AppApplication.setIndexDialogShow(data.data)
                    }
                    if (ValueUtils.isNotEmpty(listener)) {
                        listener?.onSucceed()
                    }
                }

                override fun onFail(e: Exception) {
                    Timber.e("getIndexDialogShow %s - onFail", ExceptionTool.getExceptionDetail(e))
                }
            }, key,versionName,"huawei")
        } catch (e: Throwable) {
        }
    }

    //更新体测数据
    open fun UpdateBodyFatData(weight: Float?, impedance: Long?) {
        // Runs the calculation and upload in the calling context. Anything thrown there, including
        // a null impedance or uid, is caught and dropped without logging.
        try {
            Thread().run {
                getBodyData(weight,impedance)
            }
        } catch (e: Throwable) {
        }
    }
    private fun getBodyData(weight:Float?,impedences:Long?){

        val userInfo = AppApplication.getUserInfo()
        // Only sex 2 maps to female. A missing user or any other value gives male.
        var sexFlag = userInfo?.sex == 2
        val pPUserGender = if (sexFlag!!) {
            PPUserGender.PPUserGenderFemale
        } else {
            PPUserGender.PPUserGenderMale
        }
        // Missing or zero inputs fall back to fixed values: height 160, age 28, weight 70.0. A
        // zero impedance is replaced by a constant, but a null one stays null.
        var heightTemp:Int = userInfo?.height ?: 160
        heightTemp = if(heightTemp != 0){heightTemp}else{160}
        val height: Int = (heightTemp)
        var ageTemp:Int = userInfo?.age?: 28
        ageTemp = if(ageTemp != 0){ageTemp}else{28}

        val age:Int = (ageTemp)
        var weightParam = (weight?.toDouble() ?: 70.0)
        weightParam = if(weightParam != 0.0){weightParam}else{70.0}
        var impedenceParam = impedences
        if(impedenceParam == 0L){impedenceParam = 4195332}
        if(impedenceParam == 0L){impedenceParam = 4195332}
        //用户信息
        val userModel: PPUserModel =
            PPUserModel.Builder().setSex(pPUserGender).setHeight(height).setAge(age).build()
        //设备信息
        val deviceModel = PPDeviceModel("", "CF568_G")
        // Selects the alternate calculation type for the device model that the fat model is
        // computed from.
        deviceModel.deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate
        //称重数据信息
        val powerModel = PPBodyBaseModel()
        // Weight passes through UnitUtil.getWeight before storage, and the unit is set to
        // kilograms below.
        powerModel.weight = UnitUtil.getWeight(weightParam)
        // Throws when impedance was null. That exception propagates to UpdateBodyFatData's catch.
        powerModel.impedance = impedenceParam!!
        powerModel.deviceModel = deviceModel
        powerModel.userModel = userModel
        powerModel.unit = PPUnitType.Unit_KG
        //体脂模型/体成分模型
        val bodyModel = PPBodyFatModel(powerModel)
        Log.d("liyp_", bodyModel.toString())
        val bodyDetailModel =
            PPBodyDetailModel(bodyModel)
        Log.d("liyp_", bodyDetailModel.toString())

        // The model is stored in DataUtil before the upload, so the stored model does not depend
        // on whether the request succeeds.
        DataUtil.setBodyDataModel(bodyModel)
        updateBodyFat(bodyModel)
    }
    fun updateBodyFat(bodyData: PPBodyFatModel) {
        // Local language JSON is initialised before PPBodyDetailModel is built, so the detail
        // names read below are produced after that setup.
        JsonLanguageDefaultValueUtils.initLocalLanguageJson(this)
        var ppBodyDetailView: PPBodyDetailModel? =
            PPBodyDetailModel(bodyData)
        // A null JSON view skips the loop, leaving every field at 0 when the upload is sent.
        var ppBodyDetailInfoModelToJsonVo = ppBodyDetailView?.ppBodyDetailInfoModelToJsonVo
        var weight:Int = 0
        var bmr:Int = 0
        var bmi:Int = 0
        var bodyfat:Int = 0
        var bodyFatKg:Int = 0
        var musRate:Int = 0
        var mus:Int = 0
        var proteinPercentage:Int = 0
        var water:Int = 0
        var bodySubcutaneousFat:Int = 0
        var bodySkeletal:Int = 0
        var skeletalMuscleKg:Int = 0
        var visfat:Int = 0
        var muscleControl:Int = 0
        var bodyControlLiang:Int = 0
        var bodyIdealWeight:Int = 0
        var bodyLBW:Int = 0
        var bodyControl:Int = 0
        var bone:Int = 0
        var BodyType:Int = 0
        var fatGrade:Int = 0
        var BodyScore:Int = 0
        var physicalAgeValue:Int = 0
        var heart:Int = 0
        var bodyHealth:Int = 0

        ppBodyDetailInfoModelToJsonVo?.lefuBodyData?.forEach { model ->
            if(!model.bodyParamNameString.isNullOrEmpty()){
                // Each value goes through PPUtil.keepPoint1f and is then scaled by 100 and
                // rounded to Int, so the server receives hundredths. If keepPoint1f yields 23.5,
                // then 2350 is sent. Any parameter name not listed below stays 0.
                var  value= Math.round(100 * PPUtil.keepPoint1f(model.currentValue)).toFloat();
                when (model.bodyParamNameString) {
                    "Weight_name" -> weight = value.toInt()
                    "BMR_name" -> bmr = value.toInt()
                    "BMI_name" -> bmi = value.toInt()
                    "Bodyfat_name" -> bodyfat = value.toInt()
                    "BodyFatKg_name" -> bodyFatKg = value.toInt()
                    "MusRate_name" -> musRate = value.toInt()
                    "mus_name" -> mus = value.toInt()
                    "proteinPercentage_name" -> proteinPercentage = value.toInt()
                    "water_name" -> water = value.toInt()
                    "BodySubcutaneousFat_name" -> bodySubcutaneousFat = value.toInt()
                    "BodySkeletal_name" -> bodySkeletal = value.toInt()
                    "SkeletalMuscleKg_name" -> skeletalMuscleKg = value.toInt()
                    "visfat_name" -> visfat = value.toInt()
                    "MuscleControl_name" -> muscleControl = value.toInt()
                    "BodyControlLiang_name" -> bodyControlLiang = value.toInt()
                    "BodyIdealWeight_name" -> bodyIdealWeight = value.toInt()
                    "BodyLBW_name" -> bodyLBW = value.toInt()
                    "BodyControl_name" -> bodyControl = value.toInt()
                    "bone_name" -> bone = value.toInt()
                    "BodyType_name" -> BodyType = value.toInt()
                    "FatGrade_name" -> fatGrade = value.toInt()
                    "BodyScore_name" -> BodyScore = value.toInt()
                    "physicalAgeValue_name" -> physicalAgeValue = value.toInt()
                    "heart_name" -> heart = value.toInt()
                    "BodyHealth_name" -> bodyHealth = value.toInt()
                }
            }
        }
        // Throws when no uid is stored. The request is never sent in that case.
        val uid = AppApplication.getUid()!!
        // Positional argument order must match UpdateBodyFatData's parameter list. Here heart
        // follows weight, a literal 0 follows bmi, and bodyHealth, physicalAgeValue and BodyScore
        // come last. The callbacks only log.
        EasyHttpApiManager.getInstance().UpdateBodyFatData(this, object :
            HttpCallback<HttpData<UpdateBodyFatDataApi.Bean>>(this@AppActivity) {
            override fun onStart(call: Call) {
                Timber.i("UpdateBodyFatData onStart")
            }

            override fun onSucceed(data: HttpData<UpdateBodyFatDataApi.Bean>) {
                Timber.d("UpdateBodyFatData  onSucceed" + data.data)
            }

            override fun onFail(e: Exception) {
                Timber.e("UpdateBodyFatData %s - onFail",   ExceptionTool.getExceptionDetail(e))
            }
        }, uid,weight, heart, bmr, bmi, 0, bodyfat, bodyFatKg, musRate, mus, proteinPercentage, water, bodySubcutaneousFat, bodySkeletal, skeletalMuscleKg, visfat, muscleControl, bodyControlLiang, bodyIdealWeight, bodyLBW, bodyControl, bone, BodyType, fatGrade,bodyHealth, physicalAgeValue, BodyScore)
    }

    //   更新订单状态
    open fun updateOrderDataApi(order_id: Int, status: Int, listener: PayStatsListener) {
        // Reports the order status change for the stored uid. The listener maps success to
        // paySuccess and failure to onFail, and a missing uid throws before the call.
        EasyHttpApiManager.getInstance().updateOrderDataApi(this, object :
            HttpCallback<HttpData<UpdateOrderDataApi.Bean>>(this@AppActivity) {
            override fun onStart(call: Call) {
                Timber.i("updateOrderDataApi onStart")
            }

            override fun onSucceed(data: HttpData<UpdateOrderDataApi.Bean>) {
                Timber.d("updateOrderDataApi  onSucceed" + data.data)
                if (ValueUtils.isNotEmpty(listener)) listener.paySuccess()
            }

            override fun onFail(e: Exception) {
                Timber.e("updateOrderDataApi %s - onFail",   ExceptionTool.getExceptionDetail(e))
                if (ValueUtils.isNotEmpty(listener)) listener.onFail()
            }
        }, AppApplication.getUid()!!, order_id, status)
    }

    //  查询web微信ID 地址 信息
    open fun getKFQYWX_ID(listener: IndexDialogShowListener) {
        // Same fetch-store-notify pattern for SP_KF_QYWX_ID. Its log text reuses the
        // getDrainageBtnUrl labels.
        var versionName = AppTool.getAppVersionName(this)
        var key:String  = Constants.SP_KF_QYWX_ID
        EasyHttpApiManager.getInstance().getAppConfig(this, object :
            HttpCallback<HttpData<AppConfigApi.Bean>>(this@AppActivity) {
            override fun onStart(call: Call) {
                Timber.i("getDrainageBtnUrl onStart")
            }

            override fun onSucceed(data: HttpData<AppConfigApi.Bean>) {
                Timber.d("getDrainageBtnUrl  onSucceed" + data.data)
                if (ValueUtils.isNotEmpty(data.data)) {
                    KeyValueManager.getInstance().setAppConfig(data.data!!.getValue(),key)
                }
                if (ValueUtils.isNotEmpty(listener)) {
                    Handler().post {
                        listener.onSucceed()
                    }
                }
            }


            override fun onFail(e: Exception) {
                Timber.e("getDrainageBtnUrl %s - onFail",   ExceptionTool.getExceptionDetail(e))
            }
        }, key,versionName,"huawei")
    }

    //   修改信息
    fun getUpdateUserInfoData(isshow:Boolean,nick_name: String?, sex: Int?, avatar: String?, age: Int?, height: Int?, weight: Int?, purpose: String?, listener: IndexDialogShowListener?) {
        // isshow decides whether this call drives the shared dialog counter: one show in onStart
        // and one hide on success or failure. The listener runs only on success.
        EasyHttpApiManager.getInstance().getUpdateUserInfoDataApi(this, object :
            HttpCallback<HttpData<UpdateUserInfoDataApi>>(this@AppActivity) {
            override fun onStart(call: Call?) {
                Timber.i("getUpdateUserInfoDataApi onStart")
                if(isshow){
                    showDialog()
                }
            }

            override fun onSucceed(data: HttpData<UpdateUserInfoDataApi>) {
                Timber.d("getUpdateUserInfoDataApi  onSucceed" + data.data)
                if(isshow){
                    hideDialog()
                }
                if (ValueUtils.isNotEmpty(listener)) listener?.onSucceed()
            }

            override fun onFail(e: Exception) {
                Timber.e("getUpdateUserInfoDataApi %s - onFail",   ExceptionTool.getExceptionDetail(e))
                if(isshow){
                    hideDialog()
                }
            }
        }, nick_name, sex, avatar, age, height, weight, purpose)
    }

    //  查询信息
    fun getUserInfoData(listener: IndexDialogShowListener) {
        EasyHttpApiManager.getInstance().getUserInfoDataApi(this, object :
            HttpCallback<HttpData<UserInfo>>(this@AppActivity) {
            override fun onStart(call: Call?) {
                Timber.i("getUserInfoData onStart")
            }

            override fun onSucceed(data: HttpData<UserInfo>) {
                Timber.d("getUserInfoData  onSucceed" + data.data)
                // Stores the user only when data is present. An empty payload skips both the store
                // and the listener.
                if (ValueUtils.isNotEmpty(data.data)) {
                   AppApplication.setUserInfo(data.data!!)
                    if (ValueUtils.isNotEmpty(listener)) listener.onSucceed() }
            }

            override fun onFail(e: Exception) {
                Timber.e("getUserInfoData %s - onFail",   ExceptionTool.getExceptionDetail(e))
            }
        })
    }

    //  查询退出
    fun  outLogin(listener: IndexDialogShowListener?) {
        // Shows the dialog for the logout request and hides it on either outcome. The listener
        // runs only on success.
        EasyHttpApiManager.getInstance().getUserOutLoginApi(this, object :
            HttpCallback<HttpData<UserInfo>>(this@AppActivity) {
            override fun onStart(call: Call?) {
                Timber.i("getUserOutLoginApi onStart")
                showDialog()
            }

            override fun onSucceed(data: HttpData<UserInfo>) {
                Timber.d("getUserOutLoginApi  onSucceed" + data.data)
                hideDialog()
                if (ValueUtils.isNotEmpty(listener)) listener?.onSucceed() }

            override fun onFail(e: Exception) {
                hideDialog()
                Timber.e("getUserOutLoginApi %s - onFail",   ExceptionTool.getExceptionDetail(e))
            }
        })
    }

    //  查询注销
    fun  loginOff(listener: IndexDialogShowListener?) {
        // Same dialog and listener handling as outLogin, applied to the account deregistration
        // request.
        EasyHttpApiManager.getInstance().getUserLoginOffApi(this, object :
            HttpCallback<HttpData<UserInfo>>(this@AppActivity) {
            override fun onStart(call: Call?) {
                Timber.i("getUserLoginOffApi onStart")
                showDialog()
            }

            override fun onSucceed(data: HttpData<UserInfo>) {
                Timber.d("getUserLoginOffApi  onSucceed" + data.data)
                hideDialog()
                if (ValueUtils.isNotEmpty(listener)) listener?.onSucceed() }

            override fun onFail(e: Exception) {
                hideDialog()
                Timber.e("getUserLoginOffApi %s - onFail",ExceptionTool.getExceptionDetail(e))
            }
        })
    }
    /**
     * Removes the dots and parses the remaining digits. Example: "1.2.10" becomes "1210" and
     * returns 1210. An empty input returns null.
     */
    open fun getnewVersionNum(newVersion: String): Int? {//版本号转为数字
        var num2: Int? = null
        var stressnum = newVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()//按点切割
        var stressnum2 = stressnum.joinToString("")//拼接为字符串
        if (ValueUtils.isStrNotEmpty(stressnum2)) {
            num2 = stressnum2.toInt()
            if (ValueUtils.isNotEmpty(num2)) {
                return num2
            }
        }
        return null
    }

    /**
     * Time of the previous isFastClick call in milliseconds. It starts at 0, so the first call
     * always returns false.
     */
    private var lastClickTime: Long = 0

    private val MIN_CLICK_DELAY_TIME = 700 //最小点击间隔时间（700毫秒）

    /**
     * Returns true when called within 700 ms of the previous call. The timestamp is updated on
     * every call, rejected ones included. Example: calls at t, t+500 and t+1300 return false,
     * true, false.
     */
    open fun isFastClick(): Boolean {
        var flag = false
        val currentClickTime = System.currentTimeMillis()
        val elapsedTime = currentClickTime - lastClickTime
        if (elapsedTime < MIN_CLICK_DELAY_TIME) flag = true

        lastClickTime = currentClickTime
        return flag
    }

    //  请求定位权限
    fun requestLocationPermission() {
        // When permissions are granted, below API 31 it only warns if location is off. Otherwise
        // it requests the permission set for the running API level with request code 1.
        if (isHasBluetoothPermissions()) {
            if (Build.VERSION.SDK_INT < 31 && !isLocationEnabled()) {
                Toast.makeText(this, "请开启定位开关", Toast.LENGTH_LONG).show()
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 31) {
                ActivityCompat.requestPermissions(this, strings31BlePermission, 1)
            } else {
                ActivityCompat.requestPermissions(this, strings, 1)
            }
        }
    }

    //  定位开关是否打开
    fun isLocationEnabled(): Boolean {
        // Location counts as on when either the GPS provider or the network provider is enabled.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
    }

    //  权限请求回调
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Runs for every request code, including the notification code 1001. The same location-off
        // warning as requestLocationPermission follows once all permissions for this API level are
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (isHasBluetoothPermissions()) {
            if (Build.VERSION.SDK_INT < 31 && !isLocationEnabled()) {
                Toast.makeText(this, "请开启定位开关", Toast.LENGTH_LONG).show()
            }
        }
    }

    //  判断是否有蓝牙搜索和连接的权限
    fun isHasBluetoothPermissions(): Boolean {
        // Fails on the first permission in the set that is not granted. Which set is checked
        // depends only on whether the API level is at least 31.
        if (Build.VERSION.SDK_INT >= 31) {
            for (s in strings31BlePermission) {
                if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        } else {
            for (s in strings) {
                if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }
    /**
     * Sends device id, model, brand and device id again, in that argument order. If any lookup
     * throws, the remaining values stay empty strings and the request is still sent. The listener
     * runs only on success.
     */
    fun uploadDevInfo(listener: IndexDialogShowListener) {
        var param1  = ""
        var param2  = ""
        var param3  = ""
        var param4  = ""
        try {
             param1 = DeviceIdUtil.getDeviceId(getContext())
             param2 = AppTool.getDeviceBrand()
             param3 = AppTool.getSystemModel()
             param4 = DeviceIdUtil.getDeviceId(getContext())
         }catch (e: Throwable){}
        EasyHttpApiManager.getInstance().uploadDevInfo(this, object :
            HttpCallback<HttpData<UserInfo>>(this@AppActivity) {
            override fun onStart(call: Call) {
                Timber.i("uploadDevInfo onStart")
            }

            override fun onSucceed(data: HttpData<UserInfo>) {
                Timber.d("uploadDevInfo  onSucceed" + data.data)
                if (ValueUtils.isNotEmpty(listener)) listener.onSucceed() }

            override fun onFail(e: Exception) {
                Timber.e("uploadDevInfo %s - onFail",   ExceptionTool.getExceptionDetail(e))
            }
        },param1,param3,param2,param4)
    }
}
