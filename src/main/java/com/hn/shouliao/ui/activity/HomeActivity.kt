/*
 * Runs the app's main screen: a ViewPager holding six fragments, driven by a five-item bottom
 * navigation list, plus app-wide reactions delivered over LiveEventBus. initView builds the
 * navigation and registers the bus observers. initData fills the pager, applies the launch
 * intent's fragment class and starts version, address and user-info requests, some of them
 * delayed. Page changes come from navigation taps, onNewIntent, state restore and TabEvent posts;
 * all but the taps pass through switchFragment, which moves the pager page and the selected
 * navigation item together. IM messages raise a badge on navigation item 3 and may raise a system
 * notification or a short sound, update events feed the auto-update library, and a configured
 * promo dialog is built on demand and dropped once any of its buttons closes it.
 */
package com.hn.shouliao.ui.activity

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppDownloadListener
import com.cretin.www.cretinautoupdatelibrary.interfaces.AppUpdateInfoListener
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.action.AnimAction
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.app.AppFragment
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.http.model.HttpListData
import com.hn.shouliao.manager.ActivityManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.other.DoubleClickHelper
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.NavigationAdapter
import com.hn.shouliao.ui.device.devicelist.AddressItem
import com.hn.shouliao.ui.device.devicelist.AppUpdateEvent
import com.hn.shouliao.ui.device.devicelist.ListModel
import com.hn.shouliao.ui.device.devicelist.TabEvent
import com.hn.shouliao.ui.device.devicelist.TabPageSelectedEvent
import com.hn.shouliao.ui.device.devicelist.UpdateBodyFatEvent
import com.hn.shouliao.ui.device.devicelist.WXPayEvent
import com.hn.shouliao.ui.fragment.AiQaFragment
import com.hn.shouliao.ui.fragment.HomeFragment
import com.hn.shouliao.ui.fragment.IndexFragment
import com.hn.shouliao.ui.fragment.MainFragment
import com.hn.shouliao.ui.fragment.MeFragment
import com.hn.shouliao.ui.fragment.ShopFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shouliao.hx.im.ImConfig
import com.shouliao.hx.im.ManagerIM
import com.shouliao.hx.im.MyEMCallBack
import com.shouliao.hx.im.MyEMMessageEvent
import com.umeng.analytics.MobclickAgent

import pl.droidsonroids.gif.GifImageView

import timber.log.Timber

/**
 * @desc    主页面
 */
@Suppress("ALL")
class HomeActivity : AppActivity(), NavigationAdapter.OnNavigationListener {

