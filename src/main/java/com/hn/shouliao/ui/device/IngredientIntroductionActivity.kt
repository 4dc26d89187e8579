/*
 * Shows one body-composition metric in detail, next to a horizontal strip of every measured
 * metric, a promotional banner and a discount-goods list. start() passes the chosen metric and its
 * index. initData reads them, rebuilds the strip from the body-data model returned by DataUtil,
 * selects a row and then requests the banner over HTTP. Selecting a row, on open or by tap, runs
 * changeMsgView. That fills the header and stores the title and description that the help dialog
 * shows, so the dialog always reflects the metric shown last. Banner taps are routed by the
 * entry's attachments and URL to a poster screen, to one of the AppApplication jump helpers, or to
 * ActionRouteManager.
 */
package com.hn.shouliao.ui.device

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.listener.HttpCallback
import com.hn.shouliao.R
import com.hn.shouliao.aop.CheckNet
import com.hn.shouliao.aop.Log
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.http.model.HttpData
import com.hn.shouliao.manager.ActionRouteManager
import com.hn.shouliao.manager.EasyHttpApiManager
import com.hn.shouliao.tools.BodyFatFlagDataTool
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.BodyDataClassListAdapter
import com.hn.shouliao.ui.adapter.DiscountZoneDataListAdapter2
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData
import com.hn.shouliao.ui.device.devicelist.GoodsLintData
import com.hn.shouliao.ui.device.devicelist.MyBannerItem
import com.hn.shouliao.ui.device.devicelist.PersonalBannerData
import com.hn.shouliao.ui.device.devicelist.TabEvent
import com.hn.shouliao.ui.device.language.JsonLanguageDefaultValueUtils
import com.hn.shouliao.ui.device.util.DataUtil
import com.hn.shouliao.ui.shop.ShopDetailsActivity
import com.hn.shouliao.ui.user.ShowPosterActivity2
import com.hn.shouliao.widget.RadiusImageBanner
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner
import okhttp3.Call
import timber.log.Timber
import java.net.URLDecoder

/**
 * The activity is also the click listener for the metric strip, see onItemClick.
 */
class IngredientIntroductionActivity : AppActivity(), BaseAdapter.OnItemClickListener {

    /**
     * Adapter of the metric strip; updateBodyFatData clears and refills its data list, and both
     * the intent position and tap positions index into that list.
     */
    private var adapter: BodyDataClassListAdapter? = null
    /**
     * Metric passed in by start(); it stays null when the extra is missing or the cast in initData
     * fails, and updateBodyFatData then falls back to the first row.
     */
    private var bodyFatItemData: BodyFatItemData? = null
    /**
     * Last successful banner response; the banner click handler reads entries from it using the
     * same index the banner uses for mBannerData.
     */
    var personalBannerData: PersonalBannerData? = null
    private var zoneDataListAdapter: DiscountZoneDataListAdapter2? = null

    /**
     * Views are looked up lazily on first access, so they resolve only after the layout from
     * getLayoutId has been set.
     */
    private val rv_discount_zone : RecyclerView? by lazy { findViewById(R.id.rv_discount_zone) }

    private val nestedScrollView: NestedScrollView? by lazy { findViewById(R.id.nsv_data) }

    private val rv_class: RecyclerView? by lazy { findViewById(R.id.rv_class) }

    private val data_hame: AppCompatTextView? by lazy { findViewById(R.id.data_hame) }
    private val data_num: AppCompatTextView? by lazy { findViewById(R.id.data_num) }
    private val atv_flag: AppCompatTextView? by lazy { findViewById(R.id.atv_flag) }

    private val atv_go_shop: AppCompatTextView? by lazy { findViewById(R.id.atv_go_shop) }

    private val aiv_faq: AppCompatImageView? by lazy { findViewById(R.id.aiv_faq) }
    private val aiv_data_dsc: AppCompatImageView? by lazy { findViewById(R.id.aiv_data_dsc) }
    private val aiv_data_top: AppCompatImageView? by lazy { findViewById(R.id.aiv_data_top) }
    /**
     * Index of the row to show on open, read from the intent; it stays 0 when nothing was passed.
     */
    private var position: Int? = 0

