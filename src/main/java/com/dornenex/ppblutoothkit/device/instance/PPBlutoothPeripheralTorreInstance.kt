/*
 * Exposes one shared Torre controller through a lazily created Factory.instance.
 */
package com.dornenex.ppblutoothkit.device.instance

import com.peng.ppscale.device.PeripheralTorre.PPBlutoothPeripheralTorreController

/**
 * The public constructor still allows separate instances, each with its own controller.
 */
class PPBlutoothPeripheralTorreInstance {
    var controller = PPBlutoothPeripheralTorreController()

    companion object Factory {
        val instance: PPBlutoothPeripheralTorreInstance by lazy {
            PPBlutoothPeripheralTorreInstance()
        }
    }
}