    companion object {
        /**
         * Key of the Class extra that start() writes and onNewIntent reads to choose the first
         * page.
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        /** 标记索引  */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

        @JvmOverloads
        fun start(context: Context, fragmentClass: Class<out AppFragment<*>?> = IndexFragment::class.java) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val compat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
            ActivityCompat.startActivity(context, intent, compat.toBundle())
        }
    }

    /**
     * Views are looked up lazily on first use, so they must not be read before the home_activity
     * layout is set. They are nullable because findViewById returns null when an id is missing
     * from the layout.
     */
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val navigationView: RecyclerView? by lazy { findViewById(R.id.rv_home_navigation) }
    private val iv_home_weight_add: GifImageView? by lazy { findViewById(R.id.iv_home_weight_add) }

    var formCode: Int = 0

    /** MediaPlayer 类的实例*/
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Holds the promo dialog builder only while that dialog exists. showMyFastDialog builds it
     * when it is null, and every click handler sets it back to null, so the next call rebuilds it
     * from the current config.
     */
    private var myFastDialog: BaseDialog.Builder<*>? = null

    private var navigationAdapter: NavigationAdapter? = null
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * Last tab index received through a TabEvent, with -1 meaning none yet; only getTabEvent
     * writes it.
     */
    private var mCurrentPosition: Int = -1
    override fun getLayoutId(): Int {
        return R.layout.home_activity
    }

    /**
     * Registers every LiveEventBus observer; updateAppVersion later posts to one of them, so that
     * post depends on this registration having run first. The five navigation items are added in
     * order, so adapter position n matches pager index n for 0 to 4. Item 2 is the weigh entry and
     * item 3 carries the unread-message count.
     */
    override fun initView() {
        initLiveEventBus()
        iv_home_weight_add?.setOnClickListener(this)
        // 初始化底部导航栏
        navigationAdapter = NavigationAdapter(this).apply {
            addItem(NavigationAdapter.MenuItem(this.getString(R.string.main_nav_GL), ContextCompat.getDrawable(context, R.drawable.home_found_selector), 0))
            addItem(NavigationAdapter.MenuItem(this.getString(R.string.main_nav_index), ContextCompat.getDrawable(context, R.drawable.home_home_selector), 0))
            addItem(NavigationAdapter.MenuItem(this.getString(R.string.home_nav_weight), ContextCompat.getDrawable(context, R.mipmap.ic_start_test_weight), 0))
            addItem(NavigationAdapter.MenuItem(this.getString(R.string.home_nav_message), ContextCompat.getDrawable(context, R.drawable.home_message_selector), 0))
            addItem(NavigationAdapter.MenuItem(this.getString(R.string.home_nav_me), ContextCompat.getDrawable(context, R.drawable.home_me_selector), 0))
            setOnNavigationListener(this@HomeActivity)
        }
        navigationView?.adapter = navigationAdapter

        // Runs only when KeyValueManager's isUploadDevInfo is set; the success callback does
        // nothing.
        if (KeyValueManager.getInstance().isUploadDevInfo) {
            // 提交用户设备信息
            uploadDevInfo(object : AppActivity.IndexDialogShowListener {
                override fun onSucceed() {
                }
            })
        }
    }

    /**
     * Keeps the unread badge on navigation item 3 in step with incoming IM messages. Each message
     * in the event raises the badge by one unless the pager is already on page 3, and a null count
     * is set to 0. Example: a badge of 2 with three messages arriving while on page 1 ends at 5. A
     * null event or an empty message list resets the badge to 0, which is how
     * onNavigationItemSelected clears it.
     */
    private fun toMyEMMessageEvent(event: MyEMMessageEvent?) {
        if (ValueUtils.isNotEmpty(event) && ValueUtils.isListNotEmpty(event?.messages)) {
            event?.messages?.forEach {
                // 收到消息
                if (viewPager?.currentItem != 3) {
                    navigationAdapter?.data?.get(3)?.apply {
                        this.msgNum = this.msgNum?.plus(1) ?: 0
                    }
                    navigationAdapter?.notifyDataSetChanged()
                }
            }
            // The notification or sound fires once per non-empty event, whichever page is showing,
            // whenever the setting is on.
            if (KeyValueManager.getInstance().isImGetMusicMp3Open)
                sendNotificationMsg()
        } else {
            navigationAdapter?.data?.get(3)?.apply {
                this.msgNum = 0
            }
            navigationAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Message and connection listeners are registered only after a successful login, each 100 ms
     * later on the main thread, and onDestroy removes both. A failed login is only logged and is
     * not retried here.
     */
    private fun loginWithToken(imAccount: String, imPassword: String) {
        ManagerIM.getInstance().loginWithToken(imAccount, imPassword, object : MyEMCallBack() {
            override fun onSuccess() {
                Timber.d("ManagerIM IM登录成功")
                postDelayed({ ManagerIM.getInstance().addMessageListener() }, 100)
                postDelayed({ ManagerIM.getInstance().addConnectionListener() }, 100)
            }

            override fun onError(code: Int, error: String) {
                Timber.d("ManagerIM IM登录失败回调")
            }
        })
    }

    /**
     * Fragments are added in a fixed order that the rest of the class depends on: indices 0 to 4
     * mirror the navigation items. onNewIntent is called directly so that the fragment class
     * passed to start() picks the first page.
     */
    override fun initData() {
        pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this).apply {
            this.addFragment(MainFragment.newInstance()) // 发现
            this.addFragment(IndexFragment.newInstance()) // 首页
            this.addFragment(HomeFragment.newInstance())
            this.addFragment(AiQaFragment.newInstance())
            this.addFragment(MeFragment.newInstance()) // 个人中心
            this.addFragment(ShopFragment.newInstance()) // 商城：底部栏无此项，由 TabEvent(5, …) 切换
        }
        viewPager?.adapter = pagerAdapter

        // 根据 Intent 切换 Fragment
        onNewIntent(intent)

        // 获取APP下载地址
        try {
            // The version request starts only after the download-URL request succeeds. Each call
            // is wrapped, so a throw from either one is logged instead of ending initData.
            getAppDownloadApkUrl(object : AppActivity.IndexDialogShowListener {
                override fun onSucceed() {
                    try {
                        // 获取APP版本信息
                        getAppVersion(object : AppActivity.IndexDialogShowListener {
                            override fun onSucceed() {
                            }
                        })
                    } catch (e: Throwable) {
                        Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(e)}")
                    }
                }
            })
        } catch (e: Throwable) {
            Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(e)}")
        }
        // 检查更新
        updateAppVersion()
        // The address list loads 1.5 s after this point and the user-info repair 3 s after it,
        // staggered behind the requests above.
        postDelayed({ getGetAddressListDataApi() }, 1500)
        postDelayed({ isUpdateUserInfo() }, 3000)
        try {
            // 获取用户主页配置表
            getDrainageConfig(object : AppActivity.IndexDialogShowListener {
                override fun onSucceed() {
                }
            })
        } catch (e: Throwable) {
            Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(e)}")
        }
    }

    /**
     * 更新问题修复用户数据问题
     */
    private fun isUpdateUserInfo() {
        // A stored profile whose age is 0 is sent back to the server from the locally held values
        // and then reloaded. A missing profile or a non-zero age does nothing, and any throw is
        // swallowed.
        try {
            // 这个用户信息，年龄是空的，所以标记一下，重新更新下用户信息
            val isU = (AppApplication.getUserInfo() != null && AppApplication.getUserInfo()?.age == 0)
            if (isU) {
                updateUserInfo()
            }
        } catch (e: Throwable) {
        }
    }

    private fun updateUserInfo() {
        // Sends sex, age, height, weight and app purpose from local storage. The profile is
        // fetched again only on success, so the local copy follows the server. getTabEvent calls
        // this on every tab change.
        getUpdateUserInfoData(false, null, AppApplication.getSex(), null,
                AppApplication.getAge(), AppApplication.getHeight(),
                AppApplication.getWeight(),
                KeyValueManager.getInstance().useAppPurpose, object : AppActivity.IndexDialogShowListener {
            override fun onSucceed() {
                // 获取个人信息
                getUserInfoData(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                    }
                })
            }
        })
    }

    /**
     * Shows a loading dialog at 0.7 dim that outside taps cannot close. 2.5 s later it dismisses
     * the dialog and hands the IM page event to AppApplication.nativeFunction.
     */
    private fun showLoadIMDialog() {
        val builder = BaseDialog.Builder<BaseDialog>(this@HomeActivity)
                .setContentView(R.layout.my_im_loading_dialog) // 设置 Dialog 的布局
                .setAnimStyle(R.style.dialog_) // 设置 Dialog 动画
                .setCanceledOnTouchOutside(false)
                .setOnKeyListener(object : BaseDialog.OnKeyListener {
                    override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                        return false
                    }
                })
        builder.setBackgroundDimAmount(0.7f)
        builder.show()
        postDelayed({
            builder.dismiss()
            AppApplication.nativeFunction(Constants.SP_FRAGMENT_IM_PAGE_EVENT)
        }, 2500)
    }

    /**
     * 获取APP版本信息
     */
    internal fun updateAppVersion() {
        // An empty stored APK URL is replaced by Constants.SP_APP_APK_DEFAULT_URL, both in the
        // check and in the event. The event is posted only while isShowIndexUpdateDialog is set
        // and both the URL and the version are non-empty. This activity's own observer receives
        // it, and updateVersion then clears the flag, so the dialog appears once until the flag is
        // set again.
        val version = KeyValueManager.getInstance().getAppConfig(Constants.SP_APP_VERSION)
        val apkUrl = KeyValueManager.getInstance().getAppConfig(Constants.SP_APP_DOWNLOAD_APK_URL)
        val mdocFlag = ValueUtils.isStrEmpty(apkUrl)
        //  isShowIndexUpdateDialog：是否显示默认版本更新框
        if (KeyValueManager.getInstance().isShowIndexUpdateDialog && ValueUtils.isStrNotEmpty(if (mdocFlag) Constants.SP_APP_APK_DEFAULT_URL else apkUrl) && ValueUtils.isStrNotEmpty(version)) {
            LiveEventBus.get<Any>(Constants.SP_APP_UPDATE_EVENT).post(AppUpdateEvent(false, 0, version, "发现新版本", 0L, if (mdocFlag) Constants.SP_APP_APK_DEFAULT_URL else apkUrl))
        }
    }


    /**
     * The floating weigh button posts the test-weight event with its own key as the payload and
     * records an analytics hit; initView set this listener.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_home_weight_add -> {
                LiveEventBus.get<Any>(Constants.SP_TEST_MY_WEIGHT_EVENT).post(Constants.SP_TEST_MY_WEIGHT_EVENT)
                MobclickAgent.onEvent(this@HomeActivity, Constants.SP_HOME_TEST_WEIGHT_BTN)
            }
        }
    }

    /**
     * Turns the fragment-class extra into a pager index through the adapter. switchFragment
     * ignores -1 and out-of-range indices, so in those cases the current page stays.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        pagerAdapter?.apply {
            switchFragment(this.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<*>?))
        }
    }

    /**
     * The saved index comes back through switchFragment in onRestoreInstanceState, so a saved 2 is
     * ignored there like any other index 2.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存当前 Fragment 索引位置
        viewPager?.let {
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * 切换 Fragment
     */
    private fun switchFragment(fragmentIndex: Int) {
        // Accepts only 0 to 5 and skips 2, the weigh slot. Both branches below move the pager and
        // the navigation selection to the same index. Example: 4 selects MeFragment and navigation
        // item 4, while 2 or 7 change nothing.
        if (fragmentIndex == -1) {
            return
        }
        if (fragmentIndex != 0 && fragmentIndex != 1 && fragmentIndex != 2 && fragmentIndex != 3 && fragmentIndex != 4 && fragmentIndex != 5) {
            return
        }

        if (fragmentIndex != 2) {
            if (fragmentIndex < 2) {
                viewPager?.apply {
                    // 跳转到对应的 Fragment
                    viewPager?.currentItem = fragmentIndex
                }
                navigationAdapter?.setSelectedPosition(fragmentIndex)
            } else {
                viewPager?.apply {
                    // 跳转到对应的 Fragment
                    viewPager?.currentItem = fragmentIndex
                }
                navigationAdapter?.setSelectedPosition(fragmentIndex)
            }
        }
    }

    /**
     * Positions 0 to 4 return true, and any other position returns false. Position 2 returns true
     * without moving the pager. For the other positions a TabPageSelectedEvent is posted before
     * the page changes. Choosing 3 also clears the unread badge by passing null to
     * toMyEMMessageEvent.
     */
    override fun onNavigationItemSelected(position: Int): Boolean {
        when (position) {
            0, 1, 2, 3, 4 -> {
                if (position != 2) {
                    if (position < 2) {
                        try {
                            LiveEventBus.get<Any>(Constants.SP_TAB_PAGE_SELECTED_EVENT).post(TabPageSelectedEvent(position))
                        } catch (e: Throwable) { }
                        // 跳转到对应的 Fragment
                        viewPager?.currentItem = position
                    } else {
                        try {
                            LiveEventBus.get<Any>(Constants.SP_TAB_PAGE_SELECTED_EVENT).post(TabPageSelectedEvent(position))
                        } catch (e: Throwable) { }
                        // 跳转到对应的 Fragment
                        viewPager?.currentItem = position
                    }
                }
                if (position == 3) {
                    try {
                        // 消除红点提示
                        toMyEMMessageEvent(null)
                    } catch (e: Throwable) { }
                }

                return true
            }
        }
        return false
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig().navigationBarColor(R.color.white)
    }

    /**
     * The first back press only shows the exit hint. A second press that DoubleClickHelper counts
     * as a double click sends the task to the background, and 300 ms later finishes every activity
     * ActivityManager tracks, and then this one.
     */
    override fun onBackPressed() {
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint)
            return
        }
        moveTaskToBack(false)
        postDelayed({
            // 延迟结束所有 Activity
            ActivityManager.getInstance().finishAllActivities()
            finish()
        }, 300)
    }

    /**
     * Detaches both adapters and the navigation listener so they stop referring to this activity,
     * and removes the IM listeners that loginWithToken registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewPager?.adapter = null
        navigationView?.adapter = null
        navigationAdapter?.setOnNavigationListener(null)
        ManagerIM.getInstance().removeMessageListener()
        ManagerIM.getInstance().removeConnectionListener()
    }

    /**
     * Each observer is bound to this activity's lifecycle through observe(this). Each handler
     * swallows or logs its own throw, so an error inside a handler does not propagate out of the
     * observer.
     */
    private fun initLiveEventBus() {
        LiveEventBus
            .get(ImConfig.IM_EM_MASSAGE_EVENT, MyEMMessageEvent::class.java)
            .observe(this) { event: MyEMMessageEvent? ->
                try {
                    toMyEMMessageEvent(event)
                } catch (e: Throwable) {}
            }

        // Any non-null payload triggers a login with the credentials held in ImConfig, posted 10
        // ms later instead of running inside the observer.
        LiveEventBus
            .get(ImConfig.SP_HX_IM_LOGIN_EVENT, String::class.java)
            .observe(this) { event: String? ->
                if (event != null) {
                    try {
                        postDelayed({ loginWithToken(ImConfig.IMAccount, ImConfig.IMPassword) }, 10)
                    } catch (e: Throwable) {}
                }
            }
        // Receives the event that updateAppVersion posts and hands it to the update library
        // through getAppUpdateEvent.
        LiveEventBus
                .get(Constants.SP_APP_UPDATE_EVENT, AppUpdateEvent::class.java)
                .observe(this) { event: AppUpdateEvent? ->
                    if (ValueUtils.isNotEmpty(event)) {
                        try {
                            getAppUpdateEvent(event!!)
                        } catch (e: Throwable) { }
                    }
                }
        // A TabEvent posted from anywhere in the app switches the page through getTabEvent.
        LiveEventBus
                .get(Constants.SP_VAPP_DATA__EVENT_CODE_TAB, TabEvent::class.java)
                .observe(this) { event: TabEvent? ->
                    if (ValueUtils.isNotEmpty(event)) {
                        try {
                            getTabEvent(event!!)
                        } catch (e: Throwable) { }
                    }
                }
        // A non-empty relogin payload re-runs AppApplication.initHttp.
        LiveEventBus
                .get(Constants.SP_MY_RELOGIN_EVET, String::class.java)
                .observe(this) { event: String? ->
                    if (ValueUtils.isNotEmpty(event)) {
                        try {
                            AppApplication.initHttp()
                        } catch (e: Throwable) { }
                    }
                }
        LiveEventBus
                .get(Constants.SP__UPDATE_BODY_FAT, UpdateBodyFatEvent::class.java)
                .observe(this) { event: UpdateBodyFatEvent? ->
                    if (ValueUtils.isNotEmpty(event)) {
                        try {
                            getUpdateBodyFatEvent(event!!)
                        } catch (e: Throwable) { }
                    }
                }
        LiveEventBus
                .get(Constants.SP_WX_PAY_EVENT, WXPayEvent::class.java)
                .observe(this) { event: WXPayEvent? ->
                    if (ValueUtils.isNotEmpty(event)) {
                        try {
                            getWXPayEvent(event!!)
                        } catch (e: Throwable) {
                            Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(e)}")
                        }
                    }
                }
        // Only null is filtered here, so an empty string still reaches ShowHomeDialogSeeEvent,
        // which ignores the payload.
        LiveEventBus
            .get(Constants.SP_SHOW_HOME_DIALOG_SEE, String::class.java)
            .observe(this) { event: String? ->
                if (event != null) {
                    try {
                        ShowHomeDialogSeeEvent(event!!)
                    } catch (e: Throwable) {
                        Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(e)}")
                    }
                }
            }


    }

    /**
     * Shows the promo dialog only while KeyValueManager's isShowHomeDialogSee is set, posted 10 ms
     * later.
     */
    private fun ShowHomeDialogSeeEvent(event: String) {
        if (KeyValueManager.getInstance().isShowHomeDialogSee) {
            postDelayed({ showMyFastDialog() }, 10)
        }
    }


    private fun getWXPayEvent(event: WXPayEvent) {
        when (event.errCode) {
            /**
             * 成功
             */
            0 -> {
            }
            /**
             * 用户取消
             */
            -2 -> {

            }
            /**
             * 发送失败
             */
            -1 -> {
            }
        }
    }

    /**
     * Forwards the weight and impedance to UpdateBodyFatData.
     */
    private fun getUpdateBodyFatEvent(event: UpdateBodyFatEvent) {
        // 调用接口保存
        UpdateBodyFatData(event.weight, event.impedance)
    }

    /**
     * Stores the requested tab, switches to it and then refreshes the profile through
     * updateUserInfo, even when switchFragment ignored the index.
     */
    private fun getTabEvent(event: TabEvent) {
        try {
            mCurrentPosition = event.tab
            switchFragment(mCurrentPosition)
            // 更新个人信息
            updateUserInfo()
        } catch (e: Throwable) { }
    }

    /**
     * Builds a fresh ListModel with fixed options each time and stores it in the listModel
     * property. Its display settings go to updateVersion together with the event's version data,
     * with forced update and MD5 checking turned off.
     */
    private fun getAppUpdateEvent(event: AppUpdateEvent) {
        listModel = ListModel().apply {
            this.forceUpdate = false
            // 更新弹窗 UI 样式
            this.uiTypeValue = 307
            this.checkFileMD5 = false
            // 数据来源类型
            this.sourceTypeVaule = 10
        }
        updateVersion(listModel!!, event.newVersion, event.newVersionInfo, event.updateUrl, event.newVersionSize, event.isForceUpdate)
    }


    /**
     * 更新版本
     */
    private fun updateVersion(listModel: ListModel, newVersion: String, newVersionInfo: String, updateUrl: String, newVersionSize: Long, isForceUpdate: Int) {
        // Each '#' in the release notes becomes a newline, so "Fix A#Fix B" shows as two lines in
        // the update log.
        var newInfo = ""
        if (newVersionInfo.contains("#")) {
            newInfo = newVersionInfo.replace("#", "\n")
        } else {
            newInfo = newVersionInfo
        }
        // 默认更新
        val info = DownloadInfo()
                .setApkUrl(updateUrl)
                .setFileSize(newVersionSize)
                .setProdVersionName(newVersion)
                .setForceUpdateFlag(isForceUpdate)
                .setUpdateLog(newInfo) //注意...换行需要用\n    [多行语句用\n]
        try {
            // The numeric version code comes from getnewVersionNum applied to the version name. If
            // that returns null, the !! throws, the catch prints the exception and the
            // DownloadInfo keeps no version code.
            val proVersionCode = getnewVersionNum(newVersion)!!
            if (ValueUtils.isNotEmpty(proVersionCode)) {
                info.prodVersionCode = proVersionCode
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The library is configured through its singleton before checkUpdate runs. The
        // notification is shown only when isAutoUpdateBackground is false.
        AppUpdateUtils.getInstance().updateConfig.setUiThemeType(listModel.uiTypeValue)
        AppUpdateUtils.getInstance().updateConfig.setNeedFileMD5Check(false)
        AppUpdateUtils.getInstance().updateConfig.setDataSourceType(listModel.sourceTypeVaule)
        AppUpdateUtils.getInstance().updateConfig.setAutoDownloadBackground(listModel.isAutoUpdateBackground) // 下载模式更改
        if (listModel.isAutoUpdateBackground) {
            AppUpdateUtils.getInstance().updateConfig.setShowNotification(false)
        } else {
            AppUpdateUtils.getInstance().updateConfig.setShowNotification(true)
        }
        // The listeners have empty bodies, so nothing in this class reacts to progress or results.
        // checkUpdate(info) then starts the check with the prepared DownloadInfo.
        AppUpdateUtils
                .getInstance()
                .addAppUpdateInfoListener(object : AppUpdateInfoListener {
                    override fun isLatestVersion(isLatest: Boolean) {
                    }
                })
                .addAppDownloadListener(object : AppDownloadListener {
                    override fun downloading(progress: Int) {
                    }

                    override fun downloadFail(msg: String?) {
                    }

                    override fun downloadComplete(path: String?) {
                    }

                    override fun downloadStart() {
                    }

                    override fun reDownload() {
                    }

                    override fun pause() {
                    }
                })
                .checkUpdate(info)
        // Clearing the flag stops updateAppVersion from posting the update event again.
        KeyValueManager.getInstance().updateShowIndexUpdateDialog(false)
    }

    /**
     * Acts only when AppApplication.isBtnJump() is true. fbFlag holds when drainage_config is "7"
     * or "8"; only then are the remote images loaded, the background made clickable and the button
     * actions followed. If a dialog already exists, the call does nothing. Otherwise the builder
     * is created, wired and shown in one pass, and each close path sets myFastDialog to null so
     * the next call rebuilds it.
     */
    fun showMyFastDialog() {
        try {
            // 是否启用
            if (AppApplication.isBtnJump()) {
                val indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()
                val fbFlag = (ValueUtils.isStrNotEmpty(indexDrainageConfigData?.drainage_config) && (indexDrainageConfigData?.drainage_config == "7" || indexDrainageConfigData?.drainage_config == "8"))
                if (myFastDialog == null) {
                    myFastDialog = BaseDialog.Builder<BaseDialog>(this@HomeActivity)
                            .setContentView(R.layout.index_fast_us_dialog) // 设置 Dialog 的布局
                            .setAnimStyle(AnimAction.ANIM_SCALE)
                            .setThemeStyle(R.style.dialog) // 设置 Dialog 主题
                            .setOnKeyListener(object : BaseDialog.OnKeyListener {
                                override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                                    return false
                                }
                            })
                    val contentView = myFastDialog?.contentView
                    val ivExit: ImageView? = contentView?.findViewById(R.id.iv_exit) // 退出
                    val exitTop: View? = contentView?.findViewById(R.id.exit_top) // 退出上
                    val exitDow: View? = contentView?.findViewById(R.id.exit_dow) // 退出下
                    val okBtn: ImageView? = contentView?.findViewById(R.id.btn_dialog_custom_ok) // 确认
                    val ivBgImg: ImageView? = contentView?.findViewById(R.id.iv_bg_img) // 背景图片
                    // The lower exit view closes the dialog and, when configured, passes the close
                    // action to isShowRetainPage. The background, the OK button and the upper exit
                    // view all follow the OK action instead.
                    exitDow?.setOnClickListener {
                        MobclickAgent.onEvent(this@HomeActivity, Constants.SP_HOME_DIALOG_CLOSE)
                        myFastDialog?.dismiss()
                        if (fbFlag) {
                            if (ValueUtils.isNotEmpty(indexDrainageConfigData) && ValueUtils.isStrNotEmpty(indexDrainageConfigData?.dialog_closure_btn_action)) {
                                isShowRetainPage(indexDrainageConfigData?.dialog_closure_btn_action)
                            }
                        }
                        myFastDialog = null
                    }
                    if (fbFlag) {
                        ivBgImg?.setOnClickListener {
                            myFastDialog?.dismiss()
                            MobclickAgent.onEvent(this@HomeActivity, Constants.SP_HOME_DIALOG_OK)
                            if (fbFlag) {
                                if (ValueUtils.isNotEmpty(indexDrainageConfigData) && ValueUtils.isStrNotEmpty(indexDrainageConfigData?.dialog_ok_btn_action)) {
                                    // getActionUrl turns the configured action into a URL, and an
                                    // empty result means no jump.
                                    val url = AppApplication.getActionUrl(indexDrainageConfigData?.dialog_ok_btn_action)
                                    // 是否跳转到同一主体中
                                    if (ValueUtils.isStrNotEmpty(url)) {
                                        AppApplication.jumpSameBtn(this@HomeActivity, url)
                                    }
                                }
                            }
                            myFastDialog = null
                        }
                    }
                    okBtn?.setOnClickListener {
                        myFastDialog?.dismiss()
                        MobclickAgent.onEvent(this@HomeActivity, Constants.SP_HOME_DIALOG_OK)
                        if (fbFlag) {
                            if (ValueUtils.isNotEmpty(indexDrainageConfigData) && ValueUtils.isStrNotEmpty(indexDrainageConfigData?.dialog_ok_btn_action)) {
                                val url = AppApplication.getActionUrl(indexDrainageConfigData?.dialog_ok_btn_action)
                                // 是否跳转到同一主体中
                                if (ValueUtils.isStrNotEmpty(url)) {
                                    AppApplication.jumpSameBtn(this@HomeActivity, url)
                                }
                            }
                        }
                        myFastDialog = null
                    }
                    exitTop?.setOnClickListener {
                        myFastDialog?.dismiss()
                        MobclickAgent.onEvent(this@HomeActivity, Constants.SP_HOME_DIALOG_OK)
                        if (fbFlag) {
                            if (ValueUtils.isNotEmpty(indexDrainageConfigData) && ValueUtils.isStrNotEmpty(indexDrainageConfigData?.dialog_ok_btn_action)) {
                                val url = AppApplication.getActionUrl(indexDrainageConfigData?.dialog_ok_btn_action)
                                // 是否跳转到同一主体中
                                if (ValueUtils.isStrNotEmpty(url)) {
                                    AppApplication.jumpSameBtn(this@HomeActivity, url)
                                }
                            }
                        }
                        myFastDialog = null
                    }
                    // setCancelable(false) stops the back key and outside taps from closing the
                    // dialog, so the views wired above are the only ways out.
                    myFastDialog?.setCancelable(false) // 设置 Dialog 不可取消
                    if (fbFlag) {
                        // 背景图片
                        if (ValueUtils.isNotEmpty(indexDrainageConfigData) && ValueUtils.isStrNotEmpty(indexDrainageConfigData?.dialog_bg_img)) {
                            // A URL containing ".gif" is loaded with asGif so that it animates,
                            // and any other URL loads as a still image. The OK image follows the
                            // same rule, but the exit image always loads as a still.
                            if ((indexDrainageConfigData?.dialog_bg_img)!!.contains(".gif")) {
                                GlideApp.with(this@HomeActivity)
                                        .asGif()
                                        .load(indexDrainageConfigData?.dialog_bg_img)
                                        .into(ivBgImg!!)
                            } else {
                                GlideApp.with(this@HomeActivity)
                                        .load(indexDrainageConfigData?.dialog_bg_img)
                                        .into(ivBgImg!!)
                            }
                        }
                        // 确认
                        if (ValueUtils.isNotEmpty(indexDrainageConfigData) && ValueUtils.isStrNotEmpty(indexDrainageConfigData?.dialog_ok_btn_img)) {
                            if ((indexDrainageConfigData?.dialog_ok_btn_img)!!.contains(".gif")) {
                                GlideApp.with(this@HomeActivity)
                                        .asGif()
                                        .load(indexDrainageConfigData?.dialog_ok_btn_img)
                                        .into(okBtn!!)
                            } else {
                                GlideApp.with(this@HomeActivity)
                                        .load(indexDrainageConfigData?.dialog_ok_btn_img)
                                        .into(okBtn!!)
                            }
                        } else {
                            // Without a configured OK image, the OK button is hidden rather than
                            // left blank.
                            if (okBtn != null) {
                                okBtn.visibility = View.GONE
                            }
                        }
                        // 退出按钮
                        if (ValueUtils.isNotEmpty(indexDrainageConfigData) && ValueUtils.isStrNotEmpty(indexDrainageConfigData?.dialog_closure_btn_img)) {
                            GlideApp.with(this@HomeActivity)
                                    .load(indexDrainageConfigData?.dialog_closure_btn_img)
                                    .into(ivExit!!)
                        }
                    }

                    // The analytics hit and the dim settings apply only when the newly built
                    // dialog is not already showing.
                    if (!(myFastDialog?.isShowing ?: false)) {
                        MobclickAgent.onEvent(this@HomeActivity, Constants.SP_HOME_SHOW_DIALOG)
                        myFastDialog?.setBackgroundDimEnabled(true) // 设置背景是否昏暗
                        myFastDialog?.setBackgroundDimAmount(0.8f) // 设置背景昏暗度
                        myFastDialog?.show()
                    }
                }
            }
        } catch (e: Throwable) { Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(e)}") }
    }

    /**
     * Requests the address list for the current uid; the !! requires a non-null uid. The callback
     * body is empty, so only HttpCallback's own handling applies.
     */
    fun getGetAddressListDataApi() {
        EasyHttpApiManager
                .getInstance()
                .getAddressListDataApi(this@HomeActivity, object : HttpCallback<HttpListData<AddressItem>>(this@HomeActivity) {}, AppApplication.getUid()!!)
    }

    /** 播放收到消息提示音 */
    fun sendMsgMediaPlayer() {
        // Releases any player left by an earlier call before creating the next one, so at most one
        // is held at a time. If create returns null, the !! throws and the catch leaves
        // mediaPlayer null.
        try {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(this, R.raw.muci_msg_get_end)
            mediaPlayer!!.apply {
                this.start()
            }
        } catch (e: Throwable) { }
        val player = mediaPlayer
        // The timer releases the player only if the field still holds the one this call created.
        // Example: with calls at 0 ms and 500 ms, the first timer fires at 1000 ms, finds the
        // second player and skips it; the second timer releases that player at 1500 ms.
        postDelayed({
            if (mediaPlayer != null && mediaPlayer === player) {
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        }, 1000)
    }

    /**
     * 发送通知消息
     */
    fun sendNotificationMsg() {
        // With notification permission, the message is shown as a system notification on
        // default_channel; without it, a short sound plays instead.
        if (checkNotificationPermission()) {
            createNotificationChannel()
            sendNotification("温馨提示,", "你有新的消息")
        } else {
            sendMsgMediaPlayer()
        }
    }

    /**
     * 创建通知渠道（Android 8.0 及以上）
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one sendNotification uses. Android applies sound and
            // vibration only when a channel is first created, so changes here do not reach devices
            // that already have the channel.
            val channel = NotificationChannel("default_channel", "默认通知", NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "重要通知渠道"
            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(100L, 200L, 300L, 400L)
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build())
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * 发送通知，点击后回到主页面
     */
    private fun sendNotification(title: String, message: String) {
        val intent = Intent(this, HomeActivity::class.java)
        // CLEAR_TOP removes any activities stacked above an existing HomeActivity when the
        // notification is tapped.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("from_notification", true)
        intent.putExtra("notification_id", 1)
        // FLAG_IMMUTABLE exists only from API 23, hence the version check. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes its extras.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val notification: Notification = NotificationCompat.Builder(this, "default_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()
        // The fixed id 1 makes each new message notification replace the previous one rather than
        // stack beside it.
        NotificationManagerCompat.from(this).notify(1, notification)
    }

}
