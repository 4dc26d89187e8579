/*
 * Lets the user choose between two gender tiles, with the second tile (女) preselected, and passes
 * the final value on to the age screen. updateData fills the list and reports the default value.
 * Each tap on a tile recomputes sex and reports it again through getUpdateUserInfoData. onClick
 * saves sex locally and moves on to the age screen.
 */
package com.hn.shouliao.ui.user

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.tools.ExceptionTool
import com.hn.shouliao.ui.adapter.SelectGenderDataListAdapter
import com.hn.shouliao.ui.device.devicelist.FatLossPurpose
import com.umeng.analytics.MobclickAgent

import timber.log.Timber

class UserSelectGenderActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    private val rv_fat_loss_goal: RecyclerView? by lazy { findViewById(R.id.rv_fat_loss_goal) }
    private var adapter: SelectGenderDataListAdapter? = null
    /**
     * 1 for a tile whose title contains 男, otherwise 2. It starts at 2 to match the preselected
     * tile.
     */
    private var sex: Int? = 2

    override fun getLayoutId(): Int {
        return R.layout.activity_user_select_gender
    }

    override fun initView() {
        setOnClickListener(R.id.atv_next)
        adapter = SelectGenderDataListAdapter(this).apply { setData(null) }

        // Two columns, so the two tiles sit side by side.
        rv_fat_loss_goal?.layoutManager = GridLayoutManager(this, 2)
        adapter?.setOnItemClickListener(this)
        rv_fat_loss_goal?.adapter = adapter
    }

    override fun initData() {
        MobclickAgent.onEvent(this, Constants.SP_USER_SELECT_GENDER)
        updateData()

        // Failures are logged with their detail and do not stop the screen. The success callback
        // does nothing.
        try {
            getDrainageConfig(object : IndexDialogShowListener {
                override fun onSucceed() {
                }
            })
        } catch (e: Throwable) {
            Timber.e("Pai_Throwable_Error: ${ExceptionTool.getExceptionDetail(e)}")

        }
    }

    private fun updateData() {
        val fatLossPurpose: MutableList<FatLossPurpose> = java.util.ArrayList()
        fatLossPurpose.add(FatLossPurpose("男", "", R.mipmap.ic_sex_booy, false))
        fatLossPurpose.add(FatLossPurpose("女", "", R.mipmap.ic_sex_girl, true))

        // 添加数据
        for (purpose in fatLossPurpose) {
            adapter?.data?.add(purpose)
        }
        // Sends the default value before any tap, so 2 is reported even if the user never touches
        // a tile.
        getUpdateUserInfoData(false, null, sex, null, null, null, null, null, object :
            IndexDialogShowListener {
            override fun onSucceed() {
            }
        })
        adapter?.notifyDataSetChanged()
    }


    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        for (purpose in adapter!!.data!!) {
            purpose.select = false
        }
        val current: FatLossPurpose? = adapter?.getItem(position)
        current?.select = true
        // Any title without 男 maps to 2, including a null title, which toString turns into the
        // text null.
        sex = if (current?.title.toString().contains("男")) 1 else 2;
        // Each tap reports the new value immediately, with an empty success handler.
        getUpdateUserInfoData(false, null, sex, null, null, null, null, null, object :
            IndexDialogShowListener {
            override fun onSucceed() {
            }
        })
        adapter?.notifyDataSetChanged()
    }

    @SingleClick
    override fun onClick(view: View) {

        if (view.id == R.id.atv_next) {
            // Saves the value locally, finishes this screen and opens the age screen, so pressing
            // back from the age screen does not return here.
            AppApplication.setSex(sex)
            finish()
            startActivity(Intent(this, UserSelectAgeActivity::class.java))
        }
    }
}
