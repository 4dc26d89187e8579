package com.hn.shouliao.ui.device.devicelist;

import com.jeremyliao.liveeventbus.core.LiveEvent;

import java.io.Serializable;

/**
 * 更新地址列表
 */
public class UpdateAddressListEvent implements Serializable, LiveEvent {
}
