/*
 * Routes access to one Hamburger controller through the lazily built Factory.instance.
 */
package com.dornenex.ppblutoothkit.device.instance

import com.peng.ppscale.device.PeripheralHamburger.PPBlutoothPeripheralHamburgerController

class PPBlutoothPeripheralHamburgerInstance {
    var controller = PPBlutoothPeripheralHamburgerController()

    companion object Factory {
        // Nothing is constructed until instance is first read.
        val instance: PPBlutoothPeripheralHamburgerInstance by lazy {
            PPBlutoothPeripheralHamburgerInstance()
        }
    }
}
