package com.hn.shouliao.ui.fragment

import android.view.View
import com.hn.shouliao.R
import com.hn.shouliao.app.AppFragment
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.ui.activity.HomeActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

/**
 * Page 2 of HomeActivity's pager, behind the centre "weigh" item of the bottom bar. The bar never
 * selects it (the centre button weighs instead); reached by swiping, it offers the same weigh action.
 */
class HomeFragment : AppFragment<HomeActivity>() {

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    override fun initView() {
        findViewById<View>(R.id.ll_home_fragment_weight)?.setOnClickListener {
            // Same event and statistic as HomeActivity's centre button.
            LiveEventBus.get<String>(Constants.SP_TEST_MY_WEIGHT_EVENT).post(Constants.SP_TEST_MY_WEIGHT_EVENT)
            MobclickAgent.onEvent(attachActivity, Constants.SP_HOME_TEST_WEIGHT_BTN)
        }
    }

    override fun initData() {}
}
