// Stand-in for the scale SDK's controller of its "Fish" scale family (com.peng.ppscale.device); see the base class.
package com.peng.ppscale.device.PeripheralFish;

import com.peng.ppscale.device.PPBlutoothPeripheralBaseController;

public class PPBlutoothPeripheralFishController extends PPBlutoothPeripheralBaseController {
}
