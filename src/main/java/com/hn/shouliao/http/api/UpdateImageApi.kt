/*
 * Uploads an avatar image file to update/image; setImage stores the File and returns this for
 * chaining.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import java.io.File

/**
 * 更新头像
 */

class UpdateImageApi : IRequestApi {

    private var image: File? = null

    override fun getApi(): String {
        return "update/image"
    }

    fun setImage(image: File?): UpdateImageApi {
        this.image = image
        return this
    }
}
