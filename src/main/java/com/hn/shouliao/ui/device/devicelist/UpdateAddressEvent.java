package com.hn.shouliao.ui.device.devicelist;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 更新地址
 */
public class UpdateAddressEvent implements LiveEvent {
}
