/*
 * Drives an AI nutrition Q&A tab that combines a scripted health questionnaire chat, an FAQ list,
 * a body-fat summary grid and an image wall. Network requests go through EasyHttpApiManager with
 * callback objects that call back into updateData, updatePage and getUpdateBookByNoEvent. Body
 * data is computed on a worker thread in getBodyData and posted back to the UI in
 * updateBodyFatData. Every chat bubble is appended to the shared messages list through sendMsg,
 * which posts delayed and relies on the adapter built in initView, so initView must run before any
 * message is added. The questionnaire is a map of nodes linked by nextJump keys; optionNextJump
 * posts a node and OnHealthListener routes option taps back into that chain.
 */
package com.hn.shouliao.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestListener
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyHttp
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.app.TitleBarFragment
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.api.UpdateChatUserTimeApi
import com.hn.shouliao.http.api.UpdateImagesApi
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.BodyFatFlagDataTool
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.HomeActivity
import com.hn.shouliao.ui.activity.ImagePreviewActivity
import com.hn.shouliao.ui.activity.ImageSelectActivity
import com.hn.shouliao.ui.adapter.AiBodyFatDataListAdapter
import com.hn.shouliao.ui.adapter.AiFAQListAdapter
import com.hn.shouliao.ui.adapter.HealthListAdapter
import com.hn.shouliao.ui.adapter.ImageWanllAdapter
import com.hn.shouliao.ui.device.devicelist.AiFAQData
import com.hn.shouliao.ui.device.devicelist.Attachments
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData
import com.hn.shouliao.ui.device.devicelist.ChatMessage2
import com.hn.shouliao.ui.device.devicelist.GoodsInfoItem
import com.hn.shouliao.ui.device.devicelist.HealthInfo
import com.hn.shouliao.ui.device.devicelist.HealthInfoMsg
import com.hn.shouliao.ui.device.devicelist.IndexDrainageConfigData
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.ui.device.devicelist.Option
import com.hn.shouliao.ui.device.devicelist.OrderGoods
import com.hn.shouliao.ui.device.devicelist.ShopOrder
import com.hn.shouliao.ui.device.devicelist.TabEvent
import com.hn.shouliao.ui.device.devicelist.TabPageSelectedEvent
import com.hn.shouliao.ui.device.language.JsonLanguageDefaultValueUtils
import com.hn.shouliao.ui.device.util.DataUtil
import com.hn.shouliao.ui.device.util.UnitUtil
import com.hn.shouliao.ui.shop.ConfirmOrderActivity
import com.hn.shouliao.ui.user.BodyFatKnowledgeActivity
import com.hn.shouliao.ui.user.ChatActivity
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
import com.shouliao.hx.im.ImConfig
import com.shouliao.hx.im.MyEMMessageEvent
import com.umeng.analytics.MobclickAgent

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.Random

import kotlin.math.abs

import timber.log.Timber

/**
 * Also acts as the click listener for the FAQ list rows; see onItemClick near the end of the
 * class.
 */
class AiQaFragment : TitleBarFragment<HomeActivity>(), BaseAdapter.OnItemClickListener {

    companion object {
        /**
         * Takes no arguments, so all state is loaded later by initView and initData.
         */
        fun newInstance(): AiQaFragment {
            return AiQaFragment()
        }
    }

    /**
     * Each view is looked up on first access and cached by lazy, including a null result, so none
     * of these may be read before the fragment's view exists.
     */
    private val ll_et_ai: LinearLayout? by lazy { findViewById(R.id.ll_et_ai) }
    private val rv_faq: RecyclerView? by lazy { findViewById(R.id.rv_faq) }
    private val scrollView: NestedScrollView? by lazy { findViewById(R.id.scroll_view) }

    private val rvChatMessages: RecyclerView? by lazy { findViewById(R.id.rv_chat_messages) }
    private val atv_emily_dsc: AppCompatTextView? by lazy { findViewById(R.id.atv_emily_dsc) }
    private val atv_faq_item: AppCompatTextView? by lazy { findViewById(R.id.atv_faq_item) }
    private val atv_emily_title: AppCompatTextView? by lazy { findViewById(R.id.atv_emily_title) }
    private val atv_bil_num: AppCompatTextView? by lazy { findViewById(R.id.atv_bil_num) }

    /**
     * Despite its name this is the photo button; initView binds it to the image picker and
     * permission dialog.
     */
    private val icom_main_more: AppCompatImageView? by lazy { findViewById(R.id.aiv_user_poto) }
    private val etMessage: AppCompatEditText? by lazy { findViewById(R.id.et_message) }
    private val btnSend: AppCompatImageView? by lazy { findViewById(R.id.btn_send) }
    private val ic_ai_service_goto: View? by lazy { findViewById(R.id.ic_ai_service_goto) }
    private val activityRootView: View? by lazy { findViewById(R.id.activity_root_view) }
    private val ic_goods_car: View? by lazy { findViewById(R.id.ic_goods_car) }
    private val ll_faq: View? by lazy { findViewById(R.id.ll_faq) }
    private val atv_faq_update: View? by lazy { findViewById(R.id.atv_faq_update) }
    private val rv_stsj: RecyclerView? by lazy { findViewById(R.id.rv_stsj) }
    private val ll_my_stsj_open_btn: LinearLayout? by lazy { findViewById(R.id.ll_my_stsj_open_btn) }
    private val ll_jkpf: LinearLayout? by lazy { findViewById(R.id.ll_jkpf) }
    private val atv_ai_stsj_open_btn: AppCompatTextView? by lazy { findViewById(R.id.atv_ai_stsj_open_btn) }
    private val aiv_jkpf_title: AppCompatTextView? by lazy { findViewById(R.id.aiv_jkpf_title) }
    private val aiv_ai_stsj_open_btn: AppCompatImageView? by lazy { findViewById(R.id.aiv_ai_stsj_open_btn) }
    private val rv_img_wall: RecyclerView? by lazy { findViewById(R.id.rv_img_wall) }
    private val atv_students_num: AppCompatTextView? by lazy { findViewById(R.id.atv_students_num) }
    private val atv_content: AppCompatTextView? by lazy { findViewById(R.id.atv_content) }
    private val tv_talent: AppCompatTextView? by lazy { findViewById(R.id.tv_talent) }
    private val atv_weight: AppCompatTextView? by lazy { findViewById(R.id.atv_weight) }//体重
    private val atv_star: AppCompatTextView? by lazy { findViewById(R.id.atv_star) }//星级
    private val aiv_top_service: AppCompatImageView? by lazy { findViewById(R.id.aiv_top_service) }

    /**
     * Starts at 230 and is replaced by the decor-view layout listener in initView; the root-view
     * listener pads the layout by keyboardHeight - 175.
     */
    private var keyboardHeight = 230
    /**
     * Category argument passed to getAiFAQ for every FAQ page request.
     */
    private val type = "FAQ"
    var isScrollToBottom = true //是否需滚动到底部


    /**
     * Created in initView; sendMsg dereferences it with !!, so it must exist before any message is
     * posted.
     */
    internal var adapter: ChatAdapter? = null
    /**
     * The same list instance is handed to ChatAdapter, so an add here becomes visible only after
     * the adapter is notified.
     */
    internal var messages: MutableList<ChatMessage2> = java.util.ArrayList()
    private var aiFAQListAdapter: AiFAQListAdapter? = null

    private var aiFlagMsgChangId = 0
    private var aiFlagMsgChangDes = ""

    private var isActiveAiFlagMsgChang = false

    /**
     * Serves both as the input hint and as the text sent when the keyboard is hidden;
     * updateIMSendMsgDfTitle replaces it from the drainage config.
     */
    var iMSendMsgDfTitle: String? = "开始体质评估>>>"

