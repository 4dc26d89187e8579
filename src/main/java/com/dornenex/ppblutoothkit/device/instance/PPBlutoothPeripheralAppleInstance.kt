/*
 * Keeps one lazily created holder per process, and that holder builds its controller once at
 * construction; getInstance() returns the shared holder, and getController() returns the same
 * controller every time, since nothing here reassigns it.
 */
package com.dornenex.ppblutoothkit.device.instance

import com.peng.ppscale.device.PeripheralApple.PPBlutoothPeripheralAppleController

/**
 * One shared Apple-type scale controller, reached as getInstance().getController().
 */
class PPBlutoothPeripheralAppleInstance {

    private var controller: PPBlutoothPeripheralAppleController? = PPBlutoothPeripheralAppleController()

    fun getController(): PPBlutoothPeripheralAppleController? {
        return controller
    }

    companion object Factory {
        private val sharedInstance: PPBlutoothPeripheralAppleInstance by lazy {
            PPBlutoothPeripheralAppleInstance()
        }

        fun getInstance(): PPBlutoothPeripheralAppleInstance {
            return sharedInstance
        }
    }
}
