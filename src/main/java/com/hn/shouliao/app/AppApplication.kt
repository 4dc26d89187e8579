package com.hn.shouliao.app

import android.app.Activity
import cn.jiguang.verifysdk.api.JVerificationInterface
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.hjq.http.EasyConfig
import com.hjq.toast.ToastUtils
import com.hn.shouliao.BuildConfig
import com.hn.shouliao.R
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.IndexDialogShowDataApi
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.ActivityManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.AppTool
import com.hn.shouliao.tools.SPTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.device.devicelist.AddressItem
import com.hn.shouliao.ui.device.devicelist.ChatDistribute
import com.hn.shouliao.ui.device.devicelist.DeviceVo
import com.hn.shouliao.ui.device.devicelist.IndexDrainageConfigData
import com.hn.shouliao.ui.device.devicelist.OrderGoods
import com.hn.shouliao.ui.device.devicelist.ServiceData
import com.hn.shouliao.ui.device.devicelist.ShopOrder
import com.hn.shouliao.ui.device.devicelist.TabEvent
import com.hn.shouliao.ui.device.devicelist.UserInfo
import com.hn.shouliao.ui.device.devicelist.WeightLogsInfo
import com.hn.shouliao.ui.device.util.log.MyQueueLinkedUtils
import com.hn.shouliao.ui.jg.JgMainActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.peng.ppscale.PPBluetoothKit
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import okhttp3.OkHttpClient
import okhttp3.Response
import timber.log.Timber
import java.io.Serializable
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The app: start-up (preferences, activity tracking, HTTP, network and SDK log callbacks, the log
 * writer; after the privacy consent Umeng and WeChat) and the app-wide state the screens
 * share, reached through the companion in both getter and property form.
 */