    private val sib_corner_rectangle: RadiusImageBanner? by lazy { findViewById(R.id.sib_corner_rectangle) }
    /**
     * Title and text for the help dialog opened from aiv_faq; changeMsgView replaces both each
     * time a metric is shown, so desFlag is empty only until the first selection.
     */
    private var myTitle : String? = "温馨提示"
    private var desFlag : String = ""
    /**
     * Source list for the banner; it is cleared before each non-empty banner result and then
     * filled by sibCornerRectangle.
     */
    var mBannerData : MutableList<BannerItem> = ArrayList()


    companion object {

        @CheckNet
        @Log
        fun start(context: Context?, dataInfo: BodyFatItemData?, position: Int) {
            val intent = Intent(context, IngredientIntroductionActivity::class.java)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // These keys, "dataInfo" and "position", must match the ones initData reads.
            intent.putExtra("dataInfo", dataInfo)
            intent.putExtra("position", position)

            // The custom enter animation is tried first; any throwable, including a null context
            // hitting the !!, falls back to a plain startActivity, which does nothing when context
            // is null.
            try {
                val compat =
                    ActivityOptionsCompat.makeCustomAnimation(
                        context!!,
                        R.anim.picture_anim_enter,
                        R.anim.picture_anim_fade_in
                    )
                ActivityCompat.startActivity(context, intent, compat.toBundle())
            } catch (e: Throwable) {
                context?.startActivity(intent)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_ingredient_introduction
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Both adapters start with no data; updateBodyFatData and updateDiscountZoneData fill
        // their lists later and then call notifyDataSetChanged.
        adapter = BodyDataClassListAdapter(this)
            .apply { setData(null) }
        val manager = LinearLayoutManager(this)
        manager.orientation = HORIZONTAL
        rv_class?.layoutManager = manager
        adapter?.setOnItemClickListener(this)
        rv_class?.adapter = adapter

        zoneDataListAdapter = DiscountZoneDataListAdapter2(this)
            .apply { setData(null) }
        // A grid with one column, so the discount items lay out as a single list.
        val manager2 = GridLayoutManager(this, 1)
        rv_discount_zone!!.layoutManager = manager2
        zoneDataListAdapter?.setOnItemClickListener(object: BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                // The tapped item is read from the adapter's current list and opens its shop
                // detail screen.
                if (ValueUtils.isListNotEmpty(zoneDataListAdapter?.data)) {

                    val item = zoneDataListAdapter?.data?.get(position)
                    if (ValueUtils.isNotEmpty(item!!)) {
                        ShopDetailsActivity.start(this@IngredientIntroductionActivity, item)
                    }
                }
            }

        })
        rv_discount_zone?.adapter = zoneDataListAdapter

        atv_go_shop?.setOnClickListener {
            // Posts TabEvent(5, 1) on the tab event channel before this screen finishes; whatever
            // observes that channel acts on it.
            LiveEventBus.get<Any>(Constants.SP_VAPP_DATA__EVENT_CODE_TAB).post(TabEvent(5, 1))
            finish()
        }

        aiv_faq?.setOnClickListener {
            // The dialog text comes from myTitle and desFlag as last set by changeMsgView. The key
            // listener returns false, so key events are not consumed and the dialog's default key
            // handling stays in place.
            val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(R.layout.my_complaint_weight_fat_flag_dialog)
//     设置动画效果
                .setAnimStyle(R.style.dialog_)
                .setText(R.id.tv_title, myTitle)
                .setText(R.id.tv_msg, desFlag)
                .setOnKeyListener { dialog, event -> false }

            // contentView is read after setContentView, so the OK button in the inflated layout
            // can be wired to dismiss the dialog.
            val contentView = builder.contentView!!

            val btn_dialog_custom_ok = contentView.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
            btn_dialog_custom_ok.setOnClickListener {
                builder.dismiss() }
            builder.show()

        }
    }

    override fun initData() {

        try {
            // A missing extra yields null, and casting null to the non-null BodyFatItemData
            // throws; the empty catch then leaves bodyFatItemData null and position at its default
            // of 0.
            bodyFatItemData = intent.getSerializableExtra("dataInfo") as BodyFatItemData
            position = intent.getIntExtra("position", 0)
        } catch (e: Throwable) {
        }
        // The metric strip is built first from local data; the banner request then completes
        // asynchronously.
        updateBodyFatData()
        getPersonalBanner(1)
    }

