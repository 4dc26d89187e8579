/*
 * Updates the user profile: every field has a preset value, so any field no setter touches keeps
 * that default, and each setter overwrites one field and returns this.
 */
package com.hn.shouliao.http.api

import com.hjq.http.config.IRequestApi
import com.hn.shouliao.http.Configs

class UpdateUserInfoDataApi : IRequestApi {
    /**
     * The empty strings and the numeric defaults below stay as they are unless replaced; passing
     * null to a setter replaces the default with null.
     */
    private var nick_name: String? = ""
    private var avatar: String? = ""
    private var sex: Int? = 0
    /**
     * Age starts at 165, height at 160 and weight at 6000, so a caller who changes only the
     * nickname still leaves these three numbers in place.
     */
    private var age: Int? = 165
    private var height: Int? = 160
    private var weight: Int? = 6000
    private var purpose: String? = ""

    override fun getApi(): String {
        return Configs.API_UPDATE_USER_INFO
    }

    /**
     * 更新用户昵称
     */
    fun setNickName(name: String?): UpdateUserInfoDataApi {
        nick_name = name
        return this
    }

    fun setSex(sex: Int?): UpdateUserInfoDataApi {
        this.sex = sex
        return this
    }

    fun setPurpose(purpose: String?): UpdateUserInfoDataApi {
        this.purpose = purpose
        return this
    }

    fun setAvatar(avatar: String?): UpdateUserInfoDataApi {
        this.avatar = avatar
        return this
    }

    fun setAge(age: Int?): UpdateUserInfoDataApi {
        this.age = age
        return this
    }

    fun setHeight(height: Int?): UpdateUserInfoDataApi {
        this.height = height
        return this
    }

    fun setWeight(weight: Int?): UpdateUserInfoDataApi {
        this.weight = weight
        return this
    }

    class Bean {
        val token: String? = null
    }
}
