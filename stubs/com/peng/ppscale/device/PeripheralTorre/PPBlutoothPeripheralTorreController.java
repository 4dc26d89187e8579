// Stand-in for the scale SDK's controller of its "Torre" scale family (com.peng.ppscale.device); see the base class.
package com.peng.ppscale.device.PeripheralTorre;

import com.peng.ppscale.device.PPBlutoothPeripheralBaseController;

public class PPBlutoothPeripheralTorreController extends PPBlutoothPeripheralBaseController {
}
