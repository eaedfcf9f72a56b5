/*
 * Stand-in for the sign-in screen (/login/login): phone and password of a backend user, signed in
 * through LoginReposity, stored with UserInfoManager, then on to /main/main.
 */
package com.galmeto.biz.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil

@Route(path = "/login/login")
class LoginActivity : AppCompatActivity() {

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val phone = EditText(this).apply { hint = "手机号"; inputType = InputType.TYPE_CLASS_PHONE }
        val pwd = EditText(this).apply { hint = "密码"; inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD }
        val login = Button(this).apply { text = "登录" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(phone)
            addView(pwd)
            addView(login)
        })
        val repos = ReposityManager.getInstance()
        login.setOnClickListener {
            repos.obtainRepository(LoginReposity::class.java).login(phone.text.toString(), pwd.text.toString())
                .flatMap {
                    UserInfoManager.updateLoginModel(it)
                    repos.obtainRepository(UserReposity::class.java).getUserInfo(it.uid)
                }
                .subscribe({
                    UserInfoManager.updateUserInfo(it)
                    PRouter.start(this, "/main/main")
                    finish()
                }, { ToastUtil.showToast(this, it.message) })
        }
    }
}
