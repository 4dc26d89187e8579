// Stand-in for the scale SDK's controller of its "Forre" scale family (com.peng.ppscale.device); see the base class.
package com.peng.ppscale.device.PeripheralForre;

import com.peng.ppscale.device.PPBlutoothPeripheralBaseController;

public class PPBlutoothPeripheralForreController extends PPBlutoothPeripheralBaseController {
}