    /**
     * Built-in questionnaire used only when the drainage config supplies no healthInfoMap. Its
     * nextJump chain runs hello, user_sex, user_age, user_height, user_weight, customer_service,
     * while artificial_service is reached only through updateArtificialService. The JSON has no
     * defaultMapKey entry, so updateHealthInfoMap starts from the hello key.
     */
    private val healthInfo =
        "{\"healthInfoMap\":{\"hello\":{\"name\":\"\",\"optionList\":[],\"isAutoJump\":false,\"nextJump\":\"user_sex\",\"strongText\":\"\",\"title\":\"😊嘿，你好呀!\\n我是你的专属营养师~\"},\"user_sex\":{\"name\":\"\",\"optionList\":[{\"icnUrl\":\"ic_sex_x\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"男性\",\"serialNum\":\"A\"},{\"icnUrl\":\"ic_sex_y\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"女性\",\"serialNum\":\"B\"}],\"isAutoJump\":false,\"nextJump\":\"user_age\",\"strongText\":\"性别\",\"title\":\"请问您的性别是？\"},\"user_age\":{\"name\":\"\",\"optionList\":[{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"20岁以下\",\"serialNum\":\"A\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"20-50岁\",\"serialNum\":\"B\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"50岁以上\",\"serialNum\":\"C\"}],\"isAutoJump\":false,\"nextJump\":\"user_height\",\"strongText\":\"年龄\",\"title\":\"请问您的年龄是？\"},\"user_height\":{\"name\":\"\",\"optionList\":[{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"160以下\",\"serialNum\":\"A\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"160-180\",\"serialNum\":\"B\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"180以上\",\"serialNum\":\"C\"}],\"isAutoJump\":false,\"nextJump\":\"user_weight\",\"strongText\":\"身高\",\"title\":\"请问您的身高是?\"},\"user_weight\":{\"name\":\"\",\"optionList\":[{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"100斤以下\",\"serialNum\":\"A\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"100斤-150斤\",\"serialNum\":\"B\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"150斤以上\",\"serialNum\":\"C\"}],\"isAutoJump\":true,\"nextJump\":\"customer_service\",\"strongText\":\"体重\",\"title\":\"请问您的体重是？\"},\"customer_service\":{\"name\":\"定制专业方案，减脂快3倍\",\"optionList\":[],\"isAutoJump\":false,\"strongText\":\"领取\",\"imgUrl\":\"https://cdn.shop.example/prod/file/2025/01/08/file_20250108_105834_677de9da08c21_5223.png\",\"title\":\"联系营养师领取方案。\"},\"artificial_service\":{\"name\":\"Hi，我是青禾小蜜，\",\"optionList\":[{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"转人工\",\"serialNum\":\"A\"}],\"isAutoJump\":false,\"title\":\"有关青禾的更多问题都可以转人工哟~\"}}}"

    /**
     * Public so the class-data callback can assign it; getUpdateBookByNoEvent reads this field to
     * fill the coach card and image wall.
     */
    var myDataInfo : MyDataInfo? = null


