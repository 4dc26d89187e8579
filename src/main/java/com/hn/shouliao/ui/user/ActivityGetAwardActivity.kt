/*
 * Shows a poster page built from launch parameters and lets the user act on it through buttons or
 * by tapping an image. The start overloads pack a MyDataInfo, a title, a type and a jump key into
 * the Intent. initData also reads an "action_bundle" extra, which takes precedence over the plain
 * extras, and turns either the MyDataInfo attachments or a single image URL into the adapter's
 * list. Clicks lead either to toOk, which jumps through AppApplication.jumpSameBtn, logs a
 * MobclickAgent event and finishes, or to nextJump, which first checks the drainage config. The
 * string fields type, from, jump and nextJump are read when a click happens, not when it is wired.
 * isBtnJump sets which buttons are visible, and the getAppConfig callbacks run it again after a
 * refresh succeeds.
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
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.PosterListItemAdapter
import com.hn.shouliao.ui.device.devicelist.Attachments
import com.hn.shouliao.ui.device.devicelist.MyDataInfo
import com.umeng.analytics.MobclickAgent
import java.net.URLDecoder
import timber.log.Timber

/**
 * Registered as the poster adapter's item click listener, so tapping an image goes to onItemClick
 * below.
 */
class ActivityGetAwardActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    companion object {
        @CheckNet
        @Log
        fun start(context: Context) {
            val intent = Intent(context, ActivityGetAwardActivity::class.java)
            // 如果不是从 Activity 中启动 Activity 需要加一个标记
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Tries to open the page with the custom enter and fade animations, and falls back to
            // a plain startActivity if building or applying the options throws anything.
            try {
                val compat = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        @CheckNet
        @Log
        fun start(context: Context, dataInfo: MyDataInfo?, title: String?) {
            val intent = Intent(context, ActivityGetAwardActivity::class.java)
            // 如果不是从 Activity 中启动 Activity 需要加一个标记
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("title", title)
            try {
                val compat = ActivityOptionsCompat.makeCustomAnimation(
                    context, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                context.startActivity(intent)
            }
        }

        /**
         * The nullable context is force-unwrapped both for the animation options and in the
         * fallback.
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
            val intent = Intent(context, ActivityGetAwardActivity::class.java)
            // 如果不是从 Activity 中启动 Activity 需要加一个标记
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("title", title)
            // type and jump are read from these extras only when the action_bundle did not already
            // supply them.
            intent.putExtra("type", type)
            intent.putExtra("jump", jump)
            try {
                val compat = ActivityOptionsCompat.makeCustomAnimation(
                    context!!, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in
                )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                context!!.startActivity(intent)
            }
        }
    }

    /**
     * Comes from the "dataInfo" extra or is a fresh MyDataInfo, and stays null only if reading the
     * extra throws.
     */
    private var dataInfo: MyDataInfo? = null

    /**
     * Shared by onRightClick when it is not empty.
     */
    private var imageUri: Uri? = null
    private var imgUr: String? = null
    /**
     * The launch string fields start as "", but Bundle.getString returns null for a missing key,
     * so after initData any of them may be null. The checks use ValueUtils emptiness tests for
     * that reason.
     */
    private var title: String? = ""
    private var attachments: List<Attachments>? = null
    private var posterListItemAdapter: PosterListItemAdapter? = null
    /**
     * Views are looked up lazily on first use, so they must not be touched before the layout from
     * getLayoutId is set.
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

    private var type: String? = ""
    private var jump: String? = ""
    private var jumpPath: String? = ""
    private var jumpExtraData: String? = ""
    private var jumpName: String? = ""
    private var jumpIcon: String? = ""
    private var from: String? = ""
    /**
     * backJump is passed to isShowRetainPage on back from home, and nextJump is the key handed to
     * nextJump() by the image and button clicks.
     */
    private var backJump: String? = ""
    private var nextJump: String? = ""
    private var batchName: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_show_poster2
    }

    override fun initView() {
        posterListItemAdapter = PosterListItemAdapter(this)
        posterListItemAdapter?.setData(null)
        // A one-column grid lays the poster images out as a single vertical list.
        rv_img?.layoutManager = GridLayoutManager(this, 1)
        posterListItemAdapter?.setOnItemClickListener(this)
        rv_img?.adapter = posterListItemAdapter
    }

    //init按钮监听
    private fun initEvent() {
        //标题的透明渐变
        nestedScrollView?.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                if (scrollY == 0) {
                    //恢复
                    titleBar?.titleView?.setTextColor(Color.argb(0, 51, 51, 51))
                    // At offset 0 none of the ranged branches below match, so this reset is the
                    // only thing that makes the bar transparent again after scrolling back to the
                    // top.
                    titleBar?.setBackgroundColor(Color.argb(0, 0xff, 0xff, 0xff))
                    Timber.d("NestedScrollView滑动到了顶部 ")
                }
                Timber.d("滑动 $scrollY")
                // Title bar fade keyed to scroll offset. From 150 to 199 the alpha is scrollY -
                // 150, so 180 gives 30. From 200 to 255 the alpha equals scrollY. Above 255 it is
                // held at 255, fully opaque. Offsets from 1 to 149 are fully transparent.
                if (scrollY < 200 && scrollY >= 1) {
                    //scrollY【0~255】
                    titleBar?.setBackgroundColor(Color.argb((scrollY - 150).coerceAtLeast(0), 0xff, 0xff, 0xff))
                    titleBar?.titleView?.setTextColor(Color.argb((scrollY - 150).coerceAtLeast(0), 51, 51, 51))
                } else if (scrollY >= 200 && scrollY <= 255) {
                    //scrollY【0~255】
                    titleBar?.setBackgroundColor(Color.argb(scrollY, 0xff, 0xff, 0xff))
                    titleBar?.titleView?.setTextColor(Color.argb(scrollY, 51, 51, 51))
                } else if (scrollY > 255) {
                    titleBar?.setBackgroundColor(Color.argb(255, 0xff, 0xff, 0xff))
                    titleBar?.titleView?.setTextColor(Color.argb(255, 51, 51, 51))
                }
            })
        /***------------------------- 跳转到确认界面 ----------------------------- */

        aiv_pay?.setOnClickListener {
            // For the two listed types opened with from == "home", the click goes through the
            // drainage check in nextJump. Any other type or from value goes straight to toOk.
            if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(
                    Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK
                ))
            ) {
                if (ValueUtils.isStrNotEmpty(from)) {
                    when (from) {
                        "home" -> {
                            nextJump(this, nextJump)
                        }
                        else -> {
                            toOk()
                        }
                    }
                } else {
                    toOk()
                }
            } else {
                toOk()
            }
        }

        // Same routing as aiv_pay: both images act as the same entry point.
        aiv_free?.setOnClickListener {
            if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(
                    Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK
                ))
            ) {
                if (ValueUtils.isStrNotEmpty(from)) {
                    when (from) {
                        "home" -> {
                            nextJump(this, nextJump)
                        }
                        else -> {
                            toOk()
                        }
                    }
                } else {
                    toOk()
                }
            } else {
                toOk()
            }
        }

        // The two text buttons always take the direct path, with no drainage check.
        tv_get_ok?.setOnClickListener {
            toOk()
        }

        tv_get_ok2?.setOnClickListener {
            toOk()
        }

        // Shown only for SP_CONSTITUTION_TEST_AGAIN by isBtnJump, and always routes through the
        // drainage check.
        aiv_go_constitution_test?.setOnClickListener {
            nextJump(this, nextJump)
        }
    }

    //执行的动作
    private fun toOk() {
        //判断jump是否为空
        if (ValueUtils.isStrNotEmpty(jump)) {
            // A non-empty jump is passed as the target, and an empty one uses the no-argument
            // jumpSameBtn.
            AppApplication.jumpSameBtn(this, jump)
        } else {
            AppApplication.jumpSameBtn(this)
        }
        // At most one analytics event fires, named by the matching type constant. For example,
        // type SP_ACTIVITY_POSTER_RESERVATION_CLICK logs that same id, and a type not in the three
        // constants logs nothing.
        if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK) {
            MobclickAgent.onEvent(this, Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK)
        } else if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK) {
            MobclickAgent.onEvent(this, Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK)
        } else if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK) {
            MobclickAgent.onEvent(this, Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK)
        }
        // Each toOk path ends the poster page after jumping.
        finish()
    }

    override fun initData() {
        // The listeners only capture references to the fields, so wiring them before the fields
        // are filled below is fine.
        initEvent()
        // Starts the title bar fully transparent to match a scroll offset of 0.
        titleBar?.titleView?.setTextColor(Color.argb(0, 51, 51, 51))
        titleBar?.setBackgroundColor(Color.argb(0, 0xff, 0xff, 0xff))
        /**------------------------- 后台返回图片对象  ----------------------------- */
        var bundle: Bundle? = null
        if (intent != null) bundle = intent.getBundleExtra("action_bundle")
        if (ValueUtils.isNotEmpty(bundle)) {
            // Every key is copied even when absent, so a bundle without "jump" sets jump to null
            // and lets the plain extra fill it below.
            title = bundle!!.getString("title")
            imgUr = bundle.getString("img")
            type = bundle.getString("type")
            jump = bundle.getString("jump")
            jumpPath = bundle.getString("jumpPath")
            jumpExtraData = bundle.getString("extraData")
            jumpName = bundle.getString("jumpName")
            jumpIcon = bundle.getString("jumpIcon")
            from = bundle.getString("from")
            backJump = bundle.getString("backJump")
            nextJump = bundle.getString("nextJump")
        }
        //接收跳转传递过来的参数
        //当没有传递过来的时候在后续手动修改
        try {
            // The extra is fetched twice, once for the type check and once for the cast. Any
            // failure is swallowed and leaves dataInfo as it was.
            dataInfo = if (intent.hasExtra("dataInfo") && intent.getSerializableExtra("dataInfo") is MyDataInfo) {
                intent.getSerializableExtra("dataInfo") as MyDataInfo
            } else {
                MyDataInfo()
            }
        } catch (e: Throwable) {
        }
        //头部的参数
        if (ValueUtils.isStrEmpty(title)) {
            // Plain extras are only a fallback: a title, type or jump already set from the bundle
            // is kept.
            title = intent?.getStringExtra("title")
        }
        if (ValueUtils.isStrEmpty(type)) {
            type = intent?.getStringExtra("type")
        }
        if (ValueUtils.isStrEmpty(jump)) {
            jump = intent?.getStringExtra("jump")
        }
        //得到引流配置
        val indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            // batchName is stored here and not read again in this class.
            batchName = indexDrainageConfigData?.batchName
        }

        /**------------------------- 设置图片 附件的配置  ----------------------------- */
        if (ValueUtils.isNotEmpty(dataInfo) && ValueUtils.isListNotEmpty(dataInfo?.attachments)) {
            // With attachments present, the MyDataInfo path wins over the bundle's "img" value.
            if (ValueUtils.isStrNotEmpty(type)) {
                if (type == Constants.SP_HONE_SLOGAN) {
                    tv_get_ok!!.visibility = View.GONE
                }
            }
            // jump and jumpName are overwritten by the MyDataInfo values even if those are null,
            // replacing anything from the bundle or extras.
            jump = dataInfo?.url
            jumpName = dataInfo?.button_name
            attachments = dataInfo?.attachments
            // The title from MyDataInfo is used only when neither the bundle nor the extras gave
            // one.
            if (ValueUtils.isStrEmpty(title)) {
                title = dataInfo?.title
            }
            //设置标题
            titleBar?.title = title
            showAttachments(attachments)
        } else if (ValueUtils.isStrNotEmpty(imgUr)) {
            if (!imgUr!!.contains("http")) {
                imgUr = "https://$imgUr"
            }
            val attachments2 = Attachments()
            // The address is URL-decoded before loading, so a percent-encoded value passed in the
            // bundle is turned back into plain characters.
            attachments2.file_url = URLDecoder.decode(imgUr)
            val attachmentsList: MutableList<Attachments> = ArrayList()
            attachmentsList.add(attachments2)
            // The single-image list is also stored on dataInfo, if dataInfo is not null, so both
            // paths leave dataInfo holding what is on screen.
            dataInfo?.attachments = attachmentsList
            showAttachments(attachmentsList)
        }

        //设置跳转按钮
        if (ValueUtils.isStrNotEmpty(jump)) {
            // Button labels and the test image icon are only set when there is a jump target.
            if (ValueUtils.isStrNotEmpty(jumpName)) {
                tv_get_ok2!!.text = jumpName
                tv_get_ok!!.text = jumpName
            }
            if (ValueUtils.isStrNotEmpty(jumpIcon)) {
                // The icon address is URL-decoded in the same way as the poster image.
                GlideApp.with(this)
                    .load(URLDecoder.decode(jumpIcon))
                    .into(aiv_go_constitution_test!!)
            }
            // Checked after jumpName, so for this jump key the fixed label replaces any configured
            // button name.
            if (jump == Constants.SP_BANNER_QING_NAI_GOODS) {
                //判断情纳的按钮
                tv_get_ok2!!.text = "立即抢购"
                tv_get_ok!!.text = "立即抢购"
            }
        }

        //防止有模块隐藏不能用的情况
        isBtnJump()
        // isBtnJump runs once with the cached config, and getAppConfig may trigger it again after
        // a refresh.
        getAppConfig()
    }
    /**
     * Refreshes app-wide config only when the cached copy in AppApplication is empty. Each request
     * is wrapped on its own, so one failing call does not stop the next.
     */
    private fun getAppConfig() {

        //检查弹窗数据
        if (ValueUtils.isEmpty(AppApplication.getIndexDialogShow())) {
            try {
                // On success, isBtnJump runs again so button visibility follows the refreshed
                // config.
                getIndexDialogShow(object : IndexDialogShowListener {
                    override fun onSucceed() {
                        //重新设置按钮的访问链接
                        isBtnJump()
                    }
                })
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
            try {
                getKFQYWX_ID(object : IndexDialogShowListener {
                    override fun onSucceed() {
                        //重新设置按钮的访问链接
                        isBtnJump()
                    }
                })
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
        }
        //引流配置链接 没有成功获取时重新刷新
        if (ValueUtils.isEmpty(AppApplication.getIndexDrainageConfigData())) {
            try {
                // The success callback does nothing. The refresh only fills AppApplication's
                // drainage config, which nextJump reads when the user clicks.
                getDrainageBtnUrl(object : IndexDialogShowListener {
                    override fun onSucceed() {
                    }
                })
            } catch (e: Throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e))
            }
        }
    }

    /***------------------------- 设置图片 附件的配置  ----------------------------- */
    private fun showAttachments(attach: List<Attachments>?) {
        //清空重新添加
        if (posterListItemAdapter?.data != null) {
            // If the adapter's list is null, the safe calls make both the clear and the adds
            // no-ops, so nothing is shown.
            posterListItemAdapter?.data?.clear()
        }
        if (ValueUtils.isListNotEmpty(attach)) {
            for (files in attach!!) {
                posterListItemAdapter?.data?.add(files)
            }
        }
        // The adapter is told of a full data change, since the whole list was replaced.
        posterListItemAdapter?.notifyDataSetChanged()
    }

    /************************* 返回的监听 *************************** */
    override fun onLeftClick(view: View) {
        // Backing out from home for the two listed types first calls isShowRetainPage with
        // backJump. The page is closed in every case.
        if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(
                Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK
            ))
        ) {
            if (ValueUtils.isStrNotEmpty(from)) {
                when (from) {
                    "home" -> {
                        isShowRetainPage(this, backJump)
                    }
                }
            }
        }
        finish()
    }

    override fun onRightClick(view: View) {
        // Shares imageUri with an empty third argument. Any error from sharing is swallowed.
        if (ValueUtils.isNotEmpty(imageUri)) {
            try {
                DataShareManager.sharePicUri(this, imageUri, "")
            } catch (e: Throwable) {
            }
        }
    }

    // 按配置切换页面上各按钮的显示
    fun isBtnJump() {
        // Nothing changes unless AppApplication.isBtnJump() is true, so otherwise the layout's own
        // visibility stays.
        if (AppApplication.isBtnJump()) {
            // tv_get_ok is shown first, and the type checks below may hide it again, so their
            // order decides the final state. Running this more than once gives the same result for
            // the same type.
            tv_get_ok!!.visibility = View.VISIBLE
            if (ValueUtils.isStrNotEmpty(type) && type == Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK) {
                ll_submit?.visibility = View.VISIBLE
                v_not_view?.visibility = View.VISIBLE
                tv_get_ok?.visibility = View.GONE
            }
            if (ValueUtils.isStrNotEmpty(type)) {
                if (type == Constants.SP_HONE_SLOGAN) {
                    tv_get_ok!!.visibility = View.GONE
                }
            }
            if (ValueUtils.isStrNotEmpty(type)) {
                // The team reservation type keeps only tv_get_ok2 inside the submit row and hides
                // both image buttons.
                if (type == Constants.SP_DIETITIAN_TEAM_RESERVATION_CLICK) {
                    tv_get_ok!!.visibility = View.GONE
                    tv_get_ok2!!.visibility = View.VISIBLE
                    ll_submit?.visibility = View.VISIBLE
                    v_not_view!!.visibility = View.VISIBLE
                    aiv_pay!!.visibility = View.GONE
                    aiv_free!!.visibility = View.GONE
                }
            }
            if (ValueUtils.isStrNotEmpty(type)) {
                // A repeat constitution test hides all reservation buttons and shows only the test
                // image, whose click goes to nextJump.
                if (type == Constants.SP_CONSTITUTION_TEST_AGAIN) {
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
    }

    /**
     * Decides between the drainage action URL and the plain toOk path. All three config values
     * stay null when AppApplication has no drainage config, and that always leads to toOk.
     */
    fun nextJump(activity: Activity?, jump: String?) {
        var drainageBtnList: String? = null
        var constitution_test_old_user: String? = null
        var nextJumpAction: String? = null
        //得到推广链接
        val indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            drainageBtnList = indexDrainageConfigData?.drainage_config
            constitution_test_old_user = indexDrainageConfigData?.constitution_test_old_user
            // The action URL is looked up from the jump key given as the parameter, not from the
            // jump field used by toOk.
            nextJumpAction =
                AppApplication.getActionUrl(jump)
            indexDrainageConfigData?.batchName
        }
        // Read from KeyValueManager. A value of 1 or less allows the "2" old-user case below.
        val fastUse: Int = KeyValueManager.getInstance().isFastUse
        //跳转弹窗
        var isJumpDialog = false
        if (ValueUtils.isStrNotEmpty(drainageBtnList) && drainageBtnList != null) {
            // Only drainage configs "5", "7" or "9" can trigger the jump. Within those, old-user
            // "1" always qualifies, and "2" qualifies only when fastUse <= 1. For example, "7"
            // with "2" and fastUse 3 gives false, so toOk runs.
            isJumpDialog = when (drainageBtnList) {
                "5", "7", "9" -> {
                    when {
                        (ValueUtils.isStrNotEmpty(constitution_test_old_user) && constitution_test_old_user == "1") -> true
                        (ValueUtils.isStrNotEmpty(constitution_test_old_user) && constitution_test_old_user == "2" && fastUse <= 1) -> true
                        else -> {
                            false
                        }
                    }
                }
                else -> {
                    false
                }
            }
        }

        if (isJumpDialog) {
            //判断链接是否为空
            if (ValueUtils.isStrNotEmpty(nextJumpAction)) {
                // This branch does not call finish, so the poster stays on the back stack behind
                // the jumped-to page.
                AppApplication.jumpSameBtn(activity, nextJumpAction)
            } else {
                toOk()
            }
        } else {
            toOk()
        }
    }

    /**
     * The tapped position is not used: every image in the list behaves the same.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Only the two listed types opened from home react to an image tap, through nextJump.
        // Otherwise the tap does nothing.
        if (ValueUtils.isStrNotEmpty(type) && (type.equals(Constants.SP_CONSTITUTION_TEST_AGAIN) || type.equals(
                Constants.SP_DIETITIAN_CLASS_POSTER_RESERVATION_CLICK
            ))
        ) {
            if (ValueUtils.isStrNotEmpty(from)) {
                when (from) {
                    "home" -> {
                        nextJump(this, nextJump)
                    }
                }
            }
        }
    }
}
