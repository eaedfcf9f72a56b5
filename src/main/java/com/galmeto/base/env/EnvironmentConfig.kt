/*
 * Server addresses. HOST_CONFIG, the config address, comes from assets/env.properties unless set;
 * the host config reply then gives the API and socket addresses.
 */
package com.galmeto.base.env

import com.galmeto.base.bean.HostConfig
import com.pince.ut.AppCache
import java.util.Properties

object EnvironmentConfig {
    var HOST_CONFIG: String? = null
        get() {
            if (field == null) {
                field = AppCache.getContext().assets.open("env.properties").use { Properties().apply { load(it) } }
                    .getProperty("host_config")
            }
            return field
        }
    var API_HOST = ""
    var SOCKET_HOST = ""
    /** Gift shell in rooms, from the login model's room_show_newshell. */
    var isUseGiftShell = false

    fun updateCahceConfig(config: HostConfig?) {
        config ?: return
        API_HOST = config.api_host
        SOCKET_HOST = config.socket_host
    }
}
