/*
 * Shows a poster screen: a one-column list of poster images plus jump buttons whose visibility and
 * targets depend on a type key, a source marker and a globally cached drainage config. Launch data
 * comes either in an "action_bundle" bundle or as separate extras; initData reads the bundle first
 * and uses extras only to fill what stayed empty. A MyDataInfo's attachments or a single image URL
 * then fill the list. Button, back and item clicks go through toOk or the nextJump/backJump
 * decision, which reads the cached config at click time, and isBtnJump recomputes button
 * visibility directly and again after each successful background fetch.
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
import java.net.URLDecoder
import timber.log.Timber

/**
 * Receives poster item taps through onItemClick; every view below is looked up lazily and typed
 * nullable, so most access uses safe calls.
 */
class ShowPosterActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    private val nestedScrollView: NestedScrollView? by lazy { findViewById<NestedScrollView>(R.id.nestedScrollView) }
    private val rv_img: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_img) }
    private val tv_get_ok2: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_get_ok2) }
    private val tv_get_ok: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_get_ok) }
    private val aiv_pay: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.aiv_pay) }
    private val aiv_free: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.aiv_free) }
    private val ll_submit: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_submit) }
    private val v_not_view: View? by lazy { findViewById<View>(R.id.v_not_view) }
    private val aiv_go_constitution_test: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.aiv_go_constitution_test) }
    private var posterListItemAdapter: PosterListItemAdapter? = null
    /**
     * Set from dataInfo in initData only when it carries attachments; the single-image path builds
     * a local list instead and leaves this null.
     */
    private var attachments: List<Attachments>? = null//文件
    private var dataInfo: MyDataInfo? = null//返回数据
    private var imageUri: Uri? = null
    private var imgUr: String? = null
    /**
     * Selects button layout and analytics events; it starts as "" but Bundle.getString or
     * getStringExtra can replace it with null, so each comparison below is guarded by
     * ValueUtils.isStrNotEmpty first.
     */
    private var type: String? = ""
    /**
     * Target handed to AppApplication.jumpSameBtn by toOk; a value from the bundle or extras is
     * overwritten by dataInfo.url whenever dataInfo has attachments.
     */
    private var jump: String? = ""//跳转key

    private var jumpPath: String? = ""//地址
    private var jumpExtraData: String? = ""//参数
    private var jumpName: String? = ""//按钮名字
    private var jumpIcon: String? = ""//按钮图标

    /**
     * Only the value "home" enables the nextJump/backJump paths and allows the title bar to be
     * hidden.
     */
    private var from: String? = ""//来源
    /**
     * Used URL-decoded as the fallback target when the config-driven forward URL is empty.
     */
    private var backJump: String? = ""//返回跳转
    private var nextJump: String? = ""//下一步
    private var title: String? = ""//标题
    /**
     * Read once in initData from the cached config and appended to analytics labels; when it is
     * null, Kotlin string concatenation inserts "null".
     */
    private var batchName: String? = ""//批次名

    //启动入口
    companion object {
        /**
         * Starts the screen with no extras, so initData creates an empty MyDataInfo and has no
         * title, type or jump unless an action bundle is present.
         */
        @CheckNet
        @Log
        fun start(context: Context) {
            val intent = Intent(context, ShowPosterActivity::class.java)
            //启动一个新的界面
            if (context !is Activity) {
                // Starting an activity from a non-Activity context such as the application
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If the animated start throws anything, the same intent is started again without the
            // custom transition.
            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }

        }

        @CheckNet
        @Log
        fun start(context: Context, dataInfo: MyDataInfo?, title: String?) {
            val intent = Intent(context, ShowPosterActivity::class.java)
            //启动一个新的界面
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // MyDataInfo travels as a Serializable extra; initData reads it back with
            // getSerializableExtra and type-checks it before the cast.
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("title", title)
            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        /**
         * @param dataInfo 海报数据
         * @param title 标题
         * @param type 类型
         * @param jump 跳转key
         */
        @CheckNet
        @Log
        fun start(
            context: Context?,
            dataInfo: MyDataInfo?,
            title: String?,
            type: String?,
            jump: String?
        ) {
            val intent = Intent(context, ShowPosterActivity::class.java)
            //启动一个新的界面
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // type decides button layout and analytics; jump is the key that toOk passes to
            // jumpSameBtn. Both are ignored in initData if the action bundle already set them.
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            intent.putExtra("jump", jump)
            try {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context!!,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context!!.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_show_poster
    }

    override fun initView() {
        posterListItemAdapter =
            PosterListItemAdapter(
                this
            )
        //初始化数据
        posterListItemAdapter?.setData(null)
        if (rv_img != null) {
            rv_img?.layoutManager = GridLayoutManager(this, 1)
        }
        if (posterListItemAdapter != null) {
            posterListItemAdapter?.setOnItemClickListener(this)
        }
        rv_img?.adapter = posterListItemAdapter
    }

    private fun initEvent() {
        //监听滚动
        nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            //滑动到顶部
            if (scrollY == 0) {
                // At the very top the bar and its title are fully transparent, matching the
                // initial state that initData sets.
                titleBar?.titleView?.setTextColor(Color.argb(0, 51, 51, 51))
                titleBar?.setBackgroundColor(Color.argb(0, 255, 255, 255))
                Timber.d("NestedScrollView滑动到了顶部 ")
            }
            Timber.d("滑动 $scrollY")
            // Alpha ramps over the 150..199 band as scrollY - 150, so scrollY 175 gives alpha 25.
            // From 200 to 255 the alpha equals scrollY itself, and above 255 the bar is fully
            // opaque. Between 1 and 149 the bar is fully transparent.
            if (scrollY in 1..199) {
                titleBar?.setBackgroundColor(Color.argb((scrollY - 150).coerceAtLeast(0), 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb((scrollY - 150).coerceAtLeast(0), 51, 51, 51))
            } else if (scrollY in 200..255) {
                titleBar?.setBackgroundColor(Color.argb(scrollY, 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb(scrollY, 51, 51, 51))

            } else if (scrollY > 255) {
                titleBar?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb(255, 51, 51, 51))
            }
        })
        //付费图片点击
        aiv_pay?.setOnClickListener {
            // For the constitution-retest or dietitian-class types opened from "home", this logs
            // the experience-button event and takes the nextJump path; any other combination just
            // follows toOk. equals with false is a case-sensitive comparison.
            if (ValueUtils.isStrNotEmpty(type) && (type.equals(
                    Constants.SP_CONSTITUTION_TEST_AGAIN,
                    false
                ) || type.equals(Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK, false))
                && ValueUtils.isStrNotEmpty(from) && from == "home"
            ) {
                MobclickAgent.onEvent(
                    this,
                    Constants.SP_HOME_SHOW_ACT_02,
                    "立即体验按钮" + AppTool.getAppVersionName(context) + this.batchName
                )
                nextJump(this, nextJump)
            } else {
                toOk()
            }
        }
        //免费图片点击
        aiv_free?.setOnClickListener {
            // Same rule as the pay image, so either image leads to the same destination.
            if (ValueUtils.isStrNotEmpty(type) && (type.equals(
                    Constants.SP_CONSTITUTION_TEST_AGAIN,
                    false
                ) || type.equals(Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK, false))
                && ValueUtils.isStrNotEmpty(from) && from == "home"
            ) {
                MobclickAgent.onEvent(
                    this,
                    Constants.SP_HOME_SHOW_ACT_02,
                    "立即体验按钮" + AppTool.getAppVersionName(context) + this.batchName
                )
                nextJump(this, nextJump)
            } else {
                toOk()
            }
        }
        //跳转按钮
        tv_get_ok?.setOnClickListener {
            // Both confirm buttons do the same jump; which one is visible, set by isBtnJump, only
            // changes the layout.
            toOk()
        }
        //跳转按钮
        tv_get_ok2?.setOnClickListener {
            toOk()
        }
        //体质测试
        aiv_go_constitution_test?.setOnClickListener {
            // Logs the experience event and takes the nextJump path regardless of type or source.
            MobclickAgent.onEvent(
                this, Constants.SP_HOME_SHOW_ACT_02,
                "立即体验按钮" + AppTool.getAppVersionName(context) + this.batchName
            )
            nextJump(this, nextJump)
        }
    }

    /**
     * 跳转
     */
    private fun toOk() {
        // Jumps first, using the jump key or the default target when it is empty, then logs at
        // most one analytics event chosen by type, and finally closes the screen, so every path
        // that reaches here ends the activity.
        if (ValueUtils.isStrNotEmpty(jump)) {
            //按跳转key跳转
            AppApplication.jumpSameBtn(this, jump)
        } else {
            AppApplication.jumpSameBtn(this)
        }
        if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK) {
            //营养师课程点击
            MobclickAgent.onEvent(this, Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)
        } else if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK) {
            //活动点击
            MobclickAgent.onEvent(this, Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK)
        } else if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK) {
            //营养师团队点击
            MobclickAgent.onEvent(this, Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK)
        }
        finish()
    }

    override fun initData() {
        //事件
        this.initEvent()
        titleBar?.titleView?.setTextColor(Color.argb(0, 51, 51, 51))
        titleBar?.setBackgroundColor(Color.argb(0, 255, 255, 255))
        val intent = getIntent()
        val bundle: Bundle? = intent?.getBundleExtra("action_bundle")
        // Bundle values take precedence: title, type and jump are taken from plain extras below
        // only when the bundle left them null or empty.
        if (ValueUtils.isNotEmpty(bundle)) {
            title = bundle!!.getString("title")
            imgUr = bundle.getString("img");
            type = bundle.getString("type");
            jump = bundle.getString("jump");
            jumpPath = bundle.getString("jumpPath");
            jumpExtraData = bundle.getString("extraData");
            jumpName = bundle.getString("jumpName");
            jumpIcon = bundle.getString("jumpIcon");
            from = bundle.getString("from");
            backJump = bundle.getString("backJump");
            nextJump = bundle.getString("nextJump");
        }
        // A failure while reading the Serializable is swallowed and leaves dataInfo null; later
        // code reaches it only through safe calls.
        try {
            if (intent.hasExtra("dataInfo") && intent.getSerializableExtra("dataInfo") is MyDataInfo) {
                dataInfo = intent.getSerializableExtra("dataInfo") as MyDataInfo
            } else {
                dataInfo = MyDataInfo()
            }
        } catch (_: Throwable) {
        }
        if (ValueUtils.isStrEmpty(title)) {
            title = intent?.getStringExtra("title")
        }
        if (ValueUtils.isStrEmpty(type)) {
            type = intent?.getStringExtra("type")
        }
        if (ValueUtils.isStrEmpty(jump)) {
            jump = intent?.getStringExtra("jump")
        }
        //本批次
        val indexDrainageConfigData =
            AppApplication.indexDrainageConfigData;
        // batchName is captured here only, so a config loaded later by getAppConfig does not
        // update it on this screen.
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            this.batchName = indexDrainageConfigData?.batchName;

        }
        // Attachments from dataInfo win over the bundle image, and jump and jumpName are
        // overwritten by the poster's url and button_name even if the bundle set them.
        if (ValueUtils.isNotEmpty(dataInfo) && ValueUtils.isListNotEmpty(dataInfo?.attachments)) {
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_HONE_SLOGAN) {
                tv_get_ok!!.visibility = View.GONE;
            }
            jump = dataInfo?.url;
            jumpName = dataInfo?.button_name;
            attachments = dataInfo?.attachments;
            if (ValueUtils.isStrEmpty(title)) {
                title = dataInfo?.title;
            }
            titleBar?.setTitle(title)
            //显示滚动图片
            showAttachments(attachments)
        } else {
            if (ValueUtils.isStrNotEmpty(imgUr)) {
                if (!imgUr!!.contains("http")) {
                    imgUr = "https://" + imgUr;
                }
                val attachmentsItem = Attachments();
                attachmentsItem.file_url = URLDecoder.decode(imgUr);
                val attachments = ArrayList<Attachments>();
                attachments.add(attachmentsItem);
                dataInfo?.attachments = attachments;
                showAttachments(attachments)
            }
        }
        // Labels and icon apply only when a jump target exists; for the goods-banner key the fixed
        // label overrides jumpName.
        if (ValueUtils.isStrNotEmpty(jump)) {
            if (ValueUtils.isStrNotEmpty(jumpName)) {
                //设置提示按钮
                tv_get_ok2!!.text = jumpName;
                tv_get_ok!!.text = jumpName;
            }
            if (ValueUtils.isStrNotEmpty(jumpIcon)) {
                GlideApp.with(this).load(URLDecoder.decode(jumpIcon)).into(aiv_go_constitution_test!!)
            }
            if (jump == Constants.SP_BANNER_QING_NAI_GOODS) {
                //设置提示按钮
                tv_get_ok2!!.text = "立即抢购"
                tv_get_ok!!.text = "立即抢购"
            }
        }
        // Runs now with the current global flags; getAppConfig may call it again when its fetches
        // succeed.
        isBtnJump();
        getAppConfig()
        // The title bar is hidden only for a "home" launch that has no backJump and no title from
        // any source.
        if (ValueUtils.isStrNotEmpty(from) && from == "home" && ValueUtils.isStrEmpty(
                backJump
            )
            && ValueUtils.isStrEmpty(title)
        ) {
            titleBar?.visibility = View.GONE
        }
    }

    /**
     * 获取数据
     */
    private fun getAppConfig() {
        // Both fetches run only while AppApplication.indexDialogShow is empty, and each success
        // re-runs isBtnJump so button visibility catches up with the loaded values; a thrown error
        // is logged, not propagated.
        if (ValueUtils.isEmpty(AppApplication.indexDialogShow)) {
            try {
                getIndexDialogShow(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                        isBtnJump();
                    }
                });
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
            try {
                getKFQYWX_ID(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                        isBtnJump();
                    }
                });
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
        }
        // This fetch uses AppConfigListener, whose onSucceed is empty, so nothing on this screen
        // refreshes when it loads; nextJump and backJump read the cached config only when clicked.
        if (ValueUtils.isEmpty(AppApplication.indexDrainageConfigData)) {
            try {
                getDrainageBtnUrl(AppConfigListener());
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
        }
    }

    /**
     * 显示图片
     */
    private fun showAttachments(data: List<Attachments>?) {
        //清除数据
        if (posterListItemAdapter?.data != null) {
            // Replaces the adapter list in place: old items are cleared, new ones appended, then a
            // full refresh runs; null or empty input leaves the list empty.
            posterListItemAdapter?.data?.clear()
        }
        //添加
        if (ValueUtils.isListNotEmpty(data)) {
            for (item: Attachments in data!!) {
                posterListItemAdapter?.data?.add(item)
            }
        }
        posterListItemAdapter?.notifyDataSetChanged()
    }

    override fun onLeftClick(view: View) {
        // In the home retest or dietitian-class case the back arrow logs a back event and takes
        // backJump; otherwise it follows toOk. finish runs after either branch.
        if (ValueUtils.isStrNotEmpty(type) && (type.equals(
                Constants.SP_CONSTITUTION_TEST_AGAIN,
                false
            ) || type.equals(Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK, false))
            && ValueUtils.isStrNotEmpty(from) && from == "home"
        ) {
            MobclickAgent.onEvent(
                this, Constants.SP_HOME_SHOW_ACT_02,
                "返回" + AppTool.getAppVersionName(context) + this.batchName
            )
            backJump(this, backJump)
        } else {
            toOk()
        }
        finish()
    }

    /**
     * The parameter is resolved through AppApplication.getActionUrl into forward, but only when
     * the drainage config is cached. A jump happens only if drainage_config is "5", "7", "8" or
     * "9" and constitution_test_old_user is "1", or is "2" with isFastUse() at most 1, since &&
     * binds tighter than ||. For example "7", "2" with a count of 3 gives isJump false and falls
     * to toOk. When jumping, forward wins, else the decoded backJump field.
     */
    fun backJump(activity: Activity, jump: String?) {
        var de_gs: String? = null;
        var de_gs2: String? = null;
        var forward: String? = null//跳转地址
        if (ValueUtils.isNotEmpty(AppApplication.indexDrainageConfigData)) {
            de_gs = AppApplication.indexDrainageConfigData?.drainage_config;
            de_gs2 = AppApplication.indexDrainageConfigData?.constitution_test_old_user;
            forward =
                AppApplication.getActionUrl(
                    jump
                );
            AppApplication.indexDrainageConfigData?.batchName;
        }
        val jumpCountInt: Int = KeyValueManager.getInstance().isFastUse()
        var isJump = false;
        //仅配置为 5、7、8、9 且满足老用户条件时才按配置跳转
        if (ValueUtils.isStrNotEmpty(de_gs) && de_gs != null) {
            when (de_gs) {
                "5", "7", "8", "9" ->
                    if (ValueUtils.isStrNotEmpty(de_gs2) && de_gs2 == "1" || ValueUtils.isStrNotEmpty(de_gs2) && de_gs2 == "2" && jumpCountInt <= 1
                    ) {
                        isJump = true;
                    } else {
                        isJump = false;
                    }
                else -> isJump = false;
            }
        } else {
            isJump = false;
        }
        if (isJump && ValueUtils.isStrNotEmpty(forward)) {
            // The screen is finished before jumpSameBtn, so it is already closing when the next
            // target opens.
            finish()
            AppApplication.jumpSameBtn(
                activity,
                forward
            )
        } else if (isJump && ValueUtils.isStrNotEmpty(backJump)) {
            finish()
            AppApplication.jumpSameBtn(
                activity,
                URLDecoder.decode(backJump)
            )
        } else {
            toOk();
        }

    }

    override fun onRightClick(view: View) {
        // Shares imageUri only when it is set; any failure while sharing is ignored.
        if (ValueUtils.isNotEmpty(imageUri)) {
            try {
                DataShareManager.sharePicUri(this, imageUri, "")
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * 是否显示按钮
     */
    fun isBtnJump() {
        // Nothing changes unless the global flag allows buttons. Then tv_get_ok is shown and the
        // type-specific rules below override it, so repeated calls from getAppConfig differ only
        // if that flag changes.
        if (AppApplication.isBtnJump()) {
            tv_get_ok!!.visibility = View.VISIBLE;
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK) {
                //显示底部按钮
                ll_submit?.visibility = View.VISIBLE;
                v_not_view?.visibility = View.VISIBLE;
                tv_get_ok?.visibility = View.GONE;
            }
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_HONE_SLOGAN) {
                tv_get_ok!!.visibility = View.GONE;
            }
            // For the dietitian-team type only tv_get_ok2 in the bottom bar remains as an action;
            // the pay and free images are hidden.
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK) {
                tv_get_ok!!.visibility = View.GONE;
                tv_get_ok2!!.visibility = View.VISIBLE;
                //显示底部按钮
                ll_submit?.visibility = View.VISIBLE;
                v_not_view!!.visibility = View.VISIBLE;
                aiv_pay!!.visibility = View.GONE;
                aiv_free!!.visibility = View.GONE;
            }
            // The retest type hides every button and the bottom bar and shows only the
            // constitution test image, whose click goes straight to nextJump.
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_CONSTITUTION_TEST_AGAIN) {
                //隐藏按钮
                tv_get_ok!!.visibility = View.GONE;
                tv_get_ok2!!.visibility = View.GONE;
                ll_submit?.visibility = View.GONE;
                v_not_view!!.visibility = View.GONE;
                aiv_pay!!.visibility = View.GONE;
                aiv_free!!.visibility = View.GONE;
                aiv_go_constitution_test!!.visibility = View.VISIBLE;
            }
        }
    }

    /**
     * 已点击事件
     */
    fun nextJump(activity: Activity, jump: String?) {
        var de_gs: String? = null;
        var de_gs2: String? = null;
        var forward: String? = null;
        if (ValueUtils.isNotEmpty(AppApplication.indexDrainageConfigData)) {
            de_gs = AppApplication.indexDrainageConfigData?.drainage_config;
            de_gs2 = AppApplication.indexDrainageConfigData?.constitution_test_old_user;
            forward =
                AppApplication.getActionUrl(
                    jump
                );
            AppApplication.indexDrainageConfigData?.batchName;
        }
        val jumpCountInt: Int = KeyValueManager.getInstance().isFastUse()
        var isJump = false;
        //仅配置为 5、7、8、9 且满足老用户条件时才按配置跳转
        if (ValueUtils.isStrNotEmpty(de_gs) && de_gs != null) {
            when (de_gs) {
                "5", "7", "8", "9" ->
                    if (ValueUtils.isStrNotEmpty(de_gs2) && de_gs2 == "1" || ValueUtils.isStrNotEmpty(de_gs2) && de_gs2 == "2" && jumpCountInt <= 1
                    ) {
                        isJump = true;
                    } else {
                        isJump = false;
                    }
                else -> isJump = false;
            }
        } else {
            isJump = false;
        }
        if (isJump && ValueUtils.isStrNotEmpty(forward)) {
            finish()
            AppApplication.jumpSameBtn(
                activity,
                forward
            )
        } else if (isJump && ValueUtils.isStrNotEmpty(nextJump)) {
            finish()
            AppApplication.jumpSameBtn(
                activity,
                URLDecoder.decode(nextJump)
            )
        } else {
            toOk();
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Item taps act only in the home retest or dietitian-class case; all other taps on poster
        // images do nothing.
        if (ValueUtils.isStrNotEmpty(type) && (type.equals(
                Constants.SP_CONSTITUTION_TEST_AGAIN,
                false
            ) || type.equals(
                Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK,
                false
            ))
            && ValueUtils.isStrNotEmpty(from) && from == "home"
        ) {
            MobclickAgent.onEvent(
                this, Constants.SP_HOME_SHOW_ACT_02,
                "立即体验按钮" + AppTool.getAppVersionName(context) + this.batchName
            )
            nextJump(this, nextJump)
        }
    }

}