    private fun getDiscountGoods() {
        // A successful result is handed to updateDiscountZoneData on the UI thread; a failure only
        // logs the error and leaves the list as it was. The trailing 1, 1 are passed through to
        // getDiscountGoods unchanged.
        EasyHttpApiManager.getInstance().getDiscountGoods(this, object : HttpCallback<HttpData<GoodsLintData>>(this) {
            override fun onFail(e: Exception) {
                Timber.e("getDiscountGoods %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            override fun onStart(call: Call) {
                Timber.i("getDiscountGoods onStart")
            }

            override fun onSucceed(data: HttpData<GoodsLintData>) {
                Timber.d("getDiscountGoods  onSucceed" + data.data)
                runOnUiThread {
                    updateDiscountZoneData(data.data)
                }
            }

        },1,1)
    }

    /**
     * Replaces the adapter's list in place with the items of data; a null or empty response leaves
     * the list empty, which clears the section.
     */
    fun updateDiscountZoneData(data: GoodsLintData?) {
        if (ValueUtils.isListNotEmpty(zoneDataListAdapter?.data)) {
            zoneDataListAdapter?.data?.clear()
        }

        if (ValueUtils.isListNotEmpty(data?.data)) {
            for (item in data!!.data) {
                zoneDataListAdapter?.data?.add(item)
            }
        }
        zoneDataListAdapter?.notifyDataSetChanged()
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private fun updateBodyFatData() {
        // The language table is loaded before any getValueFromJson call below, which turns
        // parameter names and standard titles into display text.
        JsonLanguageDefaultValueUtils.initLocalLanguageJson(this)
        val bodyDataModel = DataUtil.getBodyDataModel()
        // One timestamp is shared by every row built in this pass.
        val monthSeconds = DateTool.getMonthSeconds()
        val dataList = ArrayList<BodyFatItemData>()
        if (bodyDataModel != null) {
            val bodyDetailModel = PPBodyDetailModel(bodyDataModel).ppBodyDetailInfoModelToJsonVo
            if (bodyDetailModel != null) {
                val ppBodyDetailInfoModelToJsonVos = bodyDetailModel.lefuBodyData
                if (ppBodyDetailInfoModelToJsonVos != null) {
                    for (bean in ppBodyDetailInfoModelToJsonVos) {
                        // Entries without a parameter name are skipped, so the strip can be
                        // shorter than the model's list.
                        if (bean.bodyParamNameString != null && bean.bodyParamNameString.isNotEmpty()) {
                            // Entries with a standard get their standard title as flag text and a
                            // color from BodyFatFlagDataTool; the rest get an empty flag and
                            // "#FFFFFF".
                            if (bean.hasStandard) {

                                val bodyFatItemData = BodyFatItemData(
                                    bean.bodyParamNameString,
                                    JsonLanguageDefaultValueUtils.getValueFromJson(bean.bodyParamNameString),
                                    monthSeconds,
                                    JsonLanguageDefaultValueUtils.getValueFromJson(bean.standardTitle),
                                    BodyFatFlagDataTool.getFlagColor(bean.bodyParamNameString,JsonLanguageDefaultValueUtils.getValueFromJson(bean.standardTitle)),
                                    PPUtil.keepPoint1f(bean.currentValue),
                                    bean.unit,
                                    AppApplication.getImgId(bean.bodyParamNameString),
                                    true
                                )

                                dataList.add(bodyFatItemData)
                            } else {
                                val bodyFatItemData = BodyFatItemData(
                                    bean.bodyParamNameString,
                                    JsonLanguageDefaultValueUtils.getValueFromJson(bean.bodyParamNameString),
                                    monthSeconds,
                                    "",
                                    "#FFFFFF",
                                    PPUtil.keepPoint1f(bean.currentValue),
                                    bean.unit,
                                    AppApplication.getImgId(bean.bodyParamNameString),
                                    true
                                )

                                dataList.add(bodyFatItemData)
                            }
                        }
                    }
                }
            }
        }

        // The old rows are dropped before the rebuilt ones are added.
        if (ValueUtils.isListNotEmpty(adapter?.data)) {
            adapter?.data?.clear()
        }

        for (item in dataList) {
            // Only metrics whose AppApplication.getImgId value is above 0 are kept, so indices
            // into the adapter list can differ from indices into dataList. getImgId(item) here is
            // this class's method, which sets the row's header and description images.
            if (item.imgId > 0) {
                getImgId(item)

                if (ValueUtils.isNotEmpty(bodyFatItemData)) {
                    // bodyFatItemData here is the field from the intent, because the local values
                    // of the same name above are out of scope. The match is made by key, not by
                    // position.
                    if (bodyFatItemData?.key.equals(item.key)) {
                        item.setSelect(true)
                    }
                }

                adapter?.data?.add(item)
            }

        }

        if (ValueUtils.isListNotEmpty(adapter?.data)) {
            // With no item passed in, or a passed position outside the adapter list, the first row
            // is shown and selected; otherwise the row at the passed position is, and a row whose
            // key matches the passed item is also flagged.
            if (ValueUtils.isEmpty(bodyFatItemData) || position!! !in adapter!!.data.indices) {
                // runOnUiThread runs the block at once when already on the UI thread, so the
                // header is filled before the row's select flag is set.
                runOnUiThread {
                    changeMsgView(adapter?.data?.get(0))
                }

                adapter?.data?.get(0)?.setSelect(true)


            } else {
                runOnUiThread {
                    // Example: with 10 rows and position 3, row 3 fills the header and is
                    // selected; position 12 would take the branch above and show row 0.
                    changeMsgView(adapter?.data?.get(position!!))
                }
                adapter?.data?.get(position!!)?.setSelect(true)
            }
        }

        // The strip scrolls toward the passed position even when the fallback selected row 0;
        // notifyDataSetChanged then redraws the select flags set above.
        moveToPosition(position!!)
        adapter?.notifyDataSetChanged()
    }

    fun getPersonalBanner(pageNum: Int) {
        // On a non-empty result the banner list is cleared and rebuilt on the UI thread by
        // sibCornerRectangle. An empty result still replaces personalBannerData but leaves the
        // shown banner as it is, and a failure changes nothing. The values 36 and pageNum are
        // passed through to getPersonalBanner2 unchanged.
        EasyHttpApiManager.getInstance().getPersonalBanner2(this, object : HttpCallback<HttpData<PersonalBannerData>>(this) {
            override fun onFail(e: Exception) {
                Timber.e("getPersonalBanner2 %s - onFail", ExceptionTool.getExceptionDetail(e))
            }

            override fun onStart(call: Call?) {
                Timber.i("getPersonalBanner2 onStart")
            }

            override fun onSucceed(data: HttpData<PersonalBannerData>) {
                Timber.d("getPersonalBanner2  onSucceed" + data.data)
                personalBannerData = data.data
                if (ValueUtils.isListNotEmpty(personalBannerData?.data)) {
                    if (ValueUtils.isListNotEmpty(mBannerData)) {
                        mBannerData.clear()
                    }
                    runOnUiThread {
                        sibCornerRectangle()
                    }
                }
            }

        },36,pageNum)
    }

    fun sibCornerRectangle() {

        // Each response entry becomes one banner item made from its cover and title, in the same
        // order, so index i in the click handler points back at the matching entry of
        // personalBannerData.
        for (bannerItem in personalBannerData!!.data) {
            mBannerData.add(MyBannerItem(bannerItem.cover,bannerItem.title))
        }
        // Auto-scroll and the indicator are turned on only with at least two items, so a single
        // banner stays still and shows no indicator.
        val z = ValueUtils.isListNotEmpty(personalBannerData!!.data) && personalBannerData!!.data.size > 1
        val z2 = ValueUtils.isListNotEmpty(personalBannerData!!.data) && personalBannerData!!.data.size > 1

        sib_corner_rectangle?.setIndicatorWidth(12f)?.setIndicatorHeight(4f)
            ?.setAutoScrollEnable(z)?.setIndicatorShow(z2)?.setIndicatorCornerRadius(2f)?.setSource(mBannerData)
            ?.setOnItemClickListener(BaseBanner.OnItemClickListener { view, item, i ->
                MobclickAgent.onEvent(this@IngredientIntroductionActivity,Constants.SP_ME_BANNER_CLICK)
                // Banners with attachments always open the poster screen; otherwise the URL
                // decides, checked in the order below.
                if (ValueUtils.isListNotEmpty(personalBannerData!!.data)) {
                    val dataInfo = personalBannerData!!.data[i]
                    val attachments = dataInfo.attachments
                    val url: String = dataInfo.url

                    if (ValueUtils.isListNotEmpty(attachments)) {
                        ShowPosterActivity2.start(
                            this@IngredientIntroductionActivity,
                            dataInfo,
                            dataInfo.title,
                            Constants.SP_ACTIVITY_POSTER_RESERVATION_CLICK,
                            dataInfo.url
                        )
                    } else {
                        // Each exact-match constant is tested before its prefix form, so a URL
                        // equal to the constant uses the jump without an argument. Every jump also
                        // requires AppApplication.isBtnJump() to return true; when it returns
                        // false, the tap does nothing.
                        if (url == Constants.SP_BANNER_QING_NAI_Wx) {
                            if (AppApplication.isBtnJump()) {
                                AppApplication.jumpToQingNaiWxSapp()
                            }
                        } else if (url.contains(Constants.SP_BANNER_QING_NAI_Wx_URL)) {
                            if (AppApplication.isBtnJump()) {
                                // The argument is the URL text after the first prefix-length
                                // characters, URL-decoded; for example, the prefix followed by
                                // "a%2Fb" passes "a/b".
                                val substring = url.substring(Constants.SP_BANNER_QING_NAI_Wx_URL.length, url.length)
                                AppApplication.jumpToQingNaiWxSapp(URLDecoder.decode(substring))
                            }
                        } else if (url == Constants.SP_BANNER_QING_NAI_GOODS) {
                            if (AppApplication.isBtnJump()) {
                                AppApplication.jumpToQingNaiGoods()
                            }
                        } else if (url.contains(Constants.SP_BANNER_QING_NAI_GOODS_URL)) {
                            if (AppApplication.isBtnJump()) {
                                val substring = url.substring(Constants.SP_BANNER_QING_NAI_GOODS_URL.length, url.length)
                                AppApplication.jumpToQingNaiGoods(URLDecoder.decode(substring))
                            }
                        } else if (url == Constants.SP_BANNER_QINGNAI_QYWX) {
                            if (AppApplication.isBtnJump()) {
                                AppApplication.jumpToQyWx()
                            }
                        } else if (url.contains(Constants.SP_BANNER_QINGNAI_QYWX_URL)) {
                            if (AppApplication.isBtnJump()) {
                                val substring = url.substring(Constants.SP_BANNER_QINGNAI_QYWX_URL.length, url.length)
                                AppApplication.jumpToQyWx(URLDecoder.decode(substring))
                            }
                        } else if (url.contains(Constants.SP_BANNER_QINGNAI_WXKF_URL)) {
                            if (AppApplication.isBtnJump()) {
                                val substring = url.substring(Constants.SP_BANNER_QINGNAI_WXKF_URL.length, url.length)
                                // Unlike the branches above, this suffix is passed on without URL
                                // decoding.
                                AppApplication.jumpToWeiXinKeFu(substring)
                            }
                        } else {
                            // Any URL not matched above goes to ActionRouteManager; inside this
                            // lambda, this refers to the activity, which is passed as the context.
                            val instance = ActionRouteManager.getInstance()

                            instance?.analysisAction(url, this )
                        }
                    }
                }
            })?.startScroll()
    }

    /**
     * Sets the header and description image ids on info in place, chosen by its key. Unknown keys
     * get the default header image and a description id of 0, which changeMsgView skips, so the
     * description image of the previously shown metric stays on screen.
     */
    fun getImgId(info: BodyFatItemData?) {
        var dataTopIId: Int? = R.mipmap.ic_data_df_top_img
        var dataDscId: Int? = 0
        if (info?.key == "BMR_name") {
            dataTopIId = R.mipmap.ic_data_bmr_top_img
            dataDscId = R.mipmap.ci_bmr_dsc_img
        } else if (info?.key == "BMI_name") {
            dataTopIId = R.mipmap.ic_data_bmi_top_img
            dataDscId = R.mipmap.ic_data_bmi_dsc_img
        } else if (info?.key == "Bodyfat_name") {
            dataTopIId = R.mipmap.ic_data_zfl_tiop_img
            dataDscId = R.mipmap.ic_data_zil_dsc_img
        } else if (info?.key == "BodyFatKg_name") {
            dataTopIId = R.mipmap.ic_dada_zfls_top_img
            dataDscId = R.mipmap.ic_data_zfls_dsc_img
        } else if (info?.key == "MusRate_name") {
            dataTopIId = R.mipmap.ic_body_fat_jrl_top_img
            dataDscId = R.mipmap.ic_data_jrls_msg_img
        } else if (info?.key == "mus_name") {
            dataTopIId = R.mipmap.ic_data_stjrl_top_img
            dataDscId = R.mipmap.ic_data_jyls_dsc_img
        }else if (info?.key == "proteinPercentage_name") {
            dataTopIId = R.mipmap.ic_data_dbzl_top_img
            dataDscId = R.mipmap.ic_data_dbzl_dsc_img
        }else if (info?.key == "water_name") {
            dataTopIId = R.mipmap.ic_data_tsfl_top_img
            dataDscId = R.mipmap.ic_data_tsfl_dsc_img
        }else if (info?.key == "BodySubcutaneousFat_name") {
            dataTopIId = R.mipmap.ic_data_pxzfl_top_img
            dataDscId = R.mipmap.ic_data_pxzf_dsc_img
        }else if (info?.key == "BodySkeletal_name") {
            dataTopIId = R.mipmap.ic_data_ggl1_top_img
            dataDscId = R.mipmap.ic_data_gljl_img
        }
        else if (info?.key == "SkeletalMuscleKg_name") {
            dataTopIId = R.mipmap.ic_data_gljl_top_img
            dataDscId = R.mipmap.ic_data_gljls_dsc_img
        }
        else if (info?.key == "visfat_name") {
            dataTopIId = R.mipmap.ic_data_nzzfl_top_img
            dataDscId = R.mipmap.ic_data_nzzfl_dsc_img
        }
        else if (info?.key == "MuscleControl_name") {
            dataTopIId = R.mipmap.ic_data_jrkzl_top_img
            dataDscId = R.mipmap.ic_data_jrkzl_dsc_img
        }
        else if (info?.key == "BodyControlLiang_name") {
            dataTopIId = R.mipmap.ic_data_zfkzl_top_img
            dataDscId = R.mipmap.ic_data_zfkzl_dsc_img
        }
        else if (info?.key == "BodyIdealWeight_name") {
            dataTopIId = R.mipmap.ic_data_lxtz_top_img
            dataDscId = R.mipmap.ic_data_lxtz_dsc_img
        }
        else if (info?.key == "BodyLBW_name") {
            dataTopIId = R.mipmap.ic_data_qztz_top_img
            dataDscId = R.mipmap.ic_data_qztz_dsc_img
        }
        else if (info?.key == "BodyControl_name") {
            dataTopIId = R.mipmap.ic_data_kztz_top_img
            dataDscId = R.mipmap.ic_data_kztzs_dsc_img
        }
        else if (info?.key == "bone_name") {
            dataTopIId = R.mipmap.ic_data_stgl_top_img
            dataDscId = R.mipmap.ic_data_gls_dsc_img
        }
        else if (info?.key == "BodyType_name") {
            dataTopIId = R.mipmap.ic_data_stlx_top_img
            dataDscId = R.mipmap.ic_data_stlx_dsc_img
        }
        else if (info?.key == "FatGrade_name") {
            dataTopIId = R.mipmap.ic_data_fpdj_top_img
            dataDscId = R.mipmap.ic_data_fpdj_dsc_img
        }
        else if (info?.key == "BodyScore_name") {
            dataTopIId = R.mipmap.ic_data_jkpf_top_img
            dataDscId = R.mipmap.ic_data_jkpj_dsx_img
        }
        else if (info?.key == "physicalAgeValue_name") {
            dataTopIId = R.mipmap.ic_data_stnl_top_img
            dataDscId = R.mipmap.ic_data_stnl_dsc_imng
        }
        else if (info?.key == "BodyHealth_name") {
            dataTopIId = R.mipmap.ic_data_jkpj_top_img
            dataDscId = R.mipmap.ic_data_jkpfs_dsc_img
        }



        // Nothing is written when info is null.
        info?.dataTopIId = dataTopIId
        info?.dataDscId = dataDscId
    }

    /**
     * Clears every row's select flag, then shows and selects the tapped row, so exactly one row is
     * marked after a tap; notifyDataSetChanged redraws them all.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (adapter?.data != null) {
            val data: MutableList<BodyFatItemData>? = adapter?.data
            for (item in data!!) {
                item.setSelect(false)
            }
            runOnUiThread {
                changeMsgView(adapter?.data?.get(position))
            }
            adapter?.data?.get(position)!!.setSelect(true)
        }

        adapter?.notifyDataSetChanged()
        try {
            if (nestedScrollView != null) {
                // Scrolls the page to y = 2 and clears its focusability; any throwable raised here
                // is ignored.
                nestedScrollView?.smoothScrollTo(0,2)
                nestedScrollView?.isFocusable = false
            }
        } catch (e: Throwable) {

        }
    }

    @SuppressLint("SetTextI18n")
    private fun changeMsgView(info: BodyFatItemData?) {
        // Fills the header from the row, then keeps its title and description in myTitle and
        // desFlag for the help dialog.
        data_hame?.text = "您的${info?.title}数值为"
        data_num?.text=info?.num.toString()
        // An image id of 0 means no image, so the current image is kept.
        if (info?.dataTopIId!! > 0) {
            aiv_data_top?.setImageDrawable(getDrawable(info.dataTopIId!!))
        }
        if (info.dataDscId!! > 0) {
            aiv_data_dsc?.setImageDrawable(getDrawable(info.dataDscId!!))
        }
        atv_flag?.text = info.flag.toString()
        updateFatFlagColor(info,atv_flag!!)
        myTitle = info.title
        val key = info.key
        // desFlag holds whatever AppApplication.getDesFlag returns for this key.
        desFlag = AppApplication.getDesFlag(key)
    }

    /**
     * An empty flag hides the view. Otherwise the flag background is tinted with flagColor, which
     * must be a string Color.parseColor accepts, such as "#FFFFFF".
     */
    private fun updateFatFlagColor(myDataInfo: BodyFatItemData,view: AppCompatTextView?) {
        if (ValueUtils.isStrEmpty(myDataInfo.flag)) {
            if (view != null) {
                view.visibility = View.GONE
            }
        } else {
            if (view != null) {
                view.visibility = View.VISIBLE
            }
            val currentDrawable = getDrawable(R.drawable.index_top_body_fut_list_item_flag_bg_1)
            if (ValueUtils.isNotEmpty(currentDrawable) &&
                ValueUtils.isNotEmpty(myDataInfo.flagColor)
            ) {
                // With the transparent flag color "#00000000" the text is drawn grey (#ff666666);
                // with any other color it is drawn white.
                if (myDataInfo.flagColor == "#00000000") {
                    view!!.setTextColor(Color.parseColor("#ff666666"))
                } else {
                    view!!.setTextColor(Color.parseColor("#ffffffff"))
                }
                view?.background = createColoredDrawable(currentDrawable!!,Color.parseColor(myDataInfo.flagColor) )
            }
        }
    }

    fun createColoredDrawable(drawable: Drawable, color: Int?): Drawable? {
        // mutate() gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource. SRC_IN keeps the drawable's shape and replaces
        // its colors with color.
        val coloredDrawable: Drawable = DrawableCompat.wrap(drawable).mutate()
        coloredDrawable.setColorFilter(color!!, PorterDuff.Mode.SRC_IN)
        return coloredDrawable
    }

    private fun moveToPosition(toPosition: Int) {
        // 第一个可见位置
        val firstItem = (rv_class?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // 最后一个可见位置
        val lastItem = (rv_class?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // Example: with items 2 to 6 visible, a toPosition of 1 or 7 scrolls smoothly, while a
        // toPosition of 4 jumps and is then adjusted in the posted block.
        if (toPosition <= firstItem) {
            // 如果跳转位置在第一个位置之前，则使用 smoothScrollToPosition 方法将 RecyclerView 直接上滑定位到指定位置
            rv_class?.smoothScrollToPosition(toPosition)
        } else if (toPosition >= lastItem) {
            // 如果跳转位置在最后一个位置之后，则使用 smoothScrollToPosition 方法将 RecyclerView 直接下滑定位到指定位置
            rv_class?.smoothScrollToPosition(toPosition)
        } else {
            // 如果跳转位置在第一个位置之后且最后一个位置之前，则使用 scrollToPosition 方法将 RecyclerView 先定位到指定位置，
            // 再使用 getChildAt(n).getTop() 方法获取指定位置相对于 RecyclerView 的偏移量，最后使用 scrollBy 方法重新定位到指定位置
            rv_class?.scrollToPosition(toPosition)
            rv_class?.post(Runnable {
                // toPosition - firstItem turns the adapter position into an index among the
                // attached children, for example 4 - 2 = 2, using the firstItem read before
                // scrollToPosition; scrollBy then moves by the child's top plus 45 pixels.
                val childAt: View = rv_class!!.getChildAt(toPosition - firstItem)
                val left=childAt.top
                rv_class?.scrollBy(0,left+45) })
        }
    }


    }
