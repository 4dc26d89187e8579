// Stand-in for the scale SDK's controller of its "Apple" scale family (com.peng.ppscale.device); see the base class.
package com.peng.ppscale.device.PeripheralApple;

import com.peng.ppscale.device.PPBlutoothPeripheralBaseController;

public class PPBlutoothPeripheralAppleController extends PPBlutoothPeripheralBaseController {
}
