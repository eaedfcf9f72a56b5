/* Stand-in for pince permission PermissionCallback: the outcome of a permission request. */
package com.pince.permission

interface PermissionCallback {
    fun onGranted()

    /** [permission] is the first one refused, [message] the text the request gave for it. */
    fun onDenied(permission: String?, message: String?) {}
}
