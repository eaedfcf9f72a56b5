package com.galmeto.moudule.user

import android.app.Application

import com.pince.frame.mvvm.architecture.BaseViewModel

// View model of the "me" tab and of the home page's data pages; they request nothing themselves.
class MeViewModel(application: Application) : BaseViewModel(application)
