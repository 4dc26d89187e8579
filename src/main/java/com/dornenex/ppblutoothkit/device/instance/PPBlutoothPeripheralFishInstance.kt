/*
 * Exposes one shared Fish controller through a lazily built Factory.instance.
 */
package com.dornenex.ppblutoothkit.device.instance

import com.peng.ppscale.device.PeripheralFish.PPBlutoothPeripheralFishController

class PPBlutoothPeripheralFishInstance {
    /**
     * Because this is a var, reassigning it changes the controller that every caller sees.
     */
    var controller = PPBlutoothPeripheralFishController()

    companion object Factory {
        val instance: PPBlutoothPeripheralFishInstance by lazy {
            PPBlutoothPeripheralFishInstance()
        }
    }
}
