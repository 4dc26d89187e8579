/*
 * Gives callers one shared Forre controller through a lazily created instance.
 */
package com.dornenex.ppblutoothkit.device.instance

import com.peng.ppscale.device.PeripheralForre.PPBlutoothPeripheralForreController

class PPBlutoothPeripheralForreInstance {
    var controller = PPBlutoothPeripheralForreController()

    companion object Factory {
        // Built once, on first access, under the default locking of lazy.
        val instance: PPBlutoothPeripheralForreInstance by lazy {
            PPBlutoothPeripheralForreInstance()
        }
    }
}
