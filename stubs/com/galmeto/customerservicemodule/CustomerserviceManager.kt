/* Stand-in for the customer-service module: no such service here; it keeps the visitor handed over at start. */
package com.galmeto.customerservicemodule

import android.app.Application

class CustomerserviceManager private constructor() {

    var visitor: List<String?> = emptyList()
        private set

    fun init(application: Application, uid: String, name: String?, avatar: String?, phone: String,
             title: String, device: String, extra: String) {
        visitor = listOf(uid, name, avatar, phone, title, device, extra)
    }

    companion object {
        private val instance = CustomerserviceManager()

        @JvmStatic
        fun getInstance(): CustomerserviceManager = instance
    }
}
