/*
 * A singleton observer of nullable string values; each change only runs an emptiness check.
 */
package com.hn.shouliao.ui.fragment

import androidx.lifecycle.Observer
import com.hn.shouliao.tools.ValueUtils

internal object StringEventObserver : Observer<String?> {
    override fun onChanged(value: String?) {
        ValueUtils.isNotEmpty(value)
    }
}
