package com.galmeto.base.dialog.lifecycledialog.gravity

import android.view.Gravity

/** Where a dialog's window sits on the screen. */
enum class GravityEnum(val gravity: Int) {
    Center(Gravity.CENTER),
    Bottom(Gravity.BOTTOM)
}
