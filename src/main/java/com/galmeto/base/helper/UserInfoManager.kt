/*
 * The signed-in user: the login model and the user info, kept as JSON in the user preferences file
 * so they outlive the process.
 */
package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.google.gson.Gson
import com.pince.ut.SpUtil

object UserInfoManager {
    private const val KEY_LOGIN = "loginModel"
    private const val KEY_USER = "userInfo"
    private val gson = Gson()

    private fun <T> read(key: String, type: Class<T>): T? =
            SpUtil.getSp(SPConstant.User.spName).getString(key, null)?.let { gson.fromJson(it, type) }

    private fun write(key: String, value: Any) = SpUtil.getSp(SPConstant.User.spName).putString(key, gson.toJson(value))

    // Each of loginModel and userId is read as a property and called as a getter from Kotlin.
    @get:JvmName("loginModelValue")
    val loginModel: LoginModel?
        get() = read(KEY_LOGIN, LoginModel::class.java)

    fun getLoginModel(): LoginModel? = loginModel

    /** 0 while nobody is signed in. */
    @get:JvmName("userIdValue")
    val userId: Int
        get() = loginModel?.uid ?: 0

    fun getUserId(): Int = userId

    val userToken: String?
        get() = loginModel?.token

    val userName: String?
        get() = getUserInfo()?.nickname

    fun getUserInfo(): UserInfo? = read(KEY_USER, UserInfo::class.java)

    fun updateLoginModel(model: LoginModel) = write(KEY_LOGIN, model)

    fun updateUserInfo(info: UserInfo) = write(KEY_USER, info)

    /** Where the boot page says the user came from. */
    fun setLastReferer(referer: String?) = SpUtil.getSp(SPConstant.User.spName).putString("lastReferer", referer)
}
