/*
 * Request to the COS token endpoint for an image upload, carrying the image File and its suffix,
 * both set through chained setters.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs
import java.io.File

/**
 *  上传图片 获取token
 */

class UpdateImagesApi : IRequestApi {

    private var file: File? = null

    private var suffix: String? = null

    override fun getApi(): String {
        return Configs.API_GET_COS_TOKEN
    }

    /**
     * setImage writes to the field named file, not to a field named image.
     */
    fun setImage(image: File?): UpdateImagesApi {
        this.file = image
        return this
    }

    fun setSuffix(suffix: String?): UpdateImagesApi {
        this.suffix = suffix
        return this
    }
}