    /**
     * Requested as a whole by verifyStoragePermissions whenever any single storage or camera
     * permission is missing.
     */
    private val mPermissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.INTERNET",
        "android.permission.CAMERA"
    )


    /**
     * Called from initView. The observers stay attached until this fragment is destroyed.
     */
    private fun initLiveEventBus() {
        // Observers are bound to this fragment's lifecycle; the !! is reached only after the
        // isNotEmpty check has passed.
        LiveEventBus.get(Constants.SP_TAB_PAGE_SELECTED_EVENT, TabPageSelectedEvent::class.java)
            .observe(this) { event ->
                if (ValueUtils.isNotEmpty(event)) {
                    getTabPageSelectedEvent(event!!)
                }
            }
        LiveEventBus.get(ImConfig.IM_EM_MASSAGE_EVENT, MyEMMessageEvent::class.java)
            .observe(this) { event -> toMyEMMessageEvent(event) }
        // The String payload is ignored; any post on this key simply triggers a fresh body-data
        // computation.
        LiveEventBus.get(Constants.SP_UPDATE_AI_DATA_DIALOG_EVENT, String::class.java)
            .observe(this) { event -> updateAiData(event) }
    }

    /**
     * Spawns a new thread per event; getBodyData itself posts its UI work back to the view, so
     * nothing here touches views.
     */
    private fun updateAiData(event: String?) {
        Thread {
            getBodyData()
        }.start()
    }

    /**
     * Turns each incoming IM message into a chat bubble on the AI side (type 1), branching on the
     * message type. Messages of other types are dropped.
     */
    private fun toMyEMMessageEvent(event: MyEMMessageEvent?) {
        if (ValueUtils.isNotEmpty(event)) {
            if (ValueUtils.isListNotEmpty(event?.messages)) {
                event?.messages?.forEach { message ->
                    if (message.type == EMMessage.Type.TXT) {
                        // The body's string form is wrapped in braces and parsed as a JSON object,
                        // and only the resulting txt field becomes the bubble text.
                        val healthInfo: HealthInfo = GsonFactory.getSingletonGson()
                            .fromJson("{${message.body}}", HealthInfo::class.java)
                        healthInfo.type = HealthInfo.Type.TXT
                        sendMsg(healthInfo.txt, null, 1, 0)

                        val chatDistribute = AppApplication.getChatDistribute()
                        val uid1 = chatDistribute?.uid
                        val uid2 = AppApplication.getUid()

                    } else if (message.type == EMMessage.Type.VOICE) {
                        // Voice bubbles carry no text; the SP_IM_SERVICE key and VOICE type make
                        // ChatAdapter show the playable voice row with the length from the body.
                        val body = message.body
                        val voiceBody = body as EMVoiceMessageBody
                        val remoteUrl: String? = voiceBody.remoteUrl
                        val localUri: Uri? = voiceBody.localUri
                        val voiceLen = voiceBody.length
                        val healthInfo: HealthInfo = HealthInfo()
                        healthInfo.uriPath = localUri
                        healthInfo.voiceLength = voiceLen
                        healthInfo.key = Constants.SP_IM_SERVICE
                        healthInfo.type = HealthInfo.Type.VOICE
                        sendMsg("", healthInfo, 1, 0)

                    } else if (message.type == EMMessage.Type.IMAGE) {
                        // The status callback is attached before the download starts so that the
                        // finished attachment reaches ToMyEMMessageEventCallback.
                        message.setMessageStatusCallback(ToMyEMMessageEventCallback(message,
                            this@AiQaFragment))
                        EMClient.getInstance().chatManager().downloadAttachment(message)
                    }else if (message.type == EMMessage.Type.CUSTOM) {
                        // Goods pushes are acted on only while tab index 3 is the selected page;
                        // at any other tab they are ignored.
                        if (payPosition == 3){
                            val body = message.body
                            val customBody = body as EMCustomMessageBody
                            // The goods parameter is parsed as UpdateChatUserTimeApi.Bean and its
                            // goods are stored globally in AppApplication, which both this dialog
                            // and the cart icon read.
                            val goods = customBody.params["goods"]
                            val orderGoodsBean: UpdateChatUserTimeApi.Bean =
                                GsonFactory.getSingletonGson()
                                    .fromJson(goods.toString(), UpdateChatUserTimeApi.Bean::class.java)
                            AppApplication.setOrderGoods(orderGoodsBean.getGoods())
                            if (ValueUtils.isNotEmpty(AppApplication.getOrderGoods())) {
                                MobclickAgent.onEvent(getAttachActivity(),
                                    Constants.SP_SHOW_SHOP_GOODS_DIALOG)
                                showShopGoodsDialog(AppApplication.getOrderGoods())
                            }
                        }

                    }
                }
            }
        }
    }

    var faqData: AiFAQData? = null
    /**
     * Last tab index received from TabPageSelectedEvent; 3 is the index this fragment reacts to,
     * both here and for IM goods messages.
     */
    private var payPosition = 0
    /**
     * Cover URL that sendMsg stamps onto every HealthInfo it posts; set from the coach data and
     * from FAQ taps.
     */
    private var myDataInfoCover : String? = null
    @SuppressLint("NotifyDataSetChanged")
    private fun getTabPageSelectedEvent(event: TabPageSelectedEvent) {
        payPosition = event.position
        Timber.d("TabPageSelectedEvent   " + event.position)
        if (payPosition == 3) {
            MobclickAgent.onEvent(getAttachActivity(), Constants.SP_SP_TOB_AI_EVENT)
            Thread {
                getBodyData()
            }.start()
            chatMessageRecord()
            if (AppApplication.isBtnJump() == true) {
                ll_et_ai?.visibility = View.VISIBLE
            } else {
                ll_et_ai?.visibility = View.GONE
            }
        }
    }

    /**
     * FAQ paging state: pages are 1-based, two rows per page, and totalPageNum is set by
     * updatePage from the server total.
     */
    private var pageNum = 1
    private val pageSize = 2
    private var totalPageNum = 1
    private var total = 0
    /**
     * Replaces the FAQ rows wholesale; a null or empty list just leaves the adapter cleared.
     */
    fun updateData(data: List<MyDataInfo>?) {
        aiFAQListAdapter?.data?.clear()
        if (ValueUtils.isNotEmpty(data)) {
            data?.forEach mey@{
                aiFAQListAdapter?.data?.add(it)
            }
        }
        aiFAQListAdapter?.notifyDataSetChanged()
    }

    /**
     * Computes the page count by ceiling division. For pageSize 2: total 5 gives 5 / 2 + 1 = 3,
     * total 4 gives 2, and totals of 2 or less give 1. The data argument must not be null.
     */
    fun updatePage(data: AiFAQData?) {
        total = data!!.total
        if (total > pageSize) {
            totalPageNum =  if (total % pageSize == 0) total / pageSize else total / pageSize + 1
        } else {
            totalPageNum = 1
        }

        Timber.d("getCategoryList  total$total")
        Timber.d("getCategoryList  totalPageNum$totalPageNum")
    }


    @SuppressLint("NotifyDataSetChanged")
    fun sendMsg(message: String?, key: HealthInfo?, type: Int, msgType: Int) {
        var delay_millis = 200
        if (messages.size > 0 && type == 1) {
            delay_millis = 500
        }
        postDelayed({
            if (ValueUtils.isNotEmpty(key)) {
                // Mutates the passed HealthInfo, so a node object reused from healthInfoMap
                // carries the latest cover into every message that shows it.
                key?.setCover(myDataInfoCover)
            }
            messages.add(ChatMessage2(message, key, type, msgType))
            adapter!!.notifyDataSetChanged()
            // Auto-scroll is skipped only for messages whose HealthInfo has an image URL; plain
            // text and null-key messages always scroll.
            if ((ValueUtils.isNotEmpty(key) && ValueUtils.isStrNotEmpty(key?.imgUrl)) == false) {
                scrollToBottom()
            }
        }, delay_millis.toLong())
    }

    fun scrollToBottom() {
        // Posted so the scroll runs after the layout pass that measures the newly added row.
        scrollView?.post {
            Timber.d("scrollToBottom ")
            scrollView?.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Requests the chat counterpart assigned to this user; later sends read the recipient's IM
     * username and uid back from AppApplication.getChatDistribute().
     */
    fun chatDistribute() {
        val userInfo = AppApplication.getUserInfo()
        val id = userInfo?.uid
        EasyHttpApiManager.getInstance().chatDistribute(this, ChatDistributeCallback(this), id)
    }

    fun chatMessageRecord() {
        val uid = AppApplication.getUid()
        // Loads the stored chat history for the current uid with the fixed arguments 1, 10, 1.
        EasyHttpApiManager.getInstance().chatMessageRecord(
            this,
            ChatMessageRecordCallback(this),
            uid, 1, 10,1
        )
    }

    /**
     * Saves a sent IM message on the server, pairing the distributed counterpart's uid with the
     * current uid and passing an empty string for one field; any exception is caught and ignored.
     */
    fun sendImMsgSave(
        actionType: Int?,
        messageType: Int?,
        messageContent: String?,
        extUrl: String?,
        extFileSize: Long?,
        fromUid: Int?,
        toUid: Int?
    ) {
        try {
            val chatDistribute = AppApplication.getChatDistribute()
            val chatUid = chatDistribute?.uid
            val uid = AppApplication.getUid()
            EasyHttpApiManager.getInstance().sendImMsgListSave(
                this,
                SendImMsgSaveCallback(this),
                chatUid, uid, actionType, messageType, fromUid, toUid, messageContent, "", extUrl, extFileSize
            )
        } catch (e: Throwable) {

        }
    }

    /**
     * Requests one page of 20 class items for the given pid; initData calls it with 37.
     */
    fun getClassDataListData(pid: Int) {
        EasyHttpApiManager.getInstance().getClassDataListData(this, ClassDataListCallback(this), pid, 1, 20)
    }

    /**
     * Wires everything once: bus observers, click routing, the three lists, keyboard tracking, the
     * photo, send, cart and FAQ-refresh buttons, and finally the questionnaire listener on the
     * chat adapter.
     */
    override fun initView() {
        initLiveEventBus()
        // These ids are dispatched in onClick; the buttons given their own listeners below do not
        // go through it.
        setOnClickListener(
            R.id.atv_emily_title,
            R.id.ic_goods_car,
            R.id.ic_ai_service_goto,
            R.id.ll_jkpf,
            R.id.ll__ai_stsj_open_btn,
            R.id.tv_message
        )

        // The image wall scrolls horizontally; a tap opens the full-screen preview at the tapped
        // index.
        imageWanllAdapter = attachActivity?.let { ImageWanllAdapter(it) }
        imageWanllAdapter?.setData(null)
        // 设置布局管理器
        val manager = LinearLayoutManager(getAttachActivity())
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv_img_wall?.setLayoutManager(manager)
        imageWanllAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                MobclickAgent.onEvent(getAttachActivity(), Constants.SP_CLICK_ARTICLE_IMG_ITEM)
                attachActivity?.let {
                    // The preview opens at the tapped image. imgUrls is built in the same order as the
                    // adapter data.
                    ImagePreviewActivity.start(
                        it,
                        imgUrls as java.util.ArrayList<String?>,
                        position
                    )
                }
            }
        })
        rv_img_wall?.adapter = imageWanllAdapter

        // The local val is the same list instance as the field, so the adapter and sendMsg share
        // one backing list.
        rvChatMessages!!.layoutManager = LinearLayoutManager(getAttachActivity())
        val messages: MutableList<ChatMessage2> = messages
        adapter = ChatAdapter(messages)
        rvChatMessages!!.adapter = adapter

        // The FAQ list uses a one-column grid, and its row taps go to this fragment's onItemClick.
        aiFAQListAdapter = AiFAQListAdapter(attachActivity!!)
        aiFAQListAdapter?.setData(null)
        // 设置布局管理器
        rv_faq?.layoutManager = GridLayoutManager(
            getAttachActivity(),
            1
        )
        aiFAQListAdapter?.setOnItemClickListener(this)
        rv_faq?.adapter = aiFAQListAdapter
        // With ADJUST_PAN the window pans instead of resizing, which is why the root view is
        // padded by hand in the layout listener below.
        attachActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // The body-data grid has three columns; tapping any cell posts TabEvent(0, 1) on the tab
        // bus and hides the keyboard.
        bookListAdapter = AiBodyFatDataListAdapter(attachActivity!!)
        bookListAdapter?.setData(null)
        // 设置布局管理器
        rv_stsj?.layoutManager = GridLayoutManager(
            getAttachActivity(),
            3
        )
        bookListAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                LiveEventBus.get<Any>(Constants.SP_VAPP_DATA__EVENT_CODE_TAB)
                    .post(TabEvent(0, 1))
                hideKeyboard(etMessage)
            }
        })
        rv_stsj?.adapter = bookListAdapter

        // Tracks the finger's down and last move positions and hides the keyboard when a gesture
        // travelled more than 10 px vertically. Returning false leaves the scrolling itself to the
        // NestedScrollView.
        scrollView!!.setOnTouchListener(object : View.OnTouchListener {
            private var dLastY = 0f
            private var mLastY = 0f
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> dLastY = event.y
                    MotionEvent.ACTION_MOVE -> {
                        mLastY = event.y //滑动时的y坐标
                    }
                    MotionEvent.ACTION_UP -> {
                        if (abs(mLastY - dLastY) > 10) {
                            hideKeyboard(etMessage)
                        }
                    }
                }
                return false
            }
        })

        val decorView = getAttachActivity()?.window?.decorView!!
        // Recomputed on every global layout: keyboardHeight is the decor height minus the visible
        // frame bottom, so a 2400 px decor with the visible bottom at 1600 gives 800.
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            keyboardHeight = decorView.height - rect.bottom
        }

        activityRootView?.setPadding(0, 0, 0, 0);
        // A gap of more than 200 px between the root height and the visible frame is treated as an
        // open keyboard, and the root is padded by keyboardHeight - 175 (800 gives 625). On the
        // first open only, it logs an analytics event and after 200 ms focuses the input and sets
        // isHomeKeyShow; a closed keyboard resets the padding and the flag.
        activityRootView!!.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            activityRootView!!.getWindowVisibleDisplayFrame(r)
            val heightDiff: Int = (activityRootView!!.rootView.height - (r.bottom - r.top))
            if (heightDiff > 200) {
                val dm = DisplayMetrics()
                activity?.getWindowManager()?.getDefaultDisplay()?.getMetrics(dm)
                val density: Int = dm.densityDpi
                val height = heightDiff / maxOf(density / 160, 1)
                activityRootView?.setPadding(0, 0, 0, keyboardHeight - 175)
                if (!isHomeKeyShow) {
                    MobclickAgent.onEvent(getAttachActivity(), Constants.SP_CLICK_IM_ET_MSG)
                    postDelayed({
                        etMessage?.requestFocus()
                        isHomeKeyShow = true
                    }, 200)
                }
            } else {
                activityRootView?.setPadding(0, 0, 0, 0);
                if (isHomeKeyShow) {
                    isHomeKeyShow = false
                }
            }
        }
        etMessage?.addTextChangedListener(EtMessageTextWatcher())
        // With permissions already granted it opens the image picker straight away. Otherwise it
        // shows a rationale dialog whose confirm button only requests the permissions, so the user
        // must tap the photo button again after granting them.
        icom_main_more?.setOnClickListener {
            if (isExternalStorage()) {
                attachActivity?.let {
                    ImageSelectActivity.start(
                        it,
                        PhotoSelectListener(this@AiQaFragment)
                    )
                }
            } else {
                val dialog: BaseDialog.Builder<*>
                val dialog2 = attachActivity?.let {
                    BaseDialog.Builder<BaseDialog.Builder<*>>(it)
                        .setContentView(R.layout.my_permission_us_dialog)
                        .setAnimStyle(-1)
                        .setText(R.id.tv_title, "发送图片功能权限申请")
                        .setText(R.id.tv_subtitle, "您是否同意获取拍照和读写相册的权限")
                        .setOnKeyListener(object : BaseDialog.OnKeyListener {
                            override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                                return false
                            }
                        })
                }
                dialog = dialog2!!
                dialog.show()
                val iv_exit: AppCompatImageView =
                    dialog.contentView!!.findViewById<AppCompatImageView>(R.id.iv_exit)
                val btn_exit: AppCompatButton =
                    dialog.contentView!!.findViewById<AppCompatButton>(R.id.btn_dialog_custom_exit)
                val btn_ok: AppCompatButton =
                    dialog.contentView!!.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
                iv_exit.setOnClickListener { dialog.dismiss() }
                iv_exit.setOnClickListener { dialog.dismiss() }
                btn_exit.setOnClickListener { dialog.dismiss() }
                btn_ok.setOnClickListener {
                    dialog.dismiss()
                    externalStorage();
                }
            }
        }

        // Only characters at or below a space are trimmed. While the keyboard is not shown, the
        // preset iMSendMsgDfTitle is sent in place of whatever was typed.
        btnSend?.setOnClickListener {
            val message = etMessage?.text.toString().trim { it <= ' ' }
            val message_button = if (!isHomeKeyShow) {
                iMSendMsgDfTitle.toString()
            } else {
                message
            }
            if (ValueUtils.isStrNotEmpty(message_button)) {
                etMessage?.setText("")
                // Order of effects: a local user bubble, the AI stream request, the IM text to the
                // distributed counterpart, the server save, analytics, then the canned AI reply.
                // In time, the user bubble appears at about 200 ms, the canned reply at 500 ms and
                // the artificial-service node at about 900 ms (a 400 ms post plus sendMsg's 500
                // ms).
                sendMsg(message_button, null, 0, 0)
                sendKeDaAiData(message_button, Constants.SP_IM_SERVICE)
                hideKeyboard(etMessage)
                val chatDistribute = AppApplication.getChatDistribute()
                val message3 =
                    EMMessage.createTextSendMessage(message_button, chatDistribute?.easemob_username)
                message3.chatType = EMMessage.ChatType.Chat
                message3.setMessageStatusCallback(AiQaFragmentSendImCallback(this))
                EMClient.getInstance().chatManager().sendMessage(message3)
                try {
                    val uid = AppApplication.getUid()
                    val chatDistribute2 = AppApplication.getChatDistribute()
                    val toUid = chatDistribute2?.uid
                    // actionType 1 and messageType 1 are passed with an empty extension URL and
                    // size 0, sent from the current uid to the counterpart uid.
                    sendImMsgSave(1, 1, message_button, "", 0L, uid, toUid)
                } catch (e: Throwable) {
                    Timber.e(e, "sendImMsgSave failed")
                }
                MobclickAgent.onEvent(getAttachActivity(), Constants.SP_SEND_IM_MSG)
                autoServiceMsg()
            }
        }


        // Opens the goods dialog only when AppApplication already holds order goods, such as those
        // set by an IM goods message.
        ic_goods_car?.setOnClickListener {
            if (ValueUtils.isNotEmpty(AppApplication.getOrderGoods())) {
                MobclickAgent.onEvent(getAttachActivity(), Constants.SP_SHOW_SHOP_GOODS_DIALOG)
                showShopGoodsDialog(AppApplication.getOrderGoods())
            }
        }

        //更新faq
        atv_faq_update?.setOnClickListener {
            // The condition is equivalent to pageNum < totalPageNum: with 3 pages repeated taps
            // request 2, then 3, then 3 again, never wrapping back to 1.
            if (pageNum <= totalPageNum && pageNum != totalPageNum) {
                pageNum += 1
            }

            getFAQ(pageNum)
        }

        // Routes option taps by the key of the node they belong to. Question nodes jump to the
        // node's own nextJump in healthInfoMap, while hello and list nodes use the option's
        // nextJump. Deep links are built as action plus the current uid.
        adapter?.onHealthListener = object : OnHealthListener {
            override fun setOnHealthListener(option: Option?, key: String?) {
                if (ValueUtils.isStrNotEmpty(key)) {
                    val nextJump = option?.nextJump
                    val action = option?.action
                    val name = option?.name
                    // On the hello node a nextJump is required; after the jump either the action
                    // opens after 1 s or, without an action, the user-info API is called.
                    if (key == Constants.SP_HEALTHINFOMAP_HELLO) {
                        if (ValueUtils.isStrNotEmpty(nextJump)) {
                            nextJump?.let { optionNextJump(it) }
                            if (ValueUtils.isStrNotEmpty(action)) {
                                postDelayed({
                                    AppApplication.jumpSameBtn(
                                        getAttachActivity(),
                                        action + AppApplication.getUid()
                                    )
                                }, 1000)
                            } else {
                                getSendUserInfoDataApi()
                            }
                        }
                    } else if (key!!.contains("listItem")) {
                        if (ValueUtils.isStrNotEmpty(nextJump)) {
                            nextJump?.let { optionNextJump(it) }
                            sendMsg(name, null, 0, 0)
                            if (ValueUtils.isStrNotEmpty(action)) {
                                postDelayed({
                                    AppApplication.jumpSameBtn(
                                        getAttachActivity(),
                                        action + AppApplication.getUid()
                                    )
                                }, 1000)
                            }
                        } else {
                            if (ValueUtils.isStrNotEmpty(action)) {
                                postDelayed({
                                    AppApplication.jumpSameBtn(
                                        getAttachActivity(),
                                        action + AppApplication.getUid()
                                    )
                                }, 100)
                            }
                        }

                    } else if (key == Constants.SP_HEALTHINFOMAP_USER_SEX) {
                        // Because optionNextJump posts an AI message at 500 ms and the echoed
                        // answer is a user message at 200 ms, the chosen answer appears before the
                        // next question.
                        healthInfoMap?.get(key)?.nextJump?.let { optionNextJump(it) }; sendMsg(name, null, 0, 0)
                    } else if (key == Constants.SP_HEALTHINFOMAP_USER_AGE) {
                        healthInfoMap?.get(key)?.nextJump?.let { optionNextJump(it) }; sendMsg(name, null, 0, 0)
                    } else if (key == Constants.SP_HEALTHINFOMAP_USER_HEIGHT) {
                        healthInfoMap?.get(key)?.nextJump?.let { optionNextJump(it) }; sendMsg(name, null, 0, 0)
                    } else if (key == Constants.SP_HEALTHINFOMAP_USER_WEIGHT) {
                        healthInfoMap?.get(key)?.nextJump?.let { optionNextJump(it) }; sendMsg(name, null, 0, 0)
                    } else if (key == Constants.SP_HEALTHINFOMAP_USER_MINUS_WEIGHT) {
                        healthInfoMap?.get(key)?.nextJump?.let { optionNextJump(it) }; sendMsg(name, null, 0, 0)
                    } else if (key == Constants.SP_HEALTHINFOMAP_CUSTOMER_SERVICE) {
                        // The service nodes never advance the chain; they only open the option's
                        // action link at once.
                        if (ValueUtils.isStrNotEmpty(action)) {
                            AppApplication.jumpSameBtn(
                                getAttachActivity(),
                                action + AppApplication.getUid()
                            )
                        }
                    } else if (key == Constants.SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE) {
                        if (ValueUtils.isStrNotEmpty(action)) {
                            AppApplication.jumpSameBtn(
                                getAttachActivity(),
                                action + AppApplication.getUid()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends a canned busy notice as an AI bubble, then posts the artificial-service node.
     */
    private fun autoServiceMsg() {
        sendMsg("当前咨询人数较多，若未能及时回复，您可以转人工预约老师！", null, 1, 0)
        updateArtificialService()
    }

    /**
     * Called from the hello node when the chosen option has no action.
     */
    private fun getSendUserInfoDataApi() {
        EasyHttpApiManager.getInstance().getSendUserInfoDataApi(this, SendUserInfoDataCallback(this))
    }

    /**
     * Uploads the file with its own name as the suffix; the callback receives the file and two
     * empty object holders.
     */
    fun updateCropImage(file: File, deleteFile: Boolean) {
        val api = UpdateImagesApi()
        api.setImage(file).setSuffix(file.name)
        EasyHttp.post(this)
            .api(api)
            .request(UpdateCropImageCallback(this, kotlin.jvm.internal.Ref.ObjectRef(), file, kotlin.jvm.internal.Ref.ObjectRef()))
    }

    /**
     * The dialog builder is created once and reused while it stays open; closing or buying nulls
     * it, so the next call builds it afresh. Every displayed value is read from
     * AppApplication.getOrderGoods().
     */
    private fun showShopGoodsDialog(orderGoodsBean: OrderGoods?) {
        if (shopGoodsDialog == null)
            shopGoodsDialog =
                attachActivity?.let {
                    BaseDialog.Builder<BaseDialog.Builder<*>>(it)
                        .setContentView(R.layout.imput_im_shop_goods_dialog)
                        .setAnimStyle(-1)
                        .setOnKeyListener(ShopGoodsKeyListener())
                }
        val iv_exit = shopGoodsDialog?.contentView!!.findViewById<AppCompatImageView>(R.id.iv_exit)
        val goods_img =
            shopGoodsDialog?.contentView!!.findViewById<AppCompatImageView>(R.id.riv_good_img)
        val good_title = shopGoodsDialog?.contentView!!.findViewById<AppCompatTextView>(R.id.tv_title)
        val good_price = shopGoodsDialog?.contentView!!.findViewById<AppCompatTextView>(R.id.atv_price)
        val goods_purchase = shopGoodsDialog?.contentView!!.findViewById<LinearLayout>(R.id.btn_dialog_custom_ok)
        good_title?.setText(AppApplication.getOrderGoods()?.name)
        // The stored price is divided by 100.0 and printed with two decimals, so 1990 shows as
        // 19.90; a null price formats as the text null.
        good_price?.setText("" + String.format("%.2f", AppApplication.getOrderGoods()?.price?.div(100.0)))
        attachActivity?.let {
            GlideApp.with(it)
                .load(AppApplication.getOrderGoods()?.cover).into(goods_img!!)
        };
        iv_exit.setOnClickListener {
            shopGoodsDialog?.dismiss()
            shopGoodsDialog = null
        }
        // Builds a one-item order with quantity 1 from the stored goods and opens the confirmation
        // screen; price must be non-null because of the !!.
        goods_purchase.setOnClickListener {
            val orderData = ShopOrder()
            val goods = GoodsInfoItem()
            goods.id = AppApplication.getOrderGoods()?.id
            goods.name = AppApplication.getOrderGoods()?.name
            goods.desc = AppApplication.getOrderGoods()?.desc
            goods.setCover(AppApplication.getOrderGoods()?.cover)
            goods.setPrice(AppApplication.getOrderGoods()?.price!!)
            goods.setContent(AppApplication.getOrderGoods()?.content)
            goods.setOrigin_price(AppApplication.getOrderGoods()?.origin_price)
            orderData.setGoods(goods)
            orderData.setNum(1)
            attachActivity?.let { context -> ConfirmOrderActivity.start(context, orderData) }
            shopGoodsDialog?.dismiss()
            shopGoodsDialog = null
        }
        // show() runs only when the dialog is not already visible, with a light 0.2 background
        // dim.
        if (!shopGoodsDialog?.isShowing!!) {
            shopGoodsDialog?.setBackgroundDimAmount(0.2f)
            shopGoodsDialog?.show()
        }
    }

    private var bookListAdapter: AiBodyFatDataListAdapter? = null

    /**
     * Shows the two teaser texts, starts the body-data computation and the chat distribution, and,
     * when isBtnJump() is true, shows the input bar and starts the questionnaire. It then loads
     * the first FAQ page, the input hint and class list 37.
     */
    override fun initData() {
        showHomeFlagMag(
            "一天不吃可不行哟，合理饮食加运动，才能健康地瘦下来呀，加油！",
            atv_emily_dsc
        )
        // The second teaser appears 1.5 s after the first.
        postDelayed({
            showHomeFlagMag(getString(R.string.ai_top_no_1_str), atv_faq_item)
        }, 1500)

        Thread {
            getBodyData()
        }.start()
        chatDistribute()

        if (AppApplication.isBtnJump() == true) {
            ll_et_ai?.visibility = View.VISIBLE
        } else {
            ll_et_ai?.visibility = View.GONE
        }

        if (AppApplication.isBtnJump() == true) {
            getHealthInfo()
        }

        getFAQ(pageNum)

        updateIMSendMsgDfTitle()

        getClassDataListData(37)
    }

    /**
     * When the drainage config exists its im_send_msg_df_title replaces the default before being
     * set as the hint.
     */
    private fun updateIMSendMsgDfTitle() {
        val indexDrainageConfigData: IndexDrainageConfigData? =
            AppApplication.getIndexDrainageConfigData()
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            iMSendMsgDfTitle = indexDrainageConfigData?.im_send_msg_df_title
        }
        etMessage?.hint = iMSendMsgDfTitle
    }

    fun getFAQ(pageNum: Int) {
        EasyHttpApiManager.getInstance().getAiFAQ(this, FaqCallback(this), type, pageNum, pageSize)
    }

    /**
     * Start node of the questionnaire; updateHealthInfoMap falls back to the hello key when it is
     * empty.
     */
    private var defaultMapKey: String? = null
    private var healthInfoMap: Map<String, HealthInfo>? = null

    /**
     * The drainage config is preferred: its batchName (required non-null), one nutritionist id
     * picked at random only while mId is still below 1, and its healthInfoMap and defaultMapKey.
     * When that yields no map, the built-in JSON is parsed, then the start node is posted.
     */
    private fun getHealthInfo() {
        val indexDrainageConfigData: IndexDrainageConfigData? =
            AppApplication.getIndexDrainageConfigData()

        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            batchName = indexDrainageConfigData?.batchName!!
            indexDrainageConfigData.nutritionistIds?.run {
                if (ValueUtils.isListNotEmpty(this) && mId < 1) {
                    mId = this.get(Random().nextInt(this.size))
                }
            }
            if (ValueUtils.isNotEmpty(indexDrainageConfigData.content)) {
                if (ValueUtils.isNotEmpty(indexDrainageConfigData.content?.healthInfoMap)) {
                    healthInfoMap = indexDrainageConfigData.content?.healthInfoMap
                    defaultMapKey = indexDrainageConfigData.content?.defaultMapKey
                }
            }
        }
        
        if (ValueUtils.isEmpty(healthInfoMap)) {
            if (ValueUtils.isStrNotEmpty(healthInfo)) {
                val healthInfoMsg: HealthInfoMsg =
                    GsonFactory.getSingletonGson().fromJson(healthInfo, HealthInfoMsg::class.java)
                healthInfoMap = healthInfoMsg.healthInfoMap;
                defaultMapKey = healthInfoMsg.defaultMapKey;
            }
        }

        updateHealthInfoMap()

        try {
            // When the KeyValueManager flag is on, the host activity is asked to send its
            // notification; any exception here is ignored.
            if (KeyValueManager.getInstance().isImGetMusicMp3Open) {
                attachActivity?.sendNotificationMsg()
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * Set by the root-view layout listener while the keyboard is open, and read by the send button
     * to choose between typed text and the preset title.
     */
    private var isHomeKeyShow = false
    private var mId = 0
    private var batchName = ""
    /**
     * Posts the start node after 50 ms and its nextJump after 1 s. A customer_service start takes
     * its title and image from KeyValueManager and shows as an image bubble with no text. An
     * artificial_service start also hides the body-data toggle. Tracing the built-in map on an
     * empty list: hello appears at about 250 ms and user_sex at about 1500 ms, since sendMsg waits
     * 500 ms once the list is non-empty.
     */
    private fun updateHealthInfoMap() {
        if (ValueUtils.isNotEmpty(healthInfoMap)) {
            if (ValueUtils.isStrEmpty(defaultMapKey)) {
                defaultMapKey = Constants.SP_HEALTHINFOMAP_HELLO
            } else {
                if (defaultMapKey != null && defaultMapKey == Constants.SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE) {
                    ll_my_stsj_open_btn?.setVisibility(View.GONE)
                }
            }
            val healthInfo: HealthInfo? = healthInfoMap!![defaultMapKey]
            if (ValueUtils.isNotEmpty(healthInfo)) {
                if (defaultMapKey != null && defaultMapKey == Constants.SP_HEALTHINFOMAP_CUSTOMER_SERVICE) {
                    healthInfo?.title = KeyValueManager.getInstance().imAdsTitle
                    healthInfo?.imgUrl = KeyValueManager.getInstance().imAdsImg
                    healthInfo!!.key = defaultMapKey
                    val finalNextJump = healthInfo.nextJump
                    Handler().postDelayed(
                        { sendMsg("", healthInfo, 1, 0) },
                        50
                    )
                    Handler().postDelayed(
                        { optionNextJump(finalNextJump) },
                        1000
                    )
                } else {
                    healthInfo!!.key = defaultMapKey
                    val finalNextJump = healthInfo.nextJump
                    Handler().postDelayed(
                        { sendMsg(healthInfo.title, healthInfo, 1, 0) },
                        50
                    )

                    Handler().postDelayed(
                        { optionNextJump(finalNextJump) },
                        1000
                    )
                }
            }
        }
    }


    /**
     * Always switches defaultMapKey to artificial_service, posts that node at 400 ms and its
     * nextJump, if any, at 1 s; the built-in node has no nextJump, so nothing follows it.
     */
    private fun updateArtificialService() {
        if (ValueUtils.isNotEmpty(healthInfoMap)) {
            defaultMapKey = Constants.SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE
            val healthInfo: HealthInfo? = healthInfoMap!![defaultMapKey]
            if (ValueUtils.isNotEmpty(healthInfo)) {
                if (defaultMapKey != null && defaultMapKey == Constants.SP_HEALTHINFOMAP_CUSTOMER_SERVICE) {
                    healthInfo?.title = KeyValueManager.getInstance().imAdsTitle
                    healthInfo?.imgUrl = KeyValueManager.getInstance().imAdsImg
                }
                healthInfo!!.key = defaultMapKey
                val finalNextJump = healthInfo.nextJump
                Handler().postDelayed(
                    { sendMsg(healthInfo.title, healthInfo, 1, 0) },
                    400
                )

                Handler().postDelayed(
                    { finalNextJump?.let { optionNextJump(it) } },
                    1000
                )
            }
        }
    }

    /**
     * Sets the node's key so the adapter and listener know which node an option belongs to, then
     * posts its title as an AI bubble. A null map or an unknown key throws inside the try and is
     * ignored, so the chain simply stops.
     */
    private fun optionNextJump(key: String) {
        try {
            val healthInfo: HealthInfo = healthInfoMap!![key]!!
            healthInfo.key = key
            sendMsg(healthInfo.getTitle(), healthInfo, 1, 0)
        } catch (e: Throwable) {

        }

    }

    /**
     * Runs on a worker thread. Missing or zero user values fall back to height 160, age 28 and
     * weight 70.0; impedance falls back to 4195332 when null or zero. Sex 2 maps to female and
     * anything else to male.
     */
    private fun getBodyData() {
        val userInfo = AppApplication.getUserInfo() //个人信息
        val weightLogsInfo = AppApplication.getWeightLogsData()

        val bodyModel: PPBodyFatModel
        val userModel: PPUserModel
        var height: Int? = userInfo?.height
        val sex = userInfo?.sex
        var age: Int? = userInfo?.age
        var impedance: Long? = weightLogsInfo?.impedance
        var weight: Double? = weightLogsInfo?.weightNum?.toDouble()
        val gender: PPUserGender =
            if (sex != null && sex.toInt() == 2) PPUserGender.PPUserGenderFemale else PPUserGender.PPUserGenderMale
        if (height == null) {
            height = 160
        }
        if (age == null) {
            age = 28
        }
        if (weight == null) {
            weight = 70.0
        }
        if (impedance == null) {
            impedance = 4195332
        }
        if (impedance == 0L) {
            impedance = 4195332
        }
        height = if (height != 0) height else 160
        weight = if (weight != 0.0) weight else 70.0
        age = if (age != 0) age else 28
        userModel =
            PPUserModel.Builder().setSex(gender).setHeight(height).setAge(age).build()

        // The device type string and the alternate calculation type select the impedance algorithm
        // used by PPBodyFatModel.
        val ppDeviceModel =
            PPDeviceModel("", "CF568_G") //声明设备id ,和设备typeFat
        ppDeviceModel.deviceCalcuteType =
            PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate //声明设备 阻抗算法

        //声明初始化  PPBodyBaseModel bodyBaseInfo
        val bodyBaseInfo = PPBodyBaseModel()
        bodyBaseInfo.weight = UnitUtil.getWeight(weight)
        bodyBaseInfo.impedance = impedance
        bodyBaseInfo.deviceModel = ppDeviceModel //设置秤类信息
        bodyBaseInfo.userModel = userModel //设置用户信息
        bodyBaseInfo.unit = PPUnitType.Unit_KG

        bodyModel = PPBodyFatModel(bodyBaseInfo)
        Log.d("liyp_", bodyModel.toString())
        Log.d("liyp_", PPBodyDetailModel(bodyModel).toString())
        // The model is stored in DataUtil for other screens; the UI update is posted to the view
        // and skipped when the view is already gone.
        DataUtil.setBodyDataModel(bodyModel)
        //刷新新列表

        view?.post(Runnable {
            updateBodyFatData(bodyModel)
        })

    }

    /**
     * Runs on the main thread. It turns each named body parameter into a grid item: parameters
     * with a standard get a localized standard label and a colour from BodyFatFlagDataTool, the
     * rest a blank label and white. Values are rounded to one decimal.
     */
    private fun updateBodyFatData(bodyData: PPBodyFatModel?) {

        JsonLanguageDefaultValueUtils.initLocalLanguageJson(getAttachActivity()!!)
        val currentDate = DateTool.getMonthSeconds()
        val itemDatas: MutableList<BodyFatItemData> = ArrayList()

        val ppBodyDetailModel = bodyData?.let { PPBodyDetailModel(it) }
        val jsonVo = ppBodyDetailModel?.ppBodyDetailInfoModelToJsonVo
        val list = jsonVo?.lefuBodyData
        if (list != null) {
            for (infoModel in list) {
                if (infoModel.bodyParamNameString.isNullOrEmpty()) {
                    continue
                }
                if (infoModel.hasStandard) {
                    val itemData2 = BodyFatItemData(
                        infoModel.bodyParamNameString,
                        JsonLanguageDefaultValueUtils.getValueFromJson(infoModel.bodyParamNameString),
                        currentDate,
                        JsonLanguageDefaultValueUtils.getValueFromJson(infoModel.standardTitle),
                        BodyFatFlagDataTool.getFlagColor(
                            infoModel.bodyParamNameString,
                            JsonLanguageDefaultValueUtils.getValueFromJson(infoModel.standardTitle)
                        ),
                        PPUtil.keepPoint1f(infoModel.currentValue),
                        infoModel.unit,
                        AppApplication.getImgId2(infoModel.bodyParamNameString),
                        true
                    )
                    itemDatas.add(itemData2)
                } else {
                    val itemData = BodyFatItemData(
                        infoModel.bodyParamNameString,
                        JsonLanguageDefaultValueUtils.getValueFromJson(infoModel.bodyParamNameString),
                        currentDate,
                        "",
                        "#FFFFFF",
                        PPUtil.keepPoint1f(infoModel.currentValue),
                        infoModel.unit,
                        AppApplication.getImgId2(infoModel.bodyParamNameString),
                        true
                    )
                    itemDatas.add(itemData)
                }
            }
        }
        // The grid is cleared before refilling, and only items with a positive image id are shown.
        bookListAdapter?.data?.clear()
        for (itemData in itemDatas) {
            // The body-score item drives the two header labels: num - 10 and num - 15 truncated to
            // whole numbers, so 82.4 shows 72 and 67%.
            if (itemData.key == "BodyScore_name") {
                aiv_jkpf_title?.text = (itemData.num - 10).toInt().toString() + ""
                atv_bil_num?.text = ((itemData.num - 15.0).toInt()).toString() + "%"
            }
            if (itemData.imgId > 0) {
                bookListAdapter?.data?.add(itemData)
            }
        }
        bookListAdapter?.notifyDataSetChanged()
    }

    private var shopGoodsDialog: BaseDialog.Builder<*>? = null

    /**
     * Returns false, so no key event is consumed by this listener.
     */
    private class ShopGoodsKeyListener : BaseDialog.OnKeyListener {
        override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
            return false
        }
    }

    /**
     * Last known permission state, written by isExternalStorage and by the asynchronous request
     * callbacks in externalStorage.
     */
    private var externalStorage = false
    /**
     * Rebuilt only when attachments are present, in the same order as the image-wall adapter data,
     * so a preview index matches the tapped cell.
     */
    private var imgUrls: MutableList<String?>? = null
    private var url: String? = null
    private var imageWallList: List<Attachments?>? = null
    private var imageWanllAdapter: ImageWanllAdapter? = null

    /**
     * Reads the myDataInfo field rather than the parameter. It fills the image wall, the coach
     * texts and the top cover image, and stores the cover for later AI bubbles.
     */
    fun getUpdateBookByNoEvent(data : MyDataInfo?) {
        if (ValueUtils.isNotEmpty(myDataInfo)){
            imageWallList = myDataInfo!!.attachments
            myDataInfoCover = myDataInfo!!.cover
            url = myDataInfo!!.url
            if (ValueUtils.isListNotEmpty(imageWanllAdapter?.data)) {
                imageWanllAdapter?.data?.clear()
            }
            if (ValueUtils.isListNotEmpty(imageWallList)) {
                imgUrls = ArrayList<String?>()
                imageWallList?.forEach { attachments ->
                    imgUrls?.add(attachments?.file_url)
                    imageWanllAdapter?.data?.add(attachments!!)
                }
            }
            imageWanllAdapter?.notifyDataSetChanged()
            atv_students_num?.setText(myDataInfo!!.views.toString() + "")
            atv_content?.setText(myDataInfo!!.content)
            tv_talent?.setText(myDataInfo!!.desc)
            atv_star?.setText(myDataInfo!!.star)
            atv_weight?.setText(myDataInfo!!.weight)
            attachActivity?.let {
                GlideApp.with(it)
                    .load(myDataInfo!!.cover).into(aiv_top_service!!)
            }
        }

    }

    /**
     * Above API 29 it checks READ_MEDIA_IMAGES and CAMERA, otherwise read and write storage plus
     * CAMERA. A missing activity yields false, and an exception leaves the previous value.
     */
    fun isExternalStorage(): Boolean {//是否授予了外部存储的权限
        try {
            if (Build.VERSION.SDK_INT > 29) {
                externalStorage = attachActivity?.let {
                    XXPermissions.isGranted(
                        it,
                        "android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"
                    )
                } == true
            } else {
                externalStorage = attachActivity?.let {
                    XXPermissions.isGranted(
                        it,
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"
                    )
                } == true
            }
        } catch (e: Throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
        }

        return externalStorage
    }

    /**
     * Above API 29 the request is asynchronous, so the value returned is the flag before the user
     * answers. A partial grant also sets true, and a permanent denial opens the system permission
     * settings.
     */
    fun externalStorage(): Boolean {
        try {
            if (Build.VERSION.SDK_INT > 29) {
                attachActivity?.let {
                    XXPermissions.with(it)
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.CAMERA")
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String?>, all: Boolean) {
                                if (all) {
                                    Timber.d("t3== XXPermissions 授权成功")
                                    externalStorage = true
                                } else {
                                    externalStorage = true
                                    Timber.d("t3== XXPermissions 获取部分权限成功，但部分权限未正常授予")
                                }
                            }

                            override fun onDenied(permissions: List<String?>, never: Boolean) {
                                if (never) {
                                    externalStorage = false
                                    Timber.d("t3== XXPermissions 被永久拒绝授权，请手动授予外部存储权限权限")
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    attachActivity?.let { it1 ->
                                        XXPermissions.startPermissionActivity(
                                            it1,
                                            permissions
                                        )
                                    }
                                } else {
                                    Timber.d("t3== XXPermissions 获取外部存储权限失败")
                                    externalStorage = false
                                }
                            }
                        })
                }
            } else {
                // At API 29 and below it defers to verifyStoragePermissions, which does not update
                // externalStorage.
                verifyStoragePermissions(activity)
            }
        } catch (e: Throwable) {
            Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
        }


        return externalStorage
    }

    /***
     * 逐项检查存储和相机权限，缺少时申请全部所需权限
     */
    protected fun verifyStoragePermissions(activity: Activity?) {
        // Up to three separate request calls, each with request code 1, can be issued in a single
        // pass.
        try {
            var permission = activity?.let {
                ActivityCompat.checkSelfPermission(
                    it,
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
            }
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                activity?.let {
                    ActivityCompat.requestPermissions(
                        it,
                        mPermissions,
                        1
                    )
                }
            }
            permission = activity?.let {
                ActivityCompat.checkSelfPermission(
                    it,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            }
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                activity?.let {
                    ActivityCompat.requestPermissions(
                        it,
                        mPermissions,
                        1
                    )
                }
            }
            permission = activity?.let {
                ActivityCompat.checkSelfPermission(
                    it,
                    "android.permission.CAMERA"
                )
            }
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                activity?.let {
                    ActivityCompat.requestPermissions(
                        it,
                        mPermissions,
                        1
                    )
                }
            }
        } catch (e: Throwable) {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ai_qa_fragment
    }

    /**
     * Guarded both by the SingleClick annotation and by isFastClick.
     */
    @SingleClick
    override fun onClick(view: View) {
        if (isFastClick()) {
            return
        }
        when (view.id) {
            R.id.atv_emily_title -> {
                AppApplication.showSpeak(
                    "一天不吃可不行哟，合理饮食加运动，才能健康地瘦下来呀，加油！"
                )

            }

            R.id.ic_ai_service_goto -> {
                attachActivity?.let {
                    // Opens the knowledge list with id 34 and its fixed title.
                    BodyFatKnowledgeActivity.start(
                        it,
                        34,
                        "学员案例"
                    )
                }
            }

            // Both toggle ids flip the body-data grid between shown and hidden, update the label
            // and arrow icon, and hide the keyboard.
            R.id.ll__ai_stsj_open_btn -> {
                if (rv_stsj?.getVisibility() == View.GONE) {
                    rv_stsj?.setVisibility(View.VISIBLE)
                    atv_ai_stsj_open_btn?.setText("收起")
                    if (aiv_ai_stsj_open_btn != null) {
                        aiv_ai_stsj_open_btn?.setImageDrawable(
                            attachActivity!!.getDrawable(
                                R.mipmap.ic_shouqi_ai_top_1_open
                            )
                        )
                    }
                } else {
                    rv_stsj?.setVisibility(View.GONE)
                    atv_ai_stsj_open_btn?.setText("展开")
                    if (aiv_ai_stsj_open_btn != null) {
                        aiv_ai_stsj_open_btn?.setImageDrawable(
                            attachActivity!!.getDrawable(
                                R.mipmap.ic_shouqi_ai_top_1_off
                            )
                        )
                    }
                }
                hideKeyboard(etMessage)
            }

            R.id.atv_ai_stsj_open_btn -> {
                if (rv_stsj?.getVisibility() == View.GONE) {
                    rv_stsj?.visibility = View.VISIBLE
                    atv_ai_stsj_open_btn?.text = "收起"
                    if (aiv_ai_stsj_open_btn != null) {
                        aiv_ai_stsj_open_btn?.setImageDrawable(
                            attachActivity!!.getDrawable(
                                R.mipmap.ic_shouqi_ai_top_1_open
                            )
                        )
                    }
                } else {
                    rv_stsj?.setVisibility(View.GONE)
                    atv_ai_stsj_open_btn?.setText("展开")
                    if (aiv_ai_stsj_open_btn != null) {
                        aiv_ai_stsj_open_btn?.setImageDrawable(
                            attachActivity!!.getDrawable(
                                R.mipmap.ic_shouqi_ai_top_1_off
                            )
                        )
                    }
                }
                hideKeyboard(etMessage)
            }

            // Posts the same TabEvent(0, 1) that a body-data grid cell posts.
            R.id.ll_jkpf -> {
                LiveEventBus.get<Any>(Constants.SP_VAPP_DATA__EVENT_CODE_TAB)
                    .post(TabEvent(0, 1))
                hideKeyboard(etMessage)
            }

            // Opens the chat screen with a fixed title.
            R.id.tv_message -> {
                attachActivity?.let {
                    ChatActivity.start(
                        it,"瘦疗客服"
                    )
                }
            }

            else -> {}
        }
    }


    /**
     * Returns the current epoch time in milliseconds as text, so two calls within the same
     * millisecond return the same value.
     */
    fun generateUniqueString(): String {
        val date = Date()
        return date.time.toString()
    }


    /**
     * Receives the tapped option together with the key of the questionnaire node it belongs to.
     */
    interface OnHealthListener {
        fun setOnHealthListener(option: Option?, key: String?)
    }


    /**
     * Inner class so it can reach the fragment's activity and listeners. It renders the shared
     * messages list as user or AI bubbles.
     */
    inner class ChatAdapter(private val messages: List<ChatMessage2>) :
        RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

        /**
         * Set in onCreateViewHolder before the holder is built, so the holder's init block can use
         * it.
         */
        private var mContext: Context? = null

        var onHealthListener: OnHealthListener? = null

        inner class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var text0: TextView
            var textView: TextView
            var text2: TextView
            var atv_starts: TextView
            val ll_user: RelativeLayout
            var ll_right: LinearLayout
            var voice_length: AppCompatTextView
            val ll_ai: LinearLayout
            val rv_option: RecyclerView
            val aiv_service_cover: AppCompatImageView
            val atv_msg_book_img: AppCompatImageView
            val atv_user_book_img: AppCompatImageView

            init {
                text0 = view.findViewById(R.id.text0)
                textView = view.findViewById(R.id.text1)
                text2 = view.findViewById(R.id.text2)
                atv_starts = view.findViewById(R.id.atv_starts)
                atv_msg_book_img = view.findViewById(R.id.atv_msg_book_img)
                atv_user_book_img = view.findViewById(R.id.atv_user_book_img)
                ll_user = view.findViewById(R.id.ll_user)
                ll_right = view.findViewById(R.id.ll_right)
                voice_length = view.findViewById(R.id.voice_length)
                ll_ai = view.findViewById(R.id.ll_ai)
                rv_option = view.findViewById(R.id.rv_option)
                // 设置布局管理器
                rv_option.layoutManager = GridLayoutManager(
                    mContext,
                    1
                )
                aiv_service_cover = view.findViewById(R.id.aiv_service_cover)
            }
        }

        /**
         * A new options adapter is built on every AI bind; this field only keeps the most recent
         * one.
         */
        private var healthListAdapter: HealthListAdapter? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
            mContext = parent.context
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_simple_list_item, parent, false)
            return ChatViewHolder(view)
        }

        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
            val messageBean = messages[position]
            val msgType = messageBean.msgType
            val message = messageBean.message
            if (msgType == 0) {
                //用户消息
                if (messageBean.type == 0) {
                    var entity: HealthInfo? = null
                    holder.ll_user.visibility = View.VISIBLE
                    holder.ll_ai.visibility = View.GONE
                    holder.text2.visibility = View.GONE
                    holder.atv_user_book_img.visibility = View.GONE
                    if (ValueUtils.isStrNotEmpty(message)) {
                        holder.text2.visibility = View.VISIBLE
                        holder.text2.text = message
                    }
                    entity = messageBean.healthInfo
                    if (entity?.type == HealthInfo.Type.IMAGE) {
                        holder.atv_user_book_img.visibility = View.VISIBLE
                        val imgUrlsList = ArrayList<String>()
                        var s = ""
                        if (ValueUtils.isStrNotEmpty(s)) {
                            imgUrlsList.add(s)
                            attachActivity?.let {
                                GlideApp.with(it).load(s)
                                    .listener(listener)
                                    .into(holder.atv_user_book_img)
                            }
                        } else {
                            // A user image is loaded as a local File from uriPath, and that same
                            // path is the only entry the preview receives.
                            if (ValueUtils.isNotEmpty(entity?.uriPath)) {
                                s = entity?.uriPath.toString()
                                attachActivity?.let {
                                    GlideApp.with(it).load(File(s))
                                        .listener(listener)
                                        .into(holder.atv_user_book_img)
                                }
                                imgUrlsList.add(entity?.uriPath.toString())
                            }
                        }
                        holder.atv_user_book_img.setOnClickListener(
                            ImageClickListener(
                                this@AiQaFragment,
                                imgUrlsList,
                                position
                            )
                        )
                    } else if (entity?.type == HealthInfo.Type.VOICE) {

                    }

                    // A value of 2 in atv_starts shows the status marker next to the user bubble.
                    if (messageBean.atv_starts == 2) {
                        holder.atv_starts.visibility = View.VISIBLE
                    } else {
                        holder.atv_starts.visibility = View.GONE
                    }
                } else {
                    //ai消息
                    holder.atv_msg_book_img.visibility = View.GONE
                    holder.ll_right.visibility = View.GONE
                    holder.rv_option.visibility = View.GONE
                    // The options list is shown only when the node has options. The node's name
                    // becomes the heading in text0, and the message text goes into the body.
                    healthListAdapter = HealthListAdapter(mContext!!)
                    healthListAdapter?.setData(null)
                    var cover: String = ""
                    var title: String = ""
                    var headImg: String = ""
                    var strongText: String = ""
                    var key: String = ""
                    var entity: HealthInfo? = null
                    if (ValueUtils.isNotEmpty(messageBean.healthInfo)) {
                        entity = messageBean?.healthInfo
                        cover = entity?.cover.toString()
                        title = entity?.name.toString()
                        headImg = entity?.imgUrl.toString()
                        strongText = entity?.strongText.toString()
                        key = entity?.key.toString()
                        if (ValueUtils.isListNotEmpty(entity?.optionList)) {
                            holder.rv_option.visibility = View.VISIBLE
                        } else {
                            holder.rv_option.visibility = View.GONE
                        }
                        if (ValueUtils.isListNotEmpty(entity?.optionList)) {
                            healthListAdapter?.data?.clear()
                        }
                        if (ValueUtils.isListNotEmpty(entity?.optionList)) {
                            entity?.optionList?.forEach keys@{
                                healthListAdapter?.data?.add(it!!)
                            }
                        }
                        healthListAdapter?.notifyDataSetChanged()
                    }
                    healthListAdapter?.setHealthInfoKey(key)
                    if (ValueUtils.isStrNotEmpty(key)) {
                        // The two service nodes show their promotional image, and tapping it goes
                        // to HealthClickListener with the node and key.
                        if (key == Constants.SP_HEALTHINFOMAP_CUSTOMER_SERVICE || key == Constants.SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE) {
                            holder.atv_msg_book_img.visibility = View.VISIBLE
                            if (ValueUtils.isStrNotEmpty(headImg)) {
                                attachActivity?.let {
                                    GlideApp.with(it).load(headImg)
                                        .listener(listener)
                                        .into(holder.atv_msg_book_img)
                                }
                            }
                            holder.atv_msg_book_img.setOnClickListener(
                                HealthClickListener(this, entity, key)
                            )
                        } else {
                            holder.atv_msg_book_img.visibility = View.GONE

                            // Messages received over IM carry the SP_IM_SERVICE key: an image
                            // loads from its URL or else the local uri, and a voice message shows
                            // its length and plays on tap.
                            if (key == Constants.SP_IM_SERVICE) {
                                if (entity?.type == HealthInfo.Type.IMAGE) {
                                    holder.atv_msg_book_img.visibility = View.VISIBLE
                                    val imgUrlsList = ArrayList<String>()
                                    if (ValueUtils.isStrNotEmpty(headImg)) {
                                        imgUrlsList.add(headImg)
                                        attachActivity?.let {
                                            GlideApp.with(it).load(headImg)
                                                .listener(listener)
                                                .into(holder.atv_msg_book_img)
                                        }
                                    } else {
                                        if (ValueUtils.isNotEmpty(entity?.uriPath)) {
                                            attachActivity?.let {
                                                GlideApp.with(it).load(entity?.uriPath)
                                                    .listener(listener)
                                                    .into(holder.atv_msg_book_img)
                                            }
                                        }
                                    }
                                    holder.atv_msg_book_img.setOnClickListener(
                                        ImageClickListener(
                                            this@AiQaFragment,
                                            imgUrlsList,
                                            position
                                        )
                                    )
                                } else if (entity?.type == HealthInfo.Type.VOICE) {
                                    holder.ll_right.visibility = View.VISIBLE
                                    holder.voice_length.text = entity?.voiceLength.toString() + ""
                                    holder.ll_right.setOnClickListener(
                                        VoiceClickListener(entity?.uriPath)
                                    )
                                }
                            }
                        }
                    }
                    // Option taps go to HealthItemClickListener with the node, the fragment and
                    // the node key.
                    healthListAdapter?.setOnItemClickListener(
                        HealthItemClickListener(entity,this,key)
                    )
                    holder.rv_option.adapter = healthListAdapter
                    holder.ll_user.visibility = View.GONE
                    holder.ll_ai.visibility = View.VISIBLE
                    holder.textView.text = message
                    if (ValueUtils.isStrNotEmpty(message)) {
                        holder.textView.visibility = View.VISIBLE
                    } else {
                        holder.textView.visibility = View.GONE
                    }
                    if (ValueUtils.isStrNotEmpty(title)) {
                        holder.text0.visibility = View.VISIBLE
                    } else {
                        holder.text0.visibility = View.GONE
                        title = ""
                    }
                    holder.text0.text = title

                    //高亮显示强调文字
                    var spannableString: SpannableStringBuilder? = null
                    try {
                        if (ValueUtils.isStrNotEmpty(strongText) == true) {
                            spannableString =
                                SpannableStringBuilder(message)
                            try {
                                val color_0095FF = resources.getColor(R.color.c0095FF)
                                val colorSpan = ForegroundColorSpan(color_0095FF)
                                val start = message!!.indexOf(strongText)
                                val end = start + strongText.length
                                spannableString.setSpan(
                                    colorSpan,
                                    start,
                                    end,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            } catch (e: Throwable) {

                            }
                        }
                    } catch (e: Throwable) {
                        spannableString = null
                    }
                    if (position == messages.size - 1 && !messageBean.isShowText) {
                        // 如果是最后一条消息并且未执行过打印效果
                        holder.textView.text = "..."
                        if (ValueUtils.isNotEmpty(spannableString)) {
                            holder.textView.text = spannableString
                        } else {
                            holder.textView.text = message
                        }
                    } else {
                        if (ValueUtils.isNotEmpty(spannableString)) {
                            holder.textView.text = spannableString
                        } else {
                            holder.textView.text = message
                        }
                    }
                    holder.text0.text = title
                    // The cover is the avatar stamped on by sendMsg from myDataInfoCover.
                    if (ValueUtils.isStrNotEmpty(cover)) {
                        attachActivity?.let {
                            GlideApp.with(it).load(cover)
                                .into(holder.aiv_service_cover)
                        }
                    }

                }
            }
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        /**
         * Looks the image up by name among mipmap resources and falls back to the launcher icon
         * when no resource has that name.
         */
        fun getDrawableByName(context: Context, imageName: String): Drawable? {
            val resources = context.resources
            val packageName = context.packageName

            // 根据图片名称获取资源ID
            val resourceId = resources.getIdentifier(imageName, "mipmap", packageName)

            // 根据资源ID获取图片的Drawable
            return if (resourceId != 0) {
                ContextCompat.getDrawable(context, resourceId)
            } else {
                ContextCompat.getDrawable(context, R.mipmap.ic_launcher)
            }
        }

        /**
         * One Glide request listener is shared by every image load in this adapter.
         */
        var listener: RequestListener<Drawable> = GlideListener(this@AiQaFragment)

    }


    /**
     * An FAQ row with a URL opens it as a deep link. Otherwise its content is posted as an AI
     * bubble; the row's cover goes into myDataInfoCover, which sendMsg applies only to messages
     * that carry a HealthInfo.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val info = aiFAQListAdapter?.data?.get(position)
        val title = info?.url
        if (ValueUtils.isStrNotEmpty(title)) {
            MobclickAgent.onEvent(getAttachActivity(), Constants.SP_CLICK_IM_FAQ_ITEM)
            AppApplication.jumpSameBtn(getAttachActivity(), title)
        } else {
            myDataInfoCover = info?.cover
            info?.content?.let { sendMsg(it, null, 1, 0) }
        }
        hideKeyboard(ll_faq)
    }


    /**
     * The current time in milliseconds is handed to the stream callback as a request id along with
     * the text.
     */
    private fun sendKeDaAiData(optionName: String, key: String) {
        val requestId = Date().time
        EasyHttpApiManager.getInstance().sendKeDaAiStream(
            KeDaAiCallback(this, requestId),
            optionName
        )
    }

    fun showHomeFlagMag(fullText: String, view: AppCompatTextView?) {
        view?.text = fullText
    }

    /**
     * Inverts whatever the base fragment reports for the status bar.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }


}
