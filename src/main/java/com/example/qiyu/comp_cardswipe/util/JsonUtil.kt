package com.example.qiyu.comp_cardswipe.util

import com.example.qiyu.comp_cardswipe.bean.BlankListBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Plain Gson: b() is the instance, a(Object) writes JSON, a(String) reads a blank list (null for
 * null or empty text).
 */
object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun b() = this

    fun a(any: Any?): String = gson.toJson(any)

    fun a(json: String?): MutableList<BlankListBean>? =
            gson.fromJson(json, object : TypeToken<MutableList<BlankListBean>>() {}.type)
}
