// Stand-in for the scale SDK's controller of its "Ice" scale family (com.peng.ppscale.device); see the base class.
package com.peng.ppscale.device.PeripheralIce;

import com.peng.ppscale.device.PPBlutoothPeripheralBaseController;

public class PPBlutoothPeripheralIceController extends PPBlutoothPeripheralBaseController {
}
