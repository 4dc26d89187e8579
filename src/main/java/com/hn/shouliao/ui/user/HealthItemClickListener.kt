package com.hn.shouliao.ui.user

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hn.shouliao.ui.device.devicelist.HealthInfo

/**
 * A tap on an option row of a card hands the option and the card's key to the screen's handler.
 */
class HealthItemClickListener(
    private val adapter: ChatActivity.ChatAdapter,
    private val entity: HealthInfo?,
    private val key: String
) : BaseAdapter.OnItemClickListener {
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The option adapter is filled from entity.optionList in order, so position indexes it.
        val option = entity?.optionList?.getOrNull(position) ?: return
        adapter.onHealthListener?.setOnHealthListener(option, key)
    }
}
