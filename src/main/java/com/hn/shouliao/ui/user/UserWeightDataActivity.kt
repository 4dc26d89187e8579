/*
 * Shows a poster page built from image attachments, plus the user's height, weight and BMI, and
 * routes every button, poster tap and back tap to a follow-up screen. Callers launch it with
 * `start` extras or an "action_bundle" Bundle. `initView` builds a single-column poster list, and
 * `initData` merges the bundle values with the intent extras into string fields. Those fields pick
 * the images, button labels and which views are visible. The fields (`type`, `from`, `jump`,
 * `nextJump`, `backJump`, `batchName`) are read only when a tap happens. Taps go either through
 * `nextJump`/`backJump`, which check the drainage config held by `AppApplication`, or through
 * `toOk`, which opens a target and finishes.
 */
package com.hn.shouliao.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hn.shouliao.R
import com.hn.shouliao.aop.CheckNet
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.glide.GlideApp
import com.hn.shouliao.manager.DataShareManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.AppTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.PosterListItemAdapter
import com.hn.shouliao.ui.device.devicelist.Attachments
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import java.net.URLDecoder
import timber.log.Timber

/**
 * desc   : 显示海报
 */
class UserWeightDataActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    /**
     * Lazy, nullable view lookups: each `findViewById` runs once on first access and the result,
     * including null, is cached. The first access must therefore come after the layout from
     * `getLayoutId` is in place.
     */
    private val nestedScrollView: NestedScrollView? by lazy { findViewById(R.id.nestedScrollView) }
    private val rv_img: RecyclerView? by lazy { findViewById(R.id.rv_img) }
    private val tv_get_ok2: AppCompatTextView? by lazy { findViewById(R.id.tv_get_ok2) }
    private val tv_get_ok: AppCompatTextView? by lazy { findViewById(R.id.tv_get_ok) }
    private val aiv_pay: AppCompatImageView? by lazy { findViewById(R.id.aiv_pay) }
    private val aiv_free: AppCompatImageView? by lazy { findViewById(R.id.aiv_free) }
    private val ll_submit: LinearLayout? by lazy { findViewById(R.id.ll_submit) }
    private val v_not_view: View? by lazy { findViewById(R.id.v_not_view) }
    private val aiv_go_constitution_test: AppCompatImageView? by lazy { findViewById(R.id.aiv_go_constitution_test) }

    /**
     * Views for the body-data summary, filled by `setViewDataShow` and `getBMIName`.
     */
    private val atv_height: AppCompatTextView? by lazy { findViewById(R.id.atv_height) }
    private val atv_weight: AppCompatTextView? by lazy { findViewById(R.id.atv_weight) }
    private val atv_bmi: AppCompatTextView? by lazy { findViewById(R.id.atv_bmi) }
    private val tv_bmi_name: AppCompatTextView? by lazy { findViewById(R.id.tv_bmi_name) }
    private val atv_mb_name: AppCompatTextView? by lazy { findViewById(R.id.atv_mb_name) }
    private val atv_next_btn: AppCompatTextView? by lazy { findViewById(R.id.atv_next_btn) }
    private val aiv_user_weight_type: AppCompatImageView? by lazy { findViewById(R.id.aiv_user_weight_type) }
    private val atv_next: LinearLayout? by lazy { findViewById(R.id.atv_next) }
    private val aiv_mb_msg: AppCompatImageView? by lazy { findViewById(R.id.aiv_mb_msg) }

    companion object {
        /**
         * Starts the screen with no extras, so `initData` falls back to an empty `MyDataInfo` and
         * shows no poster unless an "action_bundle" is supplied elsewhere. A non-Activity context
         * needs `FLAG_ACTIVITY_NEW_TASK` to launch an activity. If building the custom animation
         * or starting with it throws, the screen is started again without a transition.
         */
        @CheckNet
        @Log
        fun start(context: Context) {
            val intent = Intent(context, UserWeightDataActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        /**
         * Puts `dataInfo` in as a Serializable extra; `initData` reads it back with
         * `getSerializableExtra`. The "title" extra is used only when the action bundle gives no
         * title.
         */
        @CheckNet
        @Log
        fun start(context: Context, dataInfo: MyDataInfo?, title: String?) {
            val intent = Intent(context, UserWeightDataActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("title", title)
            try {
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        /**
         * The "type" and "jump" extras land in the same fields as the bundle values, and
         * `initData` consults them only when the bundle left those fields empty.
         */
        @CheckNet
        @Log
        fun start(context: Context?, dataInfo: MyDataInfo?, title: String?, type: String?, jump: String?) {
            val intent = Intent(context, UserWeightDataActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            intent.putExtra("jump", jump)
            try {
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context!!, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context!!.startActivity(intent)
            }
        }
    }

    /**
     * Created in `initView` and refilled by `showAttachments`; item taps come back to
     * `onItemClick`.
     */
    private var posterListItemAdapter: PosterListItemAdapter? = null
    /**
     * Set in `initData` from the "dataInfo" extra, or to a fresh `MyDataInfo` when that extra is
     * missing or of another type.
     */
    private var dataInfo: MyDataInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_weight_data
    }

    /**
     * A `GridLayoutManager` with span count 1 lays the poster images out as one vertical column.
     */
    override fun initView() {
        posterListItemAdapter = PosterListItemAdapter(this)
        posterListItemAdapter?.data = null
        rv_img?.layoutManager = GridLayoutManager(this, 1)
        //设置点击事件
        posterListItemAdapter?.setOnItemClickListener(this)
        rv_img?.adapter = posterListItemAdapter
    }

    /**
     * Registers every click and scroll listener. Each listener tests `type`/`from` when it fires,
     * so values assigned later in `initData` still apply.
     */
    private fun initEvent() {
        // Stores the current `typeKey` as `useAppPurpose` before routing. For example, `type` =
        // `SP_CONSTITUTION_TEST_AGAIN` with `from` = "home" logs the event and calls `nextJump`.
        // The same `type` with `from` = "mine" goes to `toOk`.
        atv_next?.setOnClickListener {
            KeyValueManager.getInstance().useAppPurpose = KeyValueManager.getInstance().typeKey
            if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)) && ValueUtils.isStrNotEmpty(
                    from
                ) && (from == "home")
            ) {
                //记录点击情况
                MobclickAgent.onEvent(this, Constants.SP_HOME_SHOW_ACT_02, "${"立即体验按钮"}${AppTool.getAppVersionName(getContext())}${batchName}")
                nextJump(this, nextJump)
            } else {
                toOk()
            }
        }

        // Title bar fade. Up to 150 it is fully transparent. From 150 to 199 the alpha is
        // scrollY - 150 (for example 175 gives 25). From 200 to 255 the alpha is scrollY itself, so
        // it jumps from 49 to 200. Above 255 it is opaque.
        nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY == 0) {
                // At exactly 0 none of the ranges below match, so this branch alone resets the
                // title bar to fully transparent.
                titleBar?.titleView?.setTextColor(Color.argb(0, 0x33, 0x33, 0x33))
                titleBar?.setBackgroundColor(Color.argb(0, 255, 255, 255))
                Timber.d("NestedScrollView滑动到了顶部 ")
            }
            Timber.d("滑动 $scrollY")
            if (scrollY in 1..199) {
                titleBar?.setBackgroundColor(Color.argb((scrollY - 150).coerceAtLeast(0), 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb((scrollY - 150).coerceAtLeast(0), 0x33, 0x33, 0x33))
            } else if (scrollY in 200..255) {
                titleBar?.setBackgroundColor(Color.argb(scrollY, 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb(scrollY, 0x33, 0x33, 0x33))
            } else if (scrollY > 255) {
                titleBar?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb(255, 0x33, 0x33, 0x33))
            }
        })

        // Same routing as `atv_next`, but without updating `useAppPurpose`.
        aiv_pay?.setOnClickListener {
            if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)) && ValueUtils.isStrNotEmpty(
                    from
                ) && (from == "home")
            ) {
                //记录点击情况
                MobclickAgent.onEvent(this, Constants.SP_HOME_SHOW_ACT_02, "${"立即体验按钮"}${AppTool.getAppVersionName(getContext())}${batchName}")
                nextJump(this, nextJump)
            } else {
                toOk()
            }
        }

        // Same routing as `aiv_pay`.
        aiv_free?.setOnClickListener {
            if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)) && ValueUtils.isStrNotEmpty(
                    from
                ) && (from == "home")
            ) {
                //记录点击情况
                MobclickAgent.onEvent(this, Constants.SP_HOME_SHOW_ACT_02, "${"立即体验按钮"}${AppTool.getAppVersionName(getContext())}${batchName}")
                nextJump(this, nextJump)
            } else {
                toOk()
            }
        }

        // These two buttons always go through `toOk`, whatever `type` and `from` hold.
        tv_get_ok?.setOnClickListener {
            toOk()
        }

        tv_get_ok2?.setOnClickListener {
            toOk()
        }

        // Skips the `type`/`from` test and always logs and calls `nextJump`; `isBtnJump` makes
        // this image visible for `SP_CONSTITUTION_TEST_AGAIN`.
        aiv_go_constitution_test?.setOnClickListener {
            //记录点击情况
            MobclickAgent.onEvent(this, Constants.SP_HOME_SHOW_ACT_02, "${"立即体验按钮"}${AppTool.getAppVersionName(getContext())}${batchName}")
            nextJump(this, nextJump)
        }
    }

    /**
     * Opens `jump` when it is non-empty, otherwise the default target of `jumpSameBtn`. It then
     * logs one of three reservation events chosen by `type` and always finishes the screen. Types
     * outside those three log nothing.
     */
    private fun toOk() {
        if (ValueUtils.isStrNotEmpty(jump)) {
            AppApplication.jumpSameBtn(this, jump)
        } else {
            AppApplication.jumpSameBtn(this)
        }
        //记录点击情况
        if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK) {
            MobclickAgent.onEvent(this, Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)
        } else if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK) {
            MobclickAgent.onEvent(this, Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK)
        } else if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK) {
            MobclickAgent.onEvent(this, Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK)
        }
        finish()
    }

    /**
     * Raw image address from the bundle's "img" key; `initData` turns it into a one-item
     * attachment list when `dataInfo` carries no attachments.
     */
    private var imgUr: String? = null
    private var imageUri: Uri? = null

    override fun initData() {
        // Listeners are wired first; because they read the fields at tap time, this order does not
        // hide the values assigned below.
        initEvent()
        // Starts the title bar invisible to match scroll position 0, where the scroll listener
        // would also make it transparent.
        titleBar?.titleView?.setTextColor(Color.argb(0, 0x33, 0x33, 0x33))
        titleBar?.setBackgroundColor(Color.argb(0, 255, 255, 255))

        val bundleExtra: Bundle? = intent?.getBundleExtra("action_bundle")

        // Bundle values are applied first, and the intent extras below fill only fields still
        // empty. For example, bundle title "A" and extra title "B" leave the title "A".
        if (ValueUtils.isNotEmpty(bundleExtra)) {
            title = bundleExtra!!.getString("title")
            imgUr = bundleExtra.getString("img")
            type = bundleExtra.getString("type")
            jump = bundleExtra.getString("jump")//外面的入口地址
            jumpPath = bundleExtra.getString("jumpPath")//入口地址
            jumpExtraData = bundleExtra.getString("extraData")
            jumpName = bundleExtra.getString("jumpName")
            jumpIcon = bundleExtra.getString("jumpIcon")
            from = bundleExtra.getString("from")
            backJump = bundleExtra.getString("backJump")//返回地址
            nextJump = bundleExtra.getString("nextJump")//下次地址
        }
        try {
            // The `is MyDataInfo` test keeps a wrong-typed extra from failing the cast. If reading
            // throws, the empty catch leaves `dataInfo` null, so the later `setAttachments` call
            // is skipped.
            if (intent.hasExtra("dataInfo") && intent.getSerializableExtra("dataInfo") is MyDataInfo) {
                dataInfo =
                    intent.getSerializableExtra("dataInfo") as MyDataInfo //这里传过来的是 MyDataInfo
            } else {
                dataInfo = MyDataInfo()
            }
        } catch (e: Throwable) {}
        if (ValueUtils.isStrEmpty(title)) {
            title = intent?.getStringExtra("title")
        }
        if (ValueUtils.isStrEmpty(type)) {
            type = intent?.getStringExtra("type")
        }
        if (ValueUtils.isStrEmpty(jump)) {
            jump = intent?.getStringExtra("jump")
        }
        // `batchName` is appended to every analytics label this screen sends.
        val indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            batchName = indexDrainageConfigData?.getBatchName()
        }
        // When `dataInfo` has attachments, its URL and button name replace any `jump`/`jumpName`
        // from the bundle. Its title is used only if no title came in.
        if (ValueUtils.isNotEmpty(dataInfo) && ValueUtils.isListNotEmpty(dataInfo?.getAttachments())) { //如果不为空优先使用这个数据
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_HONE_SLOGAN) {
                tv_get_ok!!.visibility = View.GONE
            }
            jump = dataInfo?.getUrl()//外面的入口地址
            jumpName = dataInfo?.getButton_name()//按钮名称
            attachments = dataInfo?.getAttachments()
            if (ValueUtils.isStrEmpty(title)) {
                title = dataInfo?.getTitle()
            }
            //设置标题
            titleBar?.setTitle(title)
            showAttachments(attachments)
        } else {
            if (ValueUtils.isStrNotEmpty(imgUr)) {
                if (!imgUr!!.contains("http")) {
                    imgUr = "https://${imgUr}"
                }
                val createAnnexBean = Attachments()
                // The URL is decoded after the prefix is added, so an encoded "http" is not seen
                // by the check above.
                createAnnexBean.setFile_url(URLDecoder.decode(imgUr))
                val annexList: MutableList<Attachments> = ArrayList()
                annexList.add(createAnnexBean)
                //还有如果有附件的情况 以附件为准
                dataInfo?.setAttachments(annexList)
                showAttachments(annexList)
            }
        }
        // Button labels and the icon change only when a jump target exists.
        if (ValueUtils.isStrNotEmpty(jump)) {
            if (ValueUtils.isStrNotEmpty(jumpName)) {
                //设置按钮名称
                tv_get_ok2!!.setText(jumpName)
                tv_get_ok!!.setText(jumpName)
            }
            if (ValueUtils.isStrNotEmpty(jumpIcon)) {
                //设置按钮图标
                val request = GlideApp.with(this)
                    .load(URLDecoder.decode(jumpIcon))
                request.into(aiv_go_constitution_test!!)
            }
            // Checked after `jumpName`, so for this target the fixed label replaces any custom
            // button name.
            if (jump == Constants.SP_BANNER_QING_NAI_GOODS) {
                tv_get_ok2!!.text = "立即抢购"
                tv_get_ok!!.text = "立即抢购"
            }
        }

        // Reading the `isBtnJump` property runs its getter, which sets button visibility for the
        // current `type`.
        isBtnJump
        // May start network requests whose callbacks re-run `isBtnJump` once the config arrives.
        getAppConfig()

        // The title bar is hidden only for the home entry when both `backJump` and `title` are
        // empty.
        if (ValueUtils.isStrNotEmpty(from) && from == "home") {
            if (ValueUtils.isStrEmpty(backJump) && ValueUtils.isStrEmpty(title)) {
                titleBar?.visibility = View.GONE
            }
        }

        setViewDataShow()
    }

    /**
     * BMI = weight in kg / (height in m)². Example: 170 cm and 65 kg give 65 / 2.89 ≈ 22.4913,
     * shown as 22.49 in the "normal" band. Truncation means 22.499 would also show 22.49.
     */
    private fun setViewDataShow() {
        //设置参数
        atv_height?.text = "${AppApplication.getHeight()} cm"
        atv_weight?.text = "${AppApplication.getWeight()} kg"
        val height: Int? = AppApplication.getHeight()
        val heightMeter = height!! * 0.01
        val weight: Int? = AppApplication.getWeight()
        val bmi = weight!! / (heightMeter * heightMeter)
        // Building the `BigDecimal` from the `Double`'s string works on its printed decimal
        // digits. `ROUND_DOWN` then truncates toward zero to two places.
        val bd1: BigDecimal = BigDecimal(bmi.toString()).setScale(2, BigDecimal.ROUND_DOWN)
        atv_bmi?.text = "$bd1"
        tv_bmi_name?.text = getBMIName(bd1.toDouble())
        // Only the four `typeKey` values mb_000 to mb_003 set the plan name and button text; any
        // other value keeps the layout's text.
        if (ValueUtils.isStrNotEmpty(KeyValueManager.getInstance().typeKey)) {
            if (KeyValueManager.getInstance().typeKey.equals("mb_000")) {
                atv_mb_name?.text = "一对一指导"
                atv_next_btn?.text = "添加老师免费减脂"
            } else if (KeyValueManager.getInstance().typeKey.equals("mb_001")) {
                atv_mb_name?.text = "减脂食谱"
                atv_next_btn?.text = "添加老师免费减脂"
            } else if (KeyValueManager.getInstance().typeKey.equals("mb_002")) {
                atv_mb_name?.text = "产品辅助"
                atv_next_btn?.text = "添加老师免费减脂"
            } else if (KeyValueManager.getInstance().typeKey.equals("mb_003")) {
                atv_mb_name?.text = "体脂秤打卡"
                atv_next_btn?.text = "添加老师免费减脂"
            }
        }
    }

    /**
     * Bands: ≤ 18.5 thin, (18.5, 24.0] normal, (24.0, 28.0] overweight, > 28.0 obese, so 24.0
     * counts as normal and 28.0 as overweight. Besides returning the label, it sets the label
     * background, a figure chosen by sex (1 or 2; other values leave the image unchanged) and a
     * message image. NaN matches no band and returns "".
     */
    fun getBMIName(bmi: Double): String {
        var state = "";
        if (bmi <= 18.5) {
            state = getString(R.string.thin_str); //偏瘦
            tv_bmi_name!!.background = getDrawable(R.drawable.bg_index_bmi_b)
            if (AppApplication.getSex() == 1) {
                aiv_user_weight_type?.setImageDrawable(getDrawable(R.mipmap.ic_user_weight_boye_grlr_001))
            } else if (AppApplication.getSex() == 2) {
                aiv_user_weight_type?.setImageDrawable(getDrawable(R.mipmap.ic_user_weight_data_grlr_001))
            }
            aiv_mb_msg?.setImageDrawable(getDrawable(R.mipmap.ic_user_data_b_001))
        } else if (18.5 < bmi && bmi <= 24.0) {
            state = getString(R.string.health_str); //正常
            tv_bmi_name!!.background = getDrawable(R.drawable.bg_index_bmi_y)
            if (AppApplication.getSex() == 1) {
                aiv_user_weight_type?.setImageDrawable(getDrawable(R.mipmap.ic_user_weight_boye_grlr_001))
            } else if (AppApplication.getSex() == 2) {
                aiv_user_weight_type?.setImageDrawable(getDrawable(R.mipmap.ic_user_weight_data_grlr_001))
            }
            aiv_mb_msg?.setImageDrawable(getDrawable(R.mipmap.ic_user_data_b_002))
        } else if (24.0 < bmi && bmi <= 28.0) {
            state = getString(R.string.min_fat_str); //偏胖
            tv_bmi_name!!.background = getDrawable(R.drawable.bg_index_bmi_f)
            if (AppApplication.getSex() == 1) {
                aiv_user_weight_type?.setImageDrawable(getDrawable(R.mipmap.ic_user_weight_boye_grlr_002))
            } else if (AppApplication.getSex() == 2) {
                aiv_user_weight_type?.setImageDrawable(getDrawable(R.mipmap.ic_user_weight_data_grlr_002))
            }
            aiv_mb_msg?.setImageDrawable(getDrawable(R.mipmap.ic_user_data_b_003))
        } else if (28.0 < bmi) {
            state = getString(R.string.max_fat_str); //肥胖
            tv_bmi_name!!.background = getDrawable(R.drawable.bg_index_bmi_r)
            if (AppApplication.getSex() == 1) {
                aiv_user_weight_type?.setImageDrawable(getDrawable(R.mipmap.ic_user_weight_boye_grlr_003))
            } else if (AppApplication.getSex() == 2) {
                aiv_user_weight_type?.setImageDrawable(getDrawable(R.mipmap.ic_user_weight_data_grlr_003))
            }
            aiv_mb_msg?.setImageDrawable(getDrawable(R.mipmap.ic_user_data_b_004))
        }
        return state
    }


    /**
     * Loads app config only when `AppApplication` has none cached. Both success callbacks re-run
     * `isBtnJump`, so button visibility follows the freshly loaded flags. Failures are logged and
     * swallowed, and the screen keeps its current state.
     */
    private fun getAppConfig() {
        if (ValueUtils.isEmpty(AppApplication.getIndexDialogShow())) {
            try {
                getIndexDialogShow(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                        isBtnJump
                    }
                })
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }

            //获取客服微信ID
            try {
                getKFQYWX_ID(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                        isBtnJump
                    }
                })
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
        }

        // The drainage config fetched here has an empty callback; `nextJump`, `backJump` and
        // `isShowHomeWelcome` read it from `AppApplication` at the time of each tap.
        if (ValueUtils.isEmpty(AppApplication.getIndexDrainageConfigData())) {
            try {
                //获取引流连接配置
                getDrainageBtnUrl(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {

                    }
                })
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
        }
    }

    /**
     * Attachment list taken from `dataInfo` in `initData`.
     */
    private var attachments: List<Attachments>? = null

    // 展示数据
    private fun showAttachments(attachments: List<Attachments>?) {
        posterListItemAdapter?.data?.clear()
        if (ValueUtils.isListNotEmpty(attachments)) {
            for (attachmentsBean in attachments!!) {
                posterListItemAdapter?.data?.add(attachmentsBean)
            }
        }
        posterListItemAdapter?.notifyDataSetChanged()
    }

    /**
     * These start as "" and are overwritten in `initData`. The click handlers read them when each
     * tap happens.
     */
    private var type: String? = ""
    private var jump: String? = "" //需要跳转的地址
    private var from: String? = "" //来自什么地址
    private var backJump: String? = ""
    private var nextJump: String? = ""
    private var jumpName: String? = ""
    private var jumpIcon: String? = ""
    private var jumpPath: String? = ""
    private var jumpExtraData: String? = ""
    private var title: String? = ""
    private var batchName: String? = ""

    /**
     * Mirrors the forward routing, but logs the back label and goes through `backJump`. Every
     * other case uses `toOk`, so the back arrow also opens `jump` before finishing.
     */
    override fun onLeftClick(view: View) {
        if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)) && ValueUtils.isStrNotEmpty(
                from
            ) && (from == "home")
        ) {
            //记录点击情况
            MobclickAgent.onEvent(this, Constants.SP_HOME_SHOW_ACT_02, "${"返回"}${AppTool.getAppVersionName(getContext())}${batchName}")
            backJump(this, backJump)
        } else {
            toOk()
        }
    }

    /**
     * Shares the picture at `imageUri` when it is set; a failure while sharing is ignored.
     */
    override fun onRightClick(view: View) {
        if (ValueUtils.isNotEmpty(imageUri)) {
            try {
                DataShareManager.sharePicUri(this, imageUri, "")
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * A `Unit` property used only for its getter's side effects. When `AppApplication.isBtnJump()`
     * is false, nothing changes. Otherwise each of four `type` values sets its own mix of buttons.
     * `SP_CONSTITUTION_TEST_AGAIN` hides all of them except `aiv_go_constitution_test`.
     */
    val isBtnJump: Unit
        get() {
            if (AppApplication.isBtnJump()) {
                if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK) { //是营养师海报
                    ll_submit?.visibility = View.VISIBLE
                    v_not_view?.visibility = View.VISIBLE
                    tv_get_ok?.visibility = View.GONE
                }
                if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_HONE_SLOGAN) {
                    tv_get_ok!!.visibility = View.GONE
                }
                if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK) {
                    tv_get_ok!!.visibility = View.GONE
                    tv_get_ok2!!.visibility = View.VISIBLE
                    ll_submit?.visibility = View.VISIBLE
                    v_not_view!!.visibility = View.VISIBLE
                    aiv_pay!!.visibility = View.GONE
                    aiv_free!!.visibility = View.GONE
                }
                if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_CONSTITUTION_TEST_AGAIN) {
                    tv_get_ok!!.visibility = View.GONE
                    tv_get_ok2!!.visibility = View.GONE

                    ll_submit?.visibility = View.GONE
                    v_not_view!!.visibility = View.GONE

                    aiv_pay!!.visibility = View.GONE
                    aiv_free!!.visibility = View.GONE

                    aiv_go_constitution_test!!.visibility = View.VISIBLE
                }
            }
        }

    //下一步的环节
    fun nextJump(activity: Activity, jump: String?) {
        var drainageConfig: String? = null;
        var oldUser: String? = null;
        var actionUrl: String? = null
        var batchName: String? = null
        var indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            drainageConfig = indexDrainageConfigData?.getDrainage_config()
            oldUser = indexDrainageConfigData?.getConstitution_test_old_user()
            batchName = indexDrainageConfigData?.getBatchName();
            actionUrl = AppApplication.getActionUrl(jump)
        }
        //引流方案 5,7,8,9 才开
        var isValue: Int = KeyValueManager.getInstance().isFastUse()
        // True only for drainage plan "5", "7", "8" or "9", together with old-user flag "1", or
        // flag "2" with `isFastUse` ≤ 1. Example: plan "7", flag "2", `isFastUse` 2 gives false,
        // so the tap falls through to `toOk`.
        var isItemTypeTwo = ValueUtils.isStrNotEmpty(drainageConfig) && (drainageConfig in listOf("5", "7", "8", "9")) && ((ValueUtils.isStrNotEmpty(oldUser) && (oldUser == "1")) || (ValueUtils.isStrNotEmpty(oldUser) && (oldUser == "2") && (isValue <= 1)));
        if (isItemTypeTwo && ValueUtils.isStrNotEmpty(actionUrl)) { //是否命中标签
            finish()
            AppApplication.jumpSameBtn(activity, actionUrl)
        } else if (isItemTypeTwo && ValueUtils.isStrNotEmpty(nextJump)) { //是否命中标签
            finish()
            AppApplication.jumpSameBtn(activity, URLDecoder.decode(nextJump))
        } else {
            toOk()
        }
    }

    /**
     * Same gate as `nextJump`, with the decoded `backJump` field as the second choice of target.
     */
    fun backJump(activity: Activity, jump: String?) {
        var drainageConfig: String? = null;
        var oldUser: String? = null;
        var actionUrl: String? = null
        var batchName: String? = null
        var indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            drainageConfig = indexDrainageConfigData?.getDrainage_config()
            oldUser = indexDrainageConfigData?.getConstitution_test_old_user()
            batchName = indexDrainageConfigData?.getBatchName();
            actionUrl = AppApplication.getActionUrl(jump)
        }
        //引流方案 5,7,8,9 才开
        var isValue: Int = KeyValueManager.getInstance().isFastUse()
        var isItemTypeTwo = ValueUtils.isStrNotEmpty(drainageConfig) && (drainageConfig in listOf("5", "7", "8", "9")) && ((ValueUtils.isStrNotEmpty(oldUser) && (oldUser == "1")) || (ValueUtils.isStrNotEmpty(oldUser) && (oldUser == "2") && (isValue <= 1)));
        if (isItemTypeTwo && ValueUtils.isStrNotEmpty(actionUrl)) { //是否命中标签
            finish()
            AppApplication.jumpSameBtn(activity, actionUrl)
        } else if (isItemTypeTwo && ValueUtils.isStrNotEmpty(backJump)) { //是否命中标签
            finish()
            AppApplication.jumpSameBtn(activity, URLDecoder.decode(backJump))
        } else {
            toOk()
        }
    }

    /**
     * Acts only for the home entry with one of the two poster types; any other poster tap does
     * nothing, and `position` is not consulted.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)) && ValueUtils.isStrNotEmpty(
                from
            ) && from == "home"
        ) {
            //记录点击情况
            MobclickAgent.onEvent(this, Constants.SP_HOME_SHOW_ACT_02, "${"立即体验按钮"}${AppTool.getAppVersionName(getContext())}${batchName}")
            nextJump(this, nextJump)
        }
    }


    /**
     * Needs a drainage plan that is non-empty and not "0", plus `isBtnJump()` true. The
     * main-action URL is opened only when `getActionUrl` resolves it, but the splash event is
     * logged in either case. This screen is not finished here.
     */
    fun isShowHomeWelcome() {
        var drainageConfig: String? = null;
        var actionUrl: String? = null
        var batchName: String = ""
        var indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            drainageConfig = indexDrainageConfigData?.getDrainage_config()
            actionUrl = AppApplication.getActionUrl(indexDrainageConfigData?.getMainAction())
            batchName = indexDrainageConfigData?.getBatchName().toString()
        }
        if (ValueUtils.isStrNotEmpty(drainageConfig) && AppApplication.isBtnJump() && (drainageConfig != "0")) { //是否命中标签
            if (ValueUtils.isStrNotEmpty(actionUrl)) {
                AppApplication.jumpSameBtn(this, actionUrl)
            }
            //记录点击情况
            MobclickAgent.onEvent(this, Constants.SP_HOME_SHOW_ACT_01, "${"开屏"}${AppTool.getAppVersionName(getContext())}${batchName}")
        }
    }
}
