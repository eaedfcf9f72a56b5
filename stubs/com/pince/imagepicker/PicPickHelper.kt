/* Stand-in for pince imagepicker PicPickHelper: the chat screen makes one and picks nothing through it yet. */
package com.pince.imagepicker

import android.support.v4.app.FragmentActivity

class PicPickHelper(@Suppress("UNUSED_PARAMETER") activity: FragmentActivity)
