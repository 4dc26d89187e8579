/*
 * Shows a poster screen: a one-column image list inside a scroll view, a title bar that fades in
 * as the page scrolls, and buttons that route elsewhere through AppApplication and then close the
 * screen. Launch values come from an "action_bundle" bundle first, with plain intent extras from
 * the companion start overloads filling any still-empty title, type or jump. initData then shows
 * either a MyDataInfo attachment list or a single image URL. The type field decides which buttons
 * isBtnJump shows and which analytics event a click logs. Home-entry clicks on two types go
 * through nextJump, which checks the drainage config before falling back to toOk.
 */
package com.hn.shouliao.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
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
import com.hn.shouliao.ui.device.devicelist.IndexDrainageConfigData
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.umeng.analytics.MobclickAgent
import java.net.URLDecoder
import timber.log.Timber

/**
 * The activity is also the item click listener of its own image adapter, so image taps arrive in
 * onItemClick.
 */
class ShowPosterActivity2 : AppActivity(), BaseAdapter.OnItemClickListener {

    private val nestedScrollView: NestedScrollView? by lazy { findViewById(R.id.nestedScrollView) }//滚动布局
    private val rv_img: RecyclerView? by lazy { findViewById(R.id.rv_img) }//图片列表
    private val tv_get_ok2: AppCompatTextView? by lazy { findViewById(R.id.tv_get_ok2) }//立即领取
    private val tv_get_ok: AppCompatTextView? by lazy { findViewById(R.id.tv_get_ok) }//立即领取
    private val aiv_pay: AppCompatImageView? by lazy { findViewById(R.id.aiv_pay) }//立即报名
    private val aiv_free: AppCompatImageView? by lazy { findViewById(R.id.aiv_free) }//免费试听
    private val ll_submit: LinearLayout? by lazy { findViewById(R.id.ll_submit) }//立即报名 || 免费试听
    /**
     * Always shown or hidden together with ll_submit in isBtnJump.
     */
    private val v_not_view: View? by lazy { findViewById(R.id.v_not_view) }//立即报名 || 免费试听 背景
    private val aiv_go_constitution_test: AppCompatImageView? by lazy { findViewById(R.id.aiv_go_constitution_test) }//去进行新肌体质辨识辨识
    /**
     * Created in initView, and refilled in place by showAttachments rather than replaced.
     */
    private var posterListItemAdapter: PosterListItemAdapter? = null

    /**
     * Filled from the bundle, then the plain "title" extra, then dataInfo.title. It is applied to
     * the title bar only when it ends up non-empty.
     */
    private var title: String? = ""
    /**
     * Single image address, used only when dataInfo has no attachments.
     */
    private var imgUr: String? = null
    /**
     * Poster type compared against Constants values. It picks button visibility, the analytics
     * event id in toOk, and whether clicks take the nextJump path.
     */
    private var type: String? = ""
    /**
     * Route passed to AppApplication.jumpSameBtn. When dataInfo carries attachments, it is
     * replaced by dataInfo.url.
     */
    private var jump: String? = ""
    private var jumpPath: String? = ""
    private var jumpExtraData: String? = ""
    /**
     * Label for tv_get_ok and tv_get_ok2. It is applied only when jump is non-empty.
     */
    private var jumpName: String? = ""
    /**
     * URL-encoded image loaded into aiv_go_constitution_test when jump is non-empty.
     */
    private var jumpIcon: String? = ""
    /**
     * Only the exact value "home" enables the nextJump and retention-page branches.
     */
    private var from: String? = "" //入口
    private var backJump: String? = "" //留存弹窗 返回跳转路由
    private var nextJump: String? = "" //留存弹窗 立即体验跳转路由
    private var imageUri: Uri? = null
    /**
     * Stays null only if reading the serializable extra threw. Otherwise it is the passed
     * MyDataInfo or an empty one.
     */
    private var dataInfo: MyDataInfo? = null
    private var attachments: List<Attachments>? = null
    /**
     * Appended to analytics labels. It is read once in initData, so a config fetched later by
     * getAppConfig does not update it.
     */
    private var batchName: String? = ""

