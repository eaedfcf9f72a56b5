/*
 * Sign-in by phone and password, and re-sign-in of a stored uid.
 */
package com.galmeto.base.service.login

import com.galmeto.base.service.req

class LoginReposity {
    fun login(phone: String, pwd: String) = req { it.login(phone, pwd) }
    fun autoLogin(uid: Int) = req { it.autoLogin(uid) }
}
