/*
 * Holds a single Grapes controller inside a lazily created shared instance.
 */
package com.dornenex.ppblutoothkit.device.instance

import com.peng.ppscale.device.PeripheralGrapes.PPBlutoothPeripheralGrapesController

class PPBlutoothPeripheralGrapesInstance {
    /**
     * Created when the instance is built, not on each call.
     */
    var controller = PPBlutoothPeripheralGrapesController()

    companion object Factory {
        val instance: PPBlutoothPeripheralGrapesInstance by lazy {
            PPBlutoothPeripheralGrapesInstance()
        }
    }
}
