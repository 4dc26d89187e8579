/*
 * Shows a two-column grid of four fat-loss goal cards and lets the user pick exactly one, then
 * saves that choice. initView builds the adapter, initData fills it through updateData, and
 * onItemClick keeps the selection flags on the adapter's shared list so that only one card is
 * marked. Tapping the next button reads the marked card into the public fields and stores them
 * through KeyValueManager. It then sends the goal to the user profile update, whose success
 * callback closes the screen, and may open a home-page drainage link.
 */
package com.hn.shouliao.ui.user

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.tools.AppTool
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.adapter.FatLossPurposeDataListAdapter
import com.hn.shouliao.ui.device.devicelist.FatLossPurpose
import com.umeng.analytics.MobclickAgent

class FatLossPurposeActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    /**
     * Created in initView; updateData and both click handlers reach it with safe calls, so
     * anything that runs before initView is silently skipped.
     */
    private var adapter: FatLossPurposeDataListAdapter? = null
    private val rvFatLossGoal: RecyclerView? by lazy { findViewById(R.id.rv_fat_loss_goal) }
    /**
     * These four fields are only written in onClick and never reset, so a value from an earlier
     * tap stays until a later one overwrites it.
     */
    var purpose: String? = null
    var im_ads_title: String? = null
    var im_ads_img: String? = null
    var type_key: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_fat_ioss_urpose
    }

    override fun initView() {
        setOnClickListener(R.id.atv_next)
        adapter = FatLossPurposeDataListAdapter(this)
        adapter!!.setData(null)
        // Two spans per row, so the four options built in updateData fill two rows.
        rvFatLossGoal?.setLayoutManager(GridLayoutManager(this, 2))
        adapter?.setOnItemClickListener(this)
        rvFatLossGoal?.setAdapter(adapter)
    }

    override fun initData() {
        MobclickAgent.onEvent(this, Constants.SP_IN_FATLOSS_PURPOSE);

        updateData()
    }

    /**
     * Appends to the adapter's existing list rather than replacing it, so calling this twice would
     * show each option twice.
     */
    private fun updateData() {
        val dataList: MutableList<FatLossPurpose> = ArrayList<FatLossPurpose>()
        // Only this first entry is built with the selected flag set to true, so one card is
        // already chosen when the screen opens.
        dataList.add(
            FatLossPurpose(
                "mb_001",
                "减脂食谱",
                "种类丰富，简单易做更健康",
                R.mipmap.ic_user_select_purpose_img_02,
                true,
                "",
                "https://cdn.example/prod/app/file/2026/05/13/file_20260513_103855_6a03e43f5c356_3960.png"
            )
        )
        dataList.add(
            FatLossPurpose(
                "mb_000",
                "一对一指导",
                "专属营养师，1V1科学指导",
                R.mipmap.ic_user_select_purpose_img_01,
                false,
                "",
                "https://cdn.example/prod/app/file/2026/05/13/file_20260513_103823_6a03e41f318c9_6684.png"
            )
        )
        dataList.add(
            FatLossPurpose(
                "mb_003",
                "体脂秤打卡",
                "智能化体脂监测，多维度身体数据追踪",
                R.mipmap.ic_user_select_purpose_img_04,
                false,
                "",
                "https://cdn.example/prod/app/file/2026/05/13/file_20260513_104010_6a03e48a18d78_3249.png"
            )
        )
        dataList.add(
            FatLossPurpose(
                "mb_002",
                "产品辅助",
                "安全靠谱,性价比高",
                R.mipmap.ic_user_select_purpose_img_03,
                false,
                "",
                "https://cdn.example/prod/app/file/2026/05/13/file_20260513_142434_6a041922116bd_4780.png"
            )
        )
        // Adds in list order, so the grid shows mb_001, mb_000 on the first row and mb_003, mb_002
        // on the second.
        for (option: FatLossPurpose in dataList) {
            adapter?.getData()?.add(option)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Clearing every flag first keeps at most one option selected across the list.
        for (option: FatLossPurpose in adapter?.getData()!!) {
            option.isSelect = false
        }
        val option = adapter?.getItem(position)
        if (option != null) {
            // The flag was just cleared above, so this always sets it to true; tapping an already
            // selected card leaves it selected.
            option.isSelect = !option.isSelect
        }
        adapter?.notifyDataSetChanged()
    }


    @SingleClick
    override fun onClick(view: View) {
        if (view.id == R.id.atv_next) {
            //完成
            for (option: FatLossPurpose in adapter?.getData()!!) {
                if (option.isSelect) {
                    purpose = option.title
                    im_ads_title = option.im_ads_title
                    im_ads_img = option.im_ads_img
                    type_key = option.type_key
                }
            }
            // The four values are stored before the empty check below, so they are saved even when
            // the method then returns with a toast.
            KeyValueManager.getInstance().setUseAppPurpose(purpose)
            KeyValueManager.getInstance().setImAdsTitle(im_ads_title)
            KeyValueManager.getInstance().setImAdsImg(im_ads_img)
            KeyValueManager.getInstance().setTypeKey(type_key)
            if (ValueUtils.isStrEmpty(purpose)) {
                toast("请选择目标")
                return
            }
            getUpdateUserInfoData(
                false,
                null,
                null,
                null,
                null, null,
                null,
                purpose,
                object : AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                        finish()
                    }
                },
            )

            // Runs right after the update request is started, without waiting for the success
            // callback that calls finish.
            isShowHomeWelcome()
        }
    }


    fun isShowHomeWelcome() {//是否显示首页欢迎
        val indexDrainageConfigData = AppApplication.getIndexDrainageConfigData()
        var drainage_config: String? = null
        var actionUrl: String? = null
        var batchName: String = ""
        if (ValueUtils.isNotEmpty(indexDrainageConfigData)) {
            drainage_config = indexDrainageConfigData?.drainage_config
            actionUrl = AppApplication.getActionUrl(indexDrainageConfigData?.mainAction)
            // If batchName is null, Kotlin's nullable toString gives the text "null", which then
            // ends up in the analytics label.
            batchName = indexDrainageConfigData?.batchName.toString()
        }
        // A config value of "0" turns the jump off, and isBtnJump must also be true.
        if (ValueUtils.isStrNotEmpty(drainage_config) && AppApplication.isBtnJump() && drainage_config != "0") {
            if (ValueUtils.isStrNotEmpty(actionUrl)) {
                AppApplication.jumpSameBtn(this, actionUrl)
            }

            // This event is sent whenever the condition above holds, even when actionUrl was empty
            // and no jump happened.
            MobclickAgent.onEvent(
                this,
                Constants.SP_HOME_SHOW_ACT_01,
                "开屏${AppTool.getAppVersionName(this)}$batchName"
            )
        }
    }
}
