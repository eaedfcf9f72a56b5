/*
 * Builds each H5 address from the current API host on every read, so it follows host changes.
 */
package com.galmeto.base.env

/** H5 pages, on the API host. */
object WebUrlConfig {
    val LUCKY_TOAST: String
        get() = EnvironmentConfig.API_HOST + "h5/lucky"
    val FLOWER_DRAW: String
        get() = EnvironmentConfig.API_HOST + "h5/flower"
    val CHARGE_MEMBER: String
        get() = EnvironmentConfig.API_HOST + "h5/member"
}
