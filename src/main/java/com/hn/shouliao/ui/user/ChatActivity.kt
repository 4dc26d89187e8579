/*
 * Runs a chat screen that walks the user through a scripted health questionnaire and also shows
 * live IM traffic. The script is a map of steps, healthInfoMap, taken from the app's drainage
 * config or parsed from the embedded JSON fallback. Each step is a HealthInfo whose title is
 * posted as a service message and whose nextJump names the step that follows. Every chat row is
 * created by sendMsg, which appends a ChatMessage2 to the shared messages list after a short delay
 * and refreshes ChatAdapter; option rows get click listeners carrying the step key, and the
 * adapter's onHealthListener is the router built in initData. Incoming IM messages arrive over
 * LiveEventBus and become service rows, while typed text is echoed, sent over IM, saved to the
 * server and answered by an automatic reply.
 */
package com.hn.shouliao.ui.user

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestListener
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.gson.factory.GsonFactory
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hn.shouliao.R
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.AppTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.ImagePreviewActivity
import com.hn.shouliao.ui.activity.ImageSelectActivity
import com.hn.shouliao.ui.adapter.HealthListAdapter
import com.hn.shouliao.ui.adapter.ImageWanllAdapter
import com.hn.shouliao.ui.device.devicelist.Attachments
import com.hn.shouliao.ui.device.devicelist.ChatMessage2
import com.hn.shouliao.ui.device.devicelist.GoodsInfoItem
import com.hn.shouliao.ui.device.devicelist.HealthInfo
import com.hn.shouliao.ui.device.devicelist.HealthInfoMsg
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.hn.shouliao.ui.device.devicelist.Option
import com.hn.shouliao.ui.device.devicelist.OrderGoods
import com.hn.shouliao.ui.device.devicelist.ShopOrder
import com.hn.shouliao.ui.fragment.ChatDistributeCallback
import com.hn.shouliao.ui.fragment.EtMessageTextWatcher as ChatTextWatcher
import com.hn.shouliao.ui.fragment.SendImMsgSaveCallback
import com.hn.shouliao.ui.fragment.SendUserInfoDataCallback
import com.hn.shouliao.ui.fragment.VoiceClickListener
import com.hn.shouliao.ui.shop.ConfirmOrderActivity
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shouliao.hx.im.ImConfig
import com.shouliao.hx.im.ManagerIM
import com.shouliao.hx.im.MyEMMessageEvent
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.io.Serializable
import java.util.Random
import timber.log.Timber

/**
 * Most methods share two pieces of state: the messages list, which backs ChatAdapter, and
 * healthInfoMap, whose HealthInfo entries are changed in place (key, cover, title, imgUrl) each
 * time a step is shown. ChatAdapter must exist before any posted sendMsg callback runs, because
 * that callback uses adapter with !!.
 */
class ChatActivity : AppActivity() {

    /**
     * Fallback script, parsed as HealthInfoMsg in initData only when the drainage config supplies
     * no healthInfoMap. Its steps chain through nextJump as hello, user_sex, user_age,
     * user_height, user_weight, customer_service; artificial_service has no nextJump. It has no
     * defaultMapKey member, so the parsed key is empty and updateHealthInfoMap starts the chain at
     * hello. Step keys must match the Constants.SP_HEALTHINFOMAP_* values that the tap router in
     * initData compares against.
     */
    private val healthInfo = "{\"healthInfoMap\":{\"hello\":{\"name\":\"\",\"optionList\":[],\"isAutoJump\":false,\"nextJump\":\"user_sex\",\"strongText\":\"\",\"title\":\"\ud83d\ude0a\u563f\uff0c\u4f60\u597d\u5440!\\n\u6211\u662f\u4f60\u7684\u4e13\u5c5e\u8425\u517b\u5e08~\"},\"user_sex\":{\"name\":\"\",\"optionList\":[{\"icnUrl\":\"ic_sex_x\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"\u7537\u6027\",\"serialNum\":\"A\"},{\"icnUrl\":\"ic_sex_y\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"\u5973\u6027\",\"serialNum\":\"B\"}],\"isAutoJump\":false,\"nextJump\":\"user_age\",\"strongText\":\"\u6027\u522b\",\"title\":\"\u8bf7\u95ee\u60a8\u7684\u6027\u522b\u662f\uff1f\"},\"user_age\":{\"name\":\"\",\"optionList\":[{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"20\u5c81\u4ee5\u4e0b\",\"serialNum\":\"A\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"20-50\u5c81\",\"serialNum\":\"B\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"50\u5c81\u4ee5\u4e0a\",\"serialNum\":\"C\"}],\"isAutoJump\":false,\"nextJump\":\"user_height\",\"strongText\":\"\u5e74\u9f84\",\"title\":\"\u8bf7\u95ee\u60a8\u7684\u5e74\u9f84\u662f\uff1f\"},\"user_height\":{\"name\":\"\",\"optionList\":[{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"160\u4ee5\u4e0b\",\"serialNum\":\"A\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"160-180\",\"serialNum\":\"B\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"180\u4ee5\u4e0a\",\"serialNum\":\"C\"}],\"isAutoJump\":false,\"nextJump\":\"user_weight\",\"strongText\":\"\u8eab\u9ad8\",\"title\":\"\u8bf7\u95ee\u60a8\u7684\u8eab\u9ad8\u662f?\"},\"user_weight\":{\"name\":\"\",\"optionList\":[{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"100\u65a4\u4ee5\u4e0b\",\"serialNum\":\"A\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"100\u65a4-150\u65a4\",\"serialNum\":\"B\"},{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"150\u65a4\u4ee5\u4e0a\",\"serialNum\":\"C\"}],\"isAutoJump\":true,\"nextJump\":\"customer_service\",\"strongText\":\"\u4f53\u91cd\",\"title\":\"\u8bf7\u95ee\u60a8\u7684\u4f53\u91cd\u662f\uff1f\"},\"customer_service\":{\"name\":\"\u5b9a\u5236\u4e13\u4e1a\u65b9\u6848\uff0c\u51cf\u8102\u5feb3\u500d\",\"optionList\":[],\"isAutoJump\":false,\"strongText\":\"\u9886\u53d6\",\"imgUrl\":\"https://cdn.nutrition.example/prod/file/2025/01/08/file_20250108_105834_677de9da08c21_5223.png\",\"title\":\"\u8054\u7cfb\u8425\u517b\u5e08\u9886\u53d6\u65b9\u6848\u3002\"},\"artificial_service\":{\"name\":\"Hi\uff0c\u6211\u662f\u79be\u60a6\u52a9\u7406\uff0c\",\"optionList\":[{\"icnUrl\":\"\",\"isSelected\":false,\"isSpecialOptions\":false,\"name\":\"\u8f6c\u4eba\u5de5\",\"serialNum\":\"A\"}],\"isAutoJump\":false,\"title\":\"\u6709\u5173\u79be\u60a6\u7684\u66f4\u591a\u95ee\u9898\u90fd\u53ef\u4ee5\u8f6c\u4eba\u5de5\u54df~\"}}}"

    /**
     * Views are looked up lazily on first access, so they resolve only after the layout is set.
     * The nullable types let most callers use ?. and skip a missing view, but activityRootView is
     * dereferenced with !! in initEvent and must exist in activity_chat.
     */
    private val rvChatMessages: RecyclerView? by lazy { findViewById(R.id.rv_chat_messages) }
    private val etMessage: EditText? by lazy { findViewById(R.id.et_message) }
    private val scrollView: NestedScrollView? by lazy { findViewById(R.id.scroll_view) }
    private val btnSend: AppCompatImageView? by lazy { findViewById(R.id.btn_send) }
    private val rv_img_wall: RecyclerView? by lazy { findViewById(R.id.rv_img_wall) }
    private val aiv_top_service: AppCompatImageView? by lazy { findViewById(R.id.aiv_top_service) }
    private val atv_students_num: AppCompatTextView? by lazy { findViewById(R.id.atv_students_num) }
    private val atv_content: AppCompatTextView? by lazy { findViewById(R.id.atv_content) }
    private val tv_talent: AppCompatTextView? by lazy { findViewById(R.id.tv_talent) }
    private val atv_weight: AppCompatTextView? by lazy { findViewById(R.id.atv_weight) }
    private val atv_star: AppCompatTextView? by lazy { findViewById(R.id.atv_star) }
    private val activityRootView: View? by lazy { findViewById(R.id.activity_root_view) }
    private val ic_goods_car: View? by lazy { findViewById(R.id.ic_goods_car) }
    private val aiv_user_poto: View? by lazy { findViewById(R.id.aiv_user_poto) }
    private val ll_send: View? by lazy { findViewById(R.id.ll_send) }

