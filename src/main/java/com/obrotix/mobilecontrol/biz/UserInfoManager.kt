/*
 * Keeps the signed-in user as JSON in shared preferences under "user_info" and parses it with Gson
 * on every read of userInfo, where a blank value or a parse failure gives null. getUserId,
 * getUserPhoneNumber and isLogin each read userInfo again, so every call reparses, and a user
 * counts as logged in only when parsing succeeds.
 */
package com.obrotix.mobilecontrol.biz

import com.obrotix.mobilecontrol.request.ApiProvider
import com.google.gson.Gson
import com.tools.baseframework.util.SharedPreferencesUtil

object UserInfoManager {
    @JvmStatic
    val userInfo: UserInfo?
        get() {
            val userInfoJson = SharedPreferencesUtil.getString("user_info", "")
            if (userInfoJson.isNullOrBlank()) {
                return null
            }
            try {
                return Gson().fromJson(userInfoJson, UserInfo::class.java)
            } catch (e: Exception) {
                return null
            }
        }

    /**
     * 获取用户id
     */
    fun getUserId() : Long {
        val userId = userInfo?.userId
        if (userId != null) {
            return userId
        }else{
            // Without a stored user id, this falls back to ApiProvider's generated id.
            return ApiProvider.userId.toLong()
        }
    }

    /**
     * 获取电话号码
     */
    fun getUserPhoneNumber() : String{
        val phoneNumber = userInfo?.phoneNumber
        if (phoneNumber != null) {
            return phoneNumber
        }else{
            // No user and no stored number both give an empty string.
            return ""
        }
    }

    var clientID: String? = null

    /**
     * 判断是否登录
     */
    fun isLogin(): Boolean{
        return userInfo != null
    }


}
