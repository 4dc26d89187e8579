/*
 * Adds no fields or methods of its own beyond what BaseBean supplies.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class Labels extends BaseBean {
}
