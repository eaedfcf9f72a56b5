/*
 * Lives and recommended photos.
 */
package com.galmeto.base.service.live

import com.galmeto.base.service.req

class LiveReposity {
    fun goodPhotoList(uid: String, page: String) = req { it.goodPhotos(uid, page) }
    fun getFirstPush(uid: Int) = req { it.firstPush(uid) }
    fun getLiveList(uid: Int) = req { it.lives(uid) }
}
