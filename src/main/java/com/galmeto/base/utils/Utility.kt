package com.galmeto.base.utils

import android.os.Build

object Utility {
    fun getPhoneBrand(): String = Build.BRAND

    fun getBuildVersion(): String = Build.VERSION.RELEASE

    /** The word the spider page writes before the config address. */
    fun getSpiderKey(): String = "host_config"
}
