// Stand-in for the scale SDK's Bluetooth on/off state (com.peng.ppscale.business.state).
package com.peng.ppscale.business.state;

public enum PPBleSwitchState { PPBleSwitchStateOn, PPBleSwitchStateOff }