    override fun initView() {
        posterListItemAdapter = PosterListItemAdapter(this)
        posterListItemAdapter!!.data = null
        // A grid with span 1 lays the posters out as a plain vertical list.
        rv_img?.layoutManager = GridLayoutManager(this, 1)
        posterListItemAdapter?.setOnItemClickListener(this)
        rv_img?.adapter = posterListItemAdapter
    }

    private fun initEvent() {
        // The title bar starts transparent (set in initData). This listener drives its alpha from
        // scrollY, which is usable directly as an alpha value because both run 0 to 255.
        nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY == 0) {
                titleBar?.titleView?.setTextColor(Color.argb(0, 0x33, 0x33, 0x33))
                titleBar?.setBackgroundColor(Color.argb(0, 255, 255, 255))
                Timber.d("NestedScrollView滑动到了顶部 ")
            }
            Timber.d("滑动 $scrollY")
            // From 150 to 199 the alpha rises from 0 to 49, so the bar fades in over the last 50
            // pixels before the jump; below 150 it is fully transparent.
            if (scrollY < 200 && scrollY >= 1) {
                titleBar?.setBackgroundColor(Color.argb((scrollY - 150).coerceAtLeast(0), 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb((scrollY - 150).coerceAtLeast(0), 0x33, 0x33, 0x33))
            } else if (scrollY >= 200 && scrollY <= 255) {
                titleBar?.setBackgroundColor(Color.argb(scrollY, 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb(scrollY, 0x33, 0x33, 0x33))
            } else if (scrollY > 255) {
                titleBar?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                titleBar?.titleView?.setTextColor(Color.argb(255, 0x33, 0x33, 0x33))
            }
        }) //监听nestedScrollView的滑动事件

