// Stand-in for the scale SDK's controller of its "Hamburger" scale family (com.peng.ppscale.device); see the base class.
package com.peng.ppscale.device.PeripheralHamburger;

import com.peng.ppscale.device.PPBlutoothPeripheralBaseController;

public class PPBlutoothPeripheralHamburgerController extends PPBlutoothPeripheralBaseController {
}
