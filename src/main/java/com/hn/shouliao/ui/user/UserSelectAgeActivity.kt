/*
 * Shows a vertical picker of ages from 18 upward and, when the next button is pressed, reports the
 * picked age and opens the height screen. initView wires the adapter and click listeners. initData
 * then logs an analytics event and calls updateData, which fills the list and installs a
 * PickerLayoutManager. onClick later reads the picked position from that manager. Tapping an item
 * only toggles the select flags for display, because the age that is sent is mStartYear plus the
 * picker's position. Pressing back sends the task to the background and then closes every
 * activity.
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
import com.hn.shouliao.manager.ActivityManager
import com.hn.shouliao.manager.PickerLayoutManager
import com.hn.shouliao.ui.adapter.SelectAgeDataListAdapter
import com.hn.shouliao.ui.device.devicelist.FatLossPurpose
import com.umeng.analytics.MobclickAgent

import timber.log.Timber

class UserSelectAgeActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    /**
     * Looked up lazily on first access, so it is null if the layout has no view with this id.
     */
    private val mYearView: RecyclerView? by lazy { findViewById(R.id.rv_date_year) }

    /**
     * Age shown at position 0. onClick adds the picked position to it, so it must match the first
     * value updateData assigns to myinit_Age.
     */
    private val mStartYear = 18
    /**
     * Assigned only in updateData. It stays null if building the picker throws, and the !! in
     * onClick then falls into its catch.
     */
    private var mYearManager: PickerLayoutManager? = null
    private var mYearAdapter: SelectAgeDataListAdapter? = null
    /**
     * Holds mStartYear plus the picked position from the latest next click, and is 0 before any
     * click.
     */
    private var myBirthDayYear: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_user_select_age
    }


    override fun initView() {
        setOnClickListener(R.id.atv_next)
        mYearAdapter = SelectAgeDataListAdapter(this).apply { setData(null) }

        // A one-column grid, which updateData later replaces with mYearManager.
        mYearView?.layoutManager = GridLayoutManager(this, 1)
        mYearAdapter?.setOnItemClickListener(this)
        mYearView?.adapter = mYearAdapter
    }

    override fun initData() {
        MobclickAgent.onEvent(this, Constants.SP_USER_SELECT_AGE)
        updateData()
    }

    private fun updateData() {
        // The titles set here are overwritten by the loop below, so only the number of entries
        // matters: 43 entries become ages 18 through 60.
        val fatLossPurpose: MutableList<FatLossPurpose> = java.util.ArrayList()
        fatLossPurpose.add(FatLossPurpose("18", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("19", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))

        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))

        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))

        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))

        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))

        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        fatLossPurpose.add(FatLossPurpose("17", "岁", R.mipmap.ic_sex_girl, false))
        // 添加数据

        var myinit_Age = 18;
        // Renumbers the titles consecutively from 18 and appends them straight into the adapter's
        // list without a notify call. Reattaching the adapter below makes the view reload the
        // list.
        for (agepurpose in fatLossPurpose) {
            agepurpose.title=myinit_Age.toString()
            mYearAdapter?.data?.add(agepurpose)
            myinit_Age += 1
        }


        // Any failure in this block is swallowed silently, which can leave mYearManager null.
        try {
            // 年份选择器布局管理器
            mYearManager = PickerLayoutManager.Builder(this)
                .build()
            mYearView!!.layoutManager = mYearManager
            mYearView!!.adapter = mYearAdapter
            // If the adapter started empty, 43 - 35 = 8, so the list opens at position 8, which is
            // age 26.
            mYearView!!.layoutManager!!.scrollToPosition(
                mYearAdapter!!.data.size - 35
            )
        } catch (e: Throwable) {
        }
    }


    /**
     * Clears every select flag, marks the tapped item and redraws the whole list. It does not move
     * the picker, so the value sent on next still comes from the picker position.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        for (purpose in mYearAdapter!!.data) {
            purpose.select = false
        }
        val current: FatLossPurpose? = mYearAdapter?.getItem(position)
        current?.select = true

        mYearAdapter?.notifyDataSetChanged()
    }

    /**
     * Backgrounds the task first, then 300 ms later finishes all tracked activities and this one.
     */
    override fun onBackPressed() {
        // 退到后台后关闭所有页面
        moveTaskToBack(false)
        postDelayed({
            ActivityManager.getInstance().finishAllActivities()
            finish()
        }, 300)
    }

    @SingleClick
    override fun onClick(view: View) {

        if (view.id == R.id.atv_next) {
            try {

                // Position 0 gives 18 and position 8 gives 26. A null manager throws here, which
                // skips the update call.
                myBirthDayYear = mStartYear + mYearManager!!.getPickedPosition()
                Timber.d("我的出生年份 %d",myBirthDayYear)
                // Only the fifth argument is set. The listener closes this screen when the update
                // succeeds, which can happen after the height screen has already started.
                getUpdateUserInfoData(
                    false,
                    null,
                    null,
                    null,
                    myBirthDayYear,
                    null,
                    null,
                    null,object: IndexDialogShowListener{
                        override fun onSucceed() {
                            finish()
                        }
                    })
            } catch (e: Throwable) {
            }
            // Runs even when the try block failed, saving whatever myBirthDayYear last held.
            AppApplication.setAge(myBirthDayYear)


            // Opens the height screen immediately, without waiting for the update result.
            startActivity(Intent(this, UserSelectHeightActivity::class.java))
        }
    }
}
