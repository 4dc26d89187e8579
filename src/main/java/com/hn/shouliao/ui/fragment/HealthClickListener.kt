package com.hn.shouliao.ui.fragment

import android.view.View
import com.hn.shouliao.ui.device.devicelist.HealthInfo
import com.hn.shouliao.ui.device.devicelist.Option

/**
 * The picture on a customer_service / artificial_service card acts for the card: its action (or,
 * without one, its first option row) goes to the same handler as a tap on an option row.
 */
class HealthClickListener(
    private val adapter: AiQaFragment.ChatAdapter,
    private val entity: HealthInfo?,
    private val key: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        val option = if (!entity?.action.isNullOrEmpty()) {
            Option(entity?.name, "", "", entity?.action)
        } else {
            entity?.optionList?.firstOrNull()
        } ?: return
        adapter.onHealthListener?.setOnHealthListener(option, key)
    }
}
