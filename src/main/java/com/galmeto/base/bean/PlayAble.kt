/*
 * An item the video list can play.
 */
package com.galmeto.base.bean

import android.net.Uri

interface PlayAble {
    val playUrl: Uri
    val videoCover: String?
}
