// Stand-in for the scale SDK's controller of its "Jambul" scale family (com.peng.ppscale.device); see the base class.
package com.peng.ppscale.device.PeripheralJambul;

import com.peng.ppscale.device.PPBlutoothPeripheralBaseController;

public class PPBlutoothPeripheralJambulController extends PPBlutoothPeripheralBaseController {
}
