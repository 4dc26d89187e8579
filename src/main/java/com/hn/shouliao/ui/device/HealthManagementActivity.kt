/*
 * Shows body-composition results as a two-column grid of cards and opens a detail screen for a
 * tapped card. initView prepares the RecyclerView and adapter, then initData builds the list from
 * the stored PPBodyFatModel. Each body parameter becomes a BodyFatItemData with a localized name,
 * a standard label and flag color, a formatted value, its unit and an icon id. The adapter's list
 * is replaced in place and refreshed. Item clicks pass the clicked item and its position to
 * IngredientIntroductionActivity.
 */
package com.hn.shouliao.ui.device

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hn.shouliao.R
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.tools.BodyFatFlagDataTool
import com.hn.shouliao.tools.DateTool
import com.hn.shouliao.ui.adapter.NewBodyFatDataListAdapter
import com.hn.shouliao.ui.device.devicelist.BodyFatItemData
import com.hn.shouliao.ui.device.language.JsonLanguageDefaultValueUtils
import com.hn.shouliao.ui.device.util.DataUtil
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.PPBodyDetailModel

class HealthManagementActivity : AppActivity(), BaseAdapter.OnItemClickListener {

    private val rv_body_fat_data: RecyclerView? by lazy { findViewById(R.id.rv_body_fat_data) }

    private val adapter: NewBodyFatDataListAdapter by lazy { NewBodyFatDataListAdapter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_management
    }

    override fun initView() {
        rv_body_fat_data?.layoutManager = GridLayoutManager(this, 2)
        adapter.setData(null)
        adapter.setOnItemClickListener(this)
        rv_body_fat_data?.adapter = adapter

    }

    override fun initData() {
        // 设置体脂数据列表
        updateBodyFatData()
    }


    /**
     * Rebuilds the card list from scratch. When DataUtil returns no body data model, datas stays
     * empty, so the adapter's list is only cleared and the grid shows no cards.
     */
    private fun updateBodyFatData() {
        // 设置初始语言
        JsonLanguageDefaultValueUtils.initLocalLanguageJson(this)

        val bodyDataModel: PPBodyFatModel? = DataUtil.getBodyDataModel()
        // Taken once before the loop, so every card carries the same time string.
        val createTime: String = DateTool.getMonthSeconds()

        val datas: ArrayList<BodyFatItemData> = arrayListOf()
        bodyDataModel?.let {
            val json = PPBodyDetailModel(it).ppBodyDetailInfoModelToJsonVo
            json?.lefuBodyData?.forEach { model ->
                if (!(model.bodyParamNameString.isNullOrEmpty())) {
                    // Parameters with a standard get a localized standard title and a color from
                    // BodyFatFlagDataTool, keyed on the name and that title. The rest get an empty
                    // title and "#FFFFFF".
                    if (model.hasStandard) {
                        datas.add(
                            BodyFatItemData(
                                model.bodyParamNameString,
                                JsonLanguageDefaultValueUtils.getValueFromJson(model.bodyParamNameString),
                                createTime,
                                JsonLanguageDefaultValueUtils.getValueFromJson(model.standardTitle),
                                BodyFatFlagDataTool.getFlagColor(model.bodyParamNameString, JsonLanguageDefaultValueUtils.getValueFromJson(model.standardTitle)),
                                PPUtil.keepPoint1f(model.getCurrentValue()),
                                model.unit, AppApplication.getImgId(model.bodyParamNameString),
                                true
                            )
                        )
                    } else {
                        datas.add(
                            BodyFatItemData(
                                model.bodyParamNameString,
                                JsonLanguageDefaultValueUtils.getValueFromJson(model.bodyParamNameString),
                                createTime,
                                "",
                                "#FFFFFF",
                                PPUtil.keepPoint1f(model.getCurrentValue()),
                                model.unit, AppApplication.getImgId(model.bodyParamNameString),
                                true
                            )
                        )
                    }
                }
            }

        }
        adapter.getData()?.clear();
        // Only items whose AppApplication.getImgId result is above zero are shown, so a parameter
        // without an icon is dropped here even though a card was built for it above.
        datas.forEach {
            if (it.imgId > 0) {
                adapter.getData()?.add(it);
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // The position indexes the filtered adapter list, not datas, so it matches the tapped
        // card.
        val data: BodyFatItemData? = adapter?.getData()?.get(position)
        IngredientIntroductionActivity.start(this, data, position)
    }
}
