// Stand-in for the scale SDK's controller of its "Grapes" scale family (com.peng.ppscale.device); see the base class.
package com.peng.ppscale.device.PeripheralGrapes;

import com.peng.ppscale.device.PPBlutoothPeripheralBaseController;

public class PPBlutoothPeripheralGrapesController extends PPBlutoothPeripheralBaseController {
}