    /**
     * Created in initData and given the same messages list instance, so appending to messages and
     * calling notifyDataSetChanged is enough to show a new row.
     */
    private var adapter: ChatAdapter? = null
    /**
     * Only appended to, inside sendMsg's delayed callback; rows are never removed, and row order
     * is the order in which the delayed callbacks run, not the order of the sendMsg calls.
     */
    private val messages: MutableList<ChatMessage2> = arrayListOf()
    private var title: String? = null
    /**
     * Set from the action_bundle. When it equals "home", leaving the screen calls isShowRetainPage
     * with backJump, and goReserve clears the home dialog flag.
     */
    private var from: String? = ""
    private var backJump: String? = ""
    private var nextJump: String? = ""
    /**
     * Copied from the drainage config in initData and appended to the analytics label sent by
     * goReserve.
     */
    private var batchName = ""
    /**
     * Rebuilt in getUpdateBookByNoEvent in the same order as the image wall adapter's items, so a
     * wall position can be used directly as the start index of the image preview.
     */
    private var imgUrls: MutableList<String?>? = null
    private var imageWallList: List<Attachments?>? = null
    /**
     * Step key to HealthInfo. The entries are shared, so setting key or cover on a shown step
     * changes the map's own object as well.
     */
    private var healthInfoMap: Map<String, HealthInfo>? = null
    /**
     * Key of the first step posted by updateHealthInfoMap; when it is empty, the first step is
     * hello. updateArtificialService overwrites it with the artificial_service key.
     */
    private var defaultMapKey: String? = null
    private var imageWanllAdapter: ImageWanllAdapter? = null
    /**
     * Taken from MyDataInfo.cover; sendMsg stamps it onto every HealthInfo it posts, and the
     * adapter loads it as the service avatar.
     */
    private var myDataInfoCover: String? = null
    /**
     * Target that goReserve opens first; when it is empty, goReserve falls back to nextJump.
     */
    private var url: String? = null

    /**
     * Created in initData; its text is passed as the extra argument of every jumpSameBtn call in
     * goReserve and nextJump.
     */
    private var stringBuffer: StringBuffer? = null

    /**
     * Overridden by the bundle's mid string, which is parsed with toInt and throws on non-numeric
     * text. initData replaces it with a random id from the config's nutritionistIds only when it
     * is below 1.
     */
    private var mId: Int = 197

    var isScrollToBottom = true

    /**
     * Passed to getClassDataListData when the intent carries no MyDataInfo.
     */
    private var pid = 37

