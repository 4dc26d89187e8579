/*
 * Exposes one shared Ice controller through a lazily created Factory.instance.
 */
package com.dornenex.ppblutoothkit.device.instance

import com.peng.ppscale.device.PeripheralIce.PPBlutoothPeripheralIceController

class PPBlutoothPeripheralIceInstance {
    /**
     * This is a public var, so any caller can replace it for all other callers.
     */
    var controller = PPBlutoothPeripheralIceController()

    companion object Factory {
        val instance: PPBlutoothPeripheralIceInstance by lazy {
            PPBlutoothPeripheralIceInstance()
        }
    }
}
