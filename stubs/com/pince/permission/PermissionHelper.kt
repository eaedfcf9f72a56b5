/*
 * Stand-in for pince permission PermissionHelper: asks the platform for the permissions not yet
 * granted, through a headless fragment of the activity that receives the result.
 */
package com.pince.permission

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

class PermissionHelper(private val activity: FragmentActivity) {

    fun requestPermissions(permissions: Set<String>, callback: PermissionCallback) =
        requestPermissions(permissions.associateWith { null }, callback)

    /** [permissions]: each permission with the text telling the user what it is for. */
    fun requestPermissions(permissions: Map<String, String?>, callback: PermissionCallback) {
        val missing = permissions.keys.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        val fragment = RequestFragment()
        fragment.texts = permissions
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        fragment.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
    }

    class RequestFragment : Fragment() {
        lateinit var texts: Map<String, String?>
        lateinit var callback: PermissionCallback

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // Read back the state: a cancelled request hands over empty arrays.
            val denied = texts.keys.firstOrNull {
                ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
            if (denied == null) callback.onGranted() else callback.onDenied(denied, texts[denied])
        }
    }

    private companion object {
        const val TAG = "pince.permission"
        const val REQUEST_CODE = 1
    }
}
