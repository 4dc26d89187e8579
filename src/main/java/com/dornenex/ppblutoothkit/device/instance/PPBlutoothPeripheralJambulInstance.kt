/*
 * Keeps a single Jambul controller behind a lazily built shared instance.
 */
package com.dornenex.ppblutoothkit.device.instance

import com.peng.ppscale.device.PeripheralJambul.PPBlutoothPeripheralJambulController

class PPBlutoothPeripheralJambulInstance {
    var controller = PPBlutoothPeripheralJambulController()

    companion object Factory {
        // The default synchronized lazy mode builds one object even when first reads happen at the
        // same time.
        val instance: PPBlutoothPeripheralJambulInstance by lazy {
            PPBlutoothPeripheralJambulInstance()
        }
    }
}