        aiv_pay?.setOnClickListener {
            // True only for the two retention-style poster types opened from "home". Those log
            // SP_HOME_SHOW_ACT_03 and defer to nextJump, while every other case goes straight to
            // toOk.
            if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)) && ValueUtils.isStrNotEmpty(
                    from
                ) && from == "home"
            ) { //新肌体质辨识-在测一次海报
                //跳转下一页
                MobclickAgent.onEvent(
                    this,
                    Constants.SP_HOME_SHOW_ACT_03,
                    "开屏页-立即体验按钮" + AppTool.getAppVersionName(context) + batchName
                )
                nextJump(this, nextJump)
            } else {
                toOk()
            }
        } //立即报名

        // Routes exactly like aiv_pay, logging the same event and label.
        aiv_free?.setOnClickListener {
            if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(
                    Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK
                )) && ValueUtils.isStrNotEmpty(from) && from == "home"
            ) { //新肌体质辨识-在测一次海报
                //跳转下一页
                MobclickAgent.onEvent(
                    this,
                    Constants.SP_HOME_SHOW_ACT_03,
                    "开屏页-立即体验按钮" + AppTool.getAppVersionName(context) + batchName
                )
                nextJump(this, nextJump)
            } else {
                toOk()
            }
        } //免费试听

        // Both claim buttons skip the type and from checks.
        tv_get_ok?.setOnClickListener { toOk() }

        tv_get_ok2?.setOnClickListener { toOk() }

        // Unlike the other buttons, this one logs SP_HOME_SHOW_ACT_02 and calls nextJump whatever
        // type and from hold.
        aiv_go_constitution_test?.setOnClickListener { //新肌体质辨识
            MobclickAgent.onEvent(
                this,
                Constants.SP_HOME_SHOW_ACT_02,
                "活动详情-参与活动" + AppTool.getAppVersionName(context) + batchName
            )
            nextJump(this, nextJump)
        }
    }

    /**
     * 立即领取
     */
    private fun toOk() {
        // An empty jump falls back to the default jumpSameBtn target.
        if (ValueUtils.isStrNotEmpty(jump)) {
            AppApplication.jumpSameBtn(this, jump)
        } else {
            AppApplication.jumpSameBtn(this)
        }

        // For these three types the analytics event id is the type value itself. Any other type
        // logs nothing.
        if (ValueUtils.isStrNotEmpty(type)) {
            if (type == Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK) {
                MobclickAgent.onEvent(this@ShowPosterActivity2, Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)
            } else if (type == Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK) {
                MobclickAgent.onEvent(this@ShowPosterActivity2, Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK)
            } else if (type == Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK) {
                MobclickAgent.onEvent(this@ShowPosterActivity2, Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK)
            }
        }
        // Finishing after the jump starts means back from the target screen does not return to
        // this poster.
        finish()
    }

    override fun initData() {
        // Listeners are wired before any data is read, so button taps during loading already use
        // the routing rules.
        initEvent()
        // Matches the scrollY == 0 state, so the bar is invisible until the page is scrolled.
        titleBar?.titleView?.setTextColor(Color.argb(0, 0x33, 0x33, 0x33))
        titleBar?.setBackgroundColor(Color.argb(0, 255, 255, 255))
        val extras = intent?.getBundleExtra("action_bundle") //接收数据列表
        // Bundle values take priority. The plain extras below are read only for fields the bundle
        // left empty.
        if (ValueUtils.isNotEmpty(extras)) {
            title = extras!!.getString("title")
            imgUr = extras.getString("img")
            type = extras.getString("type")
            jump = extras.getString("jump")
            jumpPath = extras.getString("jumpPath")
            jumpExtraData = extras.getString("extraData")
            jumpName = extras.getString("jumpName")
            jumpIcon = extras.getString("jumpIcon")
            from = extras.getString("from")
            backJump = extras.getString("backJump")
            nextJump = extras.getString("nextJump")
        }

        try {
            // A missing or non-MyDataInfo extra yields an empty MyDataInfo, which then takes the
            // single-image path. A thrown error is swallowed and leaves dataInfo null.
            dataInfo = if (intent.hasExtra("dataInfo") && intent.getSerializableExtra("dataInfo") is MyDataInfo) {
                intent.getSerializableExtra("dataInfo") as MyDataInfo
            } else {
                MyDataInfo()
            }
        } catch (e: Throwable) {
        }

        //活动标题
        if (ValueUtils.isStrEmpty(title)) {
            // These plain extras are the ones written by the companion start overloads.
            title = intent?.getStringExtra("title")
        }
        //海报类型
        if (ValueUtils.isStrEmpty(type)) {
            type = intent?.getStringExtra("type")
        }
        //跳转目标
        if (ValueUtils.isStrEmpty(jump)) {
            jump = intent?.getStringExtra("jump")
        }

        val indexDrainageConfig: IndexDrainageConfigData? = AppApplication.indexDrainageConfigData //获取 转化位 数字
        if (ValueUtils.isNotEmpty(indexDrainageConfig)) {
            batchName = indexDrainageConfig?.batchName
        }

        //设置数据
        if (!ValueUtils.isNotEmpty(dataInfo) || !ValueUtils.isListNotEmpty(dataInfo!!.attachments)) { //单张图片
            if (ValueUtils.isStrNotEmpty(imgUr)) {
                // The check looks for "http" anywhere in the string, not only as a prefix.
                if (!imgUr!!.contains("http")) {
                    imgUr = "https://$imgUr"
                }
                val attachments = Attachments()
                // The address is URL-decoded after the scheme is added, so encoded characters such
                // as %2F become plain ones.
                attachments.file_url = URLDecoder.decode(imgUr)
                val attachmentsList: MutableList<Attachments> = ArrayList()
                attachmentsList.add(attachments)
                // When dataInfo is null, the list is still shown but not stored.
                dataInfo?.attachments = attachmentsList
                showAttachments(attachmentsList)
            }
        } else { //附件列表
            // Slogan posters hide the first claim button even if isBtnJump later runs without
            // changing it.
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_HONE_SLOGAN) {
                tv_get_ok!!.visibility = View.GONE
            }
            // Attachment data overrides any jump and jumpName from the bundle or extras. It fills
            // title only if still empty and leaves jumpIcon untouched.
            jump = dataInfo!!.url
            jumpName = dataInfo!!.button_name
            attachments = dataInfo!!.attachments
            if (ValueUtils.isStrEmpty(title)) {
                title = dataInfo!!.title
            }
            showAttachments(attachments)
        }

        // Button text and icon change only when there is a route. With an empty jump, the layout
        // defaults stay.
        if (ValueUtils.isStrNotEmpty(jump)) {
            if (ValueUtils.isStrNotEmpty(jumpName)) {
                tv_get_ok2!!.text = jumpName
                tv_get_ok!!.text = jumpName
            }
            if (ValueUtils.isStrNotEmpty(jumpIcon)) {
                GlideApp.with(this).load(URLDecoder.decode(jumpIcon)).into(aiv_go_constitution_test!!)
            }
            // Checked after jumpName, so this fixed text wins over any supplied label.
            if (jump == Constants.SP_BANNER_QING_NAI_GOODS) { //青奶商品立即抢购
                tv_get_ok2!!.text = "立即抢购"
                tv_get_ok!!.text = "立即抢购"
            }
        }

        if (ValueUtils.isStrNotEmpty(title)) {
            titleBar?.title = title
        }

        // Runs once with whatever config is already cached. getAppConfig may run it again when a
        // fetch succeeds.
        isBtnJump()
        getAppConfig()
    }

    /**
     * 获取配置
     */
    private fun getAppConfig() {
        // The two fetches run only when indexDialogShow is still empty. Each success re-runs
        // isBtnJump so button visibility follows the new config.
        if (ValueUtils.isEmpty(AppApplication.indexDialogShow)) {
            try {
                getIndexDialogShow(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                        isBtnJump()
                    }
                })
            } catch (throwable: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
            }
            // A separate try block keeps a failure in the first fetch from skipping this one.
            try {
                getKFQYWX_ID(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                        isBtnJump()
                    }
                })
            } catch (throwable: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
            }
        }
        if (ValueUtils.isEmpty(AppApplication.indexDrainageConfigData)) {
            try {
                // The callback does nothing, so this fetch only fills the shared config for later
                // readers such as nextJump.
                getDrainageBtnUrl(object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {}
                })
            } catch (throwable: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable))
            }
        }
    }

    /**
     * 加载图片
     */
    private fun showAttachments(data: List<Attachments>?) {
        // Entries are copied into the adapter's existing list. Null or empty input leaves it
        // cleared, and the notify redraws either way.
        if (posterListItemAdapter?.data != null) {
            posterListItemAdapter?.data?.clear()
        }
        if (ValueUtils.isListNotEmpty(data)) {
            data?.let {
                for (attachments in it) {
                    posterListItemAdapter?.data?.add(attachments)
                }
            }
        }
        posterListItemAdapter?.notifyDataSetChanged()
    }

    override fun onLeftClick(view: View) {
        // Same condition as the button routing. For those posters a retention page is shown with
        // backJump before closing, and every other back press just finishes.
        if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(
                Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK
            )) && ValueUtils.isStrNotEmpty(from) && from == "home"
        ) { //新肌体质辨识-在测一次海报 留存弹窗
            isShowRetainPage(this, backJump)
        }
        finish()
    } //返回事件

    override fun onRightClick(view: View) { //分享
        // Sharing happens only when imageUri holds a value. Any exception from the share call is
        // dropped.
        if (ValueUtils.isNotEmpty(imageUri)) {
            try {
                DataShareManager.sharePicUri(this, imageUri, "")
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Does nothing unless AppApplication.isBtnJump() is true. It first shows tv_get_ok, then each
     * type match overrides the views it names. Repeated calls set the same values.
     */
    fun isBtnJump() {
        if (AppApplication.isBtnJump()) {
            tv_get_ok!!.visibility = View.VISIBLE
            // Swaps the single claim button for the ll_submit row with its backdrop.
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK) {
                ll_submit?.visibility = View.VISIBLE
                v_not_view?.visibility = View.VISIBLE
                tv_get_ok?.visibility = View.GONE
            }
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_HONE_SLOGAN) {
                tv_get_ok!!.visibility = View.GONE
            }
            // Shows the row with only tv_get_ok2 among the named buttons, hiding both image
            // buttons.
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK) {
                tv_get_ok!!.visibility = View.GONE
                tv_get_ok2!!.visibility = View.VISIBLE
                ll_submit?.visibility = View.VISIBLE
                v_not_view!!.visibility = View.VISIBLE
                aiv_pay!!.visibility = View.GONE
                aiv_free!!.visibility = View.GONE
            }
            // Hides every claim control and leaves only the constitution-test image button.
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

    override fun getLayoutId(): Int {
        return R.layout.activity_show_poster2
    }

    companion object {

        //带自定义进入动画启动
        @CheckNet
        @Log
        fun start(context: Context) {
            val intent = Intent(context, ShowPosterActivity2::class.java)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                ) //两个参数分别表示进入的动画 退出的动画
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        @CheckNet
        @Log
        fun start(context: Context, dataInfo: MyDataInfo?, title: String?) {
            val intent = Intent(context, ShowPosterActivity2::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // dataInfo and title go in as plain extras, which initData reads after the empty
            // action bundle.
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("title", title)
            try {
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                ) //两个参数分别表示进入的动画 退出的动画
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        @CheckNet
        @Log
        fun start(context: Context?, dataInfo: MyDataInfo?, title: String?, type: String?, jump: String?) {
            val intent = Intent(context, ShowPosterActivity2::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("title", title)
            // type and jump are stored as plain extras and are only used where no action bundle
            // supplies them.
            intent.putExtra("type", type)
            intent.putExtra("jump", jump)
            try {
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    context!!,
                    R.anim.picture_anim_enter,
                    R.anim.picture_anim_fade_in
                ) //两个参数分别表示进入的动画 退出的动画
                ActivityCompat.startActivity(context, intent, options.toBundle())
            } catch (e: Throwable) {
                context!!.startActivity(intent)
            }
        }
    }

    /**
     * 留存-下一页
     */
    fun nextJump(activity: Activity, jump: String?) { //留存页-立即体验按钮
        var activityName: String? = null //下个页面名称
        // Holds the drainage config's constitution_test_old_user value, read only when the config
        // is cached.
        var btnJumpJurisdictionType: String? = null //效验权限
        var url: String? = null // 跳转url
        val indexDrainageData = AppApplication.indexDrainageConfigData //获取配置项
        if (ValueUtils.isNotEmpty(indexDrainageData)) {
            activityName = indexDrainageData?.drainage_config
            btnJumpJurisdictionType = indexDrainageData?.constitution_test_old_user
            // The route comes from the jump argument through AppApplication.getActionUrl, and only
            // when the config is present.
            url = AppApplication.getActionUrl(jump)
            indexDrainageData?.batchName //获取新战略转化位 数字
        }

        // Compared as a number: the value "2" below allows the jump only when this is at most 1.
        val fastUse = KeyValueManager.getInstance().isFastUse()
        var isJump = false
        if (ValueUtils.isStrNotEmpty(activityName)) {
            if (activityName != null) {
                // Only configs "5", "7", "8" and "9" can jump. For example, config "7" with value
                // "2" jumps when fastUse is 1 and falls to toOk when it is 3. With value "1", it
                // jumps regardless of fastUse.
                when (activityName) {
                    "5", "7", "8", "9" -> if (ValueUtils.isStrNotEmpty(btnJumpJurisdictionType) && btnJumpJurisdictionType == "1" ||
                        (ValueUtils.isStrNotEmpty(btnJumpJurisdictionType) && btnJumpJurisdictionType == "2" && fastUse <= 1)
                    ) {
                        isJump = true
                    }
                }
            }
        }

        // A resolved URL wins. It is opened immediately and the screen closes.
        if (isJump && ValueUtils.isStrNotEmpty(url)) { //快体验-立即体验按钮弹出条件
            AppApplication.jumpSameBtn(activity, url)
            finish()
        } else if (isJump && ValueUtils.isStrNotEmpty(nextJump)) { //指定跳转路由
            // finish runs at once, and the URL-decoded route opens 300 ms later through the
            // activity captured here.
            postDelayed({ AppApplication.jumpSameBtn(activity, URLDecoder.decode(nextJump)) }, 300L)
            finish()
        } else {
            // With no qualifying config or route, the click behaves like a claim button.
            toOk()
        }
    }

    /**
     * The tapped position is not used. Taps act only on home-entry retention posters, logging
     * SP_HOME_SHOW_ACT_03, and do nothing otherwise.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)) && ValueUtils.isStrNotEmpty(
                from
            ) && from == "home"
        ) { //新肌体质辨识-在测一次海报
            //跳转下一页
            MobclickAgent.onEvent(
                this,
                Constants.SP_HOME_SHOW_ACT_03,
                "活动详情-参与活动" + AppTool.getAppVersionName(context) + batchName
            )
            nextJump(this, nextJump)
        }
    }
}