    /**
     * Requested as a whole by verifyStoragePermissions on the older-SDK path whenever any single
     * one of its checks fails.
     */
    private val mPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.INTERNET,
        Manifest.permission.CAMERA
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    /**
     * Subscribes to IM events before the views are set up. The image wall starts with no data and
     * is filled later by getUpdateBookByNoEvent; initEvent then wires the keyboard, input and
     * button listeners.
     */
    override fun initView() {
        initLiveEventBus()

        imageWanllAdapter = ImageWanllAdapter(this)
        imageWanllAdapter?.setData(null)
        // The horizontal manager makes the image wall a single scrolling row.
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv_img_wall?.layoutManager = manager
        imageWanllAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                MobclickAgent.onEvent(this@ChatActivity, Constants.SP_CLICK_ARTICLE_IMG_ITEM)
                // The preview opens at the tapped image (the wall has no header row). imgUrls
                // must already have been filled by getUpdateBookByNoEvent for this cast to
                // succeed.
                ImagePreviewActivity.start(
                    this@ChatActivity,
                    imgUrls as ArrayList<String?>,
                    position
                )
            }
        })
        // Attached after the click listener is set, so every bound item already has the listener.
        rv_img_wall?.adapter = imageWanllAdapter

        initEvent()
    }

    /**
     * Each MyEMMessageEvent posted under ImConfig.IM_EM_MASSAGE_EVENT is handed to
     * toMyEMMessageEvent.
     */
    private fun initLiveEventBus() {
        // The bus's observers stay active, so events arrive regardless of the activity's lifecycle
        // state, including while it is paused, until it is destroyed.
        LiveEventBus.get(ImConfig.IM_EM_MASSAGE_EVENT, MyEMMessageEvent::class.java)
            .observe(this) { event -> toMyEMMessageEvent(event) }
    }

    /**
     * Turns each incoming IM message into a service-side row (type 1). Text bodies become a plain
     * message, voice bodies become a HealthInfo keyed SP_IM_SERVICE that the adapter draws as a
     * voice row, and image messages start an attachment download handled by MessageStatusCallback.
     * Other message types, a null event or an empty message list add nothing.
     */
    private fun toMyEMMessageEvent(event: MyEMMessageEvent?) {
        if (ValueUtils.isNotEmpty(event) && ValueUtils.isListNotEmpty(event?.messages)) {
            for (message in event?.messages!!) {
                if (message.type == EMMessage.Type.TXT) {
                    // The text body is wrapped in braces before parsing, so it must hold the inner
                    // members of a JSON object; a body of "txt":"hi" becomes {"txt":"hi"}. A body
                    // that does not form valid JSON makes fromJson throw, and that message is
                    // skipped.
                    val healthInfo: HealthInfo = try {
                        GsonFactory.getSingletonGson().fromJson("{" + message?.body + "}", HealthInfo::class.java)
                    } catch (e: Throwable) {
                        Timber.e("Lin_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
                        continue
                    }
                    healthInfo.type = HealthInfo.Type.TXT
                    val txt = healthInfo.txt
                    // Only the parsed txt is shown; the HealthInfo is not passed on, so the row
                    // has no options, image or highlight.
                    sendMsg(txt, null, 1, 0)

                    AppApplication.getChatDistribute()?.uid
                    AppApplication.getUid()

                } else if (message.type == EMMessage.Type.VOICE) {
                    // The cast relies on the VOICE type check above; a VOICE message with any
                    // other body class throws here.
                    val messageBody = message.body as EMVoiceMessageBody
                    messageBody.remoteUrl
                    val voicePath = messageBody.localUri
                    val length = messageBody.length

                    val info = HealthInfo()
                    info.uriPath = voicePath
                    info.voiceLength = length
                    // SP_IM_SERVICE is the key that sends the adapter into its IM branch, where
                    // VOICE shows ll_right with the length and a VoiceClickListener on the local
                    // uri.
                    info.key = Constants.SP_IM_SERVICE
                    info.type = HealthInfo.Type.VOICE

                    // The empty text makes the adapter hide the text bubble, so only the voice row
                    // shows.
                    sendMsg("", info, 1, 0)

                } else if (message.type == EMMessage.Type.IMAGE) {
                    // The status callback is attached before downloadAttachment starts, so the
                    // callback is in place when the download reports back.
                    message.setMessageStatusCallback(MessageStatusCallback(message, this))
                    EMClient.getInstance().chatManager().downloadAttachment(message)
                }
            }
        }
    }

    // Last measured soft keyboard height, used as bottom padding
    private var keyboardHeight = 230

    /**
     * Two global-layout listeners handle the soft keyboard. The decor-view listener measures the
     * keyboard height as the window height minus the visible frame's bottom; the root-view
     * listener treats a gap over 200 px as an open keyboard and pads the root by that height. For
     * example, a 2400 px window with the visible bottom at 1500 gives keyboardHeight 900 and a 900
     * px bottom padding; with the keyboard closed and an 80 px status bar, the gap is 80, so the
     * padding returns to 0.
     */
    private fun initEvent() {
        val decorView = window.decorView
        val viewTreeObserver = decorView.viewTreeObserver
        // Registered before the root-view listener below; the tree observer calls listeners in the
        // order they were added, so the padding uses the height measured in the same layout pass.
        viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            // The part of the window hidden below the visible frame is the keyboard
            val keypadHeight = decorView.height - rect.bottom
            keyboardHeight = keypadHeight
        }

        // The root starts without padding, and the listener below sets it on every layout pass.
        activityRootView?.setPadding(0, 0, 0, 0)
        activityRootView!!.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            activityRootView!!.getWindowVisibleDisplayFrame(r)
            val heightDiff: Int = activityRootView!!.rootView.height - (r.bottom - r.top)
            if (heightDiff > 200) {
                // Keyboard is shown
                val displayMetrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                val heightDp = heightDiff / (displayMetrics.densityDpi / 160).coerceAtLeast(1)
                activityRootView?.setPadding(0, 0, 0, keyboardHeight)
            } else {
                activityRootView?.setPadding(0, 0, 0, 0)
            }
        }

        // The goods dialog opens only when AppApplication.orderGoods is set; taps do nothing
        // otherwise.
        ic_goods_car?.setOnClickListener {
            if (ValueUtils.isNotEmpty(AppApplication.orderGoods)) {
                showShopGoodsDialog(AppApplication.orderGoods)
            }
        }

        etMessage?.addTextChangedListener(ChatTextWatcher())

        // When the permissions are already granted, the image picker opens at once. Otherwise a
        // consent dialog is shown, and its approve button only requests the permissions, so the
        // user has to tap again to reach the picker.
        aiv_user_poto?.setOnClickListener {
            if (isExternalStorage()) {
                ImageSelectActivity.start(this, ImageSelectListener(this))
            } else {
                // The dialog layout must contain tv_title, tv_subtitle, iv_exit,
                // btn_dialog_custom_exit and btn_dialog_custom_ok; the three buttons are looked up
                // with !! below.
                val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                    .setContentView(R.layout.my_permission_us_dialog)
                    .setAnimStyle(-1)
                    .setText(R.id.tv_title, "\u53d1\u9001\u56fe\u7247\u529f\u80fd\u6743\u9650\u7533\u8bf7")
                    .setText(R.id.tv_subtitle, "\u60a8\u662f\u5426\u540c\u610f\u83b7\u53d6\u62cd\u7167\u548c\u8bfb\u5199\u76f8\u518c\u7684\u6743\u9650")
                    .setOnKeyListener(object : BaseDialog.OnKeyListener {
                        // Returning false leaves every key, including back, to the dialog's
                        // default handling.
                        override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                            return false
                        }
                    })

                builder.show()

                val exitButton: AppCompatImageView = builder.contentView!!.findViewById(R.id.iv_exit)
                val btnDialogCustomExit: AppCompatButton =
                    builder.contentView!!.findViewById(R.id.btn_dialog_custom_exit)
                val approveButton: AppCompatButton =
                    builder.contentView!!.findViewById(R.id.btn_dialog_custom_ok)

                exitButton.setOnClickListener {
                    builder.dismiss()
                }
                approveButton.setOnClickListener {
                    builder.dismiss()
                    externalStorage()
                }
                btnDialogCustomExit.setOnClickListener {
                    builder.dismiss()
                }
            }
        }

        // The input is trimmed, so "  hi  " is sent as "hi" and whitespace-only input does
        // nothing. For non-empty text, the order is: clear the field, echo it as a user row (type
        // 0), hide the keyboard, send it over IM to the distributed user, save it to the server,
        // log the event, then post the automatic reply.
        btnSend?.setOnClickListener {
            val content = etMessage?.text.toString().trim()
            if (ValueUtils.isStrNotEmpty(content)) {
                etMessage?.setText("")
                sendMsg(content, null, 0, 0)
                hideKeyboard(etMessage)

                // The IM target comes from the chatDistribute() result; until that has arrived,
                // getChatDistribute() yields null here.
                ManagerIM.getInstance()
                    .sendMessage(content, AppApplication.getChatDistribute()?.easemob_username)

                // The save needs the user id and the chat distribute result to be loaded;
                // chatDistribute() fetches the latter asynchronously.
                val fromUid = AppApplication.getUid()
                val toUid = AppApplication.getChatDistribute()?.uid
                if (fromUid != null && toUid != null) {
                    // A text message is saved with actionType 1 and messageType 1, an empty extUrl
                    // and a size of 0.
                    sendImMsgSave(
                        1,
                        1,
                        content,
                        "",
                        0,
                        fromUid,
                        toUid
                    )
                }

                MobclickAgent.onEvent(this, Constants.SP_SEND_IM_MSG)
                // Runs after the user's echo has been queued, so the reply rows are added after
                // the user's own row.
                autoServiceMsg()
            }
        }
    }

    // Automatic system reply after the user sends a message
    private fun autoServiceMsg() {
        // Because the list is already non-empty, this service row is delayed 500 ms.
        // updateArtificialService then posts its step title after about 900 ms (400 + 500) and
        // that step's next jump after about 1500 ms.
        sendMsg("\u5f53\u524d\u54a8\u8be2\u4eba\u6570\u8f83\u591a\uff0c\u82e5\u672a\u80fd\u53ca\u65f6\u56de\u590d\uff0c\u60a8\u53ef\u4ee5\u8f6c\u4eba\u5de5\u9884\u7ea6\u8001\u5e08\uff01", null, 1, 0)
        updateArtificialService()
    }

    /**
     * Reads the intent, chooses the script, builds the adapter and its tap router, then starts the
     * network requests and the first step. The adapter is built before updateHealthInfoMap and
     * chatDistribute run, because the rows they post need it.
     */
    override fun initData() {
        stringBuffer = StringBuffer()

        var intent = getIntent()

        // Only the action_bundle carries from, backJump, nextJump and mid; the companion start
        // methods set only the plain title and data extras.
        var bundleExtra = intent.getBundleExtra("action_bundle")
        if (ValueUtils.isNotEmpty(bundleExtra)) {
            title = bundleExtra!!.getString("title")
            from = bundleExtra.getString("from")
            backJump = bundleExtra.getString("backJump")
            nextJump = bundleExtra.getString("nextJump")
            var mid = bundleExtra.getString("mid")
            if (ValueUtils.isStrNotEmpty(mid)) {
                mId = mid!!.toInt()
            }
        }
        // Set by the second start overload; when it is present, getUpdateBookByNoEvent fills the
        // header and image wall from it.
        myDataInfo = intent.getSerializableExtra("data") as MyDataInfo?

        if (ValueUtils.isStrEmpty(title)) {
            // The bundle title takes precedence; the plain extra is used only when the bundle gave
            // none.
            title = intent.getStringExtra("title")
        }
        if (ValueUtils.isStrNotEmpty(title)) {
            titleBar!!.title = title
        }

        // The config's healthInfoMap and defaultMapKey are taken together, and only when the map
        // is non-empty; otherwise the embedded JSON is used below.
        var indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            batchName = indexDrainageConfigData!!.batchName
            var nutritionistIds = indexDrainageConfigData.nutritionistIds
            if (ValueUtils.isListNotEmpty(nutritionistIds)) {
                if (mId < 1) {
                    // The index expression reduces to nextInt(size), so a list of 3 ids picks
                    // index 0, 1 or 2; the chosen element is parsed with toInt.
                    mId = nutritionistIds!![(Random().nextInt(nutritionistIds.size - 1 - 0 + 1) + 0)]!!.toInt()
                }
            }
            var content = indexDrainageConfigData.content
            if (ValueUtils.isNotEmpty(content)) {
                if (ValueUtils.isNotEmpty(content.healthInfoMap)) {
                    healthInfoMap = content.healthInfoMap
                    defaultMapKey = content.defaultMapKey
                }
            }
        }
        // The fallback is parsed only when neither the config nor an earlier step supplied a map.
        if (ValueUtils.isEmpty(healthInfoMap)) {
            if (ValueUtils.isStrNotEmpty(healthInfo)) {
                var healthInfoMsg = GsonFactory.getSingletonGson()
                    .fromJson(healthInfo, HealthInfoMsg::class.java)

                healthInfoMap = healthInfoMsg.healthInfoMap
                defaultMapKey = healthInfoMsg.defaultMapKey
            }
        }

        // A plain vertical list; scrolling to the newest row is done by the outer NestedScrollView
        // in scrollToBottom.
        rvChatMessages?.layoutManager = LinearLayoutManager(this)
        adapter = ChatAdapter(messages)
        rvChatMessages?.adapter = adapter

        // Taps are routed by the step key. hello moves to the next step and then either runs the
        // action after 1 s or uploads user info. Keys containing "listItem" first echo the option
        // name as a user message. The profile steps echo the answer and show the next step.
        adapter?.onHealthListener = object : OnHealthListener {

            override fun setOnHealthListener(option: Option, key: String) {
                if (ValueUtils.isStrNotEmpty(key)) {
                    // nextJump and action come from the tapped option, except on the profile steps
                    // below, which take nextJump from the step's own map entry.
                    var nextJump = option.nextJump
                    var action = option.action
                    var name = option.name
                    if (key == Constants.SP_HEALTHINFOMAP_HELLO) {
                        if (ValueUtils.isStrNotEmpty(nextJump)) {
                            if (nextJump != null) {
                                optionNextJump(nextJump)
                            }

                            if (ValueUtils.isStrNotEmpty(action)) {
                                postDelayed({
                                    AppApplication.jumpSameBtn(
                                        this@ChatActivity,
                                        action + AppApplication.getUid()
                                    )
                                }, 1000)
                            } else {
                                getSendUserInfoDataApi()
                            }
                        }

                    } else if (key.contains("listItem")) {
                        if (ValueUtils.isStrNotEmpty(nextJump)) {
                            if (nextJump != null) {
                                optionNextJump(nextJump)
                            }
                            sendMsg(name, null, 0, 0)
                            if (ValueUtils.isStrNotEmpty(action)) {
                                postDelayed({
                                    AppApplication.jumpSameBtn(
                                        this@ChatActivity,
                                        action + AppApplication.getUid()
                                    )
                                }, 1000)
                            }
                        } else {
                            // Without a nextJump, the option only opens its action, after 100 ms
                            // and without an echo.
                            if (ValueUtils.isStrNotEmpty(action)) {
                                postDelayed({
                                    AppApplication.jumpSameBtn(
                                        this@ChatActivity,
                                        action + AppApplication.getUid()
                                    )
                                }, 100)
                            }
                        }
                    } else if (key == Constants.SP_HEALTHINFOMAP_USER_SEX ||
                        key == Constants.SP_HEALTHINFOMAP_USER_AGE ||
                        key == Constants.SP_HEALTHINFOMAP_USER_HEIGHT ||
                        key == Constants.SP_HEALTHINFOMAP_USER_WEIGHT ||
                        key == Constants.SP_HEALTHINFOMAP_USER_MINUS_WEIGHT
                    ) {
                        // The answer is echoed (200 ms) before the next question (500 ms). For
                        // example, tapping an option on user_sex echoes its name and then posts
                        // the user_age title.
                        healthInfoMap?.get(key)?.nextJump?.let { optionNextJump(it) }; sendMsg(name, null, 0, 0)
                    } else if (key == Constants.SP_HEALTHINFOMAP_CUSTOMER_SERVICE) {
                        if (ValueUtils.isStrNotEmpty(action)) {
                            // The customer and artificial service steps open the action at once,
                            // with no echo and no delay.
                            AppApplication.jumpSameBtn(
                                this@ChatActivity,
                                action + AppApplication.getUid()
                            )
                        }
                    } else if (key == Constants.SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE) {
                        if (ValueUtils.isStrNotEmpty(action)) {
                            AppApplication.jumpSameBtn(
                                this@ChatActivity,
                                action + AppApplication.getUid()
                            )
                        }
                    }

                }

            }

        }
        // Requests the chat distribution for the logged-in uid; the send button reads the result
        // through AppApplication.getChatDistribute() for the IM target and the save ids.
        chatDistribute()

        // Posts the first step of the chosen script.
        updateHealthInfoMap()

        // With a MyDataInfo extra, the header and image wall are filled from it; without one,
        // class data is requested for pid.
        if (ValueUtils.isNotEmpty(myDataInfo)) {
            getUpdateBookByNoEvent(myDataInfo)
        } else {
            getClassDataListData(pid)
        }

        // AppApplication.isBtnJump decides whether the input bar is shown.
        if (AppApplication.isBtnJump) {
            ll_send?.visibility = View.VISIBLE
        } else {
            ll_send?.visibility = View.GONE
        }
    }

    /**
     * Switches the current step to artificial_service and posts that entry: its title after 400 ms
     * (plus sendMsg's own delay) and its nextJump after 1000 ms. Nothing happens when the map is
     * empty or has no artificial_service entry.
     */
    private fun updateArtificialService() {
        if (ValueUtils.isNotEmpty(healthInfoMap)) {
            var artificialServiceKey = Constants.SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE
            defaultMapKey = Constants.SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE
            val healthInfo = healthInfoMap!![artificialServiceKey]

            if (ValueUtils.isNotEmpty(healthInfo)) {
                if (defaultMapKey == Constants.SP_HEALTHINFOMAP_CUSTOMER_SERVICE) {
                    healthInfo?.title = KeyValueManager.getInstance().imAdsTitle
                    healthInfo?.imgUrl = KeyValueManager.getInstance().imAdsImg
                }
                // The adapter uses this key to draw the entry with its image and a
                // HealthClickListener.
                healthInfo!!.key = defaultMapKey
                var nextJump = healthInfo.nextJump

                // The no-argument Handler binds to the calling thread's looper, which is the main
                // thread on the click path that reaches this method.
                Handler().postDelayed({
                    sendMsg(healthInfo.title, healthInfo, 1, 0)
                }, 400)

                Handler().postDelayed({
                    // optionNextJump catches its own errors, so a nextJump that names no map entry
                    // simply posts nothing.
                    optionNextJump(nextJump)
                }, 1000)
            }
        }
    }

    /**
     * Does nothing unless isBtnJump is set. It opens url when present, otherwise the config-driven
     * target from nextJump, then logs the click with the app version and batchName.
     */
    private fun goReserve() {
        if (AppApplication.isBtnJump) {
            if (ValueUtils.isStrNotEmpty(url)) {
                AppApplication.jumpSameBtn(this@ChatActivity, url, stringBuffer.toString())
            } else {
                nextJump(this@ChatActivity, nextJump)
            }
            MobclickAgent.onEvent(
                this@ChatActivity, Constants.SP_RAPID_CONSULTATION_SUBMIT_CLICK,
                "\u957f\u6d41\u7a0b\u6dfb\u52a0\u6309\u94ae" + AppTool.getAppVersionName(this@ChatActivity) + batchName
            )

            if (ValueUtils.isStrNotEmpty(from) && from.equals("home")) {
                KeyValueManager.getInstance().updateShowHomeDialogSee(false)
            }
        }
    }

    /**
     * Each request runs only when its cached value in AppApplication is empty, and each is wrapped
     * separately so that a throw in one does not skip the others.
     */
    private fun getAppConfig() {
        if (ValueUtils.isEmpty(AppApplication.indexDialogShow)) {
            try {
                getIndexDialogShow(AppConfigListener())

            } catch (e: Throwable) {
                Timber.e("Lin_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
            try {
                getKFQYWX_ID(AppConfigListener())

            } catch (e: Throwable) {
                Timber.e("Lin_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
        }

        if (ValueUtils.isEmpty(AppApplication.getIndexDrainageConfigData())) {
            try {
                getDrainageBtnUrl(AppConfigListener())

            } catch (e: Throwable) {
                Timber.e("Lin_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
        }
    }

    /**
     * Posts the customer_service step and re-enables the message input; with no such entry,
     * nothing changes.
     */
    private fun customerService() {
        var customerServiceKey = Constants.SP_HEALTHINFOMAP_CUSTOMER_SERVICE
        var healthInfo = healthInfoMap!![customerServiceKey]
        if (ValueUtils.isNotEmpty(healthInfo)) {
            healthInfo!!.key = customerServiceKey
            sendMsg(healthInfo!!.title, healthInfo, 1, 0)
            etMessage!!.isEnabled = true

            showOptionView()
        }
    }

    /**
     * Posts the entry stored under SP_HEALTHINFOMAP_USER_MINUS_WEIGHT as a service row. Unlike
     * optionNextJump, a missing map or entry throws here instead of being ignored.
     */
    private fun userMinusWeight() {
        var userMinusWeightKey = Constants.SP_HEALTHINFOMAP_USER_MINUS_WEIGHT
        var healthInfo = healthInfoMap!![userMinusWeightKey]
        healthInfo!!.key = userMinusWeightKey
        sendMsg(healthInfo!!.title, healthInfo, 1, 0)
        showOptionView()
    }

    /**
     * Same as userMinusWeight for the weight step; the entry must exist.
     */
    private fun userWeight() {
        var userWeightKey = Constants.SP_HEALTHINFOMAP_USER_WEIGHT
        var healthInfo = healthInfoMap!![userWeightKey]
        healthInfo!!.key = userWeightKey
        sendMsg(healthInfo!!.title, healthInfo, 1, 0)
        showOptionView()
    }

    /**
     * Same as userMinusWeight for the height step; the entry must exist.
     */
    private fun userHeight() {
        var userHeightKey = Constants.SP_HEALTHINFOMAP_USER_HEIGHT
        var healthInfo = healthInfoMap!![userHeightKey]
        healthInfo!!.key = userHeightKey
        sendMsg(healthInfo!!.title, healthInfo, 1, 0)
        showOptionView()
    }

    /**
     * Same as userMinusWeight for the age step; the entry must exist.
     */
    private fun userAGe() {
        var userAgeKey = Constants.SP_HEALTHINFOMAP_USER_AGE
        var healthInfo = healthInfoMap!![userAgeKey]
        healthInfo!!.key = userAgeKey
        sendMsg(healthInfo!!.title, healthInfo, 1, 0)
        showOptionView()
    }

    /**
     * Posts whichever step nextJump names: the key is written onto the entry so the adapter can
     * route its taps, then the title is sent as a service row. With no map or no entry for that
     * key, the !! throws inside the try and nothing is posted.
     */
    private fun optionNextJump(nextJump: String) {
        try {
            var userSexKey = nextJump
            var healthInfo = healthInfoMap!![userSexKey]
            healthInfo!!.key = userSexKey
            sendMsg(healthInfo!!.title, healthInfo, 1, 0)
            showOptionView()
        } catch (e: Throwable) {

        }
    }

    /**
     * type 0 is a user row and type 1 a service row; the adapter draws only msgType 0. Rows wait
     * 200 ms, or 500 ms for service rows once the list is non-empty, which lets a user echo queued
     * at the same moment land before the service reply. The callback stamps the cover onto the
     * HealthInfo, appends the row and refreshes the whole list.
     */
    fun sendMsg(message: String, healthInfo: HealthInfo?, type: Int, msgType: Int) {

        var delayTime = 200
        if (messages.size > 0 && type == 1) {
            delayTime = 500
        }
        postDelayed({
            if (ValueUtils.isNotEmpty(healthInfo)) {
                healthInfo!!.cover = myDataInfoCover
            }
            messages.add(ChatMessage2(message, healthInfo, type, msgType))
            adapter!!.notifyDataSetChanged()

            // Every row scrolls to the bottom unless its HealthInfo carries an imgUrl.
            if (ValueUtils.isNotEmpty(healthInfo)) {
                if (ValueUtils.isStrNotEmpty(healthInfo!!.imgUrl)) {
                    // Messages with an image do not scroll
                } else {
                    scrollToBottom()
                }
            } else {
                scrollToBottom()
            }
        }, delayTime.toLong())

    }

    /**
     * Posted to the scroll view so the scroll runs after the newly added row has been laid out;
     * FOCUS_DOWN scrolls to the end of the NestedScrollView that holds the list.
     */
    fun scrollToBottom() {
        scrollView?.post {
            Timber.d("scrollToBottom ")
            scrollView?.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Inner class, so it can reach the activity's context, the Glide listener target and the click
     * listener constructors. It reads the activity's messages list by reference and uses one
     * layout for both sides of the chat, switching between them with visibility.
     */
    inner class ChatAdapter(private val messages: List<ChatMessage2>) :
        RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {
        /**
         * Assigned once in initData; the bind code hands this adapter to HealthItemClickListener
         * and HealthClickListener together with the step key.
         */
        var onHealthListener: OnHealthListener? = null

        private var mContext: Context? = null
        /**
         * Replaced with a new instance on every service-row bind, so each row's rv_option gets its
         * own adapter and this field holds only the most recent one.
         */
        private var healthListAdapter: HealthListAdapter? = null

        /**
         * Shared Glide request listener attached to the chat image loads, built against the
         * activity.
         */
        var listener: RequestListener<Drawable> = ChatAdapterListener(this@ChatActivity)

        /**
         * mContext is set here before the holder is built, because ChatViewHolder's init uses it
         * for the option grid.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
            mContext = parent.context
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_simple_list_item2, parent, false)
            return ChatViewHolder(view)
        }

        /**
         * Only msgType 0 is bound. Within it, getType() 0 shows the right-hand user bubble and any
         * other type shows the service side with its option list, images, voice row and
         * highlighted text.
         */
        override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
            val chatMessage = messages[position]
            val msgType = chatMessage.getMsgType()
            val message = chatMessage.message
            if (msgType == 0) {
                if (chatMessage.getType() == 0) {
                    // Message sent by the user
                    holder.ll_user.visibility = VISIBLE
                    holder.ll_ai.visibility = GONE
                    holder.text2.visibility = GONE
                    holder.atv_user_book_img.visibility = GONE
                    if (ValueUtils.isStrNotEmpty(message)) {
                        holder.text2.visibility = VISIBLE
                        holder.text2.text = message
                    }

                    var type = chatMessage.healthInfo?.type
                    if (type == HealthInfo.Type.IMAGE) {
                        holder.atv_user_book_img.visibility = VISIBLE

                        var imgUrls = arrayListOf<String?>()
                        val imgUrl = ""
                        if (ValueUtils.isStrNotEmpty(imgUrl)) {
                            imgUrls.add(imgUrl)
                            GlideApp.with(this@ChatActivity.context).load(imgUrl)
                                .listener(listener)
                                .into(holder.atv_user_book_img)
                        } else if (ValueUtils.isNotEmpty(chatMessage.healthInfo?.uriPath)) {
                            val file: File =
                                File(chatMessage.healthInfo?.uriPath.toString())

                            imgUrls.add(chatMessage.healthInfo?.uriPath.toString())

                            GlideApp.with(this@ChatActivity.context).load(file).listener(listener).into(holder.atv_user_book_img)
                        }
                    } else if (type == HealthInfo.Type.VOICE) {

                    }
                } else {
                    // Message from the service side
                    holder.atv_msg_book_img.visibility = GONE
                    // These views are hidden first and then re-shown by the branches below, so a
                    // recycled holder does not keep a previous row's image, voice row or options.
                    holder.ll_right.visibility = GONE
                    holder.rv_option.visibility = GONE
                    // mContext is set in onCreateViewHolder, which always runs before a holder is
                    // bound.
                    healthListAdapter = HealthListAdapter(mContext!!)
                    healthListAdapter!!.setData(null)
                    var aiview_img: String = ""
                    var healthinfo_name: String = ""
                    var healthinfo_img = ""
                    var strongText = ""
                    var healthInfokey = ""
                    var healthInfo: HealthInfo? = null
                    if (ValueUtils.isNotEmpty(chatMessage.healthInfo)) {
                        healthInfo = chatMessage.healthInfo
                        aiview_img = healthInfo?.cover.toString()
                        healthinfo_name = healthInfo?.name.toString()
                        healthinfo_img = healthInfo?.imgUrl.toString()
                        strongText = healthInfo?.strongText.toString()
                        healthInfokey = healthInfo?.key.toString()
                        var optionList = healthInfo?.optionList
                        if (ValueUtils.isListNotEmpty(optionList)) {
                            holder.rv_option.visibility = VISIBLE
                        } else {
                            holder.rv_option.visibility = GONE
                        }
                        // The option list is copied into the new adapter item by item; the !!
                        // requires every option entry to be non-null.
                        if (ValueUtils.isListNotEmpty(optionList)) {
                            healthListAdapter?.data?.clear()
                        }
                        if (ValueUtils.isListNotEmpty(optionList)) {
                            for (item in optionList!!) {
                                healthListAdapter?.data?.add(item!!)
                            }
                        }
                        healthListAdapter?.notifyDataSetChanged()
                    }
                    // The step key tells the option rows which step they belong to.
                    healthListAdapter?.setHealthInfoKey(healthInfokey)

                    // customer_service and artificial_service rows show the step image with a
                    // click listener. SP_IM_SERVICE rows show an image or a voice row, depending
                    // on the HealthInfo type. Other keys show no image.
                    if (ValueUtils.isStrNotEmpty(healthInfokey)) {
                        if (healthInfokey == Constants.SP_HEALTHINFOMAP_CUSTOMER_SERVICE
                            || healthInfokey == Constants.SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE
                        ) {
                            holder.atv_msg_book_img.visibility = VISIBLE
                            if (ValueUtils.isStrNotEmpty(healthinfo_img)) {
                                GlideApp.with(this@ChatActivity.context).load(healthinfo_img)
                                    .listener(listener)
                                    .into(holder.atv_msg_book_img)
                            }
                            holder.atv_msg_book_img.setOnClickListener(HealthClickListener(this, healthInfo, healthInfokey))

                        } else {
                            holder.atv_msg_book_img.visibility = GONE

                            if (ValueUtils.isStrNotEmpty(healthInfokey)) {
                                if (healthInfokey == Constants.SP_IM_SERVICE) {
                                    if (healthInfo?.type == HealthInfo.Type.IMAGE) {
                                        holder.atv_msg_book_img.visibility = VISIBLE
                                        var imgUrls = arrayListOf<String?>()
                                        // A remote imgUrl takes precedence over the local uriPath.
                                        if (ValueUtils.isStrNotEmpty(healthinfo_img)) {
                                            imgUrls.add(healthinfo_img)
                                            GlideApp.with(this@ChatActivity.context)
                                                .load(healthinfo_img).listener(listener)
                                                .into(holder.atv_msg_book_img)

                                        } else {
                                            if (ValueUtils.isNotEmpty(healthInfo?.uriPath)) {
                                                GlideApp.with(this@ChatActivity.context)
                                                    .load(healthInfo?.uriPath).listener(listener)
                                                    .into(holder.atv_msg_book_img)
                                            }
                                        }
                                    } else if (healthInfo?.type == HealthInfo.Type.VOICE) {
                                        holder.ll_right.visibility = VISIBLE
                                        // The voice length is shown as the raw number taken from
                                        // the message body.
                                        holder.voice_length.text = healthInfo?.voiceLength.toString()
                                        holder.ll_right.setOnClickListener(VoiceClickListener(healthInfo?.uriPath))
                                    }
                                }
                            }

                        }
                    }
                    // The tap handler gets this adapter, the row's HealthInfo and its step key.
                    healthListAdapter?.setOnItemClickListener(
                        HealthItemClickListener(
                            this,
                            healthInfo,
                            healthInfokey
                        )
                    )
                    holder.rv_option.adapter = healthListAdapter
                    holder.ll_user.visibility = GONE
                    holder.ll_ai.visibility = VISIBLE
                    holder.textView.text = message
                    // Rows with empty text, such as voice rows or the customer_service step posted
                    // from updateHealthInfoMap, hide the bubble.
                    if (ValueUtils.isStrNotEmpty(message)) {
                        holder.textView.visibility = VISIBLE
                    } else {
                        holder.textView.visibility = GONE
                    }
                    if (ValueUtils.isStrNotEmpty(healthinfo_name)) {
                        holder.text0.visibility = VISIBLE
                    } else {
                        healthinfo_name = ""
                        holder.text0.visibility = GONE
                    }
                    holder.text0.text = healthinfo_name

                    // Highlight the strong text inside the message
                    var builder: SpannableStringBuilder? = null
                    // Colors only the first occurrence of strongText. For example, in "What is
                    // your age?" with strongText "age", the span covers 13 to 16. When strongText
                    // does not occur, indexOf returns -1, setSpan throws and is caught, and the
                    // builder shows the text uncolored.
                    if (ValueUtils.isStrNotEmpty(strongText)) {
                        try {
                            builder = SpannableStringBuilder(message)
                            try {
                                val backgroundColorSpan = ForegroundColorSpan(
                                    this@ChatActivity.getResources().getColor(R.color.c0095FF)
                                )
                                builder.setSpan(
                                    backgroundColorSpan,
                                    message.indexOf(strongText),
                                    message.indexOf(strongText) + strongText.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            } catch (E: Throwable) {

                            }
                        } catch (E: Throwable) {

                        }

                    }

                    // Every path ends by showing the highlighted builder when one was built, and
                    // the plain message otherwise.
                    if (position == messages.size - 1) {
                        if (!chatMessage.isShowText) {
                            holder.textView.text = "..."
                            if (ValueUtils.isNotEmpty(builder)) {
                                holder.textView.text = builder
                            } else {
                                holder.textView.text = message
                            }
                        } else {
                            if (ValueUtils.isNotEmpty(builder)) {
                                holder.textView.text = builder
                            } else {
                                holder.textView.text = message
                            }
                        }
                    } else {
                        if (ValueUtils.isNotEmpty(builder)) {
                            holder.textView.text = builder
                        } else {
                            holder.textView.text = message
                        }
                    }

                    holder.text0.text = healthinfo_name
                    // The avatar is loaded only when a cover string is present.
                    if (ValueUtils.isStrNotEmpty(aiview_img)) {
                        GlideApp.with(this@ChatActivity.context).load(aiview_img)
                            .into(holder.aiv_service_cover)
                    }

                }
            }

        }

        /**
         * getIdentifier returns 0 for a name with no mipmap resource, and the launcher icon is
         * used instead.
         */
        fun getDrawableByName(context: Context, imageName: String?): Drawable? {
            val resourceId = context.resources.getIdentifier(
                imageName,
                "mipmap",
                context.packageName
            )
            return if (resourceId != 0) {
                ContextCompat.getDrawable(context, resourceId)
            } else {
                // Fall back to the launcher icon when no matching resource exists
                ContextCompat.getDrawable(context, R.mipmap.ic_launcher)
            }
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        /**
         * Each id must exist in layout_simple_list_item2; a missing view fails when it is assigned
         * to these non-null properties.
         */
        inner class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var text0: TextView
            var textView: TextView
            var text2: TextView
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
                ll_user = view.findViewById(R.id.ll_user)
                ll_right = view.findViewById(R.id.ll_right)
                voice_length = view.findViewById(R.id.voice_length)
                ll_ai = view.findViewById(R.id.ll_ai)
                rv_option = view.findViewById(R.id.rv_option)
                aiv_service_cover = view.findViewById(R.id.aiv_service_cover)
                atv_msg_book_img = view.findViewById(R.id.atv_msg_book_img)
                atv_user_book_img = view.findViewById(R.id.atv_user_book_img)

                // A one-column grid lays the options out one per row.
                rv_option.setLayoutManager(GridLayoutManager(mContext, 1))
            }
        }
    }

    /**
     * A title-bar back tap behaves like the hardware back key: retain page first when opened from
     * home, then finish.
     */
    override fun onLeftClick(view: View) {
        if (ValueUtils.isStrNotEmpty(from) && from.equals("home")) {
            isShowRetainPage(this, backJump)
        }
        finish()
    }

    /**
     * The back key is consumed with true so the default handling does not run after finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ValueUtils.isStrNotEmpty(from) && from.equals("home")) {
                isShowRetainPage(this, backJump)
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRightClick(view: View) {
    }

    /**
     * The result is handled by CourseDetailByIdCallback.
     */
    private fun getCourseDetailById(id: Int) {
        EasyHttpApiManager.getInstance().getCourseDetailById(this, CourseDetailByIdCallback(this), id)
    }

    /**
     * The result is handled by CourseDetailCallback.
     */
    private fun getCourseDetail(id: Int) {
        EasyHttpApiManager.getInstance().getCourseDetail(this, CourseDetailCallback(this), id)
    }

    /**
     * Set from the data extra in initData; getUpdateBookByNoEvent reads this field.
     */
    var myDataInfo: MyDataInfo? = null
    /**
     * Works from the myDataInfo field and does nothing while it is empty. It refills the image
     * wall and imgUrls in matching order, fills the header texts and cover, and sets the title.
     */
    fun getUpdateBookByNoEvent(dataData: MyDataInfo?) {
        if (ValueUtils.isNotEmpty(myDataInfo)) {

            imageWallList = myDataInfo?.attachments
            myDataInfoCover = myDataInfo?.cover
            url = myDataInfo?.url
            // The wall is cleared before refilling, so calling this again does not duplicate
            // images; the !! requires every attachment entry to be non-null.
            if (ValueUtils.isListNotEmpty(imageWanllAdapter?.data)) {
                imageWanllAdapter?.data?.clear()
            }

            if (ValueUtils.isListNotEmpty(imageWallList)) {
                imgUrls = arrayListOf()
                for (item in imageWallList!!) {
                    imgUrls?.add(item?.file_url)
                    imageWanllAdapter?.data?.add(item!!)
                }
            }
            imageWanllAdapter?.notifyDataSetChanged()

            // Appending "" turns the view count into text.
            atv_students_num?.text = myDataInfo?.views.toString() + ""
            atv_content?.text = myDataInfo?.content
            tv_talent?.text = myDataInfo?.desc
            atv_star?.text = myDataInfo?.star
            atv_weight?.text = myDataInfo?.weight

            // aiv_top_service must exist in the layout because of the !!.
            GlideApp.with(this@ChatActivity.context).load(myDataInfo!!.cover)
                .into(aiv_top_service!!)

            // A fixed title is used when neither the bundle nor the intent supplied one.
            if (ValueUtils.isStrEmpty(title)) {
                title = "\u6d4b\u4e00\u6d4b\u4f60\u7684\u4f53\u8d28\u95ee\u9898"
            }
            titleBar!!.title = title

            showOptionView()
        }
    }

    /**
     * Posts the default step and, a second later, its nextJump. With the embedded script, hello is
     * posted at about 250 ms (a 50 ms post plus the 200 ms first-row delay), and user_sex follows
     * at about 1500 ms (1000 ms plus the 500 ms service delay).
     */
    fun updateHealthInfoMap() {
        if (ValueUtils.isNotEmpty(healthInfoMap)) {
            if (ValueUtils.isStrEmpty(defaultMapKey)) {
                defaultMapKey = Constants.SP_HEALTHINFOMAP_HELLO
            } else {
                defaultMapKey?.equals(Constants.SP_HEALTHINFOMAP_ARTIFICIAL_SERVICE)
            }

            val healthInfo = healthInfoMap!![defaultMapKey]
            if (ValueUtils.isNotEmpty(healthInfo)) {
                // The customer service entry uses the configured ad title and image
                if (defaultMapKey == Constants.SP_HEALTHINFOMAP_CUSTOMER_SERVICE) {
                    healthInfo?.title = KeyValueManager.getInstance().imAdsTitle
                    healthInfo?.imgUrl = KeyValueManager.getInstance().imAdsImg
                    healthInfo!!.key = defaultMapKey
                    var nextJump = healthInfo.nextJump
                    Handler().postDelayed({
                        // The title travels in the HealthInfo, not as message text, so the row
                        // shows the image without a text bubble.
                        sendMsg("", healthInfo, 1, 0)
                    }, 50)

                    Handler().postDelayed({
                        optionNextJump(nextJump)
                    }, 1000)
                } else {
                    healthInfo!!.key = defaultMapKey
                    var nextJump = healthInfo.nextJump
                    Handler().postDelayed({
                        sendMsg(healthInfo!!.title, healthInfo, 1, 0)
                    }, 50)

                    Handler().postDelayed({
                        optionNextJump(nextJump)
                    }, 1000)
                }
            }
        }
    }

    /**
     * Posts the user_sex entry; it throws when the map or the entry is missing.
     */
    fun userSex() {
        var userSexKey = Constants.SP_HEALTHINFOMAP_USER_SEX
        var healthInfo = healthInfoMap!![userSexKey]
        healthInfo!!.key = userSexKey
        sendMsg(healthInfo!!.title, healthInfo, 1, 0)
    }

    fun showOptionView() {}
    override fun onTitleClick(view: View) {}
    /**
     * Adds the translucent status bar flag only on API 23 and later.
     */
    protected fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Opens the config's action URL only when drainage_config is "5", "7" or "9" and the user
     * passes the old-user test; every other case opens the empty target.
     */
    public fun nextJump(activity: Activity?, jump: String?) {
        val indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()
        var drainage_config: String? = null
        var constitution_test_old_user: String? = null
        var actionUrl: String? = null
        var batchName: String? = null
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            drainage_config = indexDrainageConfigData?.drainage_config
            constitution_test_old_user = indexDrainageConfigData?.constitution_test_old_user
            actionUrl = AppApplication.getActionUrl(jump)
            batchName = indexDrainageConfigData?.batchName.toString()
        }
        // fastUse is compared against 1 in the old-user test below.
        val fastUse = KeyValueManager.getInstance().isFastUse()

        var toolsJump = false
        if (ValueUtils.isStrNotEmpty(drainage_config)) {
            when (drainage_config) {
                "5" -> {
                    toolsJump = true
                }
                "7" -> {
                    toolsJump = true
                }
                "9" -> {
                    toolsJump = true
                }
            }
        }

        // Old users qualify with flag "1", or with flag "2" while still on their first use
        if (toolsJump && ((ValueUtils.isStrNotEmpty(constitution_test_old_user)
                    && constitution_test_old_user.equals("1"))
                || ((ValueUtils.isStrNotEmpty(constitution_test_old_user)
                    && constitution_test_old_user.equals("2"))
                    && fastUse <= 1))
        ) {
            if (ValueUtils.isStrNotEmpty(actionUrl)) {
                AppApplication.jumpSameBtn(activity, actionUrl, stringBuffer.toString())
            } else {
                AppApplication.jumpSameBtn(activity, "", stringBuffer.toString())
            }
        } else {
            AppApplication.jumpSameBtn(activity, "", stringBuffer.toString())
        }
    }

    /**
     * Above Android Q, it checks READ_MEDIA_IMAGES and CAMERA; otherwise it checks both storage
     * permissions and CAMERA. The result is cached in externalStorage, and a thrown check leaves
     * the previous value in place.
     */
    fun isExternalStorage(): Boolean {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                externalStorage = XXPermissions.isGranted(
                    activity!!,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA
                )
            } else {
                externalStorage = XXPermissions.isGranted(
                    activity!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }
        } catch (e: Throwable) {
            Timber.e("Lin_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
        }
        return externalStorage
    }

    /**
     * Shared between the check and the request; the request callbacks write it later, on their own
     * schedule.
     */
    private var externalStorage = false

    /**
     * The request is asynchronous, so the value returned is the one held before the user answers.
     * The callbacks update the field: a partial grant still counts as true, and a permanent denial
     * opens the system permission page.
     */
    fun externalStorage(): Boolean {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                XXPermissions.with(activity!!)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.CAMERA)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            if (all) {
                                Timber.d("t3== XXPermissions \u6388\u6743\u6210\u529f")
                                externalStorage = true
                            } else {
                                externalStorage = true
                                Timber.d("t3== XXPermissions \u83b7\u53d6\u90e8\u5206\u6743\u9650\u6210\u529f\uff0c\u4f46\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88")
                            }
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            if (never) {
                                externalStorage = false
                                Timber.d("t3== XXPermissions \u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u5916\u90e8\u5b58\u50a8\u6743\u9650\u6743\u9650")
                                XXPermissions.startPermissionActivity(activity!!, permissions)
                            } else {
                                Timber.d("t3== XXPermissions \u83b7\u53d6\u5916\u90e8\u5b58\u50a8\u6743\u9650\u5931\u8d25")
                                externalStorage = false
                            }
                        }
                    })
            } else {
                verifyStoragePermissions(activity)
            }
        } catch (e: Throwable) {
            Timber.e("Wall_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
        }
        return externalStorage
    }

    /**
     * Each of the three checks that fails requests the whole mPermissions array with request code
     * 1, so up to three requests can be made. The result of these requests is not written to
     * externalStorage here.
     */
    protected fun verifyStoragePermissions(activity: Activity?) {
        try {
            var permission =
                ActivityCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity, mPermissions, 1)
            }
            permission =
                ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, mPermissions, 1)
            }
            permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, mPermissions, 1)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Kept while the dialog is open and cleared on close or confirm, so the next open builds a
     * fresh dialog bound to the current goods.
     */
    private var shopGoodsDialog: BaseDialog.Builder<*>? = null

    /**
     * Fills the dialog from AppApplication.orderGoods. The price is divided by 100 and shown with
     * two decimals, so 1990 is shown as 19.90.
     */
    private fun showShopGoodsDialog(shopOrderItem: OrderGoods?) {
        if (shopGoodsDialog == null) {
            shopGoodsDialog = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(R.layout.imput_im_shop_goods_dialog)
                .setAnimStyle(-1)
                .setOnKeyListener(com.hn.shouliao.ui.fragment.ShowShopGoodsKeyListener())
        }

        val exitButton =
            shopGoodsDialog?.contentView!!.findViewById<AppCompatImageView>(R.id.iv_exit)
        val riv_good_img: AppCompatImageView? =
            shopGoodsDialog?.contentView!!.findViewById(R.id.riv_good_img)
        val tv_title: AppCompatTextView? =
            shopGoodsDialog?.contentView!!.findViewById(R.id.tv_title)
        val atv_price: AppCompatTextView? =
            shopGoodsDialog?.contentView!!.findViewById(R.id.atv_price)
        val btnDialogCustomExit =
            shopGoodsDialog?.contentView!!.findViewById<LinearLayout>(R.id.btn_dialog_custom_ok)
        tv_title?.text = AppApplication.orderGoods?.name
        atv_price?.text =
            "" + String.format("%.2f", AppApplication.orderGoods?.price?.div(100.0))

        GlideApp.with(this).load(AppApplication.orderGoods?.cover).into(riv_good_img!!)
        exitButton.setOnClickListener {
            shopGoodsDialog?.dismiss()
            shopGoodsDialog = null
        }
        // Confirming builds a one-unit ShopOrder from orderGoods, opens ConfirmOrderActivity and
        // closes the dialog; the !! requires orderGoods to have a price.
        btnDialogCustomExit.setOnClickListener {
            val shopOrder = ShopOrder()
            val goods = GoodsInfoItem()
            goods.id = AppApplication.orderGoods?.id
            goods.name = AppApplication.orderGoods?.name
            goods.desc = AppApplication.orderGoods?.desc
            goods.cover = AppApplication.orderGoods?.cover
            goods.price = AppApplication.orderGoods?.price!!
            goods.content = AppApplication.orderGoods?.content
            goods.origin_price = AppApplication.orderGoods?.origin_price
            shopOrder.goods = goods
            shopOrder.num = 1
            ConfirmOrderActivity.start(this, shopOrder)

            shopGoodsDialog?.dismiss()
            shopGoodsDialog = null
        }
        // Shown only if it is not already visible, so repeated taps do not stack the same dialog.
        if (!shopGoodsDialog?.isShowing!!) {
            shopGoodsDialog?.setBackgroundDimAmount(0.2f)
            shopGoodsDialog?.show()
        }
    }

    /**
     * The distribution uid and the current uid come first, then the two type codes, the sender and
     * receiver, the content, an empty field, the extension URL and the file size, in the order
     * sendImMsgListSave takes them.
     */
    private fun sendImMsgSave(
        actionType: Int,
        messageType: Int, messageContent: String,
        extUrl: String, extFileSize: Long,
        fromUid: Int, toUid: Int
    ) {
        EasyHttpApiManager.getInstance().sendImMsgListSave(this, SendImMsgSaveCallback(this),
            AppApplication.getChatDistribute()?.uid, AppApplication.getUid(),
            actionType, messageType,
            fromUid, toUid, messageContent, "", extUrl, extFileSize
        )
    }

    /**
     * Reached from the hello step when the tapped option has no action; the result goes to
     * SendUserInfoDataCallback.
     */
    private fun getSendUserInfoDataApi() {
        EasyHttpApiManager.getInstance().getSendUserInfoDataApi(this, SendUserInfoDataCallback(this))
    }

    /**
     * uid is null when no user info is loaded, and it is passed on as is.
     */
    fun chatDistribute() {
        var uid = AppApplication.getUserInfo()?.uid
        EasyHttpApiManager.getInstance().chatDistribute(this, ChatDistributeCallback(this), uid)
    }

    /**
     * Passes pid with the fixed arguments 1 and 20; the result goes to ClassDataListCallback.
     */
    fun getClassDataListData(pid: Int) {
        EasyHttpApiManager.getInstance().getClassDataListData(this, ClassDataListCallback(this), pid, 1, 20)
    }

    companion object {

        @Log
        fun start(context: Context, title: String?) {
            val it = Intent(context, ChatActivity::class.java)
            if (context !is Activity) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.putExtra("title", title)

            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, it, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(it)
            }
        }

        @Log
        fun start(context: Context, title: String?, myDataInfo: MyDataInfo?) {
            val it = Intent(context, ChatActivity::class.java)
            if (context !is Activity) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.putExtra("title", title)
            it.putExtra("data", myDataInfo as Serializable?)

            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, it, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(it)
            }
        }
    }

    /**
     * Receives the tapped option together with the key of the step that showed it; initData's
     * implementation uses the key to decide whether to echo the option, show the next step or open
     * the option's action.
     */
    interface OnHealthListener {
        fun setOnHealthListener(option: Option, key: String)
    }

}