class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        // a new process: nothing cached from an earlier Application
        mUserInfo = null; mUserInfoLoaded = false; mWeightLogsData = null; mDefaultDeviceVo = null
        mDefaultDeviceLoaded = false; mChatDistribute = null; mOrderGoods = null; mServiceData = null
        mIndexDialogShow = null; mAddressItemList = null; mDrainageJson = null; mDrainageConfig = null
        sdkReady = false
        SPTool.init(this)
        ToastUtils.init(this)
        // The lists' pull-to-refresh header and load-more footer, where a layout declares none.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
        ActivityManager.getInstance().init(this)
        initHttp()
        try {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
                ?.registerDefaultNetworkCallback(NetworkLostCallback())
        } catch (e: RuntimeException) {
            Timber.w(e, "network callback not registered")
        }
        PPBluetoothKit.setDebugLogCallBack(LefuLogCallBack())
        MyQueueLinkedUtils.start(this)
        if (KeyValueManager.getInstance().isUserSelectOk()) {
            initSdk()
        }
    }

    /** The orders placed in this app, newest first (kept in preferences). */
    class MyOrder : Serializable {
        var orderList: MutableList<ShopOrder> = ArrayList()
    }

    companion object {
        /** Placeholders: the real ids belong to the app's WeChat, Umeng and WeCom accounts. */
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
        private const val WX_MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID"
        private const val WX_CORP_ID = "YOUR_WX_CORP_ID"
        private const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"

        private const val KEY_SEX = "app_user_sex"
        private const val KEY_AGE = "app_user_age"
        private const val KEY_HEIGHT = "app_user_height"
        private const val KEY_WEIGHT = "app_user_weight"

        private val gson = Gson()
        private lateinit var app: AppApplication
        private var sdkReady = false

        private var mUserInfo: UserInfo? = null
        private var mUserInfoLoaded = false
        private var mWeightLogsData: WeightLogsInfo? = null
        private var mDefaultDeviceVo: DeviceVo? = null
        private var mDefaultDeviceLoaded = false
        private var mChatDistribute: ChatDistribute? = null
        private var mOrderGoods: OrderGoods? = null
        private var mServiceData: ServiceData? = null
        private var mIndexDialogShow: IndexDialogShowDataApi.Bean? = null
        private var mAddressItemList: MutableList<AddressItem>? = null
        private var mDrainageJson: String? = null
        private var mDrainageConfig: IndexDrainageConfigData? = null

        private var tts: TextToSpeech? = null
        private var ttsReady = false
        private val ttsPending = ArrayList<String>()

        /** The WeChat API, set up by initSdk(). */
        var iwxapi: IWXAPI? = null

        /** The HTTP client: server address, JSON replies, the user's token on every request. */
        fun initHttp() {
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val token = KeyValueManager.getInstance().getUserToken()
                    val request = if (ValueUtils.isStrNotEmpty(token)) {
                        chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                    } else {
                        chain.request()
                    }
                    val response = chain.proceed(request)
                    if (ValueUtils.isStrNotEmpty(token) &&
                        envelopeCode(response) == Constants.NETWORK_STATUS_CODE_FOR_401
                    ) {
                        Handler(Looper.getMainLooper()).post { loginExpired(token) }
                    }
                    response
                }
                .build()
            EasyConfig.with(client)
                .setServer(BuildConfig.HOST_URL)
                .addHeader("Accept", "application/json")
                .into()
        }

        /** The "code" of a JSON reply's envelope, or null. */
        private fun envelopeCode(response: Response): Int? = try {
            if (response.body?.contentType()?.subtype != "json") null
            else JsonParser.parseString(response.peekBody(1L shl 20).string()).asJsonObject.get("code")?.asInt
        } catch (e: Exception) {
            null
        }

        /**
         * The server's expired-login answer (the code's 401), handled as IndexFragment handles it: say so, open the
         * login screen and close the others. The token is dropped at the first such answer, so the requests still
         * under way do not repeat it.
         */
        private fun loginExpired(token: String) {
            if (KeyValueManager.getInstance().getUserToken() != token) return
            KeyValueManager.getInstance().setUserToken("")
            ToastUtils.show(R.string.common_your_account_has_been_offline)
            app.startActivity(Intent(app, JgMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            ActivityManager.getInstance().finishOtherActivities(JgMainActivity::class.java)
        }

        /** The SDKs that may only start after the user accepted the privacy terms. Runs once. */
        fun initSdk() {
            if (sdkReady) return
            sdkReady = true
            try {
                UMConfigure.init(app, UMENG_APP_KEY, BuildConfig.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "")
            } catch (t: Throwable) {
                Timber.e(t, "Umeng init failed")
            }
            try {
                iwxapi = WXAPIFactory.createWXAPI(app, WX_APP_ID, true).also { it.registerApp(WX_APP_ID) }
            } catch (t: Throwable) {
                Timber.e(t, "WeChat API init failed")
            }
            JVerificationInterface.init(app)
        }

        fun getMyContext(): Context = app

        val myContext: Context
            @JvmName("myContextValue") get() = getMyContext()

        @Synchronized
        fun getUserInfo(): UserInfo? {
            if (!mUserInfoLoaded) {
                mUserInfoLoaded = true
                mUserInfo = fromJson(KeyValueManager.getInstance().getUserInfo(), UserInfo::class.java)
            }
            return mUserInfo
        }

        @Synchronized
        fun setUserInfo(info: UserInfo?) {
            mUserInfo = info
            mUserInfoLoaded = true
            KeyValueManager.getInstance().setUserInfo(if (info == null) null else gson.toJson(info))
        }

        var userInfo: UserInfo?
            @JvmName("userInfoValue") get() = getUserInfo()
            @JvmName("userInfoValue") set(value) = setUserInfo(value)

        /** The signed-in user's id (from user_info). */
        fun getUid(): Int? = getUserInfo()?.uid

        val uid: Int?
            @JvmName("uidValue") get() = getUid()

        /** The profile chosen in the app (setup screens, profile edits), else the server's, else defaults. */
        fun getSex(): Int? = localInt(KEY_SEX) ?: getUserInfo()?.sex ?: 2

        fun setSex(sex: Int?) = setLocalInt(KEY_SEX, sex)

        fun getAge(): Int? = localInt(KEY_AGE) ?: getUserInfo()?.age ?: 25

        fun setAge(age: Int?) = setLocalInt(KEY_AGE, age)

        fun getHeight(): Int? = localInt(KEY_HEIGHT) ?: getUserInfo()?.height ?: 160

        fun setHeight(height: Int?) = setLocalInt(KEY_HEIGHT, height)

        fun getWeight(): Int? = localInt(KEY_WEIGHT) ?: getUserInfo()?.weight ?: 70

        fun setWeight(weight: Int?) = setLocalInt(KEY_WEIGHT, weight)

        private fun localInt(key: String): Int? {
            val v = SPTool.getInstance().get(key, Int.MIN_VALUE)
            return if (v == Int.MIN_VALUE) null else v
        }

        private fun setLocalInt(key: String, value: Int?) {
            SPTool.getInstance().set(key, value)
        }

        fun getWeightLogsData(): WeightLogsInfo? = mWeightLogsData

        fun setWeightLogsData(info: WeightLogsInfo?) {
            mWeightLogsData = info
        }

        var weightLogsData: WeightLogsInfo?
            @JvmName("weightLogsDataValue") get() = getWeightLogsData()
            @JvmName("weightLogsDataValue") set(value) = setWeightLogsData(value)

        /** The scale the user bound last (kept in preferences). */
        fun getDefaultDeviceVoData(): DeviceVo? {
            if (!mDefaultDeviceLoaded) {
                mDefaultDeviceLoaded = true
                mDefaultDeviceVo = fromJson(
                    KeyValueManager.getInstance().getDefaultDeviceVoInfo(), DeviceVo::class.java
                )
            }
            return mDefaultDeviceVo
        }

        fun setDefaultDeviceVoData(device: DeviceVo?) {
            mDefaultDeviceVo = device
            mDefaultDeviceLoaded = true
            KeyValueManager.getInstance().setDefaultDeviceVoInfo(if (device == null) null else gson.toJson(device))
        }

        val defaultDeviceVoData: DeviceVo?
            @JvmName("defaultDeviceVoDataValue") get() = getDefaultDeviceVoData()

        fun getChatDistribute(): ChatDistribute? = mChatDistribute

        fun setChatDistributeInfo(info: ChatDistribute?) {
            mChatDistribute = info
        }

        val chatDistribute: ChatDistribute?
            @JvmName("chatDistributeValue") get() = getChatDistribute()

        fun getServiceData(): ServiceData? = mServiceData

        fun setServiceData(data: ServiceData?) {
            mServiceData = data
        }

        val serviceData: ServiceData?
            @JvmName("serviceDataValue") get() = getServiceData()

        fun getOrderGoods(): OrderGoods? = mOrderGoods

        fun setOrderGoods(goods: OrderGoods?) {
            mOrderGoods = goods
        }

        val orderGoods: OrderGoods?
            @JvmName("orderGoodsValue") get() = getOrderGoods()

        /** The user's orders, kept in preferences; never null. */
        var myOrder: MyOrder?
            get() = fromJson(KeyValueManager.getInstance().getMyOrder(), MyOrder::class.java) ?: MyOrder()
            set(value) = KeyValueManager.getInstance().setMyOrder(if (value == null) null else gson.toJson(value))

        fun getAddressItemList(): MutableList<AddressItem>? = mAddressItemList

        fun setAddressItemList(list: List<AddressItem>?) {
            mAddressItemList = list?.let { it as? MutableList<AddressItem> ?: it.toMutableList() }
            val chosen = getAddress()
            KeyValueManager.getInstance().setAddress(if (chosen == null) null else gson.toJson(chosen))
        }

        var addressItemList: MutableList<AddressItem>?
            @JvmName("addressItemListValue") get() = getAddressItemList()
            @JvmName("addressItemListValue") set(value) = setAddressItemList(value)

        /**
         * The delivery address: the one picked in the list, else the default one, else the first;
         * before the list is loaded, the last one used.
         */
        fun getAddress(): AddressItem? {
            val list = mAddressItemList
            if (list.isNullOrEmpty()) {
                return fromJson(KeyValueManager.getInstance().getAddress(), AddressItem::class.java)
            }
            return list.firstOrNull { it.isSelect } ?: list.firstOrNull { it.defaults == 1 } ?: list[0]
        }

        val address: AddressItem?
            @JvmName("addressValue") get() = getAddress()

        fun getIndexDialogShow(): IndexDialogShowDataApi.Bean? = mIndexDialogShow

        fun setIndexDialogShow(bean: IndexDialogShowDataApi.Bean?) {
            mIndexDialogShow = bean
        }

        val indexDialogShow: IndexDialogShowDataApi.Bean?
            @JvmName("indexDialogShowValue") get() = getIndexDialogShow()

        /** Jumps out of the app (WeChat, WeCom, mini-program, promotion pages) are on when index_pop_show says "1". */
        fun isBtnJump(): Boolean = getIndexDialogShow()?.value == "1"

        val isBtnJump: Boolean
            @JvmName("btnJumpValue") get() = isBtnJump()

        /** The drainage_config value fetched from get_config (JSON), parsed; null before it is fetched. */
        fun getIndexDrainageConfigData(): IndexDrainageConfigData? {
            val json = KeyValueManager.getInstance().getAppConfig(Constants.SP_DRAINAGE_CONFIG)
            if (json != mDrainageJson) {
                mDrainageJson = json
                mDrainageConfig = fromJson(json, IndexDrainageConfigData::class.java)
            }
            return mDrainageConfig
        }

        val indexDrainageConfigData: IndexDrainageConfigData?
            @JvmName("indexDrainageConfigDataValue") get() = getIndexDrainageConfigData()

        /** The action configured for key in drainage_config's actions, or "". */
        fun getActionUrl(key: String?): String {
            if (ValueUtils.isStrEmpty(key)) return ""
            val action = getIndexDrainageConfigData()?.actions?.firstOrNull { it.key == key }?.action
            return action ?: ""
        }

        fun getPrivacyUrl(): String = Constants.SP_PRIVACY_URL

        val privacyUrl: String
            @JvmName("privacyUrlValue") get() = getPrivacyUrl()

        /** The configured default jump: drainage_btn_url, else drainage_config's mainAction. */
        fun jumpSameBtn(activity: Activity?) {
            jumpSameBtn(activity, null)
        }

        /** Copies text (the user's answers) to the clipboard for pasting in the chat, then jumps. */
        fun jumpSameBtn(activity: Activity?, action: String?, text: String?) {
            if (ValueUtils.isStrNotEmpty(text)) {
                AppTool.copy(app, text)
            }
            jumpSameBtn(activity, action)
        }

        /**
         * Follows an action: the qingnai_* schemes go to WeChat / WeCom / the mini-program,
         * native_function:// to nativeFunction, anything else (web page or in-app screen) to
         * ActionRouteManager. An empty action takes the configured default.
         */
        fun jumpSameBtn(activity: Activity?, action: String?) {
            var target = action?.trim() ?: ""
            if (target.isEmpty()) {
                target = KeyValueManager.getInstance().getAppConfig(Constants.SP_DRAINAGE_BTN_URL)?.trim() ?: ""
            }
            if (target.isEmpty()) {
                target = getIndexDrainageConfigData()?.mainAction?.trim() ?: ""
            }
            if (target.isEmpty()) return
            when {
                target == Constants.SP_BANNER_QING_NAI_Wx -> jumpToQingNaiWxSapp()
                target.startsWith(Constants.SP_BANNER_QING_NAI_Wx_URL) ->
                    jumpToQingNaiWxSapp(decode(target.substring(Constants.SP_BANNER_QING_NAI_Wx_URL.length)))
                target == Constants.SP_BANNER_QING_NAI_GOODS -> jumpToQingNaiGoods()
                target.startsWith(Constants.SP_BANNER_QING_NAI_GOODS_URL) ->
                    jumpToQingNaiGoods(decode(target.substring(Constants.SP_BANNER_QING_NAI_GOODS_URL.length)))
                target == Constants.SP_BANNER_QINGNAI_QYWX -> jumpToQyWx()
                target.startsWith(Constants.SP_BANNER_QINGNAI_QYWX_URL) ->
                    jumpToQyWx(decode(target.substring(Constants.SP_BANNER_QINGNAI_QYWX_URL.length)))
                target.startsWith(Constants.SP_BANNER_QINGNAI_WXKF_URL) ->
                    jumpToWeiXinKeFu(target.substring(Constants.SP_BANNER_QINGNAI_WXKF_URL.length))
                target.startsWith(Constants.SP_BANNER_NATIVE_FUNCTION_URL) ->
                    nativeFunction(target.substring(Constants.SP_BANNER_NATIVE_FUNCTION_URL.length))
                activity != null -> ActionRouteManager.getInstance().analysisAction(target, activity)
            }
        }

        /** Opens the brand mini-program at its home page. */
        fun jumpToQingNaiWxSapp() {
            launchMiniProgram(WX_MINI_PROGRAM_ID, "")
        }

        /** Opens a mini-program: "gh_xxx[/path]" names one, anything else is a path in the brand mini-program. */
        fun jumpToQingNaiWxSapp(target: String) {
            if (target.startsWith("gh_")) {
                val slash = target.indexOf('/')
                if (slash < 0) launchMiniProgram(target, "")
                else launchMiniProgram(target.substring(0, slash), target.substring(slash + 1))
            } else {
                launchMiniProgram(WX_MINI_PROGRAM_ID, target)
            }
        }

        /** Opens the course goods page of the brand mini-program. */
        fun jumpToQingNaiGoods() {
            launchMiniProgram(WX_MINI_PROGRAM_ID, decode(Constants.WEIXIN_YS_SEE_URL))
        }

        /** Opens the given goods page (a mini-program path) of the brand mini-program. */
        fun jumpToQingNaiGoods(path: String) {
            launchMiniProgram(WX_MINI_PROGRAM_ID, path)
        }

        /** Opens the WeCom customer service set in the kf_qywx_id config, else the visitor contact page. */
        fun jumpToQyWx() {
            val configured = KeyValueManager.getInstance().getAppConfig(Constants.SP_KF_QYWX_ID)
            jumpToQyWx(if (ValueUtils.isStrNotEmpty(configured)) configured else Constants.WEIXIN_VISITOR_SUCCESS_URL)
        }

        /** Opens a WeCom customer service chat: a full link, or a service id. */
        fun jumpToQyWx(chatId: String) {
            val url = if (chatId.startsWith("http")) chatId else "https://work.weixin.qq.com/kfid/$chatId"
            openCustomerService(url)
        }

        /** Opens a WeChat customer service chat: a full link, or a service id. */
        fun jumpToWeiXinKeFu(contact: String) {
            jumpToQyWx(contact)
        }

        /**
         * Runs in-app functions named by id (several may be comma-separated): the IM page event
         * or a number switches the home tab; any other id is posted on the event bus under its
         * own name.
         */
        fun nativeFunction(functionIds: String) {
            for (raw in functionIds.split(",")) {
                val id = raw.trim()
                if (id.isEmpty()) continue
                val tab = if (id == Constants.SP_FRAGMENT_IM_PAGE_EVENT) 3 else id.toIntOrNull()
                if (tab != null) {
                    LiveEventBus.get(Constants.SP_VAPP_DATA__EVENT_CODE_TAB, TabEvent::class.java).post(TabEvent(tab))
                } else {
                    LiveEventBus.get(id, String::class.java).post(id)
                }
            }
        }

        private fun wxReady(): IWXAPI? {
            val api = iwxapi
            if (api == null || !api.isWXAppInstalled) {
                Toast.makeText(app, "请先安装微信", Toast.LENGTH_SHORT).show()
                return null
            }
            return api
        }

        private fun launchMiniProgram(userName: String, path: String) {
            val api = wxReady() ?: return
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName
            req.path = path
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        }

        private fun openCustomerService(url: String) {
            val api = wxReady() ?: return
            val req = WXOpenCustomerServiceChat.Req()
            req.corpId = WX_CORP_ID
            req.url = url
            api.sendReq(req)
        }

        private fun decode(text: String): String = try {
            URLDecoder.decode(text, "UTF-8")
        } catch (e: IllegalArgumentException) {
            text
        }

        private val metricIcons: Map<String, Int> by lazy {
            mapOf(
                "BMR_name" to R.mipmap.ic_data_bmr_top_img,
                "BMI_name" to R.mipmap.ic_data_bmi_top_img,
                "Bodyfat_name" to R.mipmap.ic_data_zfl_tiop_img,
                "BodyFatKg_name" to R.mipmap.ic_dada_zfls_top_img,
                "MusRate_name" to R.mipmap.ic_body_fat_jrl_top_img,
                "mus_name" to R.mipmap.ic_data_stjrl_top_img,
                "proteinPercentage_name" to R.mipmap.ic_data_dbzl_top_img,
                "water_name" to R.mipmap.ic_data_tsfl_top_img,
                "BodySubcutaneousFat_name" to R.mipmap.ic_data_pxzfl_top_img,
                "BodySkeletal_name" to R.mipmap.ic_data_ggl1_top_img,
                "SkeletalMuscleKg_name" to R.mipmap.ic_data_gljl_top_img,
                "visfat_name" to R.mipmap.ic_data_nzzfl_top_img,
                "MuscleControl_name" to R.mipmap.ic_data_jrkzl_top_img,
                "BodyControlLiang_name" to R.mipmap.ic_data_zfkzl_top_img,
                "BodyIdealWeight_name" to R.mipmap.ic_data_lxtz_top_img,
                "BodyLBW_name" to R.mipmap.ic_data_qztz_top_img,
                "BodyControl_name" to R.mipmap.ic_data_kztz_top_img,
                "bone_name" to R.mipmap.ic_data_stgl_top_img,
                "BodyType_name" to R.mipmap.ic_data_stlx_top_img,
                "FatGrade_name" to R.mipmap.ic_data_fpdj_top_img,
                "BodyScore_name" to R.mipmap.ic_data_jkpf_top_img,
                "physicalAgeValue_name" to R.mipmap.ic_data_stnl_top_img,
                "BodyHealth_name" to R.mipmap.ic_data_jkpj_top_img,
                "Weight_name" to R.mipmap.ic_data_df_top_img,
                "heart_name" to R.mipmap.ic_data_df_top_img
            )
        }

        /** The icon of a body metric (key as the calculator names it), or 0 for a metric the grid does not show. */
        fun getImgId(key: String?): Int = metricIcons[key] ?: 0

        /** Like getImgId, but every metric gets an icon (the default one when it has none of its own). */
        fun getImgId2(key: String?): Int = metricIcons[key] ?: R.mipmap.ic_data_df_top_img

        /** The grades a metric is judged by, in the labels BodyFatFlagDataTool colours. */
        private val metricGrades: Map<String, String> = mapOf(
            "BodyFatKg_name" to "偏低、标准、偏高、过高、严重偏高",
            "Weight_name" to "偏低、标准、偏高",
            "BMR_name" to "偏低、优秀",
            "BMI_name" to "偏低、标准、偏高、过高",
            "Bodyfat_name" to "偏低、标准、偏高、过高、超高",
            "MusRate_name" to "不足、标准、优秀",
            "mus_name" to "偏低、标准、优秀",
            "proteinPercentage_name" to "偏低、标准、优秀",
            "water_name" to "偏低、标准、优秀",
            "BodySubcutaneousFat_name" to "偏低、标准、偏高",
            "BodySkeletal_name" to "偏低、标准、优秀",
            "SkeletalMuscleKg_name" to "不足、标准、优秀",
            "visfat_name" to "标准、偏高、高",
            "bone_name" to "偏低、标准、优秀",
            "FatGrade_name" to "偏瘦、标准、偏胖、肥胖、超胖、极胖",
            "heart_name" to "偏低、标准、偏高、过高",
            "physicalAgeValue_name" to "年轻、偏大"
        )

        /** The text of a metric's grade help dialog. */
        fun getDesFlag(key: String?): String {
            val grades = metricGrades[key]
                ?: return "该指标没有判定等级，数值根据您的性别、年龄、身高和本次测量计算，仅供参考。"
            return "判定等级：$grades。结果根据您的性别、年龄、身高和本次测量计算，仅供参考。"
        }

        /** Speaks text (queued after what is being said) unless speech is switched off. */
        @Synchronized
        fun showSpeak(text: String) {
            if (KeyValueManager.getInstance().isOpenTTS() == false || text.isBlank()) return
            val engine = tts
            if (engine == null) {
                ttsPending.add(text)
                val created = TextToSpeech(app) { status -> onTtsReady(status) }
                // A failure can be reported inside the constructor, before tts is set; it has then
                // cleared the pending list.
                if (ttsPending.isEmpty()) created.shutdown() else tts = created
                return
            }
            if (ttsReady) speak(engine, text) else ttsPending.add(text)
        }

        /** Stops speaking and drops what was waiting to be said. */
        @Synchronized
        fun stopSpeak() {
            ttsPending.clear()
            tts?.stop()
        }

        @Synchronized
        private fun onTtsReady(status: Int) {
            ttsReady = status == TextToSpeech.SUCCESS
            if (!ttsReady) {
                Timber.w("TextToSpeech unavailable (%d)", status)
                ttsPending.clear()
                tts?.shutdown()
                tts = null
                return
            }
            val engine = tts ?: return
            engine.setLanguage(Locale.CHINA)
            for (text in ttsPending) speak(engine, text)
            ttsPending.clear()
        }

        private fun speak(engine: TextToSpeech, text: String) {
            engine.speak(text, TextToSpeech.QUEUE_ADD, null, "speak" + System.nanoTime())
        }

        private fun <T> fromJson(json: String?, type: Class<T>): T? {
            if (ValueUtils.isStrEmpty(json)) return null
            return try {
                gson.fromJson(json, type)
            } catch (e: RuntimeException) {
                Timber.w(e, "unreadable %s", type.simpleName)
                null
            }
        }
    }
}
